/*
 * Shows the settings for the real-time map: a tail length field, an automatic label checkbox, a
 * map area checkbox and one checkbox per extra value. The tail length and label flag come from the
 * arguments, while the map area and extra flags are read from Configuration with their own
 * defaults. Save and cancel only report to the listener; the caller then reads the choices back
 * through the getters, which query the views directly, and must store them itself. Nothing is
 * written to Configuration here.
 */
package eu.melrito.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cz.solledor.nil.dialog.BaseDialog;

import eu.melrito.util.Configuration;

import madis.track.R;

/**
 * DialogFrament - Konfiguracni hlavní mapy
 */
public class MapRealtimeDialog extends BaseDialog {
	
	/**
	 * Holds the tail length as typed text; getTailLength returns it unparsed.
	 */
	private TextView tailLenghtView;
	private CheckBox mapAreaView;
	private CheckBox extraTimeView;
	private CheckBox extraLocationView;
	private CheckBox extraSpeedView;
	private CheckBox extraAltitudeView;
	private CheckBox extraTemperatureView;
	private CheckBox extraPt100View;
	private CheckBox extraLightView;
	private CheckBox extraPresureView;
	private CheckBox extraHumimidityView;
	private CheckBox extraBatteryView;
	private CheckBox showLabelView;
	
	/**
	 * Copied from the arguments in onCreateView, before init uses them to fill the views.
	 */
	private Integer tailLength;
	private Boolean autoShowLabel;

	/**
	 * putInt and putBoolean unbox tailLength and autoShowLabel, so null for either throws a
	 * NullPointerException.
	 */
	public static MapRealtimeDialog newInstance(Integer tailLength, Boolean autoShowLabel, OnButtonClickListener listener) {
		Bundle arg = BaseDialog.newInstace(listener);
		
		MapRealtimeDialog frag = new MapRealtimeDialog();
		
		arg.putInt("tailLength", tailLength);
		arg.putBoolean("autoShowLabel", autoShowLabel);
		frag.setArguments(arg);
		return frag;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// API level 10 and lower get a dedicated dialog theme; newer versions pass theme 0, which
		// lets DialogFragment pick its default.
		if (Build.VERSION.SDK_INT<=10)
			setStyle(STYLE_NO_TITLE, R.style.myMapDialog);
		else
			setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arg = getArguments();
		// Missing arguments read as 0 and false.
		tailLength = arg.getInt("tailLength");
		autoShowLabel = arg.getBoolean("autoShowLabel");
		View rootView = inflater.inflate(R.layout.dialog_realtime, container, false);
		init(rootView);
		return rootView;
	}
	
	/**
	 * Wires the buttons and fills every view; it must run after inflation and after tailLength and
	 * autoShowLabel are set, since it dereferences both.
	 */
	private void init(View rootView) {
		Context context = getActivity();
		
		Button buttonCancel = (Button) rootView.findViewById(R.id.btn_cancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save and cancel both report dialog id 23; the last argument tells them apart.
				if (listener!=null)
					listener.dialogOnBtnClickListener(23, MapRealtimeDialog.this, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		
		Button buttonSave = (Button) rootView.findViewById(R.id.btn_save);
		buttonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null)
					listener.dialogOnBtnClickListener(23, MapRealtimeDialog.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
		
		showLabelView = (CheckBox) rootView.findViewById(R.id.auto_show_label);
        showLabelView.setChecked(autoShowLabel);
		
		mapAreaView = (CheckBox) rootView.findViewById(R.id.map_area);
		// Defaults when a key is absent: time and location are checked, while map area and every
		// other extra are not.
		mapAreaView.setChecked(Configuration.getBoolean(context, "map.area", false));
		
		tailLenghtView = (TextView) rootView.findViewById(R.id.tail_length);
		// The number is shown as decimal text, so 50 becomes "50".
		tailLenghtView.setText(tailLength.toString());
		
		extraTimeView = (CheckBox) rootView.findViewById(R.id.extra_time);
		extraTimeView.setChecked(Configuration.getBoolean(context, "map.extra.time", true));
		
		extraLocationView = (CheckBox) rootView.findViewById(R.id.extra_location);
		extraLocationView.setChecked(Configuration.getBoolean(context, "map.extra.location", true));
		
		extraSpeedView = (CheckBox) rootView.findViewById(R.id.extra_speed);
		extraSpeedView.setChecked(Configuration.getBoolean(context, "map.extra.speed", false));
		
		extraAltitudeView = (CheckBox) rootView.findViewById(R.id.extra_altitude);
		extraAltitudeView.setChecked(Configuration.getBoolean(context, "map.extra.altitude", false));
		
		extraTemperatureView = (CheckBox) rootView.findViewById(R.id.extra_temperature);
		extraTemperatureView.setChecked(Configuration.getBoolean(context, "map.extra.temperature", false));
		
		extraPt100View = (CheckBox) rootView.findViewById(R.id.extra_pt100);
		extraPt100View.setChecked(Configuration.getBoolean(context, "map.extra.pt100", false));
		
		extraPresureView = (CheckBox) rootView.findViewById(R.id.extra_pressure);
		extraPresureView.setChecked(Configuration.getBoolean(context, "map.extra.pressure", false));
		
		extraLightView = (CheckBox) rootView.findViewById(R.id.extra_light);
		extraLightView.setChecked(Configuration.getBoolean(context, "map.extra.light", false));
		
		extraHumimidityView = (CheckBox) rootView.findViewById(R.id.extra_humidity);
		extraHumimidityView.setChecked(Configuration.getBoolean(context, "map.extra.humidity", false));
		
		extraBatteryView = (CheckBox) rootView.findViewById(R.id.extra_battery);
		extraBatteryView.setChecked(Configuration.getBoolean(context, "map.extra.battery", false));
	}
	
	/**
	 * Returns the field text as typed, possibly empty or non-numeric, so callers must parse and
	 * check it. Like the other getters, it needs the view from onCreateView.
	 */
	public String getTailLength() {
		return tailLenghtView.getText().toString();
	}
	
	public boolean showMapArea() {
		return mapAreaView.isChecked();
	}
	
	public boolean showLabel() {
		return showLabelView.isChecked();
	}
	
	/**
	 * Each isExtra getter reports the live checked state of its checkbox, not the value stored in
	 * Configuration.
	 */
	public boolean isExtraTime() {
		return extraTimeView.isChecked();
	}
	
	public boolean isExtraLocation() {
		return extraLocationView.isChecked();
	}
	
	public boolean isExtraSpeed() {
		return extraSpeedView.isChecked();
	}
	
	public boolean isExtraAltitude() {
		return extraAltitudeView.isChecked();
	}
	
	public boolean isExtraTemperature() {
		return extraTemperatureView.isChecked();
	}
	
	public boolean isExtraPt100() {
		return extraPt100View.isChecked();
	}
	
	public boolean isExtraLight() {
		return extraLightView.isChecked();
	}
	
	public boolean isExtraPresure() {
		return extraPresureView.isChecked();
	}
	
	public boolean isExtraHumimidity() {
		return extraHumimidityView.isChecked();
	}
	
	public boolean isExtraBattery() {
		return extraBatteryView.isChecked();
	}
}
