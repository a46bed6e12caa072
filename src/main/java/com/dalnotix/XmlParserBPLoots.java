package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one BPLoot per record tag; only six child tags are kept.
 */
public class XmlParserBPLoots extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "BPLoots";										///Tag used to start read (see file structure above)
    protected String recordTag = "BPLoot";										///Tags used for read records (see file structure above)

    public static class BPLoot{
        public final String cBPImageID, cBPName, lBPImageID, lBPName, lastVUName, freqName;
        /**
         * Indices 0 to 5 follow the tag list in readRecord exactly.
         */
        private  BPLoot(String[] sa){
            cBPImageID = sa[0]; cBPName = sa[1];
            lBPImageID = sa[2]; lBPName = sa[3]; lastVUName = sa[4]; freqName = sa[5];
        }

    }

    @Override
    protected BPLoot readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: bpLoot, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <CBPName>)

        String title;
        boolean ok;
        // For example, <LastVUName> is index 4 and becomes lastVUName.
        String[] sa = new String[]{
                "CBPImageID", "CBPName", "LBPImageID", "LBPName", "LastVUName", "FreqName"};
        // Missing tags leave their slot, and so the field, null.
        String[] resS = new String[sa.length];
        // Text and whitespace events are passed over; the first end tag reached is the record's
        // own, since children are consumed whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            // Unknown tags are skipped with their content.
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new BPLoot(resS);
    }
}
