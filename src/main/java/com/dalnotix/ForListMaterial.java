/*
 * Holds one material's image id, name, planet and type name, set once and read through getters.
 */
package com.dalnotix;

public class ForListMaterial {

	private String planetName;
	private String name;
	private String typeName;
	private String imageId;

	/**
	 * imageId comes first and typeName last.
	 */
	public ForListMaterial(String imageId, String name, String planetName, String typeName) {
		this.name = name;
		this.planetName = planetName;
		this.imageId = imageId;
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public String getPlanetName() {
		return planetName;
	}
	
	public String getImageId() {
		return imageId;
	}

	public String getTypeName() {
		return typeName;
	}

}
