/*
 * Holds a blueprint name together with its frequency and vu strings, all set once in the
 * constructor and read through getters.
 */
package com.dalnotix;

public class ForListBlueprintLoot {

	private String lBPName;
	private String frequency;
	private String vu;

	public ForListBlueprintLoot(String lBPName, String frequency, String vu) {
		this.vu = vu;
		this.frequency = frequency;
		this.lBPName = lBPName;
	}

	public String getLBPName() {
		return lBPName;
	}

	public String getVU() {
		return vu;
	}

	public String getFrequency() {
		return frequency;
	}

}
