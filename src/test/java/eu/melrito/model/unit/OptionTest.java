/*
 * Tests which menu codes Option offers for a unit built from static and dynamic JSON arrays. The
 * inputs are a licence, permission bits, an options mask, a time value, a service value and
 * whether a navigation app is present. codes returns the offered setting list as text, so a whole
 * offer is compared in order, and getMenuList is checked on the smallest and empty offers.
 */
package eu.melrito.model.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import libs.org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

    /**
     * Largest positive int: every bit is set except the sign bit.
     */
    private static final int ALL = 0x7FFFFFFF;

    /**
     * The licence is the second static value. Time is the second dynamic value and service the
     * fourteenth (index 13).
     */
    private static Unit unit(int type, int license, int permission, int time, int service) {
        Unit unit = new Unit(1, 0);
        unit.setStaticValues(new JSONArray("[" + type + ", " + license + ", \"Car\", 0, \"\"]"));
        unit.setPermission(permission);
        unit.setDynamicValues(new JSONArray("[1, " + time + ", \"\", 0, 0, \"\", \"\", \"\", \"\", \"\", \"\", 0, 0, " + service + "]"));
        return unit;
    }

    private static String codes(Unit unit, int options, boolean navApp) {
        return new Option(unit, options, navApp, false).getSetting().toString();
    }

    @Test
    public void licenceDecidesTheOffer() {
        // Licence 2 with every permission gives the longest list. Licences 3, 4 and 0 give shorter
        // ones, and licence 1 with only permission bit 2 gives none.
        assertEquals("[1030, 1025, 1026, 1033, 1027, 1029, 1036, 1031, 1038, 1034, 1028, 1032, 1035]", codes(unit(1, 2, ALL, 100, 1), 4, true));
        assertEquals("[1030, 1025, 1026, 1033, 1029, 1036, 1038, 1034, 1028, 1032]", codes(unit(4, 3, ALL, 0, 0), 1024, true));
        assertEquals("[1033, 1027, 1032]", codes(unit(1, 4, ALL, 100, 1), 4, true));
        assertEquals("[1027]", codes(unit(1, 0, ALL, 100, 1), 4, true));
        assertEquals("[]", codes(unit(4, 1, 2, 100, 1), 4, true));
    }

    @Test
    public void permissionsAndStateFilterTheOffer() {
        // With no permission bits, or only bit 524288, 1038 is the single code left, even though
        // time, service, options and the navigation flag differ between the two cases.
        assertEquals("[1038]", codes(unit(1, 2, 0, 0, 1), 2, true));
        assertEquals("[1038]", codes(unit(1, 2, 524288, 100, 0), 0, false));
        // Four permission bits joined with OR unlock six codes when service is 0.
        assertEquals("[1036, 1038, 1034, 1028, 1032, 1035]", codes(unit(1, 2, 4194304 | 2097152 | 262144 | 1048576, 100, 0), 0, true));
        Unit unit = unit(1, 0, ALL, 100, 1);
        // getMenuList groups the offered codes. With only 1027 on offer the first group has one
        // entry, and with no permissions it returns null rather than an empty list.
        assertEquals(1, new Option(unit, 4, true, false).getMenuList(RuntimeEnvironment.getApplication(), unit).get(0).size());
        unit = unit(1, 0, 0, 100, 1);
        assertNull(new Option(unit, 4, true, false).getMenuList(RuntimeEnvironment.getApplication(), unit));
    }

    @Test
    public void parceledUnitKeepsItsService() {
        // The unit is written, the parcel rewound to position 0 and read back through CREATOR;
        // 1031 must still be offered as for the same unit in the first test.
        Parcel parcel = Parcel.obtain();
        unit(1, 2, ALL, 100, 1).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertTrue(codes(Unit.CREATOR.createFromParcel(parcel), 4, true).contains("1031"));
    }
}
