/*
 * Holds one skill row as six strings for list display, with no setters and no parsing.
 */
package com.dalnotix;

public class ForListSkill {
	private String name;
	private String hidden;
	private String category;
	private String health;
	private String requirements;
	private String effect;
	

	/**
	 * The argument order (category, health, hidden) differs from the field order, and since every
	 * argument is a String, a swapped call still compiles.
	 */
	public ForListSkill(String name, String category, String health, String hidden, String requirements, String effect) {
		this.name = name;
		this.hidden = hidden;
		this.category = category;
		this.health = health;
		this.requirements = requirements;
		this.effect = effect;
	}
	public String getName() {
		return name;
	}
	public String getHidden() {
		return hidden;
	}
	public String getCategory() {
		return category;
	}
	public String getHealth() {
		return health;
	}
	public String getRequirements() {
		return requirements;
	}
	public String getEffect() {
		return effect;
	}
}
