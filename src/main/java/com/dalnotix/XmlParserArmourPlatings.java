package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one ArmourPlating per record tag from the text of its known child tags.
 */
public class XmlParserArmourPlatings extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "Platings";										///Tag used to start read (see file structure above)
    protected String recordTag = "Plating";										///Tags used for read records (see file structure above)

    public static class ArmourPlating{
        public final String imageID, name, weight, stab, cut,
                impact, penetration, shrapnel, burn, cold, acid, electric,
                animalProtection, robotProtection, totalProtection, durability,
                price, markup, source, planetName, discVUName;
        /**
         * sa[i] is the text of the i-th name in readRecord's tag list, so both orders must match
         * or fields swap silently.
         */
        private ArmourPlating(String[] sa){
            imageID = sa[0];
            name = sa[1];
            weight = sa[2];
            stab = sa[3];
            cut = sa[4];
            impact = sa[5];
            penetration = sa[6];
            shrapnel = sa[7];
            burn = sa[8];
            cold = sa[9];
            acid = sa[10];
            electric = sa[11];
            animalProtection = sa[12];
            robotProtection = sa[13];
            totalProtection = sa[14];
            durability = sa[15];
            price = sa[16];
            markup = sa[17];
            source = sa[18];
            planetName = sa[19];
            discVUName = sa[20];
        }
    }

    @Override
    protected ArmourPlating readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: plating, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <Name>)

        String title;
        boolean ok;
        // Order matters here: <Weight> is index 2, so its text becomes weight.
        String[] sa = new String[]{
                "ImageID", "Name", "Weight",
                "Stab", "Cut", "Impact", "Penetration", "Shrapnel", "Burn",
                "Cold", "Acid", "Electric",
                "AnimalProtection", "RobotProtection", "TotalProtection",
                "Durability", "Price", "Markup", "Source", "PlanetName",
                "DiscVUName"};
        // Slots for tags absent from the record stay null.
        String[] resS = new String[sa.length];
        // Relies on readTextTag and skip leaving the parser on the child's end tag; otherwise this
        // next() would return it and end the record early.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    // A null text result is stored as "", so only absent tags give null.
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            // Unknown tags are skipped whole, nested content included.
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new ArmourPlating(resS);
    }
}
