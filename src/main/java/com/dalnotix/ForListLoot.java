/*
 * Holds one loot entry's image id, frequency, name, vu and type name as strings, fixed at
 * construction.
 */
package com.dalnotix;

public class ForListLoot {

	private String name;
	private String typeName;
	private String vu;
	private String frequency;
	private String imageId;

	/**
	 * The argument order is imageId, frequency, name, vu, typeName, which differs from the field
	 * order.
	 */
	public ForListLoot(String imageId, String frequency, String name, String vu, String typeName) {
		this.name = name;
		this.vu = vu;
		this.frequency = frequency;
		this.imageId = imageId;
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getVU() {
		return vu;
	}

	public String getFrequency() {
		return frequency;
	}
	
	public String getImageId() {
		return imageId;
	}

}
