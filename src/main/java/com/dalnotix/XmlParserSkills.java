/*
 * Turns one Skill element into an immutable Skill with six text fields: ImageID, Name, Category,
 * Health, Hidden and Requirements. readRecord requires the parser to sit on the record's start
 * tag. It collects the recognised children by position in a six-slot array, skips any other child,
 * and builds the Skill from that array.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserSkills extends XmlParser_Common {

    public static class Skill {
        
        public final String imageId;     
        public final String name;
        public final String category;
        public final String health;
        public final String hidden;
        public final String requirements;

        /**
         * Index i of the array lines up with tag[i] in readRecord, so a new field has to be added
         * at the same index in both places.
         */
        private Skill(String[] in) {
            imageId = in[0];
            name = in[1];
            category = in[2];
            health = in[3];
            hidden = in[4];
            requirements = in[5];
        }
    }

    protected String startTag = "Skills";
    protected String recordTag = "Skill";

    @Override
    protected Skill readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
               
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        final int cnt = 6;
        String[] tag = new String[cnt];
        tag[0] = "ImageID";
        tag[1] = "Name";
        tag[2] = "Category";
        tag[3] = "Health";
        tag[4] = "Hidden";
        tag[5] = "Requirements";

        String[] results = new String[cnt];
        
        // For example, <Skill><Name>Aim</Name><Extra/></Skill> gives name "Aim", passes Extra to
        // skip, and leaves the other five fields null.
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

        return new Skill(results);
    }

}
