/*
 * Builds one immutable Furniture value of ten strings from a single Furniture XML element.
 * readRecord overrides the XmlParser_Common hook and expects the pull parser to sit on the
 * record's start tag. It walks the direct children, stores each recognised child's text in the
 * array slot matching that tag's position in tmpTagList, and passes the array to the private
 * constructor, which reads it back by the same positions.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserFurnitures extends XmlParser_Common {
    public static class Furniture {
        public final String imageId;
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
         * Copies by position, so tmp[0] must be ImageID and tmp[9] PlanetName, in the same order
         * as tmpTagList in readRecord.
         */
        private Furniture(String[] tmp) {
            imageId = tmp[0];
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

    protected String startTag = "Furnitures";
    protected String recordTag = "Furniture";

    @Override
    protected Furniture readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        // parser.require throws XmlPullParserException unless the current event is a START_TAG
        // named recordTag, so a misplaced parser fails here before any child is read.
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        String[] tmpTagList = {"ImageID", "Name", "Type", "Weight", "Spaces", "Price", "Markup", "Source", "DiscVUName", "PlanetName"};
        boolean gotTxtTag;

        String[] tmp = new String[tmpTagList.length];

        // The loop stops at the first END_TAG that next() returns, so readTextTag and skip must
        // each leave the parser on their child's own end tag; otherwise that end tag would end the
        // record early.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();
            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // Slots with no matching child are never assigned and stay null, while a child
                    // whose text reads as null becomes "".
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            if (!gotTxtTag) {
                skip(parser);
            }
        }
        return new Furniture(tmp);
    }
}
