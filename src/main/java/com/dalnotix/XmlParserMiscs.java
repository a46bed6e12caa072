/*
 * Builds one immutable Misc value of ten strings from a single Misc XML element. readRecord uses
 * the same ten child tags and slot order as the furniture parser, then hands the array to the
 * private constructor by position. Its first field is spelled imageID.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserMiscs extends XmlParser_Common {
    public static class Misc {
        public final String imageID;
        public final String name;
        public final String type;
        public final String weight;
        public final String spaces;
        public final String price;
        public final String markup;
        public final String source;
        public final String discVUName;
        public final String planetName;

        /**
         * tmp[0] to tmp[9] map in order from ImageID to PlanetName; all ten must be present in the
         * array.
         */
        private Misc(String[] tmp) {
            imageID = tmp[0];
            name = tmp[1];
            type = tmp[2];
            weight = tmp[3];
            spaces = tmp[4];
            price = tmp[5];
            markup = tmp[6];
            source = tmp[7];
            discVUName = tmp[8];
            planetName = tmp[9];
        }
    }

    protected String startTag = "Miscs";
    /**
     * The record element name passed to parser.require, which throws XmlPullParserException if the
     * parser is not on a Misc start tag.
     */
    protected String recordTag = "Misc";

    @Override
    protected Misc readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        String[] tmpTagList = {"ImageID", "Name", "Type", "Weight", "Spaces", "Price", "Markup", "Source", "DiscVUName", "PlanetName"};
        boolean gotTxtTag;

        String[] tmp = new String[tmpTagList.length];

        // The loop ends on the first END_TAG returned by next(), so each child handler must
        // consume its child through that child's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();
            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // A missing child leaves its slot null, and a child with null text is stored
                    // as "".
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            if (!gotTxtTag) {
                // Unmatched child names go to skip.
                skip(parser);
            }
        }
        return new Misc(tmp);
    }
}
