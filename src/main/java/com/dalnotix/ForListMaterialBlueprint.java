/*
 * Holds one material's use in a blueprint (material, blueprint, planet, amount text and unit cost)
 * and derives the total cost from them.
 */
package com.dalnotix;

public class ForListMaterialBlueprint {

	private String materialName;
	private String bpName;
	private String amount;
	private double unitCost;
	private String planetName;

	/**
	 * The material comes first and the blueprint second.
	 */
	public ForListMaterialBlueprint(String material, String blueprint, String planet, String amount, double unitCost) {
		this.bpName = blueprint;
		this.materialName = material;
		this.planetName = planet;
		this.amount = amount;
		this.unitCost = unitCost;
	}

	public String getBPName() {
		return bpName;
	}

	public String getMaterialName() {
		return materialName;
	}

	public String getPlanetName() {
		return planetName;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * Returns unitCost times the parsed amount, e.g. 0.01 and "50" give 0.5; a blank amount is
	 * stored back as "0" and yields 0.0.
	 */
	public double getTTCost() {
		if (amount != null && amount.trim().equals(""))
			amount = "0";
		return unitCost * Double.valueOf(amount);
	}

}
