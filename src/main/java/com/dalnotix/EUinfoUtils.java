/*
 * Turns a coordinate pair into a readable location by finding the nearest named place on the same
 * planet in the LOCATIONS table. getRelativePlaceName parses the coordinates, scans every place of
 * the listed types, keeps the closest and reports its distance with a 16-point compass direction,
 * or "Very near" within the given threshold. Unparsable coordinates or no match return the plain
 * "lng, lat on planet" text.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

public class EUinfoUtils {	
	
	public static String getRelativePlaceName(AppData appData, String lat, String lng, String planet, double distance){		
		// Built before the planet name is normalised, so the fallback shows the caller's planet
		// string.
		String loc = lng + ", " + lat + " on " + planet;
		// Starts far above normal distances so the first readable row becomes the candidate.
		double min = 1000000;
		
		String dir = null, name = null;		
		float toLat, toLng, fromLat, fromLng;
		float a, b;
		double c;

		String latstr = lat;
		String lonstr = lng;
		String types = "'LA Marker', 'Place', 'Teleport', 'Estate Area'";
		
		try{
			fromLat = Float.valueOf(latstr);
			fromLng = Float.valueOf(lonstr);
		}catch(NumberFormatException ne){
			return loc;
		}
		
		SQLiteDatabase db = appData.getReadableDatabase();
		
		if(planet != null && planet.trim().toLowerCase().equals("planet calypso")) {
			planet = "Calypso";
		}
		String[] columns = { "TypeName", "Name", "Lat", "Lon" };
		// LIKE without wildcards matches the whole planet name, case-insensitively for ASCII in
		// SQLite.
		String selection = "Name" + " is not null and " + "TypeName" + " in (" + types + ") and " + "Continent" + " like ?";
		Cursor cur = db.query("LOCATIONS", columns, selection, new String[] { planet }, null, null, null);
		try{
			while (cur.moveToNext()) {
				toLat = Float.valueOf(cur.getString(2)).floatValue();
				toLng = Float.valueOf(cur.getString(3)).floatValue();
				a = fromLat - toLat;
				b = fromLng - toLng;
				
				// Euclidean distance in coordinate units divided by 1000; for example differences
				// a = 3000 and b = 4000 give 5.
				c = Math.sqrt((a*a) + (b*b)) / 1000f; // distance between the points in km
				if (c < min) {
					min = c;
					name = cur.getString(1);
					// The angle runs from the latitude axis toward the longitude axis on
					// from-minus-to differences, so it is the direction from the place to the
					// given point; a = 3000, b = 4000 gives about 53 degrees.
					c = Math.toDegrees(Math.atan2(b, a));
					c = (float)c;
					if(c<0){
						c+=360;
					}
					// Sixteen 22.5-degree sectors centred on the compass points, with North
					// wrapping across 0; 53 degrees falls in the NE sector.
					if((c>=348.75 || c<11.25)){ dir = "North";}
					if((c>=11.25 && c<33.75)){ dir = "NNE";}
					if((c>=33.75 && c<56.25)){ dir = "NE";}
					if((c>=56.25 && c<78.75)){ dir = "ENE";}
					if((c>=78.75 && c<101.25)){ dir = "East";}
					if((c>=101.25 && c<123.75)){ dir = "ESE";}
					if((c>=123.75 && c<146.25)){ dir = "SE";}
					if((c>=146.25 && c<168.75)){ dir = "SSE";}
					if((c>=168.75 && c<191.25)){ dir = "South";}
					if((c>=191.25 && c<213.75)){ dir = "SSW";}
					if((c>=213.75 && c<236.25)){ dir = "SW";}
					if((c>=236.25 && c<258.75)){ dir = "WSW";}
					if((c>=258.75 && c<281.25)){ dir = "West";}
					if((c>=281.25 && c<303.75)){ dir = "WNW";}
					if((c>=303.75 && c<326.25)){ dir = "NW";}
					if((c>=326.25 && c<348.75)){ dir = "NNW";}						
				}
			}
		}catch(Exception e){
			// stop at the first unreadable row and use the closest place found so far
		}finally{
			cur.close();
		}
		if (name != null) {
			// At or below the distance threshold only "Very near" is shown; above it, for example
			// "5 km, NE from " followed by the place name, with the distance formatted to at most
			// three decimals.
			loc = (min > distance) ? (General.getFormattedNumber(min + "", "#.###", null) + " km, " + dir + " from " + name)  : ("Very near " + name);
		}
		return loc;
	}
	
	
	
}
