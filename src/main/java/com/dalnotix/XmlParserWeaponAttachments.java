/*
 * Reads one weapon attachment from an element named Attachment into an immutable WeaponAttachment
 * with twenty-eight string fields. The fields include Damage, SkillMod, Zoom, DmgPec and the
 * damage types from Stab to Electric. readRecord fills a positional array from the recognised
 * children, skips other children, and builds the object from that array. The tag table and the
 * constructor use one shared index order.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserWeaponAttachments extends XmlParser_Common {

    private static final String TAG = "XmlParserWeaponAttachments";

    public static class WeaponAttachment {
        public final String imageId;
        public final String name;
        public final String type;
        public final String weight;
        public final String damage;
        public final String skillMod;
        public final String skillBonus;
        public final String zoom;
        public final String decay;
        public final String ammo;
        public final String cost;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String totalUses;
        public final String dmgPec;
        public final String stab;
        public final String cut;
        public final String impact;
        public final String penetration;
        public final String shrapnel;
        public final String burn;
        public final String cold;
        public final String acid;
        public final String electric;
        public final String source;
        public final String discVUName;
        public final String planetName;

        /**
         * Field k takes slot k; for example, slot 15 comes from a DmgPec child, and slots 26 and
         * 27 come from DiscVUName and PlanetName.
         */
        private WeaponAttachment(String[] in) {
            imageId = in[0];
            name = in[1];
            type = in[2];
            weight = in[3];
            damage = in[4];
            skillMod = in[5];
            skillBonus = in[6];
            zoom = in[7];
            decay = in[8];
            ammo = in[9];
            cost = in[10];
            price = in[11];
            minTT = in[12];
            markup = in[13];
            totalUses = in[14];
            dmgPec = in[15];
            stab = in[16];
            cut = in[17];
            impact = in[18];
            penetration = in[19];
            shrapnel = in[20];
            burn = in[21];
            cold = in[22];
            acid = in[23];
            electric = in[24];
            source = in[25];
            discVUName = in[26];
            planetName = in[27];
        }
    }

    protected String startTag = "Attachments";
    /**
     * readRecord passes recordTag to require, so an element with any other name, such as
     * WeaponAttachment, makes it throw.
     */
    protected String recordTag = "Attachment";

    @Override
    protected WeaponAttachment readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Bounds both arrays and the match loop, so it must match the 28 names in tag and the 28
        // slots the constructor reads.
        final int cnt = 28;
        String[] tag = new String[cnt];
        tag[0] = "ImageID";
        tag[1] = "Name";
        tag[2] = "Type";
        tag[3] = "Weight";
        tag[4] = "Damage";
        tag[5] = "SkillMod";
        tag[6] = "SkillBonus";
        tag[7] = "Zoom";
        tag[8] = "Decay";
        tag[9] = "Ammo";
        tag[10] = "Cost";
        tag[11] = "Price";
        tag[12] = "MinTT";
        tag[13] = "Markup";
        tag[14] = "TotalUses";
        tag[15] = "DmgPec";
        tag[16] = "Stab";
        tag[17] = "Cut";
        tag[18] = "Impact";
        tag[19] = "Penetration";
        tag[20] = "Shrapnel";
        tag[21] = "Burn";
        tag[22] = "Cold";
        tag[23] = "Acid";
        tag[24] = "Electric";
        tag[25] = "Source";
        tag[26] = "DiscVUName";
        tag[27] = "PlanetName";

        String[] results = new String[cnt];

        // Loops until the record's closing tag. Start tags are compared with each of the 28 names,
        // and any other event type is passed over by the continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            boolean forgot = true;

            for (int ii=0; ii<cnt; ii++) {
                if (name.equals(tag[ii])) {
                    results[ii] = readTextTag(parser, tag[ii]);
                    // A present child whose read gives null becomes an empty string, while an
                    // absent child keeps its slot null.
                    if (results[ii] == null) results[ii] = "";
                    forgot = false;
                }
            }

            if (forgot) {
                skip(parser);
            }
        }

        return new WeaponAttachment(results);
    }

}
