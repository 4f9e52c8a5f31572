/*
 * Shows a tracked unit's details: the name comes from the Unit passed in the activity intent, and
 * the type, firewall note, IMEI and phone number come from the server. onCreate reads the unit and
 * onResume calls load(), which posts one JSON-array request while the inherited dataLoaded flag is
 * false. onDownloadDataListener stores four positional strings and calls fillInfo. A recreated
 * view is filled straight from those stored fields. The two copy icons put the IMEI or phone text
 * on the clipboard that onResume obtains.
 */
package eu.melrito.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.solledor.nil.BaseFragment;

import eu.melrito.model.unit.Unit;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Informace o jednotce z pohledu aplikace. Nahrává data ze serveru
 */
public class UnitInfoFragment extends BaseFragment{

	/**
	 * Read once in onCreate. It supplies the id sent to the server and the title and spz shown in
	 * the name row.
	 */
	private Unit unit;

	private TextView type_view;
	private TextView imei_view;
	private TextView name_view;
	private TextView phoneNumber_view;

	// data
	private String imei;
	/**
	 * These stay null until the first successful response. The fill methods call equals on them,
	 * so fillInfo must only run after onDownloadDataListener has stored them.
	 */
	private String phoneNumber;
	private String firewall;
	private String type;

    private View mainView;
    /**
     * Obtained in onResume, not with the views. The copy icons only read it on click, which comes
     * after the fragment has resumed.
     */
    private ClipboardManager clipboard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the hosting activity's intent to carry extras with a Parcelable under "unit".
		// With no extras at all, getExtras() returns null and this line throws.
		unit = (Unit) getActivity().getIntent().getExtras().getParcelable("unit");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.unit_info_fragment, null);
		name_view = (TextView) mainView.findViewById(R.id.unit_info_name);
		type_view = (TextView) mainView.findViewById(R.id.unit_info_type);
		imei_view = (TextView) mainView.findViewById(R.id.unit_info_imei);
		phoneNumber_view = (TextView) mainView.findViewById(R.id.unit_info_tel);
        ImageView saveToClipboardImei = (ImageView) mainView.findViewById(R.id.unit_info_imei_save);
        ImageView saveToClipboardTel = (ImageView) mainView.findViewById(R.id.unit_info_phone_save);

        saveToClipboardImei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clipboard.setText(imei_view.getText());
                Toast.makeText(getActivity(), getActivity().getString(R.string.unit_info_imei_copied), Toast.LENGTH_SHORT).show();
            }
        });
        saveToClipboardTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clipboard.setText(phoneNumber_view.getText());
                Toast.makeText(getActivity(), getActivity().getString(R.string.unit_info_phone_copied), Toast.LENGTH_SHORT).show();
            }
        });
		
		// When the view is rebuilt after the data has arrived, the stored fields are shown again
		// without a new request, because load() skips while data is loaded.
		if(dataLoaded){
			fillInfo();
		}

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, but load() only sends a request while dataLoaded is false.
		load();
        clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	/**
	 * Stáhne data ze serveru, pokud jsou již data stažena, metoda se neprovede.
	 */
	private void load() {
		if (dataLoaded == false) {
			// "d" carries the unit id, and the repeated "l[]" key sends the four values 7, 6, 8, 9
			// as a list in that order. The reply is read back by position in
			// onDownloadDataListener.
			String url = RequestData.prepareUrl("/cnt/mobile/unitInfo", true);
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("d", this.unit.getId()
					.toString()));
			nameValuePair.add(new BasicNameValuePair("l[]", String
					.valueOf(7)));
            nameValuePair.add(new BasicNameValuePair("l[]", String
                    .valueOf(6)));
			nameValuePair.add(new BasicNameValuePair("l[]", String
					.valueOf(8)));
			nameValuePair.add(new BasicNameValuePair("l[]", String
					.valueOf(9)));

			// This id is handed back to the callbacks. onDownloadDataListener does not check it,
			// since this is the only request this fragment sends.
			int id = 9;
			executeRequestAsyncJsonArray(url, nameValuePair, id);
		}
	}
	
	@Override
	public void onDownloadDataListener(Object data, HttpResponse response, int id) {
		super.onDownloadDataListener(data, response, id);
		try {
			// Expects an array of at least four strings: index 0 is the firewall, 1 the type, 2
			// the IMEI and 3 the phone number. A missing index throws JSONException, so fillInfo
			// is not called and the views stay as they were. Fields assigned before the failure
			// keep their new values.
			this.firewall = ((JSONArray) data).getString(0);
			this.type = ((JSONArray) data).getString(1);
			this.imei = ((JSONArray) data).getString(2);
			this.phoneNumber = ((JSONArray) data).getString(3);
			fillInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
	}
	
	@Override
	public void onTryAgain(int id) {
		// Retry hook from the base class. It passes through the same dataLoaded guard as onResume.
		load();
	}
	

	/**
	 * Vyplnění dat jednotky
	 */
	private void fillInfo() {
		// name
		fillName();

		// imei
		fillImei();

		// phone number
		fillPhoneNumber();

		// type
		fillType();

	}

	private void fillName() {
		// An empty spz leaves just the title; otherwise the spz is appended in parentheses. For
		// example, title "Van 3" with spz "ABC123" gives "Van 3 (ABC123)".
		if(unit.getSpz().equals("")){
			name_view.setText(unit.getTitle());
		}else{
			
			name_view.setText(unit.getTitle() + " (" + unit.getSpz() + ")");
		}
	}

	private void fillImei() {
		// An empty IMEI hides the whole IMEI row instead of showing a blank value.
		if (imei.equals("")) {
			mainView.findViewById(R.id.unit_info_rel_imei).setVisibility(
					View.GONE);
		} else {
			imei_view.setText(imei);
		}
	}

	private void fillPhoneNumber() {
		// "-1" and the empty string both hide the row. Ruling them out here keeps charAt(0) below
		// from throwing on an empty string.
		if (phoneNumber.equals("-1") || phoneNumber.equals("")) {
			mainView.findViewById(R.id.unit_info_rel_tel).setVisibility(
					View.GONE);
		} else {
			// Values starting with x or X are shown unchanged. Anything else gets a leading plus,
			// so "420123456789" becomes "+420123456789".
			if(phoneNumber.charAt(0) == 'x' || phoneNumber.charAt(0) == 'X'){
				phoneNumber_view.setText(phoneNumber);
			}else{
				phoneNumber_view.setText("+" + phoneNumber);
			}
		}
	}

	private void fillType() {
		// Uses the same pattern as the name. Type "T1" with firewall "2.0" shows "T1 (2.0)", and
		// an empty firewall shows the type alone.
		if(firewall.equals("")){
			this.type_view.setText(type);
		}else{
			this.type_view.setText(type + " (" + firewall + ")");
		}
	}

}
