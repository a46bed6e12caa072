/*
 * Builds one immutable Location value of thirteen strings from a single Location XML element.
 * Before reading, readRecord fills every slot with "" and then overwrites seven slots with "0", so
 * no field is ever null. It then walks the child elements, replaces the default in the matching
 * slot with each recognised child's text, and hands the array to the private constructor by
 * position.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserLocations extends XmlParser_Common {
    public static class Location {
        public final String continent;
        public final String lon;
        public final String lat;
        public final String endLon;
        public final String endLat;
        public final String typeName;
        public final String itemImage;
        public final String name;
        public final String density;
        public final String areaName;
        public final String sizeW;
        public final String size;
        public final String euinfo_action;

        private Location(String[] tmp) {
            continent = tmp[0];
            lon = tmp[1];
            lat = tmp[2];
            endLon = tmp[3];
            endLat = tmp[4];
            typeName = tmp[5];
            itemImage = tmp[6];
            name = tmp[7];
            density = tmp[8];
            areaName = tmp[9];
            sizeW = tmp[10];
            size = tmp[11];
            euinfo_action = tmp[12];
        }
    }

    protected String startTag = "Locations";
    protected String recordTag = "Location";

    @Override
    protected Location readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, recordTag);

        String[] tmpTagList = {"Continent", "Lon", "Lat", "EndLon", "EndLat", "TypeName",
                "ItemImage", "Name", "Density", "AreaName", "SizeW", "Size", "EUINFO_ACTION"};
        // Indices into tmpTagList whose default is "0": Lon, Lat, EndLon, EndLat, ItemImage, SizeW
        // and Size.
        int[] tag0 = {1, 2, 3, 4, 6, 10, 11};
        boolean gotTxtTag;

        String[] tmp = new String[tmpTagList.length];
        // The "" pass has to run before the "0" pass; in the reverse order the "" pass would
        // overwrite the seven "0" defaults.
        for (int i = 0; i < tmpTagList.length; i++) tmp[i] = "";
        for (int i = 0; i < tag0.length; i++) tmp[tag0[i]] = "0";

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            gotTxtTag = false;
            String name = parser.getName();

            for (int i = 0; i < tmpTagList.length; i++) {
                if (name.equals(tmpTagList[i])) {
                    tmp[i] = readTextTag(parser, tmpTagList[i]);
                    // A Lon child whose text reads as null ends up as "", not "0"; the "0" default
                    // survives only when the tag is missing altogether.
                    if (tmp[i] == null) tmp[i] = "";
                    gotTxtTag = true;
                }
            }

            // Unrecognised children are passed to skip, so their text never reaches the array.
            if (!gotTxtTag) {
                skip(parser);
            }
        }
        return new Location(tmp);
    }
}
