/*
 * Holder of a mission row's name and planet name, read by getters; ForListProfessionMission reuses
 * it unchanged.
 */
package com.dalnotix;

public class ForListSkillMission {

	private String name;
	private String planetName;

	public ForListSkillMission(String name, String planetName) {
		this.name = name;
		this.planetName = planetName;
	}

	public String getName() {
		return name;
	}

	public String getPlanetName() {
		return planetName;
	}
}
