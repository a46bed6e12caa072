/*
 * Holds a mission's name, type and planet as strings fixed at construction.
 */
package com.dalnotix;

public class ForListMission {

	private String planetName;
	private String name;
	private String type;

	public ForListMission(String name, String type, String planetName) {
		this.name = name;
		this.type = type;
		this.planetName = planetName;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getPlanetName() {
		return planetName;
	}

}
