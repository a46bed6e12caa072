/*
 * Builds one immutable Maturity value of four strings from a single Maturity XML element.
 * readRecord requires the parser to be on the Maturity start tag, fills slots from the Name,
 * ClassName, Rank and Description children by position, and passes the array to the private
 * constructor, which maps the same positions to fields.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserMaturitys extends XmlParser_Common {
    public static class Maturity {
        public final String name;
        public final String className;
        public final String rank;
        public final String description;

        /**
         * Expects four entries: tmp[0] Name, tmp[1] ClassName, tmp[2] Rank, tmp[3] Description.
         */
        private Maturity(String[] tmp) {
            name = tmp[0];
            className = tmp[1];
            rank = tmp[2];
            description = tmp[3];
        }
    }

    protected String startTag = "Maturitys";
    protected String recordTag = "Maturity";

    @Override
    protected Maturity readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Because each tag's index is its slot, a fifth tag needs a new field and constructor line
        // at the same index.
        String[] tmpTagList = {"Name", "ClassName", "Rank", "Description"};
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
                    // An absent tag leaves null, and a child with null text leaves "".
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            if (!gotTxtTag) {
                // Unknown children are passed to skip.
                skip(parser);
            }
        }
        return new Maturity(tmp);
    }
}
