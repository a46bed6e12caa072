/*
 * Reads one FAP element into an immutable FAP whose thirty-one string fields mirror child elements
 * such as Heal, Reload, Cooldown, SIB and DiscVUName. readRecord keeps a table of the expected
 * child names and a parallel results array. Each recognised child's text goes into the slot with
 * the same index, and any other child is skipped. The finished array is handed to the private
 * constructor, which reads it by the same indexes.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserToolsFAPs extends XmlParser_Common {

    public static class FAP {

        public final String imageId;
        public final String name;
        public final String level;
        public final String type;
        public final String weight;
        public final String heal;
        public final String effHeal;
        public final String startInt;
        public final String range;
        public final String uses;
        public final String reload;
        public final String healsSec;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String heals;
        public final String decay;
        public final String ammo;
        public final String cost;
        public final String eco;
        public final String concentration;
        public final String cooldown;
        public final String cooldownGroup;
        public final String ammoName;
        public final String activityName;
        public final String reqLevel;
        public final String maxed;
        public final String SIB;
        public final String source;
        public final String planetName;
        public final String discVUName;

        /**
         * Field k is copied from slot k; for example, slot 27 is filled from an SIB child and
         * becomes SIB, and slot 29 comes from PlanetName.
         */
        private FAP(String[] in) {
            imageId = in[0];
            name = in[1];
            level = in[2];
            type = in[3];
            weight = in[4];
            heal = in[5];
            effHeal = in[6];
            startInt = in[7];
            range = in[8];
            uses = in[9];
            reload = in[10];
            healsSec = in[11];
            price = in[12];
            minTT = in[13];
            markup = in[14];
            heals = in[15];
            decay = in[16];
            ammo = in[17];
            cost = in[18];
            eco = in[19];
            concentration = in[20];
            cooldown = in[21];
            cooldownGroup = in[22];
            ammoName = in[23];
            activityName = in[24];
            reqLevel = in[25];
            maxed = in[26];
            SIB = in[27];
            source = in[28];
            planetName = in[29];
            discVUName = in[30];
        }
    }

    protected String startTag = "FAPs";
    protected String recordTag = "FAP";

    @Override
    protected FAP readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Fails with XmlPullParserException unless the parser currently sits on a FAP start tag in
        // namespace ns.
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // cnt sizes both arrays and bounds the match loop. It must equal both the number of names
        // in tag and the number of slots the constructor reads, here 31 with indexes 0 to 30.
        final int cnt = 31;
        String[] tag = new String[cnt];
        tag[0] = "ImageID";
        tag[1] = "Name";
        tag[2] = "Level";
        tag[3] = "Type";
        tag[4] = "Weight";
        tag[5] = "Heal";
        tag[6] = "EffHeal";
        tag[7] = "StartInt";
        tag[8] = "Range";
        tag[9] = "Uses";
        tag[10] = "Reload";
        tag[11] = "HealsSec";
        tag[12] = "Price";
        tag[13] = "MinTT";
        tag[14] = "Markup";
        tag[15] = "Heals";
        tag[16] = "Decay";
        tag[17] = "Ammo";
        tag[18] = "Cost";
        tag[19] = "Eco";
        tag[20] = "Concentration";
        tag[21] = "Cooldown";
        tag[22] = "CooldownGroup";
        tag[23] = "AmmoName";
        tag[24] = "ActivityName";
        tag[25] = "ReqLevel";
        tag[26] = "Maxed";
        tag[27] = "SIB";
        tag[28] = "Source";
        tag[29] = "PlanetName";
        tag[30] = "DiscVUName";

        String[] results = new String[cnt];

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            boolean forgot = true;

            for (int ii=0; ii<cnt; ii++) {
                if (name.equals(tag[ii])) {
                    results[ii] = readTextTag(parser, tag[ii]);
                    // A child whose read gives null is stored as an empty string. A child that
                    // never appears leaves its slot null, so FAP fields can still be null.
                    if (results[ii] == null) results[ii] = "";
                    forgot = false;
                }
            }

            // Children whose names match no entry, compared case-sensitively, are handed to skip
            // so the loop resumes after them.
            if (forgot) {
                skip(parser);
            }
        }

        return new FAP(results);
    }

}
