/*
 * Converts one Finder element into an immutable Finder with eighteen string fields such as Range,
 * Depth, Decay and PlanetName. readRecord fills a positional array from the recognised children,
 * skips the rest, and builds the Finder from it. The name table and the constructor share one
 * index order.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserToolsFinders extends XmlParser_Common {

    public static class Finder {

        public final String imageId;
        public final String name;
        public final String type;
        public final String weight;
        public final String range;
        public final String depth;
        public final String uses;
        public final String decay;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String totalUses;
        public final String activityName;
        public final String reqLevel;
        public final String maxed;
        public final String source;
        public final String discVUName;
        public final String planetName;

        /**
         * Slot i maps to the field for tag[i]; for example, slot 5 holds the Depth text, and slots
         * 16 and 17 hold DiscVUName and PlanetName.
         */
        private Finder(String[] in) {
            imageId = in[0];
            name = in[1];
            type = in[2];
            weight = in[3];
            range = in[4];
            depth = in[5];
            uses = in[6];
            decay = in[7];
            price = in[8];
            minTT = in[9];
            markup = in[10];
            totalUses = in[11];
            activityName = in[12];
            reqLevel = in[13];
            maxed = in[14];
            source = in[15];
            discVUName = in[16];
            planetName = in[17];
        }
    }

    protected String startTag = "Finders";
    protected String recordTag = "Finder";

    @Override
    protected Finder readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Requires a START_TAG named Finder in namespace ns as the current event, or throws.
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        final int cnt = 18;
        String[] tag = new String[cnt];
        tag[0] = "ImageID";
        tag[1] = "Name";
        tag[2] = "Type";
        tag[3] = "Weight";
        tag[4] = "Range";
        tag[5] = "Depth";
        tag[6] = "Uses";
        tag[7] = "Decay";
        tag[8] = "Price";
        tag[9] = "MinTT";
        tag[10] = "Markup";
        tag[11] = "TotalUses";
        tag[12] = "ActivityName";
        tag[13] = "ReqLevel";
        tag[14] = "Maxed";
        tag[15] = "Source";
        tag[16] = "DiscVUName";
        tag[17] = "PlanetName";

        String[] results = new String[cnt];

        // If a child name appears twice, the later read overwrites the earlier slot, since nothing
        // checks whether results[ii] is already set.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            boolean forgot = true;

            // String.equals makes matching exact and case-sensitive, so a child named depth would
            // not fill the Depth slot.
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

        return new Finder(results);
    }

}
