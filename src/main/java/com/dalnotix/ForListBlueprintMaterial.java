/*
 * Holds one blueprint material line (blueprint, material, planet, amount as text and a numeric
 * unit cost) and derives its total cost from them.
 */
package com.dalnotix;

public class ForListBlueprintMaterial {

	private String bpName;
	private String materialName;
	private String amount;
	private double unitCost;
	private String planetName;

	public ForListBlueprintMaterial(String blueprint, String material, String planet, String amount, double unitCost) {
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
	 * Multiplies the unit cost by the parsed amount, e.g. 0.05 and "200" give 10.0; a blank amount
	 * is stored back as "0" and yields 0.0.
	 */
	public double getTTCost() {
		if (amount != null && amount.trim().equals("")) amount = "0";
		return unitCost * Double.valueOf(amount);
	}

	

}
