/*
 * Holds one blueprint's name, type, planet, level and profession, plus a SIB flag that the
 * constructor reduces to display text.
 */
package com.dalnotix;

public class ForListBlueprint {

	private String name;
	private String type;
	private String level;
	private String sib;
	private String profession;
	private String planetName;

	public ForListBlueprint(String name, String type, String planetName, String level, String SIB, String profession) {
		this.name = name;
		this.type = type;
		this.planetName = planetName;
		this.level = level;
		this.profession = profession;
		// Only the exact string "Yes" stores "SIB"; null, "yes" or any other value stores "", so
		// getSIB never returns null.
		if (SIB != null && SIB.equals("Yes")) this.sib = "SIB";
		else this.sib = "";
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getLevel() {
		return level;
	}

	public String getSIB() {
		return sib;
	}

	public String getProfession() {
		return profession;
	}
	
	public String getPlanetName() {
		return planetName;
	}

}
