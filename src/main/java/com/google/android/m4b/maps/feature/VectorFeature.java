/*
 * Describes a vector feature of kind 4 read from a binary stream. The static read method takes a
 * header, a footer, a data block whose length comes from the footer or else the header, width,
 * height, a label, a level byte, flags, an optional layer and a varint-counted index list, in that
 * order. After reading, hasMarker and countTypes look at bits of the data bytes, and
 * getSerializedSize adds the sizes of the stored parts.
 */
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.model.FeatureId;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;

/**
 * A feature descriptor describing a vector feature.
 */
public final class VectorFeature implements FeatureDescriptor {

  // Number of set bits for each value of the low three bits.
  private static final int[] TYPE_COUNTS = { 0, 1, 1, 2, 1, 2, 2, 3 };
  /**
   * Marker numbers 0, 1 and 2 select bits 1, 2 and 4 of a data byte in hasMarker.
   */
  private static final byte[] MARKER_MASKS = { 1, 2, 4 };
  private final FeatureId layer;
  private final Header header;
  private final Header footer;
  private final byte[] data;
  private final int width;
  private final int height;
  private final Style style;
  private final String label;
  private final int level;
  private final int flags;
  private final int[] indices;

  private VectorFeature(int id, FeatureId layer, Header header, Header footer, byte[] data,
      int width, int height, Style style, int lod, String label, int level, int flags, int[] indices) {
    this.layer = layer;
    this.header = header;
    this.footer = footer;
    this.data = data;
    this.width = width;
    this.height = height;
    this.style = style;
    this.label = label;
    this.level = level;
    this.flags = flags;
    this.indices = indices;
  }

  /**
   * Returns the layer of this feature.
   */
  @Override
  public FeatureId getLayer() {
    return layer;
  }

  /**
   * Returns the primary header for this feature.
   */
  public Header getHeader() {
    return header;
  }

  public boolean hasMarker(int index, int marker) {
    return (data[index] & MARKER_MASKS[marker]) != 0;
  }

  /**
   * Adds up the set bits among the low three bits of every data byte. Example: bytes 0x05 and 0x0F
   * give 2 + 3 = 5.
   */
  public int countTypes() {
    int count = 0;
    for (int i = 0; i < data.length; ++i) {
      count += TYPE_COUNTS[data[i] & 0x7];
    }
    return count;
  }

  public boolean isCompressed() {
    return BitUtil.hasFlag(flags, 4);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public Style getStyle() {
    return style;
  }

  @Override
  public int getKind() {
    return 4;
  }

  @Override
  public int getLevel() {
    return level;
  }

  @Override
  public int[] getIndices() {
    return indices;
  }

  public static VectorFeature read(DataInput in, Context context, Clock clock) throws IOException {
    // The header and footer are read first, since the data length depends on them.
    Header header = Header.read(in, context.getVersion());
    Header footer = Header.read(in, context);
    byte[] data = readBytes(in,
        footer.getDataLength() != 0 ? footer.getDataLength() : header.getDataLength());
    int width = ReadUtil.readVarInt(in);
    int height = ReadUtil.readVarInt(in);
    Label lbl = Label.read(in, context);
    byte pri = in.readByte();
    // The label's priority is passed on as the level of detail, while the byte read just above
    // becomes the level.
    int lod = lbl.getPriority();
    int flags = in.readInt();
    FeatureId layer = null;
    // The layer is read in full or compact form depending on the flag bits; if neither test
    // passes, it stays null.
    if (BitUtil.hasFlag(1, flags)) {
      layer = FeatureId.read(in);
    } else if (BitUtil.hasFlag(2, flags)) {
      layer = FeatureId.readCompact(in);
    }
    int nindices = ReadUtil.readVarInt(in);
    // A negative count is rejected before any indices are read.
    if (nindices < 0) {
      throw new IOException("Invalid index count: " + nindices);
    }
    // Indices are collected in a growable list and copied out to an exact-size array.
    PolygonSplitter.IndexList indexList = new PolygonSplitter.IndexList();
    for (int i = 0; i < nindices; ++i) {
      indexList.add2(ReadUtil.readVarInt(in));
    }
    int[] indices = indexList.toArray();
    // The constructor's id argument comes from the clock.
    return new VectorFeature(clock.getTime(), layer, header, footer, data, width,
        height, lbl.getStyle(), lod, lbl.getName(), pri, flags, indices);
  }

  /**
   * Reads exactly length bytes in chunks of at most 8192, so a large length does not allocate one
   * large buffer before any data arrives. Example: 20000 bytes are read as 8192, 8192 and 3616. A
   * length of zero returns an empty array, and a short stream fails inside readFully.
   */
  private static byte[] readBytes(DataInput in, int length) throws IOException {
    if (length < 0) {
      throw new IOException("Invalid data length: " + length);
    }
    byte[] buffer = new byte[Math.min(length, 8192)];
    ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
    int remaining = length;
    while (remaining > 0) {
      int n = Math.min(remaining, buffer.length);
      in.readFully(buffer, 0, n);
      out.write(buffer, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  @Override
  public int getSerializedSize() {
    // The total is the header size plus a fixed 68, the data length, the footer size (zero when
    // there is no footer) and BitUtil.sizeAndLengthOf for the layer, label and style.
    int size = header.getSize() + 68;
    int withData = data.length + size;
    return (footer == null ? 0 : footer.getSize())
        + BitUtil.sizeAndLengthOf(layer)
        + BitUtil.sizeAndLengthOf(label)
        + BitUtil.sizeAndLengthOf(style)
        + withData;
  }

}
