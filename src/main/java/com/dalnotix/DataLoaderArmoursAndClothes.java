/*
 * Downloads five XML feeds in a fixed order (armours, clothes, armour items, armour platings,
 * armour enhancers), parses each into a list, and writes each list into its own table by updating
 * a row with the same key or inserting a new one. The whole refresh runs only when the UPDATESLOG
 * row for ARMOUR is missing or more than 30 seconds old. One running counter drives progress
 * reports and one error flag is shared by every section. Problems are reported to the hosting
 * UpdatesProgressActivity as toasts, and the method returns "ok" or "error".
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
 * Loads armours, clothes, armour items, armour plating and enhancers.
 * 
 */
public class DataLoaderArmoursAndClothes extends DataLoader_Common {
	/**
	 * Hands the context and database to DataLoader_Common; this class reads both back as context
	 * and db. The context must be an UpdatesProgressActivity, because every toast and progress
	 * report casts it to that type, and a different context would throw ClassCastException at the
	 * first report.
	 */
	public DataLoaderArmoursAndClothes(Context c, SQLiteDatabase db) {
		super(c, db);
	}
	
	/**
	 * Returns "error" if any download failed with an I/O problem or writing rows failed, and "ok"
	 * otherwise. A parse error is thrown to the caller, and so is a failure while closing a stream.
	 */
	public String loadArmoursAndClothesXml(String armoursUrl,
			String clothesUrl, String armourItemUrl, String armourPlatingUrl,
			String armourEnhancersUrl)
			throws XmlPullParserException, IOException {
		
		// an Instance of the XML parser classes
		XmlParserArmours armoursXmlParser = new XmlParserArmours();
		XmlParserClothes clothesXmlParser = new XmlParserClothes();
		XmlParserArmourItems armourItemXmlParser = new XmlParserArmourItems();
		XmlParserArmourPlatings armourPlatingXmlParser = new XmlParserArmourPlatings();
		XmlParserArmourEnhancers armourEnhancersXmlParser = new XmlParserArmourEnhancers();
		
		// array to store data in the format as parsed by the XML parser (i.e. as it comes from the web)
		List<XmlParserArmours.Armour> dataArmours = new ArrayList<XmlParserArmours.Armour>();
		// Each list starts empty, so if its download fails the list stays empty and the write loop
		// for that section runs zero times.
		List<XmlParserClothes.ClothingItem> dataClothes = new ArrayList<XmlParserClothes.ClothingItem>();
		List<XmlParserArmourItems.ArmourItem> dataArmourItem = new ArrayList<XmlParserArmourItems.ArmourItem>();
		List<XmlParserArmourPlatings.ArmourPlating> dataArmourPlating = new ArrayList<XmlParserArmourPlatings.ArmourPlating>();
		List<XmlParserArmourEnhancers.ArmourEnhancer> dataArmourEnhancers = new ArrayList<XmlParserArmourEnhancers.ArmourEnhancer>();
		
		// for percentage
		int r = 0;		//increment number
		
		// Check the up to date status - only update if it is more than 30 seconds since the last update
		boolean doUpdate = false;
		// Only the ARMOUR row of UPDATESLOG decides whether all five sections run; the rows
		// stamped later for the other tables are never read by this method.
		String tableName = "ARMOUR";
		String[] tableFields = {"_id", "LastUpdate"};
		String whereArguments = "TableName = ?";
		String[] selectionArgs = new String[] {tableName};
		
		// query the updates table - maybe has not been updated ever - in this case, we need to load the file for the first time
		Cursor cur = db.query("UPDATESLOG", tableFields, whereArguments,
				selectionArgs, null, null, null);
		// first, update the first row if the table is empty
		if(cur.getCount()==0){
			// Creates the log row with LastUpdate 0 so that later runs find it and the end of the
			// armour section has a row to stamp. The cursor was queried before this insert and has
			// no rows, so the loop below does nothing and doUpdate is set directly here.
			String sql = "INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('"+tableName+"', 0);";
			db.execSQL(sql);
			doUpdate = true;
		}
		try {
			// Any row older than 30000 ms sets doUpdate. For example, a stored 1,000,000 and a
			// current time of 1,040,000 give 40,000, which is above 30,000, so the refresh runs; a
			// gap of exactly 30,000 does not.
			while(cur.moveToNext()){
				// update if it is more than 30 seconds since the last update
				Long updated = cur.getLong(1);
				Time now = new Time();
				now.setToNow();
				Long ms = now.toMillis(false);
				if(ms - updated > 30000){
					doUpdate = true;
				}
			}
		}catch(Exception e){
			// stop reading the log on error
		}finally{
			cur.close();		//we should close the cursor always - even if there hasn't been any error (as it is stated in the documentation)
		}
		
		// Shared by all five sections and never reset. After one section fails the later sections
		// still download and write, but none of them records its timestamp.
		boolean error = false;
		
		// When doUpdate is false nothing is downloaded or written and the method returns "ok".
		if(doUpdate){
			// Download and parse - Armours
						InputStream stream = null;
						try {
							stream = downloadUrl(armoursUrl);
							// The two strings are the root and entry element names passed to the
							// parser. An XmlPullParserException is not caught, so it leaves the
							// method once the finally block has closed the stream.
							dataArmours = armoursXmlParser.parse(stream, "Armors", "Armor");
						}catch(UnknownHostException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							// UnknownHostException, ConnectException and SocketTimeoutException
							// are subclasses of IOException, so they must be caught before the
							// general IOException clause; all three show the same connection
							// message.
							error = true;
						}catch(ConnectException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(SocketTimeoutException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(IOException e){
							String msg = "problem reading stream: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
							error = true;
						}finally {
							// Runs after success and after a caught error alike. An IOException
							// thrown by close is not caught and ends the whole method.
							if (stream != null) {stream.close();}
						}
						// Insert parsed data into the database
						try{
							for (XmlParserArmours.Armour a : dataArmours){
								Boolean exist = false;
								// Every item gets its own query and then one insert or update, so
								// each armour costs two database calls.
								Cursor c = db.query("ARMOUR", new String[] {"Name"}, "Name = ?", new String[] {a.name}, null, null, null);
								if(c.getCount() != 0){
									exist = true;
								}
								c.close();
								//if not found create a record with the data we have at hand
								ContentValues values = new ContentValues();
								values.put("ImageID", a.imageId);
								values.put("Name", a.name);
								values.put("Weight", a.weight);
								values.put("Stab", a.stab);
								values.put("Cut", a.cut);
								values.put("Impact", a.impact);
								values.put("Penetration", a.penetration);
								values.put("Shrapnel", a.shrapnel);
								values.put("Burn", a.burn);
								values.put("Cold", a.cold);
								values.put("Acid", a.acid);
								values.put("Electric", a.electric);
								values.put("AnimalProtection", a.animalProtection);
								values.put("RobotProtection", a.robotProtection);
								values.put("TotalProtection", a.totalProtection);
								values.put("Durability", a.durability);
								values.put("SumPrice", a.sumPrice);
								values.put("MarkupM", a.markupM);
								values.put("MarkupF", a.markupF);
								values.put("Source", a.source);
								values.put("PlanetName", a.planetName);
								// The update rewrites every column of each row whose Name matches,
								// so values from the feed replace what is stored.
								if (!exist){
									db.insert("ARMOUR", null, values);
								}else{
									db.update("ARMOUR", values, "Name = ?", new String[] {a.name});
								}
								
								// Normal percentage = part of the whole (i.e. percentage) * 100
								// (fixed numbers stand in for the lists that are not loaded yet)
								if(r > 0 && r % 20 == 0){
									// r counts rows across all five sections, and progress is sent
									// every 20 rows, skipping r = 0. The fixed numbers stand in
									// for the four lists that are not downloaded yet. With 100
									// armours and r = 40, the result is
									// 40*100/(100+510+1150+90+20) = 4000/1870 = 2 under integer
									// division.
									int percentage = (r + 0 + 0 + 0 + 0)*100 / ( dataArmours.size() + 510 + 1150 + 90 + 20);
									((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_armours_and_clothes, percentage, null);
								}
								r++;
							}
							// The armour timestamp is written only when no download or write has
							// failed so far. Once stamped, another call within 30 seconds skips
							// all five sections.
							if(!error){
								//record the update date/time
								Time now = new Time();
								now.setToNow();
								ContentValues values = new ContentValues();
								values.put("LastUpdate", now.toMillis(false));
								db.update("UPDATESLOG", values, "TableName = ?", selectionArgs);
							}
							
						}catch(Exception e){
							// Any exception inside the loop stops the remaining armour rows. Rows
							// already written stay, since no transaction is opened here, and the
							// next section still runs.
							error = true;
							String msg = "Error updating armours: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
						}
						
						// Download and parse - Clothes
						InputStream stream2 = null;
						try {
							stream2 = downloadUrl(clothesUrl);
							// Uses the same catch order and close rules as the armour download. On
							// failure dataClothes stays empty.
							dataClothes = clothesXmlParser.parse(stream2, "Clothess", "Clothes");
						}catch(UnknownHostException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(ConnectException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(SocketTimeoutException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(IOException e){
							String msg = "problem reading stream: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
							error = true;
						} finally {
							if (stream2 != null) {stream2.close();}
						}
						// Insert parsed data into the database
						try{
							for (XmlParserClothes.ClothingItem clothes : dataClothes){
								Boolean exist = false;
								// Clothing rows are matched by Name alone.
								Cursor c = db.query("CLOTHES", new String[] {"Name"}, "Name = ?", new String[] {clothes.name}, null, null, null);
								if(c.getCount() != 0){
									exist = true;
								}
								c.close();
								ContentValues values = new ContentValues();
								values.put("ImageID", clothes.imageId);
								values.put("Name", clothes.name);
								values.put("Gender", clothes.gender);
								values.put("Type", clothes.type);
								values.put("Weight", clothes.weight);
								values.put("Price", clothes.price);
								values.put("MarkupM", clothes.markupM);
								values.put("MarkupF", clothes.markupF);
								values.put("Source", clothes.source);
								values.put("DiscVUName", clothes.discVUName);
								values.put("PlanetName", clothes.planetName);

								if (!exist){
									db.insert("CLOTHES", null, values);
								}else{
									db.update("CLOTHES", values, "Name = ?", new String[] {clothes.name});
								}
								
								// Normal percentage = part of the whole (i.e. percentage) * 100
								if(r % 20 == 0){
									int percentage = (r + 0 +0 )*100 / ( dataArmours.size() + dataClothes.size() + 1150 + 90 + 20 );
									((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_armours_and_clothes, percentage, null);
								}
								r++;
							}
							if(!error){
								//record the update date/time
								Time now = new Time();
								now.setToNow();
								ContentValues values = new ContentValues();
								values.put("LastUpdate", now.toMillis(false));
								// Stamps the CLOTHES row, not the ARMOUR row that gates the
								// refresh. db.update changes only a row that already exists.
								db.update("UPDATESLOG", values, "TableName = ?", new String[] {"CLOTHES"});
							}
							
						}catch(Exception e){
							error = true;
							String msg = "Error updating clothes: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
						}
						
						// Download and parse - Armour Items
						InputStream stream3 = null;
						try {
							stream3 = downloadUrl(armourItemUrl);
							// The armour item list is parsed with the same error handling as the
							// earlier sections.
							dataArmourItem = armourItemXmlParser.parse(stream3, "ArmorItems", "ArmorItem");
						}catch(UnknownHostException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(ConnectException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(SocketTimeoutException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						} catch(IOException e){
							String msg = "problem reading stream: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
							error = true;
						} finally {
							if (stream3 != null) {stream3.close();}
						}
						// Insert parsed data into the database
						try{
							for (XmlParserArmourItems.ArmourItem armourItem : dataArmourItem) {
								Boolean exist = false;
								String[] colNames = new String[] {"Name", "ArmorName"} ;
								// Armour items are keyed by the pair of Name and ArmorName, so two
								// items with the same name under different armours are stored as
								// separate rows.
								Cursor c = db.query("ARMOUR_ITEM", colNames, "Name = ? and ArmorName = ?", new String[] {armourItem.name, armourItem.armourName}, null, null, null);
								if(c.getCount() != 0){
									exist = true;
								}c.close();
								ContentValues values = new ContentValues();
								values.put("ImageID", armourItem.imageID);
								values.put("Name", armourItem.name);
								values.put("ArmorName", armourItem.armourName);
								values.put("Weight", armourItem.weight);
								values.put("Price", armourItem.price);
								values.put("MarkupM", armourItem.markupM);
								values.put("MarkupF", armourItem.markupF);
								values.put("PlanetName", armourItem.planetName);
								values.put("DiscVUName", armourItem.discVUName);
								
								if(!exist){
									db.insert("ARMOUR_ITEM", null, values);
								}else{
									// The update uses the same pair in its where clause, so it
									// only touches the one matching row for this item.
									db.update("ARMOUR_ITEM", values, "Name = ? and ArmorName = ?", new String[] {armourItem.name, armourItem.armourName});
								}
								
								// Normal percentage = part of the whole (i.e. percentage) * 100
								if(r % 20 == 0){
									// The two fixed numbers left stand in for platings and
									// enhancers. For example, with 100 armours, 500 clothes and
									// 200 items, r = 700 gives 70000/(800+90+20) = 70000/910 = 76.
									int percentage = (r+0)*100 / ( dataArmours.size() + dataClothes.size() + dataArmourItem.size() + 90 + 20);
									((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_armours_and_clothes, percentage, null);
								}
								r++;
							}
							if(!error){
								//record the update date/time
								Time now = new Time();
								now.setToNow();
								ContentValues values = new ContentValues();
								values.put("LastUpdate", now.toMillis(false));
								db.update("UPDATESLOG", values, "TableName = ?", new String[] {"ARMOUR_ITEM"});
							}
						}catch(Exception e){
							error = true;
							String msg = "Error updating armour items: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
						}
						
						// Download and parse - Armour Plating
						InputStream stream4 = null;
						try {
							stream4 = downloadUrl(armourPlatingUrl);
							// Platings are parsed from the Platings and Plating elements.
							dataArmourPlating = armourPlatingXmlParser.parse(stream4, "Platings", "Plating");
						}catch(UnknownHostException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(ConnectException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(SocketTimeoutException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						} catch(IOException e){
							String msg = "problem reading stream: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
							error = true;
						} finally {
							if (stream4 != null) {stream4.close();}
						}
						
						// Insert parsed data into the database
						try{
							for (XmlParserArmourPlatings.ArmourPlating ap : dataArmourPlating) {
								boolean exist = false;
								String[] colNames = new String[] {"Name"} ;
								// Platings are matched by Name alone.
								Cursor c = db.query("ARMOUR_PLATING", colNames, "Name = ?", new String[] {ap.name}, null, null, null);
								if (c.getCount() != 0) {
									exist = true;
								}
								c.close();
								ContentValues values = new ContentValues();
								values.put("ImageID", ap.imageID);
								values.put("Name", ap.name);
								values.put("Weight", ap.weight);
								values.put("Stab", ap.stab);
								values.put("Cut", ap.cut);
								values.put("Impact", ap.impact);
								values.put("Penetration", ap.penetration);
								values.put("Shrapnel", ap.shrapnel);
								values.put("Burn", ap.burn);
								values.put("Cold", ap.cold);
								values.put("Acid", ap.acid);
								values.put("Electric", ap.electric);
								values.put("AnimalProtection", ap.animalProtection);
								values.put("RobotProtection", ap.robotProtection);
								values.put("TotalProtection", ap.totalProtection);
								values.put("Durability", ap.durability);
								values.put("Price", ap.price);
								// Platings store a single Markup column, while armours and clothes
								// store separate MarkupM and MarkupF values.
								values.put("Markup", ap.markup);
								values.put("Source", ap.source);
								values.put("PlanetName", ap.planetName);
								values.put("DiscVUName", ap.discVUName);
								if(!exist){
									db.insert("ARMOUR_PLATING", null, values);
								}else{
									db.update("ARMOUR_PLATING", values, "Name = ?", new String[] {ap.name});
								}
								
								// Normal percentage = part of the whole (i.e. percentage) * 100
								if(r % 20 == 0){
									int percentage = (r+0+0)*100 / ( dataArmours.size() + dataClothes.size() + dataArmourItem.size() + dataArmourPlating.size() + 20);
									((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_armours_and_clothes, percentage, null);
								}
								r++;
							}
							if(!error){
								//record the update date/time
								Time now = new Time();
								now.setToNow();
								ContentValues values = new ContentValues();
								values.put("LastUpdate", now.toMillis(false));
								// Stamps the ARMOUR_PLATING row, under the same rule as the
								// earlier sections.
								db.update("UPDATESLOG", values, "TableName = ?", new String[] {"ARMOUR_PLATING"});
							}
						}catch(Exception e){
							error = true;
							String msg = "Error updating armour platings: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
						}
						
						// Download and parse - Armour Enhancers
						InputStream stream5 = null;
						try {
							stream5 = downloadUrl(armourEnhancersUrl);
							// The last download uses the same catch order and close rules as the
							// ones before it.
							dataArmourEnhancers = armourEnhancersXmlParser.parse(stream5, "ArmorEnhancers", "ArmorEnhancer");
						}catch(UnknownHostException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(ConnectException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(SocketTimeoutException e){
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
							error = true;
						}catch(IOException e){
							String msg = "Error processing vehicles: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
							error = true;
						} finally {
							if (stream5 != null) {stream5.close();}
						}
						// Insert parsed data into the database
					
						try {
							for (XmlParserArmourEnhancers.ArmourEnhancer ae : dataArmourEnhancers) {
								Boolean exist = false;
								String[] colNames = new String[] {"Name"};
								// Enhancers are matched by Name alone.
								Cursor c = db.query("ARMOUR_ENHANCERS", colNames, "Name = ?", new String[] {ae.name}, null, null, null) ;
								if(c.getCount() != 0){
									exist = true;
								}
								c.close();
							
								ContentValues values = new ContentValues();
								values.put("ImageID", ae.imageId);
								values.put("Name", ae.name);
								values.put("ItemPoints", ae.itemPoints);
								values.put("Socket", ae.socket);
								values.put("ProtectionIncrease", ae.protectionIncrease);
								values.put("DurabilityIncrease", ae.durabilityIncrease);
								values.put("Price", ae.price);
								values.put("Markup", ae.markup);
								values.put("Source", ae.source);
								values.put("DiscVUName", ae.discVUName);
								if (!exist) {
									db.insert("ARMOUR_ENHANCERS", null, values);
								} else {
									db.update("ARMOUR_ENHANCERS", values, "Name = ?", new String[] {ae.name});
								}
								// Normal percentage = part of the whole (i.e. percentage) * 100
								if(r % 20 == 0){
									// All five sizes are real counts here. The loop only runs when
									// dataArmourEnhancers has an item, so the denominator is at
									// least 1. Because r is below the total, the result stays
									// under 100.
									int percentage = r*100 / ( dataArmours.size() + dataClothes.size() + dataArmourItem.size() + dataArmourPlating.size() + dataArmourEnhancers.size());
									((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_armours_and_clothes, percentage, null);
								}
								r++;
							}
							if(!error){
								//record the update date/time
								Time now = new Time();
								now.setToNow();
								ContentValues values = new ContentValues();
								values.put("LastUpdate", now.toMillis(false));
								// Stamps the ARMOUR_ENHANCERS row when every section so far has
								// succeeded.
								db.update("UPDATESLOG", values, "TableName = ?", new String[] {"ARMOUR_ENHANCERS"});
							}
							
						} catch (Exception e) {
							error = true;
							String msg = "Error updating armour enhancers: "+e.toString();
							((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
						}
				}
		// "error" means at least one section failed to download or to write. Some tables may still
		// have been updated by the sections that succeeded.
		if(error){
			return "error";
		}else{
			return "ok";
		}
	}
	
}
