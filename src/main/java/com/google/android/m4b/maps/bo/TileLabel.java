/*
 * Pairs a required feature tile with an optional LabelSource as a value object. Equality needs
 * equal tiles and, through equalSources, equal or both-null sources.
 */
package com.google.android.m4b.maps.bo;

import com.google.android.m4b.maps.feature.FeatureDescriptor;
import com.google.common.base.Preconditions;

/**
 * Associates a {@link LabelSource} with a feature tile.
 */
public final class TileLabel {
  private final FeatureDescriptor tile;
  private final LabelSource labelSource;

  public TileLabel(FeatureDescriptor tile, LabelSource labelSource) {
    Preconditions.checkNotNull(tile);
    this.tile = tile;
    this.labelSource = labelSource;
  }

  public FeatureDescriptor getTile() {
    return tile;
  }

  public int getZoomLevel() {
    return tile.getLevel();
  }

  public LabelSource getLabelSource() {
    return labelSource;
  }

  @Override
  public int hashCode() {
    int result = tile.hashCode();
    // A null source adds nothing and leaves just the tile's hash, which stays consistent with
    // equals.
    if (labelSource != null) {
      result = 31 * result + labelSource.hashCode();
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final TileLabel other = (TileLabel) o;
    return this.tile.equals(other.tile)
        && LabelSource.equalSources(this.labelSource, other.labelSource);
  }

  public int getTileOffset() {
    // Adds a fixed 16 to the tile's serialized size, so a tile that serializes to 40 gives 56.
    return tile.getSerializedSize() + 16;
  }
}
