package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one ClothingItem per "Clothes" record tag.
 */
public class XmlParserClothes extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "Clothess";										///Tag used to start read (see file structure above)
    protected String recordTag = "Clothes";										///Tags used for read records (see file structure above)

    public static class ClothingItem{
        public final String imageId, name, gender,
                type, weight, price,
                markupM, markupF, source, discVUName, planetName;

        /**
         * Eleven values, indices 0 to 10, in readRecord's tag order.
         */
        private ClothingItem(String[] sa){
            imageId = sa[0]; name = sa[1]; gender = sa[2];
            type = sa[3]; weight = sa[4]; price = sa[5];
            markupM = sa[6]; markupF = sa[7]; source = sa[8];
            discVUName = sa[9]; planetName = sa[10];
        }
    }

    @Override
    protected ClothingItem readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: clothes, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <Name>)

        String title;
        boolean ok;
        // For example, <Gender> is index 2 and becomes gender.
        String[] sa = new String[]{
                "ImageID", "Name", "Gender",
                "Type", "Weight", "Price",
                "MarkupM", "MarkupF", "Source",
                "DiscVUName", "PlanetName"};
        // Slots for tags the record lacks remain null.
        String[] resS = new String[sa.length];
        // Non-start events such as whitespace text are ignored; the loop ends at the record's end
        // tag because readTextTag and skip consume each child fully.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    // Null text becomes "".
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            // Unknown child tags are consumed along with their content.
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new ClothingItem(resS);
    }

}
