/*
 * Unassigns a unit's single assigned contract and assigns it again with a tag from the barcode
 * scanner. assigned polls the first group's child count and returns its first contract. tap clicks
 * a contract and picks an entry in menu 34. A save with an empty tag must show an error. After the
 * scan result is delivered, a second save reassigns the contract with the scanned tag.
 */
package eu.melrito.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import eu.melrito.activity.BarCodeScannerActivity;
import eu.melrito.activity.ContractsActivity;
import eu.melrito.model.Contract;

import java.util.concurrent.Callable;

import madis.track.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;
import server.Units;

@RunWith(RobolectricTestRunner.class)
public class ContractsFragmentTest {

    @Rule
    public LocalServer server = new LocalServer();

    private FragmentActivity contracts;
    private ExpandableListView list;

    /** Waits for that many assigned contracts; the first one. */
    private Contract assigned(final int count) throws Exception {
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter adapter = list.getExpandableListAdapter();
                return adapter != null && adapter.getChildrenCount(0) == count;
            }
        });
        // Returns null for a count of 0, so no child is read from an empty group.
        return count == 0 ? null : (Contract) list.getExpandableListAdapter().getChild(0, 0);
    }

    /** Taps the contract and picks the menu's only action (0 assign, 1 unassign). */
    private void tap(int group, int child, int action) {
        // performItemClick takes a flat row index, which counts group headers too, so group and
        // child are packed and converted to that index first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        ShadowLooper.idleMainLooper();
        Units.choose(contracts, 34, action);
    }

    @Test
    public void unassignThenAssignWithScannedTag() throws Exception {
        contracts = Units.start(ContractsActivity.class, Units.menu(101, 1034));
        list = (ExpandableListView) contracts.findViewById(R.id.listView);
        assigned(1);
        tap(0, 0, 1);
        // Removing the adapter makes assigned wait for the list to be rebuilt instead of passing
        // on the old one.
        list.setAdapter((ExpandableListAdapter) null);
        assertEquals(null, assigned(0));
        // Once unassigned, the contract sits at child 0 of group 1.
        tap(1, 0, 0);
        final Dialog dialog = Units.dialog(contracts, 35).getDialog();
        dialog.findViewById(R.id.btn_save).performClick();
        // The error text appears only after the save is handled, so it is polled for.
        Units.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) dialog.findViewById(R.id.errors)).length() > 0;
            }
        });
        assertEquals("The tag must not be empty.", ((TextView) dialog.findViewById(R.id.errors)).getText().toString());
        ShadowLooper.idleMainLooper();
        assertEquals(null, contracts.getSupportFragmentManager().findFragmentByTag("1"));
        dialog.findViewById(R.id.btn_barcode_reader).performClick();
        Intent scan = shadowOf(contracts).getNextStartedActivity();
        assertEquals(BarCodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        // BAR_CODE_TEXT carries the scanned tag, which the next save stores as the contract's
        // history tag.
        shadowOf(contracts).receiveResult(scan, 47820, new Intent().putExtra("BAR_CODE_TEXT", "CARGO-9"));
        dialog.findViewById(R.id.btn_save).performClick();
        Contract contract = assigned(1);
        assertEquals("Bakery delivery", contract.getName());
        assertEquals("CARGO-9", contract.getHistoryTag());
    }
}
