/*
 * Holds one vehicle row's image id, type, name, planet and source as strings for list display.
 */
package com.dalnotix;

public class ForListVehicle {
	private String name;
	private String type;
	private String source;
	private String planet;
	private String imageId;
	
	/**
	 * Arguments are positional Strings in the order imageId, type, name, planet, source, so a
	 * swapped pair compiles silently.
	 */
	public ForListVehicle(String imageId, String type, String name, String planet, String source) {
		this.name = name;
		this.type = type;
		this.source = source;
		this.planet = planet;
		this.imageId = imageId;
	}
	
	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
	
	public String getSource() {
		return source;
	}
	
	public String getPlanet() {
		return planet;
	}
	
	public String getImageId() {
		return imageId;
	}
	
}
