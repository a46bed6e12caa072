/*
 * Reads one VU element into an immutable VU with four string fields: Name, PlanetName, Time and
 * News. readRecord fills a four-slot array from the matching children, skips unknown children, and
 * stops at the record's closing tag.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserVUs extends XmlParser_Common {

    public static class VU {

        public final String name;
        public final String planetName;
        public final String time;
        public final String news;

        /**
         * Index 0 is Name, 1 is PlanetName, 2 is Time and 3 is News, matching the tag table in
         * readRecord.
         */
        private VU(String[] in) {
            name = in[0];
            planetName = in[1];
            time = in[2];
            news = in[3];
        }
    }

    protected String startTag = "VUs";
    protected String recordTag = "VU";

    @Override
    protected VU readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        final int cnt = 4;
        String[] tag = new String[cnt];
        tag[0] = "Name";
        tag[1] = "PlanetName";
        tag[2] = "Time";
        tag[3] = "News";

        String[] results = new String[cnt];

        // Any child other than these four names is skipped; a missing one leaves its field null.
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

        return new VU(results);
    }

}
