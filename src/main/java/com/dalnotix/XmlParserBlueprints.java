package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one Blueprint per record tag from the text of its known child tags, 23 fields in all.
 */
public class XmlParserBlueprints extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    private static String TAG = "XmlParserBlueprints";

    protected String startTag = "Blueprints";										///Tag used to start read (see file structure above)
    protected String recordTag = "Blueprint";										///Tags used for read records (see file structure above)

    public static class Blueprint{
        public final String imageId, bpName,
                level, typeName, weight,
                matCount, itemImage, name,
                price, markupM, markupF,
                cost, markupCost, markupCostProc,
                markup, activityName, reqLevel,
                maxed, LPSB, source,
                blueprintBookName, discVUName, planetName;

        /**
         * Index order must match readRecord's tag list; for example, <LPSB> is index 18 and fills
         * LPSB.
         */
        private Blueprint(String[] sa){
            imageId = sa[0]; bpName = sa[1]; level = sa[2]; typeName = sa[3];
            weight = sa[4]; matCount = sa[5]; itemImage = sa[6]; name = sa[7];
            price = sa[8]; markupM = sa[9]; markupF = sa[10]; cost = sa[11];
            markupCost = sa[12]; markupCostProc = sa[13];
            markup = sa[14]; activityName = sa[15]; reqLevel = sa[16];
            maxed = sa[17]; LPSB = sa[18]; source = sa[19];
            blueprintBookName = sa[20]; discVUName = sa[21]; planetName = sa[22];
        }

    }

    @Override
    protected Blueprint readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: blueprint, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <BPName>)

        String title;
        boolean ok;
        // Changing this order without changing the constructor puts values into the wrong fields.
        String[] sa = new String[]{
                "ImageID", "BPName", "Level",
                "TypeName", "Weight", "MatCount",
                "ItemImage", "Name", "Price",
                "MarkupM", "MarkupF", "Cost",
                "MarkupCost", "MarkupCostProc","Markup",
                "ActivityName", "ReqLevel", "Maxed",
                "LPSB", "Source", "BlueprintBookName",
                "DiscVUName", "PlanetName"};
        // Entries for absent tags stay null, so callers can see null fields.
        String[] resS = new String[sa.length];
        // Stops at the first end tag, which is the record's own because each child is read or
        // skipped through its end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    // readTextTag's null becomes "", so a present tag gives "" while a missing tag
                    // gives null.
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            // Unknown tags are skipped whole.
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new Blueprint(resS);
    }
}
