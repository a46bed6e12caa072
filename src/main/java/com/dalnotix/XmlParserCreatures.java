package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one Creature per "Mob" record tag from its known child tags.
 */
public class XmlParserCreatures extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    protected String startTag = "Mobs";										///Tag used to start read (see file structure above)
    protected String recordTag = "Mob";										///Tags used for read records (see file structure above)

    public static class Creature{
        public final String  imageId, name, className, planetName,
                stab, cut, impact, penetration, shrapnel, burn,
                cold, acid, electric, movement, combat, attacks,
                range, aggression, tamable, sweatable,
                minhp, minGlobal, activityName, scanActName;

        /**
         * 24 values, indices 0 to 23, in readRecord's tag order.
         */
        private Creature(String[] sa){
            imageId = sa[0]; name = sa[1]; className = sa[2]; planetName = sa[3];
            stab = sa[4]; cut = sa[5]; impact = sa[6];
            penetration = sa[7]; shrapnel = sa[8]; burn = sa[9];
            cold = sa[10]; acid = sa[11]; electric = sa[12];
            movement = sa[13]; combat = sa[14]; attacks = sa[15];
            range = sa[16]; aggression = sa[17]; tamable = sa[18];
            sweatable = sa[19]; minhp = sa[20];
            minGlobal = sa[21]; activityName = sa[22]; scanActName = sa[23];
        }
    }



    @Override
    protected Creature readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: mob, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <Name>)

        String title;
        boolean ok;
        // For example, <MinHP> is index 20 and fills minhp; tag names are matched
        // case-sensitively.
        String[] sa = new String[]{
                "ImageID", "Name", "ClassName", "PlanetName",
                "Stab", "Cut", "Impact", "Penetration", "Shrapnel", "Burn",
                "Cold", "Acid", "Electric",
                "Movement", "Combat", "Attacks", "Range", "Aggression",
                "Tamable", "Sweatable", "MinHP",
                "MinGlobal", "ActivityName", "ScanActName"};
        // Any tag the record lacks leaves its slot, and its field, null.
        String[] resS = new String[sa.length];
        // Relies on readTextTag and skip stopping on the child's end tag; otherwise this next()
        // would return it and cut the record short.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                // A tag that appears twice keeps the later text.
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    // Null text is stored as "".
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            // Unknown tags are skipped, nested elements included.
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new Creature(resS);
    }

}
