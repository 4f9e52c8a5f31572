/*
 * Holds a building read from a protocol buffer: its category, its parts, which part is selected,
 * an optional anchor and a height limit. The static read method is the entry point; it parses the
 * category, the parts, the selection flag and index and the anchor, then hands them to the
 * constructor. Lookups by part reference go through findPart by category, and getSelectedPart maps
 * the stored index back onto the parts list.
 */
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.indoor.IndoorBuilding;
import com.google.android.m4b.maps.indoor.IndoorPart;
import com.google.android.m4b.maps.model.FeatureId;
import com.google.android.m4b.maps.model.PartReference;
import com.google.android.m4b.maps.proto.ProtoBuf;
import com.google.android.m4b.maps.view.ViewState;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Contains information about a building: its category, its parts and the
 * selected part.
 */
public class Building implements IndoorBuilding {

  private final FeatureId.Category category;
  private final List<BuildingPart> parts;
  private final int partIndex;
  private final MapPoint2 anchor;
  /**
   * A negative value means no limit; isBelowHeightLimit checks for this before comparing the
   * altitude.
   */
  private final long heightLimit;
  private boolean visible;

  @Override
  public IndoorPart getPart(PartReference key) {
    return this.findPart(key);
  }

  protected Building(FeatureId.Category category, List<BuildingPart> parts, int partIndex,
      boolean hasParts, MapPoint2 anchor, long heightLimit) {
    this.category = category;
    this.parts = parts;
    this.partIndex = partIndex;
    this.visible = hasParts;
    this.anchor = anchor;
    this.heightLimit = heightLimit;
  }

  /**
   * Returns null when field 1 does not parse to a category, so callers must handle a null
   * building.
   */
  public static Building read(ProtoBuf wk, long heightLimit) {
    FeatureId.Category category = FeatureId.Category.parse(wk.getString(1));
    if (category == null) {
      return null;
    }

    // This is the raw repeated count; parts that fail to parse are dropped below, so parts.size()
    // can end up smaller than count.
    int count = wk.getCount(2);

    List<BuildingPart> parts = Lists.newArrayListWithCapacity(count);
    for (int i = 0; i < count; ++i) {
      BuildingPart part = BuildingPart.read(wk.getRepeatedProtoBuf(2, i));
      if (part != null) {
        parts.add(part);
      }
    }
    boolean hasParts = wk.getBool(4);
    int partIndex = wk.getInt(3);
    // The index is checked against the raw count rather than the parsed list. For example, count 3
    // with two parts parsed and index 2 keeps 2, and getSelectedPart then returns null.
    if (hasParts || count == 0) {
      // -1 marks "no selected part", both when the flag in field 4 is set and when there are no
      // parts at all.
      partIndex = -1;
    } else if (partIndex < 0 || partIndex >= count) {
      partIndex = 0;
    }
    MapPoint2 anchor = null;
    if (wk.has(5)) {
      anchor = MapPoint2.fromProto(wk.getProtoBuf(5));
    }
    return new Building(category, parts, partIndex, hasParts, anchor, heightLimit);
  }

  @Override
  public FeatureId.Category getCategory() {
    return this.category;
  }

  @Override
  public List<BuildingPart> getParts() {
    return this.parts;
  }

  /**
   * Returns the first part whose category equals the given one, or null if none does.
   */
  public BuildingPart findPart(FeatureId.Category category) {
    for (BuildingPart part : this.parts) {
      if (category.equals(part.getCategory())) {
        return part;
      }
    }
    return null;
  }

  public BuildingPart findPart(PartReference key) {
    return this.findPart(key.getCategory());
  }

  @Override
  public int indexOfPart(PartReference key) {
    BuildingPart part = this.findPart(key.getCategory());
    // -1 is returned when no part has the key's category; otherwise the result is the position of
    // the first part with that category.
    if (part == null) {
      return -1;
    } else {
      part = this.findPart(part.getCategory());
      return this.parts.indexOf(part);
    }
  }

  public BuildingPart getSelectedPart() {
    // The bounds check covers both the -1 sentinel and an index past the parsed parts.
    if (this.partIndex >= 0 && this.partIndex < this.parts.size()) {
      return this.parts.get(this.partIndex);
    } else {
      return null;
    }
  }

  @Override
  public int getPartIndex() {
    return this.partIndex;
  }

  @Override
  public boolean isVisible() {
    return this.visible;
  }

  /**
   * Returns this building's anchor, or null if it wasn't included in the
   * protocol buffer.
   */
  public MapPoint2 getAnchor() {
    return this.anchor;
  }

  /**
   * Returns true if a limit is set and the view state's altitude exceeds it.
   */
  public boolean isBelowHeightLimit(ViewState viewState) {
    // Example: limit 500 at altitude 600 gives true, and limit -1 always gives false.
    return this.heightLimit >= 0L && viewState.getAltitude() > this.heightLimit;
  }

  @Override
  public String toString() {
    return "[Building: " + this.category + "]";
  }
}
