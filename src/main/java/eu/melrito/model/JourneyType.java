/*
 * Holds a journey type of the group with its name, two colours and a change flag, and passes it
 * between Android components as a Parcel. The constructor runs both colours through
 * Formater.toRGBColor, so every instance keeps them in that form.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import eu.melrito.util.Formater;

/**
 * A journey type of the group; unit list row [id, name, backgroundColor, tripColor (RGB, made opaque), canChange (1 = yes)].
 */
public class JourneyType implements Parcelable {
    private Integer id;
    private String name;
    private Integer backgroundColor;
    private Integer tripColor;
    private boolean canChange;

    public static final Parcelable.Creator<JourneyType> CREATOR = new Parcelable.Creator<JourneyType>() {
        // Fields are read in the order writeToParcel writes them, and the flag comes back true
        // only for 1; since this goes through the public constructor, the colours read back pass
        // through Formater.toRGBColor once more.
        public JourneyType createFromParcel(Parcel s) { return new JourneyType(s.readInt(), s.readString(), s.readInt(), s.readInt(), s.readInt() == 1); }
        public JourneyType[] newArray(int size) { return new JourneyType[size]; }
    };

    public JourneyType(int id, String name, int backgroundColor, int tripColor, boolean canChange) {
        this.id = id;
        this.name = name;
        this.backgroundColor = Formater.toRGBColor(backgroundColor);
        this.tripColor = Formater.toRGBColor(tripColor);
        this.canChange = canChange;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getTripColor() {
        return tripColor;
    }

    public boolean getCanChange() {
        return canChange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is unboxed here; the only constructor fills it from an int, so it is never null.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(backgroundColor);
        dest.writeInt(tripColor);
        // The boolean is stored as 1 or 0 to match the == 1 test when reading.
        dest.writeInt(canChange ? 1 : 0);
    }
}
