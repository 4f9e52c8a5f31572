/*
 * Holds a branch's id, name and select-all flag plus a live list of its units; only the id, name
 * and flag travel through a Parcel.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import eu.melrito.model.unit.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * A branch of the group; its id is its index in the unit list response. The units are not
 * parcelled: the adapter fills them again.
 */
public class Branch implements Parcelable {
    /**
     * Boxed, but always set from the int constructor argument, so writeToParcel can unbox it.
     */
    private Integer id;
    private String name;
    private boolean selectAll = false;
    private List<Unit> unitList = new ArrayList<Unit>();

    public static final Parcelable.Creator<Branch> CREATOR = new Parcelable.Creator<Branch>() {
        public Branch createFromParcel(Parcel source) {
            // Reads int id, string name, then the flag as 1 or 0, in the order writeToParcel
            // writes them.
            Branch branch = new Branch(source.readInt(), source.readString());
            branch.selectAll = source.readInt() == 1;
            return branch;
        }
        public Branch[] newArray(int size) { return new Branch[size]; }
    };

    public Branch(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /**
     * Returns the list itself, so callers' changes show up in the branch.
     */
    public List<Unit> getUnitList() {
        return unitList;
    }

    public void addUnit(Unit unit) {
        unitList.add(unit);
    }

    /**
     * Clears in place, so a list obtained earlier from getUnitList also becomes empty.
     */
    public void clearUnitList() {
        unitList.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(selectAll ? 1 : 0);
    }
}
