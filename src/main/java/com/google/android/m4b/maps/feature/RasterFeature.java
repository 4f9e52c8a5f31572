/*
 * Describes a raster feature of kind 3 that holds a header, optional data, a style, a label, a
 * level, bit flags and indices. Compression and encryption are read from the flag bits, and
 * getSerializedSize adds the sizes of the stored parts.
 */
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.model.FeatureId;

/**
 * A feature descriptor for raster features.
 */
public final class RasterFeature implements FeatureDescriptor {
  private final FeatureId layer;
  private final Header header;
  private final byte[] data;
  private final Style style;
  private final int offset;
  private final String label;
  private final int level;
  private final int flags;
  private final int[] indices;

  public RasterFeature(int id, FeatureId layer, Header header, byte[] data, Style style,
      int offset, String label, int level, int flags, int[] indices) {
    this.layer = layer;
    this.header = header;
    this.data = data;
    this.style = style;
    this.offset = offset;
    this.label = label;
    this.level = level;
    this.flags = flags;
    this.indices = indices;
  }

  @Override
  public FeatureId getLayer() {
    return layer;
  }

  public Header getHeader() {
    return header;
  }

  public boolean hasData() {
    // Data may be null; getSerializedSize counts it as zero bytes.
    return data != null;
  }

  public byte[] getData() {
    return data;
  }

  @Override
  public Style getStyle() {
    return style;
  }

  public int getOffset() {
    return offset;
  }

  public String getLabel() {
    return label;
  }

  @Override
  public int getKind() {
    return 3;
  }

  @Override
  public int getLevel() {
    return level;
  }

  public boolean isCompressed() {
    // Compression and encryption are tested with BitUtil.hasFlag against 4 and 8 respectively.
    return BitUtil.hasFlag(flags, 4);
  }

  public boolean isEncrypted() {
    return BitUtil.hasFlag(flags, 8);
  }

  @Override
  public int[] getIndices() {
    return indices;
  }

  @Override
  public int getSerializedSize() {
    // Sums the header size, a fixed 60, the data length and BitUtil.sizeAndLengthOf for the layer,
    // label and style. Example: header 20 and 100 data bytes give 180 plus those three terms.
    return header.getSize() + 60 + (data == null ? 0 : data.length)
        + (BitUtil.sizeAndLengthOf(layer)
            + BitUtil.sizeAndLengthOf(label)
            + BitUtil.sizeAndLengthOf(style));
  }

}
