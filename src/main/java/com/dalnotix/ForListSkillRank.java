/*
 * Holds a skill rank's name, level and profession level as strings for one list row, stored
 * unchanged from the constructor.
 */
package com.dalnotix;

public class ForListSkillRank {
	private String name;
	private String level;
	private String profLevel;
	
	public ForListSkillRank(String name, String level, String profLevel) {
		this.name = name;
		this.level = level;
		this.profLevel = profLevel;
	}
	
	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public String getProfLevel() {
		return profLevel;
	}

}
