package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one FinderEnhancer per record tag from its known child tags.
 */
public class XmlParserFinderEnhancers extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "FinderEnhancers";										///Tag used to start read (see file structure above)
    protected String recordTag = "FinderEnhancer";										///Tags used for read records (see file structure above)

    public static class FinderEnhancer {
        public final String imageId,  name, itemPoints, socket,
                depthIncrease, rangeIncrease, skillIncrease, costChange,
                price, markup, source, discVUName;

        /**
         * Twelve values, indices 0 to 11, in readRecord's tag order.
         */
        private FinderEnhancer(String[] sa){
            imageId = sa[0]; name = sa[1]; itemPoints = sa[2]; socket = sa[3];
            depthIncrease = sa[4]; rangeIncrease = sa[5]; skillIncrease = sa[6]; costChange = sa[7];
            price = sa[8]; markup = sa[9]; source = sa[10]; discVUName = sa[11];
        }

    }

    @Override
    protected FinderEnhancer readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: finderEnhancer, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <Name>)

        String title;
        boolean ok;
        // For example, <CostChange> is index 7 and becomes costChange; reordering here without the
        // constructor swaps fields.
        String[] sa = new String[]{
                "ImageID", "Name", "ItemPoints",
                "Socket", "DepthIncrease", "RangeIncrease",
                "SkillIncrease", "CostChange", "Price",
                "Markup", "Source", "DiscVUName"};
        // Tags missing from the record leave their slots null.
        String[] resS = new String[sa.length];
        // Relies on readTextTag and skip leaving the parser on the child's end tag; otherwise
        // next() returns it and the record ends early.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    // Null text is stored as "".
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            // Unknown tags are consumed whole.
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new FinderEnhancer(resS);
    }

}
