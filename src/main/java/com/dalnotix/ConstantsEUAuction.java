/*
 * Holds the expiring-auction page address for each of five planets as static strings, one field
 * per planet.
 */
package com.dalnotix;

public class ConstantsEUAuction {

	/**
	 * These fields are public and not final, so other code can reassign them at run time.
	 */
	public static String ArkadiaExpiringURL = "http://cl.entropiauniverse.com/%28en%29/clientloader/planets/arkadia/expiring-auctions/index.html";
	public static String CalypsoExpiringURL = "http://cl.entropiauniverse.com/%28en%29/clientloader/planets/calypso/expiring-auctions/index.html";
	public static String CyreneExpiringURL = "http://cl.entropiauniverse.com/%28en%29/clientloader/planets/cyrene/expiring-auctions/index.html";
	public static String NextIslandExpiringURL = "http://cl.entropiauniverse.com/%28en%29/clientloader/planets/next-island/expiring-auctions/index.html";
	public static String RocktropiaExpiringURL = "http://cl.entropiauniverse.com/%28en%29/clientloader/planets/rocktropia/expiring-auctions/index.html";
	
}
