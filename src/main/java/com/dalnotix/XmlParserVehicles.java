/*
 * Turns one Vehicle element into an immutable Vehicle with thirty-four string fields covering
 * fuel, storage, speed and the damage-type values from Stab to Electric. readRecord matches child
 * start tags against a name table, writes each child's text to the slot at that index, and skips
 * unknown children. The finished array goes to the private constructor. Only the index order links
 * the tag table to the fields; the field declaration order does not.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserVehicles extends XmlParser_Common {

    public static class Vehicle {

        public final String imageId;
        public final String name;
        public final String type;
        public final String passengers;
        public final String weight;
        public final String spawnedWeight;
        public final String itemPoints;
        public final String customColours;
        public final String customTextures;
        public final String storageCount;
        public final String storageWeight;
        public final String fuelType;
        public final String fuelConsumption;
        public final String fuelConsumptionPassive;
        public final String price;
        public final String minTT;
        public final String markup;
        public final String wheelGrip;
        public final String enginePower;
        public final String maxSpeed;
        public final String maxStructuralIntegrity;
        public final String attachments;
        public final String source;
        public final String planetName;
        public final String stab;
        public final String cut;
        public final String impact;
        public final String burn;
        public final String penetration;
        public final String shrapnel;
        public final String cold;
        public final String acid;
        public final String electric;
        public final String durability;


        /**
         * The fields are declared in a different order from the slots they come from. source and
         * planetName are declared before stab through durability but are copied from slots 32 and
         * 33, after durability at slot 31.
         */
        private Vehicle(String[] in) {
            imageId = in[0];
            name = in[1];
            type = in[2];
            passengers = in[3];
            weight = in[4];
            spawnedWeight = in[5];
            itemPoints = in[6];
            customColours = in[7];
            customTextures = in[8];
            storageCount = in[9];
            storageWeight = in[10];
            fuelType = in[11];
            fuelConsumption = in[12];
            fuelConsumptionPassive = in[13];
            price = in[14];
            minTT = in[15];
            markup = in[16];
            wheelGrip = in[17];
            enginePower = in[18];
            maxSpeed = in[19];
            maxStructuralIntegrity = in[20];
            attachments = in[21];
            stab = in[22];
            cut = in[23];
            impact = in[24];
            burn = in[25];
            penetration = in[26];
            shrapnel = in[27];
            cold = in[28];
            acid = in[29];
            electric = in[30];
            durability = in[31];
            source = in[32];
            planetName = in[33];
        }
    }

    protected String startTag = "Vehicles";
    protected String recordTag = "Vehicle";

    @Override
    protected Vehicle readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Throws unless the parser is on a Vehicle start tag in namespace ns.
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        // Must equal the 34 names in tag and the 34 slots the constructor reads; a smaller value
        // would leave later names unmatched, and a larger one would leave trailing slots null.
        final int cnt = 34;
        String[] tag = new String[cnt];
        tag[0] = "ImageID";
        tag[1] = "Name";
        tag[2] = "Type";
        tag[3] = "Passengers";
        tag[4] = "Weight";
        tag[5] = "SpawnedWeight";
        tag[6] = "ItemPoints";
        // The child is matched by this exact spelling, CustomColors, and its text reaches the
        // customColours field through slot 7.
        tag[7] = "CustomColors";
        tag[8] = "CustomTextures";
        tag[9] = "StorageCount";
        tag[10] = "StorageWeight";
        tag[11] = "FuelType";
        tag[12] = "FuelConsumption";
        tag[13] = "FuelConsumptionPassive";
        tag[14] = "Price";
        tag[15] = "MinTT";
        tag[16] = "Markup";
        tag[17] = "WheelGrip";
        tag[18] = "EnginePower";
        tag[19] = "MaxSpeed";
        tag[20] = "MaxStructuralIntegrity";
        tag[21] = "Attachments";
        tag[22] = "Stab";
        tag[23] = "Cut";
        tag[24] = "Impact";
        tag[25] = "Burn";
        tag[26] = "Penetration";
        tag[27] = "Shrapnel";
        tag[28] = "Cold";
        tag[29] = "Acid";
        tag[30] = "Electric";
        tag[31] = "Durability";
        tag[32] = "Source";
        tag[33] = "PlanetName";


        String[] results = new String[cnt];

        // The first END_TAG returned by next() ends the record, which relies on each child being
        // read or skipped through its own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            boolean forgot = true;

            for (int ii=0; ii<cnt; ii++) {
                if (name.equals(tag[ii])) {
                    results[ii] = readTextTag(parser, tag[ii]);
                    if (results[ii] == null) results[ii] = "";
                    forgot = false;
                }
            }

            // Unrecognised children are passed to skip, so elements such as an unknown nested
            // block do not end the record early.
            if (forgot) {
                skip(parser);
            }
        }

        return new Vehicle(results);
    }

}
