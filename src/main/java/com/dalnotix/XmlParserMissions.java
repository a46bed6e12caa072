/*
 * Builds one immutable Mission value of fifteen strings from a single Mission XML element.
 * readRecord starts every slot as "", so every field is non-null even when its tag is missing. It
 * then replaces the slots named by the recognised child elements with their text. The private
 * constructor maps the array to fields by index, and unrecognised children go to skip.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserMissions extends XmlParser_Common {
    public static class Mission {
        public final String name;
        public final String quest;
        public final String type;
        public final String objective;
        public final String repeatable;
        public final String reward;
        public final String missionBrokerName;
        public final String longitude;
        public final String latitude;
        public final String nearestCity;
        public final String planetName;
        public final String reqName;
        public final String addedVU;
        public final String removedVU;
        public final String euinfo_action;

        /**
         * Positional mapping; for example, tmp[7] Longitude and tmp[8] Latitude, and tmp[14] the
         * EUINFO_ACTION child.
         */
        private Mission(String[] tmp) {
            name = tmp[0];
            quest = tmp[1];
            type = tmp[2];
            objective = tmp[3];
            repeatable = tmp[4];
            reward = tmp[5];
            missionBrokerName = tmp[6];
            longitude = tmp[7];
            latitude = tmp[8];
            nearestCity = tmp[9];
            planetName = tmp[10];
            reqName = tmp[11];
            addedVU = tmp[12];
            removedVU = tmp[13];
            euinfo_action = tmp[14];
        }
    }

    protected String startTag = "Missions";
    protected String recordTag = "Mission";

    @Override
    protected Mission readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Matching is case-sensitive, so the child must be spelled exactly EUINFO_ACTION or
        // AddedVU to be recognised.
        String[] tmpTagList = {"Name", "Quest", "Type", "Objective", "Repeatable", "Reward", "MissionBrokerName", "Longitude", "Latitude", "NearestCity", "PlanetName", "ReqName", "AddedVU", "RemovedVU", "EUINFO_ACTION"};
        boolean gotTxtTag;

        String[] tmp = new String[tmpTagList.length];
        // Every slot defaults to "" with no "0" defaults, so a missing Longitude yields "" rather
        // than "0".
        for (int i = 0; i < tmpTagList.length; i++) tmp[i] = "";

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();

            // Names are distinct, so at most one index matches; a child repeated in one record
            // overwrites its earlier value.
            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // With the "" defaults, a child whose text is null gives the same "" as a
                    // child that is absent.
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            if (!gotTxtTag) {
                // Children that match no tag are handed to skip.
                skip(parser);
            }
        }
        return new Mission(tmp);
    }
}
