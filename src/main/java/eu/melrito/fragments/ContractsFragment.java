/*
 * Shows a unit's contracts in an expandable list, with assigned ones in group 0 and unassigned
 * ones in group 1, filtered by a search box, and lets the user assign or unassign the contract
 * they tap. The unit comes from the hosting activity's intent. load posts its id, and
 * onDownloadDataListener fills both lists from the response and builds the adapter. Tapping a row
 * stores selectedContract and opens menu dialog 34. Its choice leads either to assign dialog 35
 * and an assign request, or straight to an unassign request, and both requests end in a reload.
 * Request ids 1, 2 and 3 route each answer to its own branch of onDownloadDataListener.
 */
package eu.melrito.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cz.solledor.nil.BaseFragment;

import eu.melrito.activity.BarCodeScannerActivity;
import eu.melrito.dialog.ContractAssignDialog;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.dialog.ProgressDialog;
import eu.melrito.model.Contract;
import eu.melrito.model.MenuItem;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.RequestData;
import eu.melrito.widget.ContractsAdapter;

import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContractsFragment extends BaseFragment {

    private Unit unit;
    /**
     * Backs group 0. The response handler appends to this list, so reload swaps in a new list
     * before each load. Both lists are put into the saved state so they survive recreation.
     */
    private ArrayList<Contract> assigmendContracts = new ArrayList<>();
    private ArrayList<Contract> unAssigmendContracts = new ArrayList<>();
    private ExpandableListView listView;
    private ContractsAdapter adapter;
    private EditText searchBox;
    /**
     * Set when a row is tapped. getOptionList, assignContract and unAssignContract all read it,
     * and it is saved in the state so an open dialog can still act on it after recreation.
     */
    private Contract selectedContract;

    /**
     * Filters the adapter on every keystroke. The null check covers typing before the first
     * response has built the adapter.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored lists feed the adapter that onCreateView builds in its else branch
            // without sending a request.
            assigmendContracts = savedInstanceState.getParcelableArrayList("assigmendContracts");
            unAssigmendContracts = savedInstanceState.getParcelableArrayList("unAssigmendContracts");
            selectedContract = savedInstanceState.getParcelable("selectedContract");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("assigmendContracts", assigmendContracts);
        outState.putParcelableArrayList("unAssigmendContracts", unAssigmendContracts);
        outState.putParcelable("selectedContract", selectedContract);
        super.onSaveInstanceState(outState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_contracts, null);
        listView = (ExpandableListView) mainView.findViewById(R.id.listView);
        // The hosting activity's intent must carry a "unit" parcelable. Every request in this
        // class sends its id.
        unit = (Unit) getActivity().getIntent().getExtras().getParcelable("unit");
        searchBox = (EditText) mainView.findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(filterTextWatcher);

        // With _onCreate set, a request fills the lists. Otherwise the adapter is rebuilt from the
        // lists already held or restored, and no request is sent.
        if (_onCreate) {
            load(true);
        } else {
            adapter = new ContractsAdapter(this, assigmendContracts, unAssigmendContracts);
            listView.setAdapter(adapter);

        }

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
                // The adapter maps group and child to a Contract. Its groups are built from the
                // two lists in order.
                selectedContract = (Contract) adapter.getChild(group, child);
                // The menu answers through dialogOnBtnClickListener with id 34. Its fragment tag
                // is the same number as a string.
                MenuDialog.newInstance(34, getOptionList(), ContractsFragment.this).show(getFragmentManager(), String.valueOf(34));
                return true;
            }
        });

        mainView.findViewById(R.id.btnreload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload(true);
            }
        });
        return mainView;
    }

    /**
     * New lists are needed because the response handler only appends. Without them, each reload
     * would show every contract twice.
     */
    private void reload(boolean showLoadingDialog) {
        assigmendContracts = new ArrayList<>();
        unAssigmendContracts = new ArrayList<>();
        load(showLoadingDialog);
    }

    private void load(boolean showLoadingDialog) {
        String url = RequestData.prepareUrl("/cnt/mobile/contractList", true);
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("d", unit.getId().toString()));
        // Request id 1 selects the parsing branch in onDownloadDataListener.
        executeRequestAsyncJsonArray(url, nameValuePair, 1, showLoadingDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Reapplies the current search text when the fragment comes back, so the list matches
            // what the box shows.
            adapter.getFilter().filter(searchBox.getText().toString());
        }
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse httpUriResponse, int requestId) {
        super.onDownloadDataListener(data, httpUriResponse, requestId);
        switch (requestId) {
            case 1:
                try {
                    // The response holds two arrays: index 0 lists assigned contracts and index 1
                    // unassigned ones. Each contract is itself a JSON array that Contract parses
                    // together with the flag. For example, [[c1,c2],[c3]] yields two assigned
                    // contracts and one unassigned.
                    for (int i = 0; i < 2; i++) {
                        JSONArray contracs = ((JSONArray) data).getJSONArray(i);
                        int length = contracs.length();
                        for (int j = 0; j < length; j++) {
                            if (i == 0) {
                                assigmendContracts.add(new Contract(contracs.getJSONArray(j), true));
                            } else {
                                unAssigmendContracts.add(new Contract(contracs.getJSONArray(j), false));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the lists may already be partly filled, the adapter is not
                    // rebuilt, and only dialog 1 is closed.
                    e.printStackTrace();
                    myDismissDialog(1);
                    return;
                }
                adapter = new ContractsAdapter(this, assigmendContracts, unAssigmendContracts);
                listView.setAdapter(adapter);
                // Both groups are opened after every load.
                listView.expandGroup(0);
                listView.expandGroup(1);
                // Closes dialog 1, the tag under which assignContract and unAssignContract show
                // their progress dialog.
                myDismissDialog(1);
                break;
            case 2:
                // Answer to assignContract. An empty array means the save succeeded: dialog 35
                // closes and the lists reload without a loading dialog. Otherwise the array is
                // handed to the dialog as errors, and the dialog stays open so the user can
                // correct the tag.
                ContractAssignDialog dialog = (ContractAssignDialog) getFragmentManager().findFragmentByTag(String.valueOf(35));
                if (dialog != null) {
                    if (((JSONArray) data).length() == 0) {
                        dialog.dismissAllowingStateLoss();
                        // The progress dialog opened by assignContract stays up until the reload's
                        // case 1 dismisses it.
                        reload(false);
                    } else {
                        myDismissDialog(1);
                        dialog.setError((JSONArray) data);
                    }
                }
                break;
            case 3:
                // Answer to unAssignContract. Any response reloads the lists, and case 1 of that
                // reload closes the progress dialog.
                reload(false);
                break;
        }
    }


    @Override
    public void dialogOnBtnClickListener(int id, DialogFragment dialog, int buttonClicked) {
        super.dialogOnBtnClickListener(id, dialog, buttonClicked);
        switch (id) {
            case 34:
                // Button values are the MenuItem ids from getOptionList: 0 assigns and 1
                // unassigns. The menu is dismissed after any choice.
                switch (buttonClicked) {
                    case 0:
                        showAssignContractDialog();
                        break;
                    case 1:
                        unAssignContract();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
                break;
            case 35:
                switch (buttonClicked) {
                    case Dialog.BUTTON_POSITIVE:
                        // The dialog is not dismissed here. It closes only when case 2 sees an
                        // empty answer, so errors can still be shown inside it.
                        assignContract(((ContractAssignDialog)dialog).getHistoryTag());
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case R.id.btn_barcode_reader:
                        final Intent barCodeScannerIntent = new Intent(getActivity(), BarCodeScannerActivity.class);
                        // The scan comes back through onActivityResult. That method matches 47820
                        // against the result code, not the request code, so the tag is filled only
                        // when the scanner finishes with that result code.
                        AppState.startActivityForResult(ContractsFragment.this, barCodeScannerIntent, 47820);
                        break;
                    default:
                        break;
                }
        }
    }

    private void showAssignContractDialog() {
        ContractAssignDialog.newInstance(ContractsFragment.this).show(getFragmentManager(), String.valueOf(35));
    }

    private void assignContract(String contractTag) {
        // The progress dialog is shown under tag "1" before the request, so case 2 or the
        // following reload can close it.
        ProgressDialog.newInstance(ContractsFragment.this).show(getFragmentManager(), String.valueOf(1));
        String url = RequestData.prepareUrl("/cnt/mobile/saveContractAssign", true);
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("ch_b", unit.getId().toString()));
        nameValuePair.add(new BasicNameValuePair("ch_c", String.valueOf(selectedContract.getId())));
        // Sends the unit id in ch_b, the selected contract's id in ch_c and the typed or scanned
        // tag in ch_d.
        nameValuePair.add(new BasicNameValuePair("ch_d", contractTag));

        executeRequestAsyncJsonArray(url, nameValuePair, 2, false);
    }

    private void unAssignContract() {
        ProgressDialog.newInstance(ContractsFragment.this).show(getFragmentManager(), String.valueOf(1));
            String url = RequestData.prepareUrl("/cnt/mobile/saveContractAssign", true);
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("ch_b", unit.getId().toString()));
        // Uses the same endpoint as assigning, but sends the contract's history id in ch_a instead
        // of ch_c and ch_d.
        nameValuePair.add(new BasicNameValuePair("ch_a", String.valueOf(selectedContract.getHistoryId())));

        executeRequestAsyncJsonArray(url, nameValuePair, 3, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;

        if (data != null) {
            extras = data.getExtras();
            switch (resultCode) {
                case 47820:
                    ContractAssignDialog dialog = (ContractAssignDialog) getFragmentManager().findFragmentByTag(String.valueOf(35));
                    if (dialog != null) {
                        // Fills the scanned text into the assign dialog. If that dialog no longer
                        // exists, the scan is dropped.
                        dialog.setHistoryTag(extras.getString("BAR_CODE_TEXT"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onTryAgain(int id) {
        // Whichever request failed, a retry does a full reload with a loading dialog.
        reload(true);
    }

    /**
     * Builds one group holding exactly one item: unassign (id 1) for an assigned contract, assign
     * (id 0) otherwise. These ids match case 34 of dialogOnBtnClickListener.
     */
    private ArrayList<MenuItemGroup> getOptionList() {
        ArrayList<MenuItemGroup> items = new ArrayList<MenuItemGroup>();
        MenuItemGroup menuGroup = new MenuItemGroup();
        if (selectedContract.isAssigned()) {
            menuGroup.addItem(new MenuItem(R.drawable.menu_contract_unassign, getString(R.string.option_contract_unassign), 1, false));
        } else {
            menuGroup.addItem(new MenuItem(R.drawable.menu_contract_assign, getString(R.string.option_contract_assign), 0, false));
        }
        items.add(menuGroup);
        return items;
    }

}
