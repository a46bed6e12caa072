/*
 * Holds one mission-chain entry (mission name, chain name and objective text), all set only by the
 * constructor and read through getters.
 */
package com.dalnotix;

public class ForListMissionChain {

	private String missionName;
	private String missionChainName;
	private String missionObjective;

	public ForListMissionChain(String missionName, String missionChainName, String missionObjective) {
		this.missionName = missionName;
		this.missionChainName = missionChainName;
		this.missionObjective = missionObjective;
	}

	public String getMissionName() {
		return missionName;
	}

	public String getMissionChainName() {
		return missionChainName;
	}

	public String getMissionObjective() {
		return missionObjective;
	}

}
