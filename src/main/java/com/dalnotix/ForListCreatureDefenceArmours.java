/*
 * Pairs an armour name with its protection text, both fixed at construction.
 */
package com.dalnotix;

public class ForListCreatureDefenceArmours {

	private String armourName;
	private String protection;

	public ForListCreatureDefenceArmours(String armour, String protection) {
		this.armourName = armour;
		this.protection = protection;
	}

	public String getArmourName() {
		return armourName;
	}

	public String getProtection() {
		return protection;
	}

}
