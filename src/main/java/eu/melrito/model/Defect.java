/*
 * Holds one trip defect, a numeric type plus a free-text description, and lets Android pass it
 * between components as a Parcel. Writing and reading must use the same field order, or the values
 * land in the wrong fields.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A defect reported for a trip: type and description.
 */
public class Defect implements Parcelable {
    private int type;
    private String description;

    public static final Parcelable.Creator<Defect> CREATOR = new Parcelable.Creator<Defect>() {
        // Reads in the order writeToParcel writes: the int type first, then the description
        // string; changing one side without the other shifts every field.
        public Defect createFromParcel(Parcel source) { return new Defect(source.readInt(), source.readString()); }
        public Defect[] newArray(int size) { return new Defect[size]; }
    };

    public Defect(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(description);
    }
}
