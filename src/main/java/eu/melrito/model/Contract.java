/*
 * A contract row from the server, built from JSON or restored from a Parcel; the assigned flag
 * comes from the caller, not the row, and toString gives the text a filter matches against.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

/**
 * A contract of the unit. Row order (contract list): [id, historyId, name, label, description,
 * firmFrom, firmTo, historyTag]; an unassigned contract has historyId 0 and historyTag "".
 */
public class Contract implements Parcelable {
    private int id;
    private int historyId;
    private String name;
    private String label;
    private String description;
    private String firmFrom;
    private String firmTo;
    private String historyTag;
    private boolean assigned;

    public static final Parcelable.Creator<Contract> CREATOR = new Parcelable.Creator<Contract>() {
        public Contract createFromParcel(Parcel source) { return new Contract(source); }
        public Contract[] newArray(int size) { return new Contract[size]; }
    };

    /**
     * getInt and getString throw JSONException when an index is missing or holds an unsuitable
     * value, so a short row creates no contract.
     */
    public Contract(JSONArray row, boolean assigned) throws JSONException {
        id = row.getInt(0);
        historyId = row.getInt(1);
        name = row.getString(2);
        label = row.getString(3);
        description = row.getString(4);
        firmFrom = row.getString(5);
        firmTo = row.getString(6);
        historyTag = row.getString(7);
        this.assigned = assigned;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a mismatch shifts every
     * later value.
     */
    private Contract(Parcel source) {
        id = source.readInt();
        historyId = source.readInt();
        name = source.readString();
        label = source.readString();
        description = source.readString();
        firmFrom = source.readString();
        firmTo = source.readString();
        historyTag = source.readString();
        // Stored as 1 or 0, since the Parcel is written with ints here.
        assigned = source.readInt() == 1;
    }

    public int getId() {
        return id;
    }

    public int getHistoryId() {
        return historyId;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getFirmFrom() {
        return firmFrom;
    }

    public String getFirmTo() {
        return firmTo;
    }

    public String getHistoryTag() {
        return historyTag;
    }

    public boolean isAssigned() {
        return assigned;
    }

    /**
     * The text searched by the contract filter.
     */
    @Override
    public String toString() {
        // Example: name "A", label "B", description "C", firms "D" and "E", tag "" give "A B C D E
        // ", so a search on any field matches.
        return name + " " + label + " " + description + " " + firmFrom + " " + firmTo + " " + historyTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(historyId);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(description);
        dest.writeString(firmFrom);
        dest.writeString(firmTo);
        dest.writeString(historyTag);
        dest.writeInt(assigned ? 1 : 0);
    }
}
