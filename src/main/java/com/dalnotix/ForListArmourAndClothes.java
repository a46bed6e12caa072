/*
 * Holds one wearable's six display strings, including an image id and defence text, fixed at
 * construction and exposed through getters.
 */
package com.dalnotix;

public class ForListArmourAndClothes {

	private String source;
	private String name;
	private String planetName;
	private String armourDefenses;
	private String wearableType;
	private String imageId;

	/**
	 * imageId and wearableType come first in the argument list, ahead of source and name, so
	 * callers must match this order rather than the field order.
	 */
	public ForListArmourAndClothes(String imageId, String wearableType, String source, String name, String planetName, String armourDefenses) {
		this.name = name;
		this.planetName = planetName;
		this.source = source;
		this.imageId = imageId;
		this.wearableType = wearableType;
		this.armourDefenses = armourDefenses;
	}

	public String getName() {
		return name;
	}

	public String getPlanetName() {
		return planetName;
	}
	
	public String getSource() {
		return source;
	}
	
	public String getImageId() {
		return imageId;
	}

	public String getWearableType() {
		return wearableType;
	}
	
	public String getArmourDefenses() {
		return armourDefenses;
	}
}
