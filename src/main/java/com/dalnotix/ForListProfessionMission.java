package com.dalnotix;

/**
 * A profession's mission row: like a skill's, the mission's name and planet.
 */
public class ForListProfessionMission extends ForListSkillMission {

	public ForListProfessionMission(String name, String planetName) {
		super(name, planetName);
	}
}
