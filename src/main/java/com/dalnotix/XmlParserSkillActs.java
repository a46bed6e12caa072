/*
 * Builds one immutable SkillAct value of six strings from a single SkillAct XML element.
 * readRecord requires the SkillAct start tag, copies the text of the ActivityName, ImageID,
 * SkillName, Hidden, SkillEffect and HPinc children into slots by position, and hands the array to
 * the private constructor, which assigns fields by those positions.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserSkillActs extends XmlParser_Common {
    public static class SkillAct {
        public final String activityName;
        public final String imageId;
        public final String skillName;
        public final String hidden;
        public final String skillEffect;
        public final String hpInc;

        /**
         * tmp[0] is ActivityName and tmp[1] is ImageID, an order that differs from the other
         * record types, where ImageID comes first.
         */
        private SkillAct(String[] tmp) {
            activityName = tmp[0];
            imageId = tmp[1];
            skillName = tmp[2];
            hidden = tmp[3];
            skillEffect = tmp[4];
            hpInc = tmp[5];
        }
    }

    protected String startTag = "SkillActs";
    protected String recordTag = "SkillAct";

    @Override
    protected SkillAct readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Matching is case-sensitive, so a child spelled "HPInc" would not match "HPinc" and would
        // be skipped, leaving hpInc null.
        String[] tmpTagList = {"ActivityName", "ImageID", "SkillName", "Hidden", "SkillEffect", "HPinc"};
        boolean gotTxtTag;

        // Slots start null, so absent children leave null fields.
        String[] tmp = new String[tmpTagList.length];

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();

            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // A present child with null text gives "".
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            if (!gotTxtTag) {
                // Unmatched children are handed to skip.
                skip(parser);
            }
        }
        return new SkillAct(tmp);
    }
}
