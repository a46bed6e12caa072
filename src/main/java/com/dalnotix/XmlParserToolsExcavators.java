/*
 * Builds an immutable Excavator from one Excavator element, with twenty-one text fields such as
 * Name, Eff, Decay and PlanetName. readRecord matches each child start tag against a name table
 * and stores the child's text at the table's index. It skips unknown children and passes the
 * filled array to the private constructor. Every field is kept as a raw string; nothing is parsed
 * as a number here.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserToolsExcavators extends XmlParser_Common {

    public static class Excavator {

        public final String imageId;
        public final String name;
        public final String type;
        public final String weight;
        public final String uses;
        public final String reload;
        public final String eff;
        public final String effSec;
        public final String decay;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String totalUses;
        public final String drillPec;
        public final String effPec;
        public final String activityName;
        public final String reqLevel;
        public final String maxed;
        public final String source;
        public final String discVUName;
        public final String planetName;

        /**
         * Copies slot i of the array to the field for tag[i]; for instance, slot 13 comes from a
         * DrillPec child and becomes drillPec.
         */
        private Excavator(String[] in) {
            imageId = in[0];
            name = in[1];
            type = in[2];
            weight = in[3];
            uses = in[4];
            reload = in[5];
            eff = in[6];
            effSec = in[7];
            decay = in[8];
            price = in[9];
            minTT = in[10];
            markup = in[11];
            totalUses = in[12];
            drillPec = in[13];
            effPec = in[14];
            activityName = in[15];
            reqLevel = in[16];
            maxed = in[17];
            source = in[18];
            discVUName = in[19];
            planetName = in[20];
        }
    }

    protected String startTag = "Excavators";
    protected String recordTag = "Excavator";

    @Override
    protected Excavator readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Throws XmlPullParserException unless the current event is a START_TAG named Excavator in
        // namespace ns, so the caller must position the parser on the record before calling.
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        final int cnt = 21;
        String[] tag = new String[cnt];
        tag[0] = "ImageID";
        tag[1] = "Name";
        tag[2] = "Type";
        tag[3] = "Weight";
        tag[4] = "Uses";
        tag[5] = "Reload";
        tag[6] = "Eff";
        tag[7] = "EffSec";
        tag[8] = "Decay";
        tag[9] = "Price";
        tag[10] = "MinTT";
        tag[11] = "Markup";
        tag[12] = "TotalUses";
        tag[13] = "DrillPec";
        tag[14] = "EffPec";
        tag[15] = "ActivityName";
        tag[16] = "ReqLevel";
        tag[17] = "Maxed";
        tag[18] = "Source";
        tag[19] = "DiscVUName";
        tag[20] = "PlanetName";

        String[] results = new String[cnt];

        // The loop stops at the first END_TAG that next() returns. That tag is the record's own
        // closing tag only because readTextTag or skip consumes each child through its end tag.
        // Text and whitespace events between children fall through to the continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            boolean forgot = true;

            for (int ii=0; ii<cnt; ii++) {
                if (name.equals(tag[ii])) {
                    results[ii] = readTextTag(parser, tag[ii]);
                    if (results[ii] == null) results[ii] = "";
                    forgot = false;
                }
            }

            if (forgot) {
                skip(parser);
            }
        }

        return new Excavator(results);
    }

}
