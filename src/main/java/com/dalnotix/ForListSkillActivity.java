/*
 * Holds one row linking an activity to a skill, with the skill's hidden flag, effect and health
 * increase, all kept as unparsed strings.
 */
package com.dalnotix;

public class ForListSkillActivity {
	private String activityName;
	private String skillName;
	private String hidden;
	private String skillEffect;
	private String hpInc;
	
	public ForListSkillActivity(String activityName, String skillName, String hidden, String skillEffect, String hpInc) {
		this.activityName = activityName;
		this.skillName = skillName;
		this.hidden = hidden;
		this.skillEffect = skillEffect;
		this.hpInc = hpInc;
	}
	
	public String getActivityName() {
		return activityName;
	}
	public String getSkillName() {
		return skillName;
	}
	public String getHidden() {
		return hidden;
	}
	public String getSkillEffect() {
		return skillEffect;
	}
	/**
	 * Returns hpInc exactly as passed in, with no numeric conversion.
	 */
	public String getHPinc() {
		return hpInc;
	}
}
