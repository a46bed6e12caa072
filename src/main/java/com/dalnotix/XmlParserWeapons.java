/*
 * Reads one weapon element from an XML pull parser into an immutable record of 48 string fields.
 * readRecord requires the parser to sit on a Weapon start tag, then scans its child elements and
 * places each recognised child's text at the index its name holds in a fixed list. The filled
 * array goes to the private constructor, which maps each index to a field, so the tag list and the
 * constructor must keep the same order. Values stay raw strings, with no numeric parsing here.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserWeapons extends XmlParser_Common {

    protected String startTag = "Weapons";

    protected String recordTag = "Weapon";

    /**
     * Instances are created only through readRecord, since the constructor is private; every field
     * is final and holds the text exactly as read.
     */
    public static class Weapon {
        public final String imageId;
        public final String name;
        public final String className;
        public final String type;
        public final String level;
        public final String weight;
        public final String damage;
        public final String range;
        public final String impactRadius;
        public final String attacks;
        public final String reload;
        public final String dmgSec;
        public final String power;
        public final String decay;
        public final String ammo;
        public final String cost;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String actMarkup;
        public final String totalUses;
        public final String costsec;
        public final String eco;
        public final String efficiency;
        public final String stab;
        public final String cut;
        public final String impact;
        public final String penetration;
        public final String shrapnel;
        public final String burn;
        public final String cold;
        public final String acid;
        public final String electric;
        public final String LPSB;
        public final String amplifier;
        public final String ammoName;
        public final String concentration;
        public final String cooldown;
        public final String cooldownGroup;
        public final String hitActivityName;
        public final String hitReq;
        public final String maxedHit;
        public final String dmgActivityName;
        public final String dmgReq;
        public final String maxedDamage;
        public final String source;
        public final String discVUName;
        public final String planetName;

        /**
         * Each slot is taken by position: for example, index 2 comes from the Class tag and lands
         * in className, and index 47 comes from PlanetName. A child absent from the XML leaves its
         * slot, and so its field, null.
         */
        private Weapon(String[] s) {
            imageId  = s[0];
            name  = s[1];
            className  = s[2];
            type  = s[3];
            level  = s[4];
            weight  = s[5];
            damage  = s[6];
            range  = s[7];
            impactRadius  = s[8];
            attacks  = s[9];
            reload  = s[10];
            dmgSec  = s[11];
            power  = s[12];
            decay  = s[13];
            ammo  = s[14];
            cost  = s[15];
            price  = s[16];
            minTT  = s[17];
            markup  = s[18];
            actMarkup  = s[19];
            totalUses  = s[20];
            costsec  = s[21];
            eco  = s[22];
            efficiency  = s[23];
            stab  = s[24];
            cut  = s[25];
            impact  = s[26];
            penetration  = s[27];
            shrapnel  = s[28];
            burn  = s[29];
            cold  = s[30];
            acid  = s[31];
            electric  = s[32];
            LPSB  = s[33];
            amplifier  = s[34];
            ammoName  = s[35];
            concentration  = s[36];
            cooldown  = s[37];
            cooldownGroup  = s[38];
            hitActivityName  = s[39];
            hitReq  = s[40];
            maxedHit  = s[41];
            dmgActivityName  = s[42];
            dmgReq  = s[43];
            maxedDamage  = s[44];
            source  = s[45];
            discVUName  = s[46];
            planetName  = s[47];
        }
    }

    @Override
    protected Weapon readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Throws XmlPullParserException unless the current event is a start tag named Weapon in
        // the namespace held by ns.
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        String[] recordSubTags = { "ImageID", "Name", "Class", "Type", "Level", "Weight", "Damage",
                "Range", "ImpactRadius", "Attacks", "Reload", "DmgSec", "Power", "Decay", "Ammo", "Cost",
                "Price", "MinTT", "Markup", "ActMarkup", "TotalUses", "Costsec", "Eco", "Efficiency", "Stab",
                "Cut", "Impact", "Penetration", "Shrapnel", "Burn", "Cold", "Acid", "Electric", "LPSB", "Amplifier", "AmmoName",
                "Concentration", "Cooldown", "CooldownGroup", "HitActivityName", "HitReq", "MaxedHit", "DmgActivityName", "DmgReq", "MaxedDamage",
                "Source", "DiscVUName", "PlanetName"};

        String[] newRow = new String[recordSubTags.length];

        // Each pass advances one event; text and other non-start events between children are
        // passed over by the continue below.
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            boolean isSubTag = false;

            // Linear search over the 48 names using case-sensitive equals, so a tag such as
            // "class" would not match "Class" and would be skipped. A repeated child overwrites
            // the earlier value in its slot.
            for (int i=0; i<recordSubTags.length; i++){
                if (name.equals(recordSubTags[i])) {
                    newRow[i] = readTextTag(parser, recordSubTags[i]);
                    // When readTextTag yields null for a child that is present, the slot gets an
                    // empty string instead, keeping it distinct from an absent child, which stays
                    // null.
                    if (newRow[i]==null)
                        newRow[i] = "";
                    isSubTag = true;
                }
            }

            // Children whose names are not in the list are handed to skip instead of being stored.
            if (!isSubTag){
                skip(parser);
            }
        }
        return new Weapon(newRow);
    }
}
