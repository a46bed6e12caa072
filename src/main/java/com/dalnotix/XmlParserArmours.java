package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one Armour per record tag; values stay as raw text, with no number parsing here.
 */
public class XmlParserArmours extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "Armors";										///Tag used to start read (see file structure above)
    protected String recordTag = "Armor";										///Tags used for read records (see file structure above)

    public static class Armour{
        public final String imageId, name, weight, stab, cut,
                impact, penetration, shrapnel, burn,
                cold, acid, electric,
                animalProtection, robotProtection, totalProtection,
                durability, sumPrice, markupM, markupF,
                source, planetName;
        /**
         * Index order must match the tag list in readRecord: 21 names, indices 0 to 20.
         */
        private Armour(String[] sa){
            imageId = sa[0]; name = sa[1]; weight = sa[2];
            stab = sa[3]; cut = sa[4]; impact = sa[5]; penetration = sa[6]; shrapnel = sa[7]; burn = sa[8];
            cold = sa[9]; acid = sa[10]; electric = sa[11];
            animalProtection = sa[12]; robotProtection = sa[13]; totalProtection = sa[14];
            durability = sa[15]; sumPrice = sa[16]; markupM = sa[17]; markupF = sa[18];
            source = sa[19]; planetName = sa[20];
        }
    }

    @Override
    protected Armour readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: armour, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <Name>)

        String title;
        boolean ok;
        // For example, <SumPrice> is index 16 and fills sumPrice; a repeated tag overwrites the
        // earlier value.
        String[] sa = new String[]{
                "ImageID", "Name", "Weight",
                "Stab", "Cut", "Impact", "Penetration", "Shrapnel", "Burn",
                "Cold", "Acid", "Electric",
                "AnimalProtection", "RobotProtection", "TotalProtection",
                "Durability", "SumPrice", "MarkupM", "MarkupF",
                "Source", "PlanetName"};
        // Entries for tags the record never contains remain null.
        String[] resS = new String[sa.length];
        // The loop ends at the record's own end tag only because readTextTag and skip consume each
        // child through its end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    // A null result from readTextTag becomes "".
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new Armour(resS);
    }
}
