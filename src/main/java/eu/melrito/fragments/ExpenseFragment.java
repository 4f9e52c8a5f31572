/*
 * A form that creates or edits an expense for a unit, prefilled from a day record in the intent.
 * For record type 4 the record holds a RecordExpense, so the fields are filled from it and its id
 * is sent with the save. Car trip types 1, 2 and 8 only supply a time one second after the trip
 * ends, and currency and VAT then come from the last values used. save posts the form, and the
 * response is an array of error messages. An empty array closes the activity with RESULT_OK;
 * otherwise the messages are shown and kept in the saved state so they survive recreation.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cz.solledor.nil.BaseFragment;
import cz.solledor.nil.util.SerializableJSONArray;

import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.RecordCarTrip;
import eu.melrito.model.record.RecordExpense;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExpenseFragment extends BaseFragment {

    private View rootView;
    private Unit unit;
    /**
     * The last save response, read as a list of error messages. It is null before the first save.
     */
    private JSONArray data;
    private DayRecord record;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads unit and record from the intent here, so onCreateView and init find both already
        // set.
        load();
        loadSavedData(savedInstanceState);
    }

    private void loadSavedData(Bundle savedData) {
        if (savedData == null || savedData.isEmpty()) {
            return;
        }
        // Restores the errors from the last save, so init shows them again after recreation.
        this.data = ((SerializableJSONArray) savedData.getSerializable("data")).getJSONArray();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // Stored wrapped in SerializableJSONArray, which loadSavedData unwraps.
            outState.putSerializable("data", new SerializableJSONArray(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because attachToRoot is true, inflate returns the container itself. rootView is
        // therefore the parent, and every lookup below searches inside it.
        rootView = inflater.inflate(R.layout.fragment_expense, container, true);

        rootView.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });

        // The currency adapter must be set before init, because initCurrencySpinner searches its
        // items.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, AppState.getActualGroup().getCurrencyCodeList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) rootView.findViewById(R.id.currency)).setAdapter(adapter);
        init();

        return rootView;
    }

    private void load() {
        loadUnit();
        loadRecord();

    }

    private void loadUnit() {
        unit = getActivity().getIntent().getExtras().getParcelable("unit");
    }

    private void loadRecord() {
        record = getActivity().getIntent().getExtras().getParcelable("day_record");
    }

    private void init() {
        showErrors();
        // Without a record nothing is prefilled, but any saved errors are still shown.
        if (record != null) {
            initTypeSpinner();
            initPrice();
            initCurrencySpinner();
            initDescription();
            initVat();
            initTime();
            initPaymentMethod();
        }
    }

    private boolean showErrors() {
        boolean hasErrors = false;
        TextView errors = (TextView) rootView.findViewById(R.id.errors);
        if (data != null && data.length() > 0) {
            hasErrors = true;
            errors.setText("");
            rootView.findViewById(R.id.errors_box).setVisibility(View.VISIBLE);
            for (int i = 0; i < data.length(); i++) {
                try {
                    // Messages are separated by a blank line, and the last one gets no trailing
                    // break. For example, ["A","B"] shows as "A\n\nB".
                    if (i == data.length() - 1) {
                        errors.append(data.getString(i));
                    } else {
                        errors.append(data.getString(i) + "\n");
                        errors.append("\n");
                    }
                } catch (JSONException e) {
                    // A message that cannot be read is skipped, and the loop goes on to the next
                    // one.
                    e.printStackTrace();
                }
            }
        } else {
            rootView.findViewById(R.id.errors_box).setVisibility(View.GONE);
        }
        return hasErrors;
    }

    private void initTypeSpinner() {
        // Finds the expense's type in expenses_values and selects the spinner item at the same
        // index, so the array's order must match the spinner's items. Setting i to count ends the
        // loop at the first match. With no match, the spinner keeps its default item.
        if (record.getType() == 4) {
            RecordExpense expense = (RecordExpense) record.getObject();
            Spinner type = (Spinner) rootView.findViewById(R.id.type);
            int count = type.getCount();
            String[] expenseValues = getResources().getStringArray(R.array.expenses_values);
            for (int i = 0; i < count; i++) {
                if (expenseValues[i].equalsIgnoreCase(expense.getType())) {
                    type.setSelection(i);
                    i = count;
                }
            }
        }
    }

    private void initPrice() {
        if (record.getType() == 4) {
            EditText price = (EditText) rootView.findViewById(R.id.price);
            price.setText(((RecordExpense) record.getObject()).getPrice().toString());
        }
    }

    private void initCurrencySpinner() {
        String currencyCode;
        if (record.getType() == 4) {
            // An existing expense keeps its own currency. A new one takes the last currency used,
            // falling back to the unit's setting. If no item matches, the spinner keeps its
            // default.
            currencyCode = ((RecordExpense) record.getObject()).getCurrencyCode();
        } else {
            currencyCode = Configuration.getString(getActivity(), "last.currency.code", unit.getSetting().currency);
        }
        Spinner currency = (Spinner) rootView.findViewById(R.id.currency);
        int count = currency.getCount();
        for (int i = 0; i < count; i++) {
            if (currencyCode.equalsIgnoreCase(currency.getItemAtPosition(i).toString())) {
                currency.setSelection(i);
                i = count;
            }
        }
    }

    private void initDescription() {
        if (record.getType() == 4) {
            EditText description = (EditText) rootView.findViewById(R.id.description);
            description.setText(((RecordExpense) record.getObject()).getDescription());
        }
    }

    private void initPaymentMethod() {
        if (record.getType() == 4) {
            Spinner paymentMethod = (Spinner) rootView.findViewById(R.id.payment_method);
            // The stored payment method is a spinner position, the same value getFormValues sends
            // as e_j.
            paymentMethod.setSelection(((RecordExpense) record.getObject()).getPaymentMethod());
        }
    }

    private void initVat() {
        EditText vat = (EditText) rootView.findViewById(R.id.vat);
        if (record.getType() == 4) {
            vat.setText(((RecordExpense) record.getObject()).getVat().toString());
        } else {
            // A new expense starts with the last VAT used, or "21" if none has been saved.
            vat.setText(Configuration.getString(getActivity(), "expense.activity.vat", "21"));
        }
    }

    private void initTime() {
        int timestamp = getTime();
        TextView time = (TextView) rootView.findViewById(R.id.time);
        // The timestamp is in seconds and is formatted in the unit's time zone.
        time.setText(Formater.time(timestamp, Formater.getFormat(getActivity(), Formater.DATE_TIME_SECOND),
                unit.getSetting().timezone));
    }

    private int getTime() {
        int timestamp = 0;
        // Trip types 1, 2 and 8 place the expense one second after the trip ends: a trip ending at
        // 1000 gives 1001. Type 4 uses the expense's own time. Any other type gives 0.
        switch (record.getType()) {
            case 1:
            case 8:
                timestamp = ((RecordCarTrip) record.getObject()).getPositionTo().time + 1;
                break;
            case 2:
                timestamp = ((RecordCarTrip) record.getObject()).getPositionTo().time + 1;
                break;
            case 4:
                timestamp = ((RecordExpense) record.getObject()).getTime();
                break;
        }
        return timestamp;
    }

    public void save() {
        String url = RequestData.prepareUrl("/cnt/mobile/saveExpenses", true);
        NameValuePair[] nameValuePair = getFormValues();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        Collections.addAll(list, nameValuePair);
        // Form values are read from the views on each click, so a retry sends whatever the form
        // holds at that moment.
        executeRequestAsyncJsonArray(url, list, 1);
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse httpUriResponse, int requestId) {
        super.onDownloadDataListener(data, httpUriResponse, requestId);
        this.data = (JSONArray) data;
        // An empty response finishes the activity with RESULT_OK. Otherwise the errors box shows
        // the messages and the form stays open for correction.
        if (!showErrors()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onTryAgain(int id) {
        save();
    }

    private NameValuePair[] getFormValues() {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        if (record.getType() == 4) {
            // Sent only when editing. It carries the id of the existing expense.
            nameValuePair
                    .add(new BasicNameValuePair("e_a", ((RecordExpense) record.getObject()).getId().toString()));
        }
        nameValuePair.add(new BasicNameValuePair("e_b", unit.getId().toString()));
        String[] expenseValues = getResources().getStringArray(R.array.expenses_values);
        Spinner type = (Spinner) rootView.findViewById(R.id.type);
        // Sends the expenses_values entry at the spinner's position, the reverse of
        // initTypeSpinner.
        nameValuePair.add(new BasicNameValuePair("e_c", expenseValues[type.getSelectedItemPosition()]));
        EditText price = (EditText) rootView.findViewById(R.id.price);
        nameValuePair.add(new BasicNameValuePair("e_d", price.getText().toString()));
        Spinner currency = (Spinner) rootView.findViewById(R.id.currency);
        nameValuePair.add(new BasicNameValuePair("e_e", currency.getSelectedItem().toString()));
        // The remembered currency here, and the VAT below, are stored while the values are built.
        // They are stored even when the server later answers with errors.
        Configuration.set(getActivity(), "last.currency.code", currency.getSelectedItem().toString());
        EditText description = (EditText) rootView.findViewById(R.id.description);
        nameValuePair.add(new BasicNameValuePair("e_f", description.getText().toString()));
        int timestamp = getTime();
        // Adds the unit zone's offset at that instant to the epoch seconds. The multiplication by
        // 1000L gives milliseconds in a long, so it cannot overflow an int. For example, 3600 in a
        // zone at +1 h gets an offset of 3600000 ms, which divided by 1000 is 3600, so 7200 is
        // sent.
        timestamp += TimeZone.getTimeZone(unit.getSetting().timezone).getOffset(timestamp * 1000L) / 1000;
        nameValuePair.add(new BasicNameValuePair("e_h", String.valueOf(timestamp)));
        Spinner paymentMethod = (Spinner) rootView.findViewById(R.id.payment_method);
        nameValuePair
                .add(new BasicNameValuePair("e_j", String.valueOf(paymentMethod.getSelectedItemPosition())));
        EditText vat = (EditText) rootView.findViewById(R.id.vat);
        nameValuePair.add(new BasicNameValuePair("e_i", vat.getText().toString()));
        Configuration.set(getActivity(), "expense.activity.vat", vat.getText().toString());
        // save copies this array into the list it sends.
        return nameValuePair.toArray(new NameValuePair[nameValuePair.size()]);
    }

}
