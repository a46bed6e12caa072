/*
 * Holds one tool row's image id, type, name and source for list display.
 */
package com.dalnotix;

public class ForListTool {
	private String name;
	private String type;
	private String source;
	private String imageId;
	
	public ForListTool(String imageId, String type, String name, String source) {
		this.name = name;
		this.type = type;
		this.source = source;
		this.imageId = imageId;
	}
	
	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
	
	/**
	 * Joins as "name,type" with no space, e.g. "Saw" and "Tool" give "Saw,Tool"; a null part
	 * appears as "null".
	 */
	public String getNameAndType() {
		return name + "," + type;
	}
	
	public String getSource() {
		return source;
	}
	
	public String getImageId() {
		return imageId;
	}
	
}
