/*
 * Holds one armour-part drop record as five strings (armour, part, creature, frequency and
 * lastVU), set once in the constructor and only read through getters afterward.
 */
package com.dalnotix;

public class ForListAnyArmourDropsFrom {

	private String armourName;
	private String armourPartName;
	private String creatureName;
	private String lastVUName;
	private String freqName;

	/**
	 * frequency comes before lastVU in the arguments, the reverse of the field order, so
	 * positional callers must follow this order.
	 */
	public ForListAnyArmourDropsFrom(String armourName, String armourPartName, String creatureName, String frequency, String lastVU) {
		this.armourName = armourName;
		this.armourPartName = armourPartName;
		this.creatureName = creatureName;
		this.freqName = frequency;
		this.lastVUName = lastVU;
		
	}

	public String getArmourName() {
		return armourName;
	}
	
	public String getArmourPartName() {
		return armourPartName;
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
