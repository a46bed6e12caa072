/*
 * Holds one weapon row for list display, storing most values as given and turning the SIB flag
 * into display text.
 */
package com.dalnotix;

public class ForListWeapon {
	private String name;
	private String className;
	private String planetName;
	private String imageId;
	
	private String hitRec;
	private String dmgRec;
	private String professionDmg;
	private String professionHit;
	/**
	 * Either "SIB" or the empty string after construction, never null.
	 */
	private String sib;
	private String source;
	private String typeName;
	
	/**
	 * Eleven positional String arguments in an order unlike the field order; a swapped pair still
	 * compiles.
	 */
	public ForListWeapon(String imageId, String name, String planetName, String className, String sib, String source, String typeName, String professionHit, String professionDmg, String hitRec, String dmgRec) {
		this.name = name;
		this.planetName = planetName;
		this.imageId = imageId;
		this.className = className;
		// Only the exact, case-sensitive value "Yes" becomes "SIB"; null, "yes" or anything else
		// becomes "", so callers can show the text directly.
		if (sib != null && sib.equals("Yes"))
			this.sib = "SIB";
		else this.sib = "";
		this.source = source;
		this.typeName = typeName;
		this.professionHit = professionHit;
		this.professionDmg = professionDmg;
		this.hitRec = hitRec;
		this.dmgRec = dmgRec;
	}
	
	public String getName() {
		return name;
	}
	
	public String getClassName() {
		return className;
	}
	
	public String getHitRec() {
		return hitRec;
	}
	
	public String getDmgRec() {
		return dmgRec;
	}
	
	public String getPlanetName() {
		return planetName;
	}
	
	public String getProfessionDmg() {
		return professionDmg;
	}
	
	public String getProfessionHit() {
		return professionHit;
	}
	
	public String getSIB() {
		return sib;
	}
	
	public String getSource() {
		return source;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public String getImageId() {
		return imageId;
	}
}
