/*
 * Holds one armour-plating drop record as four strings (plating, creature, frequency and lastVU),
 * fixed at construction.
 */
package com.dalnotix;

public class ForListArmourPlatingDropsFrom {

	private String armourPlatingName;
	private String creatureName;
	private String lastVUName;
	private String freqName;

	/**
	 * frequency precedes lastVU in the arguments, the reverse of the field order.
	 */
	public ForListArmourPlatingDropsFrom(String armourPlatingName, String creatureName, String frequency, String lastVU) {
		this.armourPlatingName = armourPlatingName;
		this.creatureName = creatureName;
		this.freqName = frequency;
		this.lastVUName = lastVU;
		
	}

	public String getArmourPlatingName() {
		return armourPlatingName;
	}

	public String getCreatureName() {
		return creatureName;
	}
	
	public String getFreqName() {
		return freqName;
	}


	public String getLastVUName() {
		return lastVUName;
	}
	
}
