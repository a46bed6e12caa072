package com.dalnotix;

public class ForListProfessionMission {

	private String name;
	private String planetName;

	public ForListProfessionMission(String name, String planetName) {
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
