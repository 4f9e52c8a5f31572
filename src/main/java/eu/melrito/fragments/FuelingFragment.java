/*
 * Lets the user edit an existing fueling entry, or create a new one, for a unit and sends it to
 * the server. onCreate reads the unit and day record from the hosting activity's intent extras and
 * restores saved state. onCreateView then inflates the form, wires the listeners and runs init,
 * which fills each field either from an existing fueling record (type 3) or from stored defaults.
 * save builds name/value pairs from the form and posts them asynchronously. onDownloadDataListener
 * receives a JSON array, shows its entries as messages, and finishes the activity with RESULT_OK
 * when the array is empty.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cz.solledor.nil.BaseFragment;
import cz.solledor.nil.text.DecimalDigitsInputFilter;
import cz.solledor.nil.util.SerializableJSONArray;

import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.RecordCarTrip;
import eu.melrito.model.record.RecordFueling;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is its own focus, key and checked-change listener, so the three price fields share
 * one focus handler and the only-tank checkbox shares one change handler.
 */
public class FuelingFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnKeyListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Its type decides the data source: 3 prefills every field from a RecordFueling, while 1 or 8
	 * only derive the time from a RecordCarTrip.
	 */
	private DayRecord record;
	private View rootView;

	private boolean shownDialog = false;
	/**
	 * Holds the last server response as a JSON array of messages; it is kept in the instance state
	 * so the messages reappear after recreation.
	 */
	private JSONArray data;
	private Unit unit;
	/**
	 * Records whether the user ticked the odometer checkbox; it is persisted so that initOdometer
	 * does not hide the rows again after recreation.
	 */
	private boolean showOdometerForm = false;

	/**
	 * Writes data into the errors box and returns true when at least one entry exists; null or
	 * empty data hides the box instead. Resetting the height to WRAP_CONTENT lets the text view
	 * grow to fit all the messages.
	 */
	private boolean showErrors() {
		boolean exist = false;
		if (data != null && data.length() > 0) {
			exist = true;
			rootView.findViewById(R.id.errors_box).setVisibility(View.VISIBLE);
			TextView errors = (TextView) rootView.findViewById(R.id.errors);
			errors.setText("");
			ViewGroup.LayoutParams params = errors.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			errors.setLayoutParams(params);
			for (int i = 0; i < data.length(); i++) {
				try {
					// The last message gets no trailing newline and every earlier one is followed
					// by a blank line, so three messages A, B, C render as A, blank, B, blank, C.
					if (i == data.length() - 1) {
						errors.append(data.getString(i));
					} else {
						errors.append(data.getString(i) + "\n");
						errors.append("\n");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			rootView.findViewById(R.id.errors_box).setVisibility(View.GONE);
		}
		return exist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state and intent extras are read here, before onCreateView, because building the
		// view needs both unit and record.
		loadSavedData(savedInstanceState);
		load();
	}

	private void loadSavedData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			shownDialog = savedInstanceState.getBoolean("shownDialog");
			// The array arrives wrapped in a SerializableJSONArray, which onSaveInstanceState uses
			// so that the array can travel in a Bundle.
			data = ((SerializableJSONArray) savedInstanceState.getSerializable("data")).getJSONArray();
			showOdometerForm = savedInstanceState.getBoolean("showOdometerForm");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_fueling, container, false);
		rootView.findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});

		((CheckBox) rootView.findViewById(R.id.only_tank_value)).setOnCheckedChangeListener(this);
		CheckBox fullCheck = (CheckBox) rootView.findViewById(R.id.full_refueled);
		// Full refuel is the default for new entries, and the tank-value row starts hidden to
		// match; initFull overrides both for an existing fueling record.
		fullCheck.setChecked(true);
		fullCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onFullRefueled(view);
			}
		});

		rootView.findViewById(R.id.tableRowTankValue).setVisibility(View.GONE);
		rootView.findViewById(R.id.only_tank_value).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onOnlyFuelingTankValue(view);
			}
		});

		rootView.findViewById(R.id.enter_odometer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onEnableOdometer(view);
			}
		});

		// The currency spinner is populated here, before init runs, because initCurrencySpinner
		// searches the spinner's items for a matching code.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, AppState.getActualGroup().getCurrencyCodeList());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) rootView.findViewById(R.id.currency)).setAdapter(adapter);

		// checking if unit has fuel tank
		if (unit.getSetting().tankValue <= 0) {
			// Units without a positive tank value cannot use the only-tank-value mode, so its row
			// is hidden.
			rootView.findViewById(R.id.tableRowOnlyTankValue).setVisibility(View.GONE);
		}
		// init layout
		init();
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			outState.putBoolean("shownDialog", shownDialog);
			// If wrapping the array throws, the odometer flag on the next line is not stored
			// either.
			outState.putSerializable("data", new SerializableJSONArray(data));
			outState.putBoolean("showOdometerForm", showOdometerForm);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSaveInstanceState(outState);
	}

	private void load() {
		loadUnit();
		loadRecord();
	}

	private void loadUnit() {
		// The activity must be started with a "unit" parcelable extra, and loadRecord likewise
		// needs "day_record".
		unit = (Unit) getActivity().getIntent().getExtras().getParcelable("unit");
	}

	private void loadRecord() {
		record = (DayRecord) getActivity().getIntent().getExtras().getParcelable("day_record");
	}

	/**
	 * Fields are filled only after their listeners are wired. The soft keyboard is kept hidden
	 * when the form opens.
	 */
	private void init() {
		showErrors();
		initQuantity();
		initPricePer();
		initVat();
		initFull();
		initPaymentMethod();
		initFuelTypeSpinner();
		initCurrencySpinner();
		initTankValue();
		initTotalPrice();
		initTime();
		initOnlyTankState();
		initOdometer();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void initQuantity() {
		EditText quantity = (EditText) rootView.findViewById(R.id.quantity);
		quantity.setOnFocusChangeListener(this);
		quantity.setOnKeyListener(this);
		// Price per unit gets the same filter, and calculateTotalPrice later rounds both values to
		// three decimals.
		quantity.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3) });
		// type 3 is a fueling record
		if (record.getType() == 3) {
			RecordFueling recordFueling = (RecordFueling) record.getObject();
			// Quantity is prefilled only when both quantity and price are positive; a record with
			// neither is shown in only-tank-value mode by initOnlyTankState.
			if (recordFueling.getQuantity() > 0 && recordFueling.getPricePerUnit() > 0) {
				quantity.setText(((RecordFueling) record.getObject()).getQuantity().toString());
			}
		}
	}

	private void initPricePer() {
		TextView textView = (TextView) rootView.findViewById(R.id.title_price_per);
		// The label gets the unit's volume measure appended, followed by a colon.
		textView.append(unit.getMeasuringUnit().volume + ":");
		EditText pricePer = (EditText) rootView.findViewById(R.id.price_per);
		pricePer.setOnFocusChangeListener(this);
		pricePer.setOnKeyListener(this);
		pricePer.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3) });
		if (record.getType() == 3) {
			RecordFueling recordFueling = (RecordFueling) record.getObject();
			if (recordFueling.getQuantity() > 0 && recordFueling.getPricePerUnit() > 0) {
				pricePer.setText(((RecordFueling) record.getObject()).getPricePerUnit().toString());
			}
		}
	}

	private void initVat() {
		EditText vat = (EditText) rootView.findViewById(R.id.vat);
		if (record.getType() == 3) {
			vat.setText(((RecordFueling) record.getObject()).getVat().toString());
		} else {
			// New entries reuse the VAT that getFormValues last saved, falling back to 21 when
			// none is stored.
			vat.setText(Configuration.getString(getActivity(), "expense.activity.vat", "21"));
		}
	}

	private void initFull() {
		if (record.getType() == 3) {
			CheckBox full = (CheckBox) rootView.findViewById(R.id.full_refueled);
			full.setChecked(((RecordFueling) record.getObject()).isFull());
		}
	}

	private void initPaymentMethod() {
		if (record.getType() == 3) {
			Spinner paymentMethod = (Spinner) rootView.findViewById(R.id.payment_method);
			// The stored payment method is used directly as a spinner position, the same index
			// that getFormValues sends as f_p.
			paymentMethod.setSelection(((RecordFueling) record.getObject()).getPaymentMethod());
		}
	}

	private void initCurrencySpinner() {
		String currencyCode;
		if (record.getType() == 3) {
			currencyCode = ((RecordFueling) record.getObject()).getCurrencyCode();
		} else {
			// New entries default to the last submitted currency, or to the unit's own currency if
			// none was saved.
			currencyCode = Configuration.getString(getActivity(), "last.currency.code", unit.getSetting().currency);
		}
		Spinner currency = (Spinner) rootView.findViewById(R.id.currency);
		int count = currency.getCount();
		for (int i = 0; i < count; i++) {
			// Codes are compared case-insensitively, and setting i to count ends the loop at the
			// first match. With no match the spinner keeps its current selection.
			if (currencyCode.equalsIgnoreCase(currency.getItemAtPosition(i).toString())) {
				currency.setSelection(i);
				i = count;
			}
		}
	}

	private void initFuelTypeSpinner() {
		Spinner fuel = (Spinner) rootView.findViewById(R.id.type);
		// fueltype_values is indexed by spinner position, so it must list one value per spinner
		// entry in the same order; getFormValues maps the selection back the same way.
		int[] fueltypeValues = getResources().getIntArray(R.array.fueltype_values);
		int count = fuel.getCount();

		if (record.getType() == 3) {
			RecordFueling fueling = (RecordFueling) record.getObject();
			for (int i = 0; i < count; i++) {
				if (fueltypeValues[i] == fueling.getType().intValue()) {
					fuel.setSelection(i);
					i = count;
				}
			}
		} else {
			for (int i = 0; i < count; i++) {
				if (fueltypeValues[i] == unit.getSetting().fuelType.intValue()) {
					fuel.setSelection(i);
					i = count;
				}
			}
		}

	}

	private void initTankValue() {
		if (record.getType() == 3) {
			RecordFueling recordFueling = (RecordFueling) record.getObject();
			EditText tankValue = (EditText) rootView.findViewById(R.id.fuelingValue);
			// A partial refuel shows the tank-value row with its stored value, while a full refuel
			// hides the row and clears the field.
			if (!recordFueling.isFull()) {
				rootView.findViewById(R.id.tableRowTankValue).setVisibility(View.VISIBLE);
				tankValue.setText(recordFueling.getTankValue().toString());
			} else {
				TableRow tableRow = (TableRow) rootView.findViewById(R.id.tableRowTankValue);
				tableRow.setVisibility(View.GONE);
				tankValue.setText("");
			}
		}
	}

	private void initOnlyTankState() {
		if (record.getType() == 3) {
			RecordFueling recordFueling = (RecordFueling) record.getObject();
			// A record with neither quantity nor price is treated as a tank-value-only entry: the
			// price rows are hidden and the checkbox is ticked.
			if (recordFueling.getQuantity() <= 0 && recordFueling.getPricePerUnit() <= 0) {
				onlyFuelingTankValue(true);
				CheckBox onlyTankState = (CheckBox) rootView.findViewById(R.id.only_tank_value);
				// This fragment is already the checkbox's change listener, so setChecked also runs
				// onCheckedChanged, which hides the first six table rows.
				onlyTankState.setChecked(true);
			}
		}
	}

	private void initTime() {
		// getTime returns seconds, and Formater.time renders them in the unit's timezone.
		int timestamp = getTime();
		TextView time = (TextView) rootView.findViewById(R.id.time);
		String format = Formater.getFormat(getActivity(), Formater.DATE_TIME_SECOND);
		time.setText(Formater.time(timestamp, format, unit.getSetting().timezone));
	}

	private void initOdometer() {
		// The three odometer rows keep their layout visibility only when the flag was restored as
		// true and the unit has permission 2; otherwise all three are hidden.
		if (!showOdometerForm || !unit.hasPermission(2)) {
			hideOdometerForm();
		}
	}

	private void hideOdometerForm() {
		TableRow tableRow = (TableRow) rootView.findViewById(R.id.tableRowOdometerValue);
		tableRow.setVisibility(View.GONE);
		TableRow validationRow = (TableRow) rootView.findViewById(R.id.tableRowValidation);
		validationRow.setVisibility(View.GONE);
		TableRow warningRow = (TableRow) rootView.findViewById(R.id.TableRowOdometerWarning);
		warningRow.setVisibility(View.GONE);
	}

	private void showOdometerForm() {
		TableRow tableRow = (TableRow) rootView.findViewById(R.id.tableRowOdometerValue);
		tableRow.setVisibility(View.VISIBLE);
		// The validation and warning rows need permission 131072 as well, whereas the value row
		// needs only the ticked checkbox.
		if (unit.hasPermission(131072)) {
			TableRow validationRow = (TableRow) rootView.findViewById(R.id.tableRowValidation);
			validationRow.setVisibility(View.VISIBLE);
			TableRow warningRow = (TableRow) rootView.findViewById(R.id.TableRowOdometerWarning);
			warningRow.setVisibility(View.VISIBLE);
		}
	}

	private void initTotalPrice() {
		EditText totalPrice = (EditText) rootView.findViewById(R.id.total_price);
		totalPrice.setOnFocusChangeListener(this);
		totalPrice.setOnKeyListener(this);

		if (record.getType() == 3) {
			RecordFueling fueling = (RecordFueling) record.getObject();
			if (fueling.getQuantity() > 0 && fueling.getPricePerUnit() > 0) {
				// The total is recomputed to two decimals rather than read from the record. For
				// example, 40.5 × 1.239 = 50.1795, which becomes 5017.95 after multiplying by 100,
				// rounds to 5018, and gives 50.18.
				double total = (Math.round(fueling.getQuantity() * fueling.getPricePerUnit() * 100.0)) / 100.0;
				totalPrice.setText(String.valueOf(total));
			}
		}
		totalPrice.setOnKeyListener(this);
	}

	/**
	 * Returns the entry time in seconds; any type other than 3, 1 or 8 leaves it at 0.
	 */
	private int getTime() {
		int timestamp = 0;
		switch (record.getType()) {
		case 3:
			// fueling record
			timestamp = ((RecordFueling) record.getObject()).getTime();
			break;
		case 1:
		case 8:
			// trip records: one second after the trip end
			timestamp = ((RecordCarTrip) record.getObject()).getPositionTo().time + 1;
			break;
		}
		return timestamp;
	}

	@Override
	public void dialogOnBtnClickListener(int id, DialogFragment dialog, int button) {
		// For dialogs 2 and 15, the positive button runs the save again and the negative button
		// closes the activity without saving. Other ids and buttons are ignored.
		switch (id) {
		case 2:
		case 15:
			if (button == Dialog.BUTTON_POSITIVE) {
				dialog.dismiss();
				save();
			} else if (button == Dialog.BUTTON_NEGATIVE) {
				getActivity().finish();
			}
			break;
		}
	}

	public void save() {
		List<NameValuePair> list = getFormValues();

		// Request id 1 tags the call, and its response arrives in onDownloadDataListener, which
		// does not inspect the id.
		String url = RequestData.prepareUrl("/cnt/mobile/saveFueling", true);

		executeRequestAsyncJsonArray(url, list, 1);
	}

	@Override
	public void onDownloadDataListener(Object data, HttpResponse response, int id) {
		super.onDownloadDataListener(data, response, id);
		// The response is treated as a list of messages. An empty array means the save succeeded,
		// so the activity returns RESULT_OK and closes; any entry keeps the form open with the
		// messages shown.
		this.data = (JSONArray) data;
		boolean hasData = showErrors();
		if (!hasData) {
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	private List<NameValuePair> getFormValues() {
		// f_a - record id
		// f_b - unit id
		// f_c - quantity of fuel
		// f_d - price per unit
		// f_e - total price
		// f_f - currency code
		// f_g - tank value
		// f_h - only tank value
		// f_i - vat
		// f_j - time
		// f_k - full
		// f_l - fuel type
		// f_m - odometer value
		// f_o - odometer entered
		// f_p - payment type
		// f_q - odometer is VALIDATING

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

		// f_a is sent only when editing an existing fueling record; new entries omit it.
		if (record.getType() == 3) {
			String recordId = ((RecordFueling) record.getObject()).getId().toString();
			nameValuePair.add(new BasicNameValuePair("f_a", recordId));
		}

		String unitId = unit.getId().toString();
		nameValuePair.add(new BasicNameValuePair("f_b", unitId));

		long timestamp = getTime();
		// Shifts the UTC seconds by the unit timezone's offset at that instant, which getOffset
		// returns in milliseconds. For example, 1000000000 in a zone at +2 hours becomes
		// 1000007200.
		timestamp += TimeZone.getTimeZone(unit.getSetting().timezone).getOffset(timestamp * 1000) / 1000;
		String timestampText = String.valueOf(timestamp);
		nameValuePair.add(new BasicNameValuePair("f_j", timestampText));

		// FULL
		CheckBox full = (CheckBox) rootView.findViewById(R.id.full_refueled);
		String fullValue = full.isChecked() ? "1" : "0";
		nameValuePair.add(new BasicNameValuePair("f_k", fullValue));

		// PAYMENT
		Spinner paymentMethod = (Spinner) rootView.findViewById(R.id.payment_method);
		// Payment is sent as the spinner position, matching how initPaymentMethod restores it.
		String paymentValue = String.valueOf(paymentMethod.getSelectedItemPosition());
		nameValuePair.add(new BasicNameValuePair("f_p", paymentValue));

		// In only-tank-value mode just the flag f_h is sent. Quantity, prices, VAT, currency and
		// fuel type are omitted, and the stored VAT and currency defaults are not updated.
		if (((CheckBox) rootView.findViewById(R.id.only_tank_value)).isChecked()) {
			nameValuePair.add(new BasicNameValuePair("f_h", "1"));
		} else {
			// QUANTITY
			EditText quantity = (EditText) rootView.findViewById(R.id.quantity);
			String quantityText = quantity.getText().toString();
			nameValuePair.add(new BasicNameValuePair("f_c", quantityText));

			// PRICE PER
			EditText pricePer = (EditText) rootView.findViewById(R.id.price_per);
			String pricePerText = pricePer.getText().toString();
			nameValuePair.add(new BasicNameValuePair("f_d", pricePerText));

			// TOTAL PRICE
			EditText totalPrice = (EditText) rootView.findViewById(R.id.total_price);
			String totalPriceText = totalPrice.getText().toString();
			nameValuePair.add(new BasicNameValuePair("f_e", totalPriceText));

			// VAT
			EditText vat = (EditText) rootView.findViewById(R.id.vat);
			String vatText = vat.getText().toString();
			nameValuePair.add(new BasicNameValuePair("f_i", vatText));
			// save vat
			Configuration.set(getActivity(), "expense.activity.vat", vat.getText().toString());

			// CURRENCY
			Spinner currency = (Spinner) rootView.findViewById(R.id.currency);
			String currencyValue = currency.getSelectedItem().toString();
			nameValuePair.add(new BasicNameValuePair("f_f", currencyValue));

			// save last currency
			Configuration.set(getActivity(), "last.currency.code", currency.getSelectedItem().toString());

			// TYPE
			Spinner type = (Spinner) rootView.findViewById(R.id.type);
			int[] fueltypeValues = getResources().getIntArray(R.array.fueltype_values);
			// The selected position is translated back into its fuel-type value through the same
			// array that initFuelTypeSpinner uses.
			String fuelTypeValue = String.valueOf(fueltypeValues[type.getSelectedItemPosition()]);
			nameValuePair.add(new BasicNameValuePair("f_l", fuelTypeValue));
		}

		// The tank value is sent with any partial refuel, whether or not only-tank-value mode is
		// on.
		if (!full.isChecked()) {
			// TANK VALUE
			EditText tankValue = (EditText) rootView.findViewById(R.id.fuelingValue);
			String tankValueText = tankValue.getText().toString();
			nameValuePair.add(new BasicNameValuePair("f_g", tankValueText));
		}

		// ODOMETER
		if (((CheckBox) rootView.findViewById(R.id.enter_odometer)).isChecked() && unit.hasPermission(2)) {
			nameValuePair.add(new BasicNameValuePair("f_o", "1"));
			EditText odometer = (EditText) rootView.findViewById(R.id.odometerValue);
			String odometerText = odometer.getText().toString();
			nameValuePair.add(new BasicNameValuePair("f_m", odometerText));

			CheckBox validating = (CheckBox) rootView.findViewById(R.id.validating);
			String validatingValue = validating.isChecked() ? "1" : "0";
			nameValuePair.add(new BasicNameValuePair("f_q", validatingValue));
		}

		return nameValuePair;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Rows are toggled by position rather than by id, so reordering the layout changes which
		// rows this affects. A click on the same checkbox also runs onOnlyFuelingTankValue, which
		// toggles the named price rows.
		TableLayout table = (TableLayout) rootView.findViewById(R.id.table);
		for (int i = 0; i < table.getChildCount(); i++) {
			if (i < 6) {
				TableRow row = (TableRow) table.getChildAt(i);
				if (isChecked) {
					row.setVisibility(View.GONE);
				} else {
					row.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Fills in whichever of price per unit, quantity and total can be derived from the other two,
	 * then rounds all three to three decimals. Leaving the total, or an empty price, recomputes
	 * the price. An empty quantity is computed from total and price. Otherwise leaving price or
	 * quantity recomputes the total. For example, total 50 and quantity 40 give a price of 1.25.
	 */
	private void calculateTotalPrice(View view) {
		EditText pricePer = (EditText) rootView.findViewById(R.id.price_per);
		EditText quantity = (EditText) rootView.findViewById(R.id.quantity);
		EditText totalPrice = (EditText) rootView.findViewById(R.id.total_price);

		if ((view.getId() == R.id.total_price || pricePer.getText().length() == 0) && quantity.getText().length() > 0 && totalPrice.getText().length() > 0) {
			// calculate price per
			double price = (Double.valueOf(totalPrice.getText().toString()) / Double.valueOf(quantity.getText().toString()));
			pricePer.setText(String.valueOf((Math.round(price * 1000)) / 1000.0));
			double tank = Double.valueOf(quantity.getText().toString());
			quantity.setText(String.valueOf((Math.round(tank * 1000)) / 1000.0));
			double total = Double.valueOf(totalPrice.getText().toString());
			totalPrice.setText(String.valueOf((Math.round(total * 1000)) / 1000.0));
		} else if (quantity.getText().length() == 0 && pricePer.getText().length() > 0 && totalPrice.getText().length() > 0) {
			// calculate quantity
			double tank = (Double.valueOf(totalPrice.getText().toString()) / Double.valueOf(pricePer.getText().toString()));
			// For example, a total of 50 and a price of 1.3 give 38.4615…, stored as 38.462.
			quantity.setText(String.valueOf((Math.round(tank * 1000)) / 1000.0));
			double price = Double.valueOf(pricePer.getText().toString());
			pricePer.setText(String.valueOf((Math.round(price * 1000)) / 1000.0));
			double total = Double.valueOf(totalPrice.getText().toString());
			totalPrice.setText(String.valueOf((Math.round(total * 1000)) / 1000.0));
		} else if ((view.getId() == R.id.price_per || view.getId() == R.id.quantity || totalPrice.getText().length() == 0) && pricePer.getText().length() > 0
				&& quantity.getText().length() > 0) {
			// calculate total price
			double total = Double.valueOf(quantity.getText().toString()) * Double.valueOf(pricePer.getText().toString());
			// For example, quantity 40.5 and price 1.239 give 50.1795, which rounds to 50.18 at
			// three decimals.
			totalPrice.setText(String.valueOf((Math.round(total * 1000)) / 1000.0));
			double price = Double.valueOf(pricePer.getText().toString());
			pricePer.setText(String.valueOf((Math.round(price * 1000)) / 1000.0));
			double tank = Double.valueOf(quantity.getText().toString());
			quantity.setText(String.valueOf((Math.round(tank * 1000)) / 1000.0));
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Recalculation runs when a price field loses focus. Empty fields fail the length checks,
		// while a partial number makes Double.valueOf throw, which the catch absorbs.
		if (!hasFocus) {
			try {
				calculateTotalPrice(view);
			} catch (NumberFormatException e) {
				// incomplete number, fields are left as typed
			}
		}
	}

	public void onFullRefueled(View view) {
		CheckBox fullRefueled = (CheckBox) view;
		// Ticking the checkbox always hides the tank-value row; unticking shows it only for units
		// with a positive tank value.
		if (fullRefueled.isChecked()) {
			TableRow tankValue = (TableRow) rootView.findViewById(R.id.tableRowTankValue);
			tankValue.setVisibility(View.GONE);
		} else if (unit.getSetting().tankValue > 0) {
			TableRow tankValue = (TableRow) rootView.findViewById(R.id.tableRowTankValue);
			tankValue.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides or shows the five named price-related rows; the VAT and payment rows are not among
	 * them.
	 */
	private void onlyFuelingTankValue(boolean onlyTankValue) {
		if (onlyTankValue) {
			rootView.findViewById(R.id.tableRowFuelingQuantity).setVisibility(View.GONE);
			rootView.findViewById(R.id.tableRowPricePer).setVisibility(View.GONE);
			rootView.findViewById(R.id.tableRowTotalPrice).setVisibility(View.GONE);
			rootView.findViewById(R.id.tableRowCurrency).setVisibility(View.GONE);
			rootView.findViewById(R.id.tableRowFuelingType).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.tableRowFuelingQuantity).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.tableRowPricePer).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.tableRowTotalPrice).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.tableRowCurrency).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.tableRowFuelingType).setVisibility(View.VISIBLE);
		}
	}

	public void onOnlyFuelingTankValue(View view) {
		CheckBox onlyFullingTankValue = (CheckBox) view;
		onlyFuelingTankValue(onlyFullingTankValue.isChecked());
	}

	public void onEnableOdometer(View view) {
		CheckBox enableOdometerForm = (CheckBox) view;
		// The flag is stored before the rows change, so the choice survives recreation.
		showOdometerForm = enableOdometerForm.isChecked();
		if (showOdometerForm) {
			showOdometerForm();
		} else {
			hideOdometerForm();
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Returning false lets every key event reach the field's default handling.
		return false;
	}

}
