/*
 * Holds one creature's image id, name, class, planet and minimum HP as strings, all set only by
 * the constructor.
 */
package com.dalnotix;

public class ForListCreature {

	private String planetName;
	private String name;
	private String className;
	private String imageId;
	private String minHP;

	/**
	 * imageId comes first and minHP last; minHP is kept as text and never parsed.
	 */
	public ForListCreature(String imageId, String name, String className, String planetName, String minHP) {
		this.name = name;
		this.planetName = planetName;
		this.imageId = imageId;
		this.className = className;
		this.minHP = minHP;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	public String getPlanetName() {
		return planetName;
	}
	
	public String getImageId() {
		return imageId;
	}

	public String getMinHP() {
		return minHP;
	}

}
