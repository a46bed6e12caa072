/*
 * Reads one weapon enhancer element from an XML pull parser and turns its child elements into an
 * immutable record of strings. readRecord walks the children of the record element and stores the
 * text of each recognised child at the index its tag name holds in a fixed list. It passes that
 * array to the private constructor, which copies each slot into a named field. Unrecognised
 * children are skipped, and the parser must already be positioned on the record's start tag.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserWeaponEnhancers extends XmlParser_Common{

    protected String startTag = "WeaponEnhancers";

    protected String recordTag = "WeaponEnhancer";

    public static class WeaponEnhancer {
        public final String imageId;
        public final String name;
        public final String itemPoints;
        public final String socket;
        public final String damageIncrease;
        public final String rangeIncrease;
        public final String chaIncrease;
        public final String skillIncrease;
        public final String costChange;
        public final String price;
        public final String markup;
        public final String source;
        public final String discVUName;

        /**
         * Relies on the array following the order of the tag list in readRecord, so s[3] is the
         * Socket text; a record missing a tag leaves that field null.
         */
        private WeaponEnhancer(String[] s) {
            imageId  = s[0];
            name  = s[1];
            itemPoints  = s[2];
            socket  = s[3];
            damageIncrease  = s[4];
            rangeIncrease  = s[5];
            chaIncrease  = s[6];
            skillIncrease  = s[7];
            costChange  = s[8];
            price  = s[9];
            markup  = s[10];
            source  = s[11];
            discVUName  = s[12];
        }
    }

    @Override
    protected WeaponEnhancer readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        String[] recordSubTags = { "ImageID", "Name", "ItemPoints", "Socket",
                "DamageIncrease", "RangeIncrease", "CHAIncrease", "SkillIncrease", "CostChange", "Price", "Markup", "Source", "DiscVUName"};

        String[] newRow = new String[recordSubTags.length];

        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            boolean isSubTag = false;

            // Matching is case-sensitive and does not stop on a hit; since the names are distinct,
            // at most one slot is filled per child, and a repeated child overwrites the earlier
            // value.
            for (int i=0; i<recordSubTags.length; i++){
                if (name.equals(recordSubTags[i])) {
                    newRow[i] = readTextTag(parser, recordSubTags[i]);
                    if (newRow[i]==null)
                        newRow[i] = "";
                    isSubTag = true;
                }
            }

            if (!isSubTag){
                skip(parser);
            }
        }
        return new WeaponEnhancer(newRow);
    }
}
