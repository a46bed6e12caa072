/*
 * Holder of one list row's name, type and source strings, set once by the constructor and only
 * read through the getters.
 */
package com.dalnotix;

public class ForListDecorationOrFurniture {

	private String name;
	private String type;
	private String source;

	public ForListDecorationOrFurniture(String name, String type, String source) {
		this.name = name;
		this.type = type;
		this.source = source;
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
}
