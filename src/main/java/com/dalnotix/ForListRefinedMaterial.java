/*
 * Holds four strings for one refined-material list row, set once in the constructor and returned
 * unchanged by the getters; amount is kept as text, not a number.
 */
package com.dalnotix;

public class ForListRefinedMaterial {
	private String refinedName;
	private String materialName;
	private String planetName;
	private String amount;
	
	public ForListRefinedMaterial(String refinedName, String materialName, String planetName, String amount) {
		this.refinedName = refinedName;
		this.materialName = materialName;
		this.planetName = planetName;
		this.amount = amount;
	}
	
	public String getRefinedName() { return refinedName; }
	public String getMaterialName() { return materialName; }
	public String getPlanetName() { return planetName; }
	public String getAmount() { return amount; }
	
}
