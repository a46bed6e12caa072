/*
 * Builds one immutable MedicalEnhancer value of eleven strings from a single MedicalEnhancer XML
 * element. readRecord requires the matching start tag, then loops over child elements until the
 * record's end tag. A recognised child's text lands in the slot at its tmpTagList index, an
 * unrecognised child goes to skip, and the private constructor maps the filled array to fields by
 * index.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserMedicalEnhancers extends XmlParser_Common {
    public static class MedicalEnhancer {
        public final String imageId;
        public final String name;
        public final String itemPoints;
        public final String socket;
        public final String healIncrease;
        public final String skillIncrease;
        public final String costChange;
        public final String price;
        public final String markup;
        public final String source;
        public final String discVUName;

        /**
         * Reads eleven positions; for example, tmp[4] HealIncrease and tmp[6] CostChange become
         * healIncrease and costChange.
         */
        private MedicalEnhancer(String[] tmp) {
            imageId = tmp[0];
            name = tmp[1];
            itemPoints = tmp[2];
            socket = tmp[3];
            healIncrease = tmp[4];
            skillIncrease = tmp[5];
            costChange = tmp[6];
            price = tmp[7];
            markup = tmp[8];
            source = tmp[9];
            discVUName = tmp[10];
        }
    }

    protected String startTag = "MedicalEnhancers";
    protected String recordTag = "MedicalEnhancer";

    @Override
    protected MedicalEnhancer readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Index order here must match the constructor; swapping Price and Markup would swap the
        // price and markup fields.
        String[] tmpTagList = {"ImageID", "Name", "ItemPoints", "Socket", "HealIncrease", "SkillIncrease", "CostChange", "Price", "Markup", "Source", "DiscVUName"};
        boolean gotTxtTag;

        // Slots start as null, and only children present in the record replace that.
        String[] tmp = new String[tmpTagList.length];

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();

            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // A child with null text becomes "", so absent and empty children stay
                    // distinguishable as null and "".
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            if (!gotTxtTag) {
                // Children not named in tmpTagList are passed to skip.
                skip(parser);
            }
        }
        return new MedicalEnhancer(tmp);
    }
}
