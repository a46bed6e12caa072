/*
 * Builds one immutable Loot value of fourteen strings from a single Loot XML element. readRecord
 * first sets every slot to "", then sets five slots to "0". It reads child elements until the
 * record's end tag, writes each recognised child's text over the matching default, and gives the
 * array to the private constructor, which assigns fields by index. No field can be null.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserLoots extends XmlParser_Common {
    public static class Loot {
        public final String imageId;
        public final String mobName;
        public final String maturityFrom;
        public final String typeName;
        public final String itemImage;
        public final String name;
        public final String freqName;
        public final String drops;
        public final String amount;
        public final String kills;
        public final String dropRate;
        public final String lastVUName;
        public final String markupM;
        public final String markupF;

        /**
         * tmp must have fourteen entries in tmpTagList order; for example, tmp[10] is DropRate and
         * tmp[13] is MarkupF.
         */
        private Loot(String[] tmp) {
            imageId = tmp[0];
            mobName = tmp[1];
            maturityFrom = tmp[2];
            typeName = tmp[3];
            itemImage = tmp[4];
            name = tmp[5];
            freqName = tmp[6];
            drops = tmp[7];
            amount = tmp[8];
            kills = tmp[9];
            dropRate = tmp[10];
            lastVUName = tmp[11];
            markupM = tmp[12];
            markupF = tmp[13];
        }
    }

    protected String startTag = "Loots";
    protected String recordTag = "Loot";

    @Override
    protected Loot readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        String[] tmpTagList = {"ImageID", "MobName", "MaturityFrom", "TypeName", "ItemImage", "Name", "FreqName", "Drops", "Amount", "Kills", "DropRate", "LastVUName", "MarkupM", "MarkupF"};
        // These positions default to "0": 0 ImageID, 4 ItemImage, 7 Drops, 8 Amount and 9 Kills. A
        // record with no Kills child therefore gets kills "0", while a missing MobName gives "".
        int[] tag0 = {0, 4, 7, 8, 9};
        boolean gotTxtTag;

        String[] tmp = new String[tmpTagList.length];
        for (int i = 0; i < tmpTagList.length; i++) tmp[i] = "";
        for (int i = 0; i < tag0.length; i++) tmp[tag0[i]] = "0";

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();

            // The loop does not break on a match; because the tag names are distinct, at most one
            // slot matches, and a repeated child overwrites the earlier value.
            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // Null text is stored as "", even in a slot that started as "0".
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            // Anything not in tmpTagList is passed to skip and leaves no value.
            if (!gotTxtTag) {
                skip(parser);
            }
        }
        return new Loot(tmp);
    }
}
