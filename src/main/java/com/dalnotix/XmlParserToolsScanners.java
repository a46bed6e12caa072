/*
 * Parses one Scanner element into an immutable Scanner with fifteen string fields such as Range,
 * ScansSec, ScansPec and DiscVUName. readRecord checks that it starts on a Scanner start tag and
 * fills a slot for each recognised child by its index in the name table. It skips other children
 * and builds the Scanner from the slots.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserToolsScanners extends XmlParser_Common {

    public static class Scanner {

        public final String imageId;
        public final String name;
        public final String weight;
        public final String range;
        public final String uses;
        public final String scansSec;
        public final String decay;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String totalUses;
        public final String scansPec;
        public final String activityName;
        public final String source;
        public final String discVUName;


        /**
         * Slot order follows the tag table, so slot 5 is ScansSec and slot 11 is ScansPec.
         */
        private Scanner(String[] in) {
            imageId = in[0];
            name = in[1];
            weight = in[2];
            range = in[3];
            uses = in[4];
            scansSec = in[5];
            decay = in[6];
            price = in[7];
            minTT = in[8];
            markup = in[9];
            totalUses = in[10];
            scansPec = in[11];
            activityName = in[12];
            source = in[13];
            discVUName = in[14];
        }
    }

    protected String startTag = "Scanners";
    protected String recordTag = "Scanner";

    @Override
    protected Scanner readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Throws unless the current event is a START_TAG named Scanner in namespace ns.
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        final int cnt = 15;
        String[] tag = new String[cnt];
        tag[0] = "ImageID";
        tag[1] = "Name";
        tag[2] = "Weight";
        tag[3] = "Range";
        tag[4] = "Uses";
        tag[5] = "ScansSec";
        tag[6] = "Decay";
        tag[7] = "Price";
        tag[8] = "MinTT";
        tag[9] = "Markup";
        tag[10] = "TotalUses";
        tag[11] = "ScansPec";
        tag[12] = "ActivityName";
        tag[13] = "Source";
        tag[14] = "DiscVUName";

        String[] results = new String[cnt];

        // For example, <Scanner><Range>20</Range><Uses>100</Uses></Scanner> fills slots 3 and 4
        // with "20" and "100", and the closing Scanner tag ends the loop with the other thirteen
        // slots null.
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

        return new Scanner(results);
    }

}
