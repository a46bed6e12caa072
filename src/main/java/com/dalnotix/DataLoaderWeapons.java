/*
 * Refreshes the WEAPONS, WEAPON_ENHANCERS and WEAPON_ATTACHMENTS tables from three XML feeds, but
 * only when the UPDATESLOG row for WEAPONS is missing or older than the refresh window. Each feed
 * is fetched through the inherited downloadUrl, parsed into a list, then upserted row by row keyed
 * on Name, in the fixed order weapons, enhancers, attachments. Failures are shown as toasts by
 * casting the context to UpdatesProgressActivity, and are recorded in three flags. Those flags
 * decide which UPDATESLOG timestamps get written and whether the method returns "ok" or "error".
 */
package com.dalnotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The context and db used unqualified below are the values handed to DataLoader_Common by this
 * constructor; the database handle is used directly and not closed here.
 */
public class DataLoaderWeapons extends DataLoader_Common  {
	public DataLoaderWeapons (Context c, SQLiteDatabase db) {
		super(c, db);
	}

	// downloads the weapons, weapon enhancers and weapon attachments lists and stores them in the database
	public String loadWeaponsXml(String urlString, String urlStringAttachments, String urlStringEnhancers) throws XmlPullParserException, IOException {

		// Always overwritten at the end, so the initial value is never returned as is.
		String logMsg = "error";
		// Each flag is set by a failed download or a failed database pass for its feed, and is
		// only read after all three passes have run.
		boolean weaponsErrorFlag = false;
		boolean weaponAttachmentErrorFlag = false;
		boolean weaponEnhancersErrorFlag = false;

		XmlParserWeapons weaponParser = new XmlParserWeapons();
		XmlParserWeaponEnhancers weaponEnhancersParser = new XmlParserWeaponEnhancers();
		XmlParserWeaponAttachments weaponAttachmentsParser = new XmlParserWeaponAttachments();
		// The lists start empty, so when a download fails the matching insert loop below runs zero
		// times instead of hitting a null list.
		List <XmlParserWeapons.Weapon> weapons = new ArrayList <XmlParserWeapons.Weapon>();
		List <XmlParserWeaponEnhancers.WeaponEnhancer> weaponEnhancers = new ArrayList <XmlParserWeaponEnhancers.WeaponEnhancer>();
		List <XmlParserWeaponAttachments.WeaponAttachment> weaponAttachments = new ArrayList <XmlParserWeaponAttachments.WeaponAttachment>();


		String[] cols = {"_id", "LastUpdate"};
		String[] tableName = {"WEAPONS"};
		// Only the WEAPONS row of UPDATESLOG is consulted; its age decides whether all three feeds
		// are refreshed.
		Cursor cursor = db.query("UPDATESLOG", cols, "TableName = ?", tableName, null, null, null);
		
		// if the last update is older than the refresh interval then set the update flag to true
		boolean updateThese = false;
		// catch an empty updates log table
		if (cursor.getCount() == 0) {
			// Seeding LastUpdate with 0 gives the later UPDATESLOG update for WEAPONS a row to
			// change and forces this first refresh.
			db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('WEAPONS', 0);");
			updateThese = true;
		}
		// Any exception while reading rows is swallowed, so updateThese keeps whatever value it
		// had reached, and the finally block still closes the cursor.
		try {
        	while (cursor.moveToNext()) {
        		long lastUpdated = cursor.getLong(1);
        		Time now = new Time();
        		now.setToNow();
        		long now1 = now.toMillis(false);
          		// Times are in milliseconds, so 30000 is 30 seconds; a seeded LastUpdate of 0
          		// always passes this test.
          		if (now1 - lastUpdated > 30000L) {
         			updateThese = true;
        		}
        	}
        	// catch the fall out of the while loop from an exception'ed out of it
		} catch (Exception e) {}
		finally {
			cursor.close();
		}
		// When nothing is stale, all flags stay false and the method returns "ok" without any
		// network access.
		if (updateThese == true) {
			boolean state = false;
			// The same stream variable is reused for all three downloads and closed after each.
			InputStream stream = null;

			// UnknownHostException, ConnectException and SocketTimeoutException are IOException
			// subclasses, so they must be caught before the general IOException handler; every
			// branch shows a toast and sets weaponsErrorFlag. XmlPullParserException from parse is
			// not caught here and leaves the method.
			try {
				stream = downloadUrl(urlString);

				weapons = weaponParser.parse(stream, "Weapons", "Weapon");
			} catch (UnknownHostException e) {
				// handle problem with no connection to the internet
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				weaponsErrorFlag = true;
			} catch (ConnectException e) {
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				weaponsErrorFlag = true;
			} catch (SocketTimeoutException e) {
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				weaponsErrorFlag = true;
			} catch(IOException f){
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing weapons: " + f.toString());
				weaponsErrorFlag = true;
	    	} finally {
				if (stream != null) {
					// Runs whether parsing succeeded or failed, so the connection stream is
					// released before the database work starts.
					stream.close();
				}
			}

			// *****************************************
			int a = 0;
			// The counter a, declared just above, counts processed weapons and is reused as the
			// starting offset for the enhancer and attachment progress counters.
			try {
				
				for(XmlParserWeapons.Weapon weapon : weapons) {
					// check if weapon is in database already
			    	cols = new String[] {"Name"};
					String selection = "Name = ?";
					String[] selectionArgs = { weapon.name };
					cursor = db.query("WEAPONS", cols, selection, selectionArgs, null, null, null);
					// A lookup by Name decides between insert and update, which makes Name the de
					// facto key; rerunning the load updates rows rather than duplicating them.
					state = cursor.getCount() == 0 ? false : true;
					cursor.close();
					
			    	// The keys must match the WEAPONS column names exactly; a key with no matching
			    	// column makes insert or update fail for that row.
			    	ContentValues contentValues = new ContentValues();
					contentValues.put("ImageID", weapon.imageId);
					contentValues.put("Name", weapon.name);
					contentValues.put("Class", weapon.className);
					contentValues.put("Type", weapon.type);
					contentValues.put("Level", weapon.level);
					contentValues.put("Weight", weapon.weight);
					
					contentValues.put("Damage", weapon.damage);
					contentValues.put("Range", weapon.range);
					contentValues.put("ImpactRadius", weapon.impactRadius);
					contentValues.put("Attacks", weapon.attacks);
					contentValues.put("Reload", weapon.reload);
					contentValues.put("DmgSec", weapon.dmgSec);
					contentValues.put("Power", weapon.power);
					
					contentValues.put("Decay", weapon.decay);
					contentValues.put("Ammo", weapon.ammo);
					contentValues.put("Cost", weapon.cost);
					contentValues.put("Price", weapon.price);
					contentValues.put("MinTT", weapon.minTT);
					contentValues.put("Markup", weapon.markup);
					contentValues.put("ActMarkup", weapon.actMarkup);
					contentValues.put("TotalUses", weapon.totalUses);
					
					contentValues.put("Costsec", weapon.costsec);
					contentValues.put("Eco", weapon.eco);
					contentValues.put("Efficiency", weapon.efficiency);

					contentValues.put("Stab", weapon.stab);
					contentValues.put("Cut", weapon.cut);
					contentValues.put("Impact", weapon.impact);
					contentValues.put("Penetration", weapon.penetration);
					contentValues.put("Shrapnel", weapon.shrapnel);
					contentValues.put("Burn", weapon.burn);
					contentValues.put("Cold", weapon.cold);
					contentValues.put("Acid", weapon.acid);
					contentValues.put("Electric", weapon.electric);
					contentValues.put("LPSB", weapon.LPSB);
					
					contentValues.put("Amplifier", weapon.amplifier);
					contentValues.put("AmmoName", weapon.ammoName);
					contentValues.put("Concentration", weapon.concentration);
					contentValues.put("Cooldown", weapon.cooldown);
					contentValues.put("CooldownGroup", weapon.cooldownGroup);
					contentValues.put("HitActivityName", weapon.hitActivityName);
					contentValues.put("HitReq", weapon.hitReq);
					contentValues.put("MaxedHit", weapon.maxedHit);

					contentValues.put("DmgActivityName", weapon.dmgActivityName);
					contentValues.put("DmgReq", weapon.dmgReq);
					contentValues.put("MaxedDamage", weapon.maxedDamage);

					contentValues.put("Source", weapon.source);
					contentValues.put("DiscVUName", weapon.discVUName);
					contentValues.put("PlanetName", weapon.planetName);

					// if not in database insert it otherwise update it
					if (!state) {
						// With no transaction around the loop, every row is committed as it goes,
						// so a failure part way leaves earlier rows written.
						db.insert("WEAPONS", null, contentValues);
					} else {
						db.update("WEAPONS", contentValues, "Name = ?", new String[]{ weapon.name });
					}
					// send progress spin through
					// only send updates through every 20 itterations
					if (a>0 && a % 20 == 0) {
						
						// Integer arithmetic; with 150 weapons, a = 20 gives 20*100/200 = 10. The
						// a>0 test skips a report at the very first item.
						int percent = a*100/(weapons.size() + 50);
						((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_weapons, percent, null);
					}
					a = a + 1;
				}
				// A failed download leaves the list empty, so the timestamp is withheld and the
				// next call retries.
				if (!weaponsErrorFlag) {
					//update database update time
					Time now = new Time();
					now.setToNow();
					ContentValues contentValues = new ContentValues();
					contentValues.put("LastUpdate", (now.toMillis(false)));
					// Changes the row seeded above when the log was empty, restarting the
					// 30-second window.
					db.update("UPDATESLOG", contentValues, "TableName = ?", new String[]{"WEAPONS"});
				}
			} catch (Exception e) {
				// Any exception stops the loop where it is; rows already written stay in the
				// table.
				weaponsErrorFlag = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating weapons: " + e.toString());
			}

			// *****************************************
			// Now handle the weapon enhancers xml download/parse and insert into database

			try {
				// The enhancers download still runs even if the weapons step failed; its errors
				// set only weaponEnhancersErrorFlag.
				stream = downloadUrl(urlStringEnhancers);

				weaponEnhancers = weaponEnhancersParser.parse(stream, "WeaponEnhancers", "WeaponEnhancer");
			} catch (UnknownHostException e) {
				// handle problem with no connection to the internet
				weaponEnhancersErrorFlag = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			} catch (ConnectException e) {
				weaponEnhancersErrorFlag = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			} catch (SocketTimeoutException e) {
				weaponEnhancersErrorFlag = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			} catch(IOException f){
				weaponEnhancersErrorFlag = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing Weapon Enhancers: " + f.toString());
	    	} finally {
				if (stream != null) {
					stream.close();
				}
			}
			try 
			{
				// b restarts at zero but is added to a below, so progress carries on from the
				// weapon count.
				int b = 0;
				for(XmlParserWeaponEnhancers.WeaponEnhancer item : weaponEnhancers) {
					// check if enhancer is in database already
					cols = new String[] {"Name"};
					String selection = "Name = ?";
					String[] selectionArgs = { item.name };
					cursor = db.query("WEAPON_ENHANCERS", cols, selection, selectionArgs, null, null, null);
					// The same Name lookup as for weapons decides insert versus update in
					// WEAPON_ENHANCERS.
					state = cursor.getCount() == 0 ? false : true;
					cursor.close();
					
			    	ContentValues contentValues = new ContentValues();
					contentValues.put("ImageID", item.imageId);
					contentValues.put("Name",item.name);
					contentValues.put("ItemPoints", item.itemPoints);
					contentValues.put("Socket", item.socket);
					contentValues.put("DamageIncrease", item.damageIncrease);
					contentValues.put("RangeIncrease", item.rangeIncrease);
					contentValues.put("CHAIncrease", item.chaIncrease);
					contentValues.put("SkillIncrease", item.skillIncrease);
					contentValues.put("CostChange", item.costChange);
					contentValues.put("Price", item.price);
					contentValues.put("Markup", item.markup);
					contentValues.put("Source", item.source);
					contentValues.put("DiscVUName", item.discVUName);

					// Same upsert as for weapons, with the branches swapped.
					if (state) {
						db.update("WEAPON_ENHANCERS", contentValues, "Name = ?", new String[]{ item.name });
					} else {
						db.insert("WEAPON_ENHANCERS", null, contentValues);
					}

					// send progress spin through, counting on from the weapons
					int progress = a + b;
					
					// With 150 weapons and 50 enhancers, b = 10 gives progress 160 and 160*100/200
					// = 80.
					if (progress>0 && progress % 20 == 0) {
						
						int percent = progress*100/(weapons.size() + weaponEnhancers.size());
						((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_weapons, percent, null);
					}
					b = b + 1;
				}
				// The enhancers timestamp needs the weapons pass to have succeeded as well as this
				// one.
				if (!weaponsErrorFlag && !weaponEnhancersErrorFlag) {
					//update database update time
					Time now = new Time();
					now.setToNow();
					ContentValues contentValues = new ContentValues();
					contentValues.put("LastUpdate", (now.toMillis(false)));
					// Writes to an UPDATESLOG row named WEAPON_ENHANCERS; this method only seeds
					// the WEAPONS row, so the update touches a row only if one already exists.
					db.update("UPDATESLOG", contentValues, "TableName = ?", new String[]{"WEAPON_ENHANCERS"});
				}
			} catch (Exception e) 
				{ weaponEnhancersErrorFlag = true; ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating Weapon Enhancers: " + e.toString()); }

			// *****************************************
			// Now weapons attachments xml download/parse

			try {
				// Attachments are fetched regardless of earlier failures; errors here set only
				// weaponAttachmentErrorFlag.
				stream = downloadUrl(urlStringAttachments);

				weaponAttachments = weaponAttachmentsParser.parse(stream, "Attachments", "Attachment");
			} catch (UnknownHostException e) {
				// handle problem with no connection to the internet
				weaponAttachmentErrorFlag = true;
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			} catch (ConnectException e) {
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				weaponAttachmentErrorFlag = true;
			} catch (SocketTimeoutException e) {
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
				weaponAttachmentErrorFlag = true;
			} catch(IOException f){
				((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing Weapon Attachments: " + f.toString());
				weaponAttachmentErrorFlag = true;
	    	} finally {
				if (stream != null) {
					stream.close();
				}
			}

			try 
			{
				// Progress for attachments is a + c, so it restarts from the weapon count instead
				// of continuing after the enhancers.
				int c = 0;
				for(XmlParserWeaponAttachments.WeaponAttachment item : weaponAttachments) {
					// check if attachment is in database already
					cols = new String[] {"Name"};
					String selection = "Name = ?";
					String[] selectionArgs = { item.name };
					cursor = db.query("WEAPON_ATTACHMENTS", cols, selection, selectionArgs, null, null, null);
					// Upsert key is again Name, here in WEAPON_ATTACHMENTS.
					state = cursor.getCount() == 0 ? false : true;
					cursor.close();
					
			    	ContentValues contentValues = new ContentValues();
					contentValues.put("ImageID" ,item. imageId);
					contentValues.put("Name" , item.name);
					contentValues.put("Type" , item.type);
					contentValues.put("Weight" , item.weight);
					contentValues.put("Damage" , item.damage);
					contentValues.put("SkillMod" , item.skillMod);
					contentValues.put("SkillBonus" , item.skillBonus);
					contentValues.put("Zoom" , item.zoom);
					contentValues.put("Decay" , item.decay);
					contentValues.put("Ammo" , item.ammo);
					contentValues.put("Cost" , item.cost);
					contentValues.put("Price" , item.price);
					contentValues.put("MinTT" , item.minTT);
					contentValues.put("Markup" , item.markup);
					contentValues.put("TotalUses" , item.totalUses);
					contentValues.put("DmgPec" , item.dmgPec);
					
					contentValues.put("Stab" , item.stab);
					contentValues.put("Cut" , item.cut);
					contentValues.put("Impact" , item.impact);
					contentValues.put("Penetration" , item.penetration);
					contentValues.put("Shrapnel" , item.shrapnel);
					contentValues.put("Burn" , item.burn);
					contentValues.put("Cold" , item.cold);
					contentValues.put("Acid" , item.acid);
					contentValues.put("Electric" , item.electric);
					
					contentValues.put("Source", item.source);
					contentValues.put("DiscVUName", item.discVUName);
					contentValues.put("PlanetName", item.planetName);

					if (state) {
						db.update("WEAPON_ATTACHMENTS", contentValues, "Name = ?", new String[]{ item.name });
					} else {
						db.insert("WEAPON_ATTACHMENTS", null, contentValues);
					}

					// send progress spin through, counting on from the weapons
					int progress = a + c;
					if (progress>0 && progress % 20 == 0) {
						
						// The divisor counts weapons and attachments only, matching the a + c
						// progress value.
						int percent = progress*100/(weapons.size() + weaponAttachments.size());
						((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_weapons, percent, null);
					}
					c++;
				}
				// The attachments timestamp is written only when all three feeds were fetched and
				// stored without a flagged error.
				if (!weaponsErrorFlag && !weaponEnhancersErrorFlag && !weaponAttachmentErrorFlag) {
					//update database update time
					Time now = new Time();
					now.setToNow();
					ContentValues contentValues = new ContentValues();
					contentValues.put("LastUpdate", (now.toMillis(false)));
					db.update("UPDATESLOG", contentValues, "TableName = ?", new String[]{"WEAPON_ATTACHMENTS"});
				}
			} catch (Exception e) 
				{ weaponAttachmentErrorFlag = true; ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating Weapon Attachments: " + e.toString()); }
		}
		
		// The non-short-circuit | gives the same result as ||. Any flagged download or write
		// failure makes the result "error".
		if (weaponsErrorFlag | weaponAttachmentErrorFlag | weaponEnhancersErrorFlag) {
			logMsg = "error";
		} else {
			logMsg = "ok";
		}
		// Reaching here means no exception escaped; any flagged failure gives "error", otherwise
		// "ok".
		return logMsg;
	}
}
