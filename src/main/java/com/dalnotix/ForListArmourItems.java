/*
 * Holds four strings for one armour item: its own name plus the armour name, source and planet,
 * all set only by the constructor.
 */
package com.dalnotix;

public class ForListArmourItems {

	private String armourName;
	private String armourSource;
	private String name;
	private String planetName;

	/**
	 * The item's own name comes first, before the armour name.
	 */
	public ForListArmourItems(String name, String armourName, String armourSource, String planetName) {
		this.name = name;
		this.armourName = armourName;
		this.armourSource = armourSource;
		this.planetName = planetName;
	}

	public String getName() {
		return name;
	}

	public String getArmourName() {
		return armourName;
	}

	public String getArmourSource() {
		return armourSource;
	}
	
	public String getPlanetName() {
		return planetName;
	}

}
