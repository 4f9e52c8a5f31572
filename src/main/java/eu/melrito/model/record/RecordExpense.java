/*
 * Holds one expense entry parsed from a JSON array row, carries it between Android components as a
 * Parcelable, and builds a list-row view showing its expense label and formatted price. The JSON
 * constructor and the Parcel constructor fill the same eight fields. writeToParcel and the Parcel
 * constructor must keep the same field order for a round trip to work.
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

public class RecordExpense implements Parcelable {
	private Integer id;
	private Integer time;
	private String type;
	private Double price;
	private String description;
	private Double vat;
	private Integer paymentMethod;
	private String currencyCode;

	/**
	 * Reads positions 1 to 8 of the row; position 0 is not read here. A missing index or a value
	 * that cannot be converted throws JSONException, so a row needs at least nine entries.
	 */
	public RecordExpense(JSONArray expense) throws JSONException {
		this.id = expense.getInt(1);
		this.time = expense.getInt(2);
		this.type = expense.getString(3);
		this.price = expense.getDouble(4);
		this.description = expense.getString(5);
		this.vat = expense.getDouble(6);
		this.paymentMethod = expense.getInt(7);
		this.currencyCode = expense.getString(8);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
	 * every later value.
	 */
	public RecordExpense(Parcel in) {
		this.id = in.readInt();
		this.time = in.readInt();
		this.type = in.readString();
		this.price = in.readDouble();
		this.description = in.readString();
		this.vat = in.readDouble();
		this.paymentMethod = in.readInt();
		this.currencyCode = in.readString();
	}

	/**
	 * Inflates a new row on each call and reads neither convertView nor unit. The label comes from
	 * the type code via Configuration, not from the description field.
	 */
	public View getView(Context context, Unit unit, View convertView) {
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = null;
		view = inflater.inflate(R.layout.component_trip_item_expense, null);

		TextView description = (TextView) view.findViewById(R.id.expenseName);
		TextView priceTextView = (TextView) view.findViewById(R.id.price);

		description.setText(Configuration.getExpenseName(context, type));

		String curSymbol = AppState.getActualGroup().getCurrencySymbol(currencyCode);
		
		// Always two decimals: a price of 12.5 shows as 12.50, followed by the active group's
		// symbol for currencyCode.
		DecimalFormat df = new DecimalFormat("0.00");
		priceTextView.setText(df.format(this.price) + " " + curSymbol);

		return view;
	}

	public Integer getId() {
		return id;
	}

	public Integer getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public Double getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public Double getVat() {
		return vat;
	}

	public Integer getPaymentMethod() {
		return paymentMethod;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.time);
		dest.writeString(this.type);
		dest.writeDouble(this.price);
		dest.writeString(this.description);
		dest.writeDouble(this.vat);
		dest.writeInt(this.paymentMethod);
		dest.writeString(this.currencyCode);
		
	}

	public static final Parcelable.Creator<RecordExpense> CREATOR = new Parcelable.Creator<RecordExpense>() {
        public RecordExpense createFromParcel(Parcel in) {
            return new RecordExpense(in);
        }
 
        public RecordExpense[] newArray(int size) {
            return new RecordExpense[size];
        }
    };
}
