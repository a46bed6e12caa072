/*
 * Holds four strings for one refining-material list row; there are no setters, values are stored
 * as given, null included, and amount stays text so nothing is parsed or checked.
 */
package com.dalnotix;

public class ForListRefiningMaterial {
	private String rawName;
	private String materialName;
	private String planetName;
	private String amount;
	
	public ForListRefiningMaterial(String rawName, String materialName, String planetName, String amount) {
		this.rawName = rawName;
		this.materialName = materialName;
		this.planetName = planetName;
		this.amount = amount;
	}
	
	public String getRawName() { return rawName; }
	public String getMaterialName() { return materialName; }
	public String getPlanetName() { return planetName; }
	public String getAmount() { return amount; }
	
}
