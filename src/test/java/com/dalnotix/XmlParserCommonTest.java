/*
 * Checks the shared record parsing through XmlParserLocations, feeding XML strings in as UTF-8
 * streams and asserting on the returned Location list.
 */
package com.dalnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

/** The parse rules every chart rests on, through a real parser (locations). */
@RunWith(RobolectricTestRunner.class)
public class XmlParserCommonTest {

    /**
     * Reads only "Location" records that sit inside a "Locations" container.
     */
    private static List<XmlParserLocations.Location> parse(String xml) throws Exception {
        return new XmlParserLocations().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")),
                "Locations", "Location");
    }

    @Test
    public void readsRecordsInOrderSkippingUnknownAndNestedElements() throws Exception {
        // The first Location lies under Other, not Locations, so it must not be read; Extra holds
        // a nested Deep element that has to be skipped without ending record A early.
        List<XmlParserLocations.Location> l = parse("<Root><Other><Location><Name>outside</Name></Location></Other>"
                + "<Locations><Location><Name>A</Name><Extra><Deep>x</Deep></Extra><Lon>5</Lon></Location>"
                + "<Location><Name>B</Name><Lat></Lat></Location></Locations></Root>");
        // Two, not three, shows the record under Other was ignored.
        assertEquals(2, l.size());
        assertEquals("A", l.get(0).name);
        assertEquals("5", l.get(0).lon);
        assertEquals("B", l.get(1).name);
        // missing keeps its default, an empty element reads as null and so as ""
        assertEquals("0", l.get(1).lon);
        assertEquals("", l.get(1).lat);
    }

    @Test
    public void malformedXmlThrows() {
        // The open Name is closed by a Location end tag, so the mismatch makes the parser throw.
        assertThrows(XmlPullParserException.class,
                () -> parse("<Root><Locations><Location><Name>A</Location></Locations></Root>"));
    }
}
