package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds one BPMaterial per record tag from its known child tags.
 */
public class XmlParserBPMaterials extends XmlParser_Common {
    ///---xml file must have format <Root>
    //                             ///---<startTag>
    //                                 ///---<record1>--</record1>
    //                                 ///---<record2>--</record2> etc...
    //                             ///---</startTag>
    //                             </Root>

    private static final String TAG = "XmlParserBPMaterials";

    protected String startTag = "BlueprintMats";										///Tag used to start read (see file structure above)
    protected String recordTag = "BlueprintMat";										///Tags used for read records (see file structure above)

    public static class BPMaterial{
        public final String imageID, blueprintName, matImage, materialName, amount, cost, markupCost, markupCostProc, planetName;
        /**
         * sa must hold nine values in readRecord's tag order, indices 0 to 8.
         */
        private BPMaterial(String[] sa){
            imageID = sa[0]; blueprintName = sa[1]; matImage = sa[2]; materialName = sa[3];
            amount = sa[4]; cost = sa[5]; markupCost = sa[6]; markupCostProc = sa[7]; planetName = sa[8];
        }
    }

    @Override
    protected BPMaterial readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        ///---Parses the contents of every entry as recordTag(like: blueprintMat, name, weight or something)
        parser.require(XmlPullParser.START_TAG, ns, recordTag);
        ///---title holds the name of the current child tag (like <MaterialName>)

        String title;
        boolean ok;
        // For example, <Amount> is index 4 and becomes amount; reordering this list alone swaps
        // fields.
        String[] sa = new String[]{
                "ImageID", "BlueprintName", "MatImage",
                "MaterialName", "Amount", "Cost",
                "MarkupCost", "MarkupCostProc", "PlanetName"};
        // A slot stays null if its tag never appears in the record.
        String[] resS = new String[sa.length];
        // Works only if readTextTag and skip end on the child's end tag; otherwise next() here
        // returns that tag and stops early.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            title = parser.getName();
            ok = false;
            for (int i = 0; i < sa.length; i++){
                if (title.equals(sa[i])){
                    resS[i] = readTextTag(parser, sa[i]);
                    // Null text is turned into "".
                    if (resS[i] == null){resS[i] = "";}
                    ok = true;        //check if the tag is known and add it to special string[]
                }
            }
            if (!ok){skip(parser);}
        }   //else - unsupported tag, skip it
        return new BPMaterial(resS);
    }
}
