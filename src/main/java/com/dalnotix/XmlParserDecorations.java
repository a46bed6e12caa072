package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one Decoration per record tag from its known child tags.
 */
public class XmlParserDecorations extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "Decorations";										///Tag used to start read (see file structure above)
    protected String recordTag = "Decoration";										///Tags used for read records (see file structure above)

    public static class Decoration{
        public final String imageId, name, type,
                weight, spaces, price,
                markup, source, discVUName, planetName;

        /**
         * Ten values, indices 0 to 9, in readRecord's tag order.
         */
        private Decoration(String[] sa){
            imageId = sa[0]; name = sa[1]; type = sa[2];
            weight = sa[3]; spaces = sa[4]; price = sa[5];
            markup = sa[6]; source = sa[7]; discVUName = sa[8];
            planetName = sa[9];
        }
    }

    @Override
    protected Decoration readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: decoration, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <Name>)

        String title;
        boolean ok;
        // For example, <Spaces> is index 4 and becomes spaces.
        String[] sa = new String[]{
                "ImageID", "Name", "Type",
                "Weight", "Spaces", "Price",
                "Markup", "Source", "DiscVUName",
                "PlanetName"};
        // Absent tags leave null slots.
        String[] resS = new String[sa.length];
        // The loop ends at the record's own end tag only if readTextTag and skip consume each
        // child through its end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Whitespace and other non-start events are ignored.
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
            // Unknown tags are skipped with their content.
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new Decoration(resS);
    }

}
