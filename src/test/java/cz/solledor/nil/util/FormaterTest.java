/*
 * Unit tests for Formater's polyline decoding and for its conversion of a UTC time into a unit's
 * local time.
 */
package cz.solledor.nil.util;

import static org.junit.Assert.assertEquals;

import com.google.android.m4b.maps.model.LatLng;

import java.util.ArrayList;

import org.junit.Test;

public class FormaterTest {

    @Test
    public void decodePolyReadsAnEncodedPolyline() {
        // Exactly three points must come out, each coordinate checked to within 1e-9.
        ArrayList<LatLng> points = Formater.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@", 5);
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-9);
        assertEquals(-120.2, points.get(0).longitude, 1e-9);
        assertEquals(40.7, points.get(1).latitude, 1e-9);
        assertEquals(-120.95, points.get(1).longitude, 1e-9);
        assertEquals(43.252, points.get(2).latitude, 1e-9);
        assertEquals(-126.453, points.get(2).longitude, 1e-9);
    }

    @Test
    public void toGmtTimeGivesTheUnitsLocalDay() {
        // 2025-12-31 23:30 UTC is already 1 January in Prague, so the trip list starts that day.
        int local = Formater.toGmtTime(1767223800, "Europe/Prague");
        // The local value is 3600 seconds later than the UTC input.
        assertEquals(1767227400, local);
        // A division by 86400 leaves 1800; removing it gives the start of the local day.
        assertEquals(1767225600, local - local % 86400);
    }
}
