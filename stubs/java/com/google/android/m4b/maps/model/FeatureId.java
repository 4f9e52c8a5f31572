// Stand-in for the map engine's feature id as read from tiles.
package com.google.android.m4b.maps.model;

import com.google.common.primitives.UnsignedLongs;

import java.io.DataInput;
import java.io.IOException;

public class FeatureId extends com.google.android.m4b.maps.ident.key.FeatureId {
  public static final FeatureId EMPTY = new FeatureId(0, 0);

  public FeatureId(long high, long low) {
    super(high, low);
  }

  public static FeatureId read(DataInput in) throws IOException {
    return new FeatureId(in.readLong(), in.readLong());
  }

  public static FeatureId readCompact(DataInput in) throws IOException {
    return new FeatureId(0, in.readLong());
  }

  public static class Category extends FeatureId {
    public Category(long high, long low) {
      super(high, low);
    }

    public static Category parse(String s) {
      int i = s.indexOf(':');
      return i < 0 ? null : new Category(UnsignedLongs.decode(s.substring(0, i)), UnsignedLongs.decode(s.substring(i + 1)));
    }
  }
}
