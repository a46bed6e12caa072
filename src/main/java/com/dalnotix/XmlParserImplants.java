/*
 * Builds one immutable Implant value of eleven strings from a single Implant XML element.
 * readRecord overrides the XmlParser_Common hook, checks that the parser is on the Implant start
 * tag, then reads child elements until the record's end tag. Each child whose name matches an
 * entry in tmpTagList fills the slot at that entry's index, and the private constructor maps those
 * indices to named fields.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserImplants extends XmlParser_Common {
    public static class Implant {
        public final String imageId;
        public final String name;
        public final String level;
        public final String weight;
        public final String decay;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String totalUses;
        public final String source;
        public final String discVUName;

        /**
         * Index order is fixed: MinTT arrives as tmp[6] and TotalUses as tmp[8], so inserting a
         * tag in tmpTagList shifts every later field.
         */
        private Implant(String[] tmp) {
            imageId = tmp[0];
            name = tmp[1];
            level = tmp[2];
            weight = tmp[3];
            decay = tmp[4];
            price = tmp[5];
            minTT = tmp[6];
            markup = tmp[7];
            totalUses = tmp[8];
            source = tmp[9];
            discVUName = tmp[10];
        }
    }

    protected String startTag = "Implants";
    protected String recordTag = "Implant";

    @Override
    protected Implant readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Matching uses String.equals, so it is case-sensitive; a child spelled "MinTt" is not
        // recognised and goes to skip.
        String[] tmpTagList = {"ImageID", "Name", "Level", "Weight", "Decay", "Price", "MinTT", "Markup", "TotalUses", "Source", "DiscVUName"};
        boolean gotTxtTag;

        String[] tmp = new String[tmpTagList.length];

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();
            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // A child with null text is stored as "", but a tag absent from the record
                    // leaves its slot, and therefore its field, null.
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            // Children whose names match no tag are handed to skip instead of being stored.
            if (!gotTxtTag) {
                skip(parser);
            }
        }
        return new Implant(tmp);
    }
}
