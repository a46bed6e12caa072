package com.dalnotix.util;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.R;

import java.util.Date;
import java.util.GregorianCalendar;

public class EUinfoUtil {

	/**
	 * Gets the latest VU available (used when creating filter)
	 */
	public String getLatestVU(SQLiteDatabase db) {
		String latestIs = null;
		Cursor cur = db.query("VUS", new String[] { "Name", "Time" }, "Name <> '' and Name not like '%Planet%' and Name not like '%Next Island%' and Name not like '%tropia%' and Name not like '%Release%' and Time is not null", null, null, null, null);
        Date now = new Date();
        now.setTime(0);
		try {
            while (cur.moveToNext()) {
            	String name = cur.getString(0);
            	String time = cur.getString(1);
            	String[] date = time.split(" ");
            	if (date.length > 0 && date[0] != null) {
	        		// try to convert the date into a calendar object as it is in US mm/dd/yyyy format
            		String[] dateArr = date[0].split("/");
            		GregorianCalendar cal = new GregorianCalendar();
	        		cal.set(Integer.valueOf(dateArr[2]), Integer.valueOf(dateArr[0]), Integer.valueOf(dateArr[1]));
	        		Date tempDate = cal.getTime();
	        		// check if time newer than existing
	        		if (tempDate.getTime() > now.getTime()) {
	        			now = tempDate;
	        			// escape quotes so the name cannot break out of the SQL literal
	        			latestIs = " and LastVUName = '" + name.replace("'", "''") + "'";
	        		}
            	}
            }
		} catch (Exception e) {
			// do nothing
        } finally {
            cur.close();
		}
		return latestIs;
	}

	public boolean isInMissionChain(String criteria, Resources r) {

		// try to look up mission in mission chains array so we can indicate
		// it's part of a mission chain
		String[] missionChain1 = r.getStringArray(R.array.mission_chain_1);
		String[] missionChain2 = r.getStringArray(R.array.mission_chain_2);
		String[] missionChain3 = r.getStringArray(R.array.mission_chain_3);
		String[] missionChain4 = r.getStringArray(R.array.mission_chain_4);
		String[] missionChain5 = r.getStringArray(R.array.mission_chain_5);

		// create a single array for all mission chains
		String[] missionChains = new String[missionChain1.length + missionChain2.length + missionChain3.length + missionChain4.length + missionChain5.length];
		boolean foundInChain = false;

		int idx = 0;
		for (int i1 = 0; i1 < missionChain1.length; i1++) {
			missionChains[idx++] = missionChain1[i1];
		}
		for (int i2 = 0; i2 < missionChain2.length; i2++) {
			missionChains[idx++] = missionChain2[i2];
		}
		for (int i3 = 0; i3 < missionChain3.length; i3++) {
			missionChains[idx++] = missionChain3[i3];
		}
		for (int i4 = 0; i4 < missionChain4.length; i4++) {
			missionChains[idx++] = missionChain4[i4];
		}
		for (int i5 = 0; i5 < missionChain5.length; i5++) {
			missionChains[idx++] = missionChain5[i5];
		}

		// go through every second element of the mission chains array, looking for matching mission text
		for (int i = 1; i < missionChains.length; i+=2) {
			if (foundInChain) {
				break; // break on finding match
			} else {
				if (missionChains[i].equals(criteria)) {
					foundInChain = true;
				}
			}
		}

		return foundInChain;
	}

	public boolean hasMissionPoints(String criteria, Resources r) {

		// try to look up mission in mission points array
		String[] missionPoints = getMissionPointsArray(r);
		boolean foundMission = false;

		// go through missionPoints array, looking for matching mission text
		for (int i = 2; i < missionPoints.length; i+=4) {
			if (foundMission) {
				break; // break on finding match
			} else {
				if (missionPoints[i].contains(criteria)) {
					foundMission = true;
				}
			}
		}

		return foundMission;
	}

	public String[] getMissionPointsArray(Resources r) {
		String[] missionPoints1 = r.getStringArray(R.array.mission_points1);
		String[] missionPoints2 = r.getStringArray(R.array.mission_points2);
		String[] missionPoints3 = r.getStringArray(R.array.mission_points3);
		String[] missionPoints4 = r.getStringArray(R.array.mission_points4);

		String[] missionPoints = new String[missionPoints1.length + missionPoints2.length + missionPoints3.length + missionPoints4.length];

		int idx = 0;
		for (int i1 = 0; i1 < missionPoints1.length; i1++) {
			missionPoints[idx++] = missionPoints1[i1];
		}
		for (int i2 = 0; i2 < missionPoints2.length; i2++) {
			missionPoints[idx++] = missionPoints2[i2];
		}
		for (int i3 = 0; i3 < missionPoints3.length; i3++) {
			missionPoints[idx++] = missionPoints3[i3];
		}
		for (int i4 = 0; i4 < missionPoints4.length; i4++) {
			missionPoints[idx++] = missionPoints4[i4];
		}

		return missionPoints;
	}
}
