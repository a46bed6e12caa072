package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one FinderAmplifier per record tag from its known child tags.
 */
public class XmlParserFinderAmplifiers extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "FinderAmplifiers";										///Tag used to start read (see file structure above)
    protected String recordTag = "FinderAmplifier";										///Tags used for read records (see file structure above)

    public static class FinderAmplifier{
        public final String imageId, name, type, weight,
                eff, decay, price, minTT, markup, totalUses,
                activityName, req, source, discVUName, planetName;
        /**
         * 15 values, indices 0 to 14, in readRecord's tag order.
         */
        private FinderAmplifier(String[] sa){
            imageId = sa[0]; name = sa[1]; type = sa[2];
            weight = sa[3]; eff = sa[4]; decay = sa[5];
            price = sa[6]; minTT = sa[7]; markup = sa[8];
            totalUses = sa[9]; activityName = sa[10];
            req = sa[11]; source = sa[12]; discVUName = sa[13];
            planetName = sa[14];
        }
    }

    @Override
    protected FinderAmplifier readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: finderAmplifier, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <Name>)

        String title;
        boolean ok;
        // For example, <MinTT> is index 7 and becomes minTT; names match case-sensitively.
        String[] sa = new String[]{
                "ImageID", "Name", "Type",
                "Weight", "Eff", "Decay",
                "Price", "MinTT", "Markup",
                "TotalUses", "ActivityName", "Req",
                "Source", "DiscVUName",
                "PlanetName"};
        // Entries for absent tags stay null.
        String[] resS = new String[sa.length];
        // The first end tag seen here is the record's own only because readTextTag and skip
        // consume each child fully.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                // A repeated tag overwrites the earlier text.
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    // Null text becomes "".
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            // Unknown tags are skipped with any nested content.
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new FinderAmplifier(resS);
    }

}
