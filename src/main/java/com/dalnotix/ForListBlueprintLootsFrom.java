/*
 * Holds a lootsFromBPName together with its frequency and vu strings, all fixed at construction
 * and read through getters.
 */
package com.dalnotix;

public class ForListBlueprintLootsFrom {

	private String lootsFromBPName;
	private String frequency;
	private String vu;

	public ForListBlueprintLootsFrom(String lootsFromBPName, String frequency, String vu) {
		this.vu = vu;
		this.frequency = frequency;
		this.lootsFromBPName = lootsFromBPName;
	}

	public String getLootsFromBPName() {
		return lootsFromBPName;
	}

	public String getVU() {
		return vu;
	}

	public String getFrequency() {
		return frequency;
	}

}
