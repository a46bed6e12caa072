package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one ExcavatorEnhancer per record tag; values are kept as raw text.
 */
public class XmlParserExcavatorEnhancers extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "ExcavatorEnhancers";										///Tag used to start read (see file structure above)
    protected String recordTag = "ExcavatorEnhancer";										///Tags used for read records (see file structure above)

    public static class ExcavatorEnhancer {
        public final String imageId, name, itemPoints,
                socket, efficiencyIncrease,
                price, markup, source, discVUName;

        /**
         * Nine values, indices 0 to 8, in readRecord's tag order.
         */
        private ExcavatorEnhancer(String[] sa){
            imageId = sa[0]; name = sa[1]; itemPoints = sa[2];
            socket = sa[3]; efficiencyIncrease = sa[4]; price = sa[5];
            markup = sa[6]; source = sa[7]; discVUName = sa[8];
        }
    }

    @Override
    protected ExcavatorEnhancer readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: excavatorEnhancer, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <Name>)

        String title;
        boolean ok;
        // For example, <EfficiencyIncrease> is index 4 and becomes efficiencyIncrease; reordering
        // here without the constructor swaps fields.
        String[] sa = new String[]{
                "ImageID", "Name", "ItemPoints",
                "Socket", "EfficiencyIncrease", "Price",
                "Markup", "Source", "DiscVUName"};
        // Slots for tags the record lacks stay null.
        String[] resS = new String[sa.length];
        // Each child must be consumed through its end tag by readTextTag or skip, or this next()
        // would end the record early.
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
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new ExcavatorEnhancer(resS);
    }

}
