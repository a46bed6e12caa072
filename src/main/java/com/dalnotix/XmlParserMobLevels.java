/*
 * Builds one immutable MobLevel value of twenty-eight strings from a single MobLevel XML element.
 * readRecord prepares a default for every slot, "0" for ImageID and Health and "" for the rest, so
 * no field is null. It then steps through the record's child elements, writes each recognised
 * child's text into its slot, and passes the array to the private constructor, which assigns all
 * twenty-eight fields by index. Unrecognised children go to skip.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserMobLevels extends XmlParser_Common {
    public static class MobLevel {
        public final String imageID;
        public final String mobName;
        public final String maturityName;
        public final String health;
        public final String regenerationTime;
        public final String regenerationSpeed;
        public final String damage;
        public final String damageSec;
        public final String attacks;
        public final String damageName;
        public final String dangerLevel;
        public final String threat;
        public final String tameLevel;
        public final String speed;
        public final String agility;
        public final String intelligence;
        public final String psyche;
        public final String stamina;
        public final String strength;
        public final String stab;
        public final String cut;
        public final String impact;
        public final String penetration;
        public final String shrapnel;
        public final String burn;
        public final String cold;
        public final String acid;
        public final String electric;

        /**
         * tmp must hold twenty-eight entries in tmpTagList order: tmp[3] Health, tmp[9]
         * DamageName, tmp[19] to tmp[27] the Stab through Electric children.
         */
        private MobLevel(String[] tmp) {
            imageID = tmp[0];
            mobName = tmp[1];
            maturityName = tmp[2];
            health = tmp[3];
            regenerationTime = tmp[4];
            regenerationSpeed = tmp[5];
            damage = tmp[6];
            damageSec = tmp[7];
            attacks = tmp[8];
            damageName = tmp[9];
            dangerLevel = tmp[10];
            threat = tmp[11];
            tameLevel = tmp[12];
            speed = tmp[13];
            agility = tmp[14];
            intelligence = tmp[15];
            psyche = tmp[16];
            stamina = tmp[17];
            strength = tmp[18];
            stab = tmp[19];
            cut = tmp[20];
            impact = tmp[21];
            penetration = tmp[22];
            shrapnel = tmp[23];
            burn = tmp[24];
            cold = tmp[25];
            acid = tmp[26];
            electric = tmp[27];
        }
    }

    protected String startTag = "MobLevels";
    protected String recordTag = "MobLevel";

    @Override
    protected MobLevel readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Each name's index is its slot and constructor position, so adding a tag means adding a
        // field and a constructor line at the same index.
        String[] tmpTagList = {"ImageID", "MobName", "MaturityName", "Health", "RegenerationTime", "RegenerationSpeed", "Damage", "DamageSec", "Attacks", "DamageName", "DangerLevel", "Threat", "TameLevel", "Speed", "Agility", "Intelligence", "Psyche", "Stamina", "Strength", "Stab", "Cut", "Impact", "Penetration", "Shrapnel", "Burn", "Cold", "Acid", "Electric"};
        // Only ImageID (index 0) and Health (index 3) get "0". A record holding just a MobName
        // child yields imageID "0", health "0", mobName set, and the other twenty-five fields "".
        int[] tag0 = {0, 3};
        boolean gotTxtTag;

        String[] tmp = new String[tmpTagList.length];
        for (int i = 0; i < tmpTagList.length; i++) tmp[i] = "";
        // Runs after the "" pass so the two "0" values are not overwritten.
        for (int i = 0; i < tag0.length; i++) tmp[tag0[i]] = "0";

        while (parser.next() != XmlPullParser.END_TAG) {
            // Whitespace text and other events between children are passed over.
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();

            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // A Health child whose text reads as null becomes "", replacing the "0"
                    // default.
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            if (!gotTxtTag) {
                // Unrecognised child names go to skip.
                skip(parser);
            }
        }
        return new MobLevel(tmp);
    }
}
