/*
 * Holds where one material drops: material, creature, lastVU, frequency and planet strings, all
 * fixed at construction.
 */
package com.dalnotix;

public class ForListItemDropsFrom {

	private String creatureName;
	private String materialName;
	private String lastVUName;
	private String freq;
	private String planetName;

	/**
	 * Material comes before creature here, the reverse of the field order, and lastVU precedes
	 * freq.
	 */
	public ForListItemDropsFrom(String material, String creature, String lastVU, String freq, String planet) {
		this.creatureName = creature;
		this.materialName = material;
		this.lastVUName = lastVU;
		this.freq = freq;
		this.planetName = planet;
	}

	public String getCreatureName() {
		return creatureName;
	}

	public String getMaterialName() {
		return materialName;
	}

	public String getLastVUName() {
		return lastVUName;
	}
	
	public String getFreq() {
		return freq;
	}

	public String getPlanetName() {
		return planetName;
	}
	
}
