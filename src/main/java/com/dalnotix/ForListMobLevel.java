/*
 * Holds one mob maturity row as strings for list display and builds a one-line summary of danger
 * level, health and damage, using the stored Context to fetch the localized health and damage
 * labels.
 */
package com.dalnotix;

import android.content.Context;

public class ForListMobLevel {
	private String mobName;
	private String maturityName;
	private String imageId;
	private String health;
	private String damage;
	private String dangerLevel;
	/**
	 * Used only by getSummary to resolve the health and damage label strings.
	 */
	private Context context;
	
	public ForListMobLevel(Context context, String imageId, String mobName, String maturityName, String health, String damage, String dangerLevel) {
		this.mobName = mobName;
		this.maturityName = maturityName;
		this.imageId = imageId;
		this.health = health;
		this.damage = damage;
		this.dangerLevel = dangerLevel;
		this.context = context;
	}
	
	public String getMobName() { return mobName; }
	public String getMaturityName() { return maturityName; }
	public String getHealth() { return health; }
	public String getDamage() { return damage; }
	public String getDangerLevel() { return dangerLevel; }
	public String getImageId() { return imageId; }

	/**
	 * Each part is added only when its value is non-null and not blank after trimming; e.g.
	 * dangerLevel "3", health "120", damage "15" gives "L3; " + health label + " 120; " + damage
	 * label + " 15", and a blank damage leaves the trailing "; ".
	 */
	public String getSummary() {
		StringBuffer summarySb = new StringBuffer();
		
		if (dangerLevel != null && !dangerLevel.trim().equals("")) {
			summarySb.append("L");
			summarySb.append(dangerLevel);
			summarySb.append("; ");
		}
			
		if (health != null && !health.trim().equals("")) {
			summarySb.append(context.getString(R.string.health));
			summarySb.append(" ");
			summarySb.append(health);
			summarySb.append("; ");
		}
			
		if (damage != null && !damage.trim().equals("")) {
			summarySb.append(context.getString(R.string.damage));
			summarySb.append(" ");
			summarySb.append(damage);
		}
			
		return summarySb.toString();
	}
}
