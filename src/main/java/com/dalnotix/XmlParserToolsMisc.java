/*
 * Reads one MiscTool element into an immutable Tool holding thirteen string fields, among them
 * Type, Decay, TotalUses and PlanetName. The element name checked is MiscTool, while the record
 * class is Tool. readRecord stores each recognised child's text by position, skips other children,
 * and passes the array to the constructor.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserToolsMisc extends XmlParser_Common {

    public static class Tool {

        public final String imageId;
        public final String name;
        public final String type;
        public final String weight;
        public final String decay;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String totalUses;
        public final String activityName;
        public final String source;
        public final String planetName;
        public final String discVUName;


        /**
         * Reads slots 0 to 12 in the same order as the tag table; a child absent from the record
         * leaves its field null.
         */
        private Tool(String[] in) {
            imageId = in[0];
            name = in[1];
            type = in[2];
            weight = in[3];
            decay = in[4];
            price = in[5];
            minTT = in[6];
            markup = in[7];
            totalUses = in[8];
            activityName = in[9];
            source = in[10];
            planetName = in[11];
            discVUName = in[12];
        }
    }

    protected String startTag = "MiscTools";
    protected String recordTag = "MiscTool";

    @Override
    protected Tool readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Sets the length of both arrays and the bound of the match loop; it has to stay equal to
        // the 13 names listed below and the 13 slots the constructor reads.
        final int cnt = 13;
        String[] tag = new String[cnt];
        tag[0] = "ImageID";
        tag[1] = "Name";
        tag[2] = "Type";
        tag[3] = "Weight";
        tag[4] = "Decay";
        tag[5] = "Price";
        tag[6] = "MinTT";
        tag[7] = "Markup";
        tag[8] = "TotalUses";
        tag[9] = "ActivityName";
        tag[10] = "Source";
        tag[11] = "PlanetName";
        tag[12] = "DiscVUName";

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
                    // Null from readTextTag is replaced by an empty string, so a child that was
                    // present never leaves a null behind.
                    if (results[ii] == null) results[ii] = "";
                    forgot = false;
                }
            }

            if (forgot) {
                skip(parser);
            }
        }

        return new Tool(results);
    }

}
