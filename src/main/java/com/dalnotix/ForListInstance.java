/*
 * Holder of one list row's name, class name and planet name; the constructor sets all three and
 * the getters only read them.
 */
package com.dalnotix;

public class ForListInstance {

	private String name;
	private String className;
	private String planetName;

	public ForListInstance(String name, String className, String planetName) {
		this.name = name;
		this.className = className;
		this.planetName = planetName;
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
}
