/*
 * Holds one mission kill target's mission, creature, maturity, kill points and health as strings,
 * and derives points per health point from the last two.
 */
package com.dalnotix;

public class ForListMissionKillpoints {

	private String missionName;
	private String creatureName;
	private String maturityName;
	private String killpoints;
	private String health;

	public ForListMissionKillpoints(String missionName, String creatureName, String maturityName, String killpoints, String health) {
		this.missionName = missionName;
		this.creatureName = creatureName;
		this.maturityName = maturityName;
		this.killpoints = killpoints;
		this.health = health;
	}

	public String getMissionName() {
		return missionName;
	}

	public String getCreatureName() {
		return creatureName;
	}

	public String getMaturityName() {
		return maturityName;
	}

	public String getKillpoints() {
		return killpoints;
	}
	
	/**
	 * Returns -1 when kill points are null or "(Unknown)", or when health is null, "(Unknown)" or
	 * ""; otherwise returns points divided by health, e.g. "50" and "200" give 0.25.
	 */
	public double getPointsPerHealth() {
		if (killpoints==null || killpoints.equals("(Unknown)")) return -1;
		if (health==null || health.equals("(Unknown)") || health.equals("")) return -1;
		
		// Both values must be whole-number text, since "12.5" or an empty kill-point string makes
		// the Integer constructor throw NumberFormatException; a health of "0" gives Infinity
		// because the division is done in double.
		int k = new Integer(killpoints);
		int h = new Integer(health);
		return k/((double)h);
	}
}
