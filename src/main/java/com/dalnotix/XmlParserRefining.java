/*
 * Builds one immutable Refining value of six strings from a single Refining XML element.
 * readRecord checks the parser is on the Refining start tag, reads child elements until the
 * record's end tag, stores each recognised child's text at its tmpTagList index, and hands the
 * array to the private constructor, which maps indices to fields.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserRefining extends XmlParser_Common {
    public static class Refining {
        public final String refImage;
        public final String name;
        public final String rawImage;
        public final String rawName;
        public final String amount;
        public final String planetName;

        /**
         * Six positions: tmp[0] RefImage, tmp[1] Name, tmp[2] RawImage, tmp[3] RawName, tmp[4]
         * Amount, tmp[5] PlanetName.
         */
        private Refining(String[] tmp) {
            refImage = tmp[0];
            name = tmp[1];
            rawImage = tmp[2];
            rawName = tmp[3];
            amount = tmp[4];
            planetName = tmp[5];
        }
    }

    /**
     * The outer element name is Refinings, while the class and record names are singular Refining.
     */
    protected String startTag = "Refinings";
    protected String recordTag = "Refining";

    @Override
    protected Refining readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        String[] tmpTagList = {"RefImage", "Name", "RawImage", "RawName", "Amount", "PlanetName"};
        boolean gotTxtTag;

        // No defaults are set, so a missing child leaves its slot null.
        String[] tmp = new String[tmpTagList.length];

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();
            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // Null text from a present child is stored as "".
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            if (!gotTxtTag) {
                // Other child elements go to skip.
                skip(parser);
            }
        }
        return new Refining(tmp);
    }
}
