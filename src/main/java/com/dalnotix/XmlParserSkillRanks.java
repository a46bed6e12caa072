/*
 * Reads one SkillRank element from a pull parser into an immutable SkillRank holding the text of
 * its Name, Level and ProfLevel children. readRecord walks the record's children and fills a
 * three-slot array by tag position. It then hands that array to the private constructor, so the
 * tag order and the constructor's indexes must stay in step.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserSkillRanks extends XmlParser_Common {

    public static class SkillRank {
        
        public final String name;              
        public final String level;       
        public final String profLevel;       

        /**
         * Takes the array built by readRecord: index 0 is Name, 1 is Level and 2 is ProfLevel. A
         * slot whose tag never appeared in the record stays null here.
         */
        private SkillRank(String[] in) {
            name = in[0];
            level = in[1];
            profLevel = in[2];
        }
    }

    protected String startTag = "SkillRanks";
    protected String recordTag = "SkillRank";

    @Override
    protected SkillRank readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
               
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        
        final int cnt = 3;
        String[] tag = new String[cnt];
        tag[0] = "Name";
        tag[1] = "Level";
        tag[2] = "ProfLevel";
        
        String[] results = new String[cnt];
        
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

        return new SkillRank(results);
    }

}
