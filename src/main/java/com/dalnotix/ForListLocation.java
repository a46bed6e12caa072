/*
 * Holds one named location with its area and planet, plus lat and lon kept as unparsed strings,
 * all set only by the constructor.
 */
package com.dalnotix;

public class ForListLocation {

	private String planetName;
	private String lat;
	private String lon;
	private String name;
	private String areaName;

	/**
	 * name and area come first, then planet, then lat, then lon.
	 */
	public ForListLocation(String name, String areaName, String planetName, String lat, String lon) {
		this.name = name;
		this.areaName = areaName;
		this.planetName = planetName;
		this.lat = lat;
		this.lon = lon;

	}

	public String getName() {
		return name;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getPlanetName() {
		return planetName;
	}

}
