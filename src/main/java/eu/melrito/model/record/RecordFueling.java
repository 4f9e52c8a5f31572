/*
 * Holds one fueling entry parsed from a JSON array row, passes it through a Parcel, and renders it
 * as a list row. getView picks between two layouts: a priced entry with fuel name, volume, total
 * and unit price, or a full-tank entry that shows only the tank value. The Parcel constructor
 * mirrors writeToParcel field by field. The full flag is carried as 1 or 0 in both the JSON row
 * and the parcel.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;

import java.text.DecimalFormat;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class RecordFueling implements Parcelable {
	private Integer id;
	private Integer time;
	private Double quantity;
	private Double pricePerUnit;
	private Boolean full;	
	private Integer type;	
	private Double tankValue;
	private Integer paymentMethod;
	/**
	 * Primitive, unlike the other numeric fields, so getVat boxes it on each call.
	 */
	private double vat;
	private String currencyCode;
	
	/**
	 * Reads positions 1 to 10. Only an integer 1 at position 5 counts as full, so 0, 2 or any
	 * other number give false.
	 */
	public RecordFueling(JSONArray fueling) throws JSONException {
		this.id = fueling.getInt(1);
		this.time = fueling.getInt(2);
		this.quantity = fueling.getDouble(3);
		this.pricePerUnit = fueling.getDouble(4);
		this.full = (fueling.getInt(5) == 1);
		this.type = fueling.getInt(6);
		this.tankValue = fueling.getDouble(7);
		this.paymentMethod = fueling.getInt(8);		
		this.vat = fueling.getDouble(9);
		this.currencyCode = fueling.getString(10);
	}
	
	/**
	 * Order must match writeToParcel exactly, including the 1/0 encoding of full.
	 */
	public RecordFueling(Parcel in) {
		this.id = in.readInt();
		this.time = in.readInt();
		this.quantity = in.readDouble();
		this.pricePerUnit = in.readDouble();
		this.full = (in.readInt() == 1);
		this.type = in.readInt();
		this.tankValue = in.readDouble();
		this.paymentMethod = in.readInt();
		this.vat = in.readDouble();
		this.currencyCode = in.readString();
		
	}

	public View getView(Context context, Unit unit, View view) {	
		LayoutInflater inflater = LayoutInflater.from(context);
		
		View listItem;
		
		// A row counts as priced if either quantity or unit price is positive. With both zero or
		// negative it falls to the tank-value layout.
		if (this.quantity > 0 || this.pricePerUnit > 0) {
			listItem = inflater.inflate(R.layout.component_trip_item_fueling, null);
		
			String curSymbol = AppState.getActualGroup().getCurrencySymbol(currencyCode);
			String volUnit = unit.getMeasuringUnit().volume;
					
			TextView fueling = (TextView) listItem.findViewById(R.id.fueling);
			TextView quantityView = (TextView) listItem.findViewById(R.id.quantity);
			TextView totalPriceView = (TextView) listItem.findViewById(R.id.total_price);		
			TextView pricePerTitle = (TextView) listItem.findViewById(R.id.price_per_title);
			TextView pricePer = (TextView) listItem.findViewById(R.id.price_per);
					
			fueling.setText(Configuration.getFuel(context, this.type));				
			DecimalFormat df = new DecimalFormat("0.0");		
			quantityView.setText(df.format(this.quantity) + " " + volUnit);		
			DecimalFormat dfTotalPrice = new DecimalFormat("0.00");		
			// The total is computed, not stored: 40.0 units at 1.459 gives 58.36, shown with two
			// decimals, while quantity uses one decimal and unit price three.
			totalPriceView.setText(dfTotalPrice.format(this.quantity * this.pricePerUnit) + " " + curSymbol);		
			// Appends to whatever text the layout already gives the title, so the volume unit and
			// a colon follow it.
			pricePerTitle.append(volUnit + ":");
			DecimalFormat dfPricePer = new DecimalFormat("0.000");
			pricePer.setText(dfPricePer.format(this.pricePerUnit) + " " + curSymbol);
		} else {
			listItem = inflater.inflate(R.layout.component_trip_item_fueling_full, null);
			
			TextView tankValueTextView = (TextView)listItem.findViewById(R.id.tankValue);
			// Uses Double's default string with no separator, so a tank value of 50.0 and unit l
			// display as 50.0l.
			tankValueTextView.setText(this.tankValue + unit.getMeasuringUnit().volume);
		}
				
		return listItem;
	}
	
	public Integer getId() {
		return id;
	}
	
	public Integer getTime() {
		return time;
	}
	
	public Double getQuantity() {
		return quantity;
	}
	
	public Double getPricePerUnit() {
		return pricePerUnit;
	}
	
	public Boolean isFull() {
		return full;
	}
	
	public Integer getType() {
		return type;
	}
	
	public Integer getPaymentMethod() {
		return paymentMethod;
	}
	
	public Double getVat() {
		return vat;
	}
	
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public Double getTankValue() {
		return tankValue;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.time);
		dest.writeDouble(this.quantity);
		dest.writeDouble(this.pricePerUnit);
		dest.writeInt(this.full ? 1 : 0);
		dest.writeInt(this.type);		
		dest.writeDouble(this.tankValue);
		dest.writeInt(this.paymentMethod);
		dest.writeDouble(this.vat);
		dest.writeString(this.currencyCode);
		
	}

	public static final Parcelable.Creator<RecordFueling> CREATOR = new Parcelable.Creator<RecordFueling>() {
        public RecordFueling createFromParcel(Parcel in) {
            return new RecordFueling(in);
        }
 
        public RecordFueling[] newArray(int size) {
            return new RecordFueling[size];
        }
    };
}
