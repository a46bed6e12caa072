/*
 * Holds a mob name with one mission and its planet for list display; the summary shows only the
 * planet.
 */
package com.dalnotix;

import android.content.Context;

public class ForListMobMission {
	private String mobName;
	private String missionName;
	private String planetName;
	private Context context;
	
	public ForListMobMission(Context context, String mobName, String missionName, String planetName) {
		this.mobName = mobName;
		this.missionName = missionName;
		this.planetName = planetName;
		this.context = context;
	}
	
	public String getMobName() { return mobName; }
	public String getMissionName() { return missionName; }
	public String getPlanetName() { return planetName; }
	
	/**
	 * Returns only the planet name; a null planetName becomes the text "null", as
	 * StringBuffer.append does.
	 */
	public String getSummary() {
		StringBuffer summarySb = new StringBuffer(); 

			summarySb.append(planetName);
			
		return summarySb.toString();
	}
}
