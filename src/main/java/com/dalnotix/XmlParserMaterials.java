/*
 * Builds one immutable Material value of fifteen strings from a single Material XML element.
 * readRecord checks that the parser is on the Material start tag and reads children until the
 * record's end tag. Each recognised child's text goes into the slot at its tmpTagList index, and
 * the private constructor reads the array by the same indices.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserMaterials extends XmlParser_Common {
    public static class Material {
        public final String imageId;
        public final String name;
        public final String type;
        public final String weight;
        public final String stackable;
        public final String value;
        public final String markup;
        public final String refImage;
        public final String refName;
        public final String refAmount;
        public final String rec;
        public final String maxed;
        public final String source;
        public final String discVUName;
        public final String planetName;

        /**
         * Positional mapping: tmp[7] to tmp[9] are the RefImage, RefName and RefAmount children,
         * and tmp[14] is PlanetName.
         */
        private Material(String[] tmp) {
            imageId = tmp[0];
            name = tmp[1];
            type = tmp[2];
            weight = tmp[3];
            stackable = tmp[4];
            value = tmp[5];
            markup = tmp[6];
            refImage = tmp[7];
            refName = tmp[8];
            refAmount = tmp[9];
            rec = tmp[10];
            maxed = tmp[11];
            source = tmp[12];
            discVUName = tmp[13];
            planetName = tmp[14];
        }
    }

    protected String startTag = "Materials";
    protected String recordTag = "Material";

    @Override
    protected Material readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Fifteen names whose order fixes the slot indices; "Rec" at index 10 becomes the rec
        // field, and "Maxed" at 11 becomes maxed.
        String[] tmpTagList = {"ImageID", "Name", "Type", "Weight", "Stackable", "Value", "Markup", "RefImage", "RefName", "RefAmount", "Rec", "Maxed", "Source", "DiscVUName", "PlanetName"};
        boolean gotTxtTag;

        // No defaults are filled, so a slot whose tag never appears stays null and its field is
        // null.
        String[] tmp = new String[tmpTagList.length];

        // Text nodes and other non-start events between children are passed over by the continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();

            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // A present child with null text becomes "", which is not the same as the null
                    // left for an absent one.
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            // Children that match no tag go to skip.
            if (!gotTxtTag) {
                skip(parser);
            }
        }
        return new Material(tmp);
    }
}
