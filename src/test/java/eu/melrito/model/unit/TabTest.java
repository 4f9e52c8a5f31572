package eu.melrito.model.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import libs.org.json.JSONArray;

public class TabTest {

    @Test
    public void tabRowSelectsTheListOfItsType() {
        Tab tab = new Tab(new JSONArray("[2, \"Trips\", 15]"));
        assertTrue(tab.isKnown());
        assertEquals("/cnt/mobile/trackerTripList", tab.getUrl());
        assertEquals(15, tab.getObjectId());

        Tab unknown = new Tab(new JSONArray("[9, \"Other\", 15]"));
        assertFalse(unknown.isKnown());
        assertEquals("", unknown.getUrl());
    }
}
