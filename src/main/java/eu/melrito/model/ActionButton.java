/*
 * Models one action button read from a positional JSON array and derives its look from its type
 * and state. getIcon picks an icon from the type, while getBorderColor and showProgress read the
 * state, which setState can change after construction.
 */
package eu.melrito.model;

import android.graphics.Color;

import cz.solledor.nil.util.Formater;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class ActionButton {
	private int id;
	private int type;
	private String name;
	private int color;
	private int state;
	
	// Reads id, type, name, color and state from a positional JSON array.
	public ActionButton (JSONArray data) throws JSONException {
		id = data.getInt(0);
		type = data.getInt(1);
		name = data.getString(2);
		color = Formater.toRGBColor(data.getInt(3));
		state = data.getInt(4);
	}

	public int getId() {
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public int getBackgroundColor(){
		return color;
	}
	
	public int getState(){
		return state;
	}
	
	public int getBorderColor(){
		int color = 0;
		// States 1 and 2 give gray, 3 and 5 green, 4 and 7 red, 6 blue; state 0 and any value
		// outside 0 to 7 leave 0, which as an Android color int is fully transparent.
		switch(this.state){
			case 0: color = 0; break;
			case 1: color = Color.GRAY; break;
			case 2: color = Color.GRAY; break;
			case 3: color = Color.GREEN; break;
			case 4: color = Color.RED; break;
			case 5: color = Color.GREEN; break;
			case 6: color = Color.BLUE; break;
			case 7: color = Color.RED; break;
		}
		return color;
	}
	
	public void setState(int state) {
		this.state = state;
	}

	public int getIcon() {
		int icon = R.drawable.action_button;
		if (type == 1) {
			icon = R.drawable.action_button_sms;
		}
		else if (type == 3) {
			icon = R.drawable.action_button_gprs;
		}
		return icon;
	}

	public boolean showProgress() {
		return state == 2 || state == 5;
	}
}
