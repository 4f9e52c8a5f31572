/*
 * Wraps raw image bytes as a map feature, pulling names, tags, rotation and sections out through
 * ImageMetadataReader while it is being built. The constructor decides which metadata to keep from
 * the global ImageSettings flag and the given feature flags, and decodes Compact JPEG data. The
 * metadata fields are replaced with empty values when nothing was read, so their getters never
 * return null. The Feature lifecycle methods are fixed: no height, never visible, loaded or ready,
 * and prepare does nothing.
 */
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.image.ImageMetadataReader;
import com.google.android.m4b.maps.jpeg.CompactJpeg;
import com.google.android.m4b.maps.util.ImageSettings;
import com.google.android.m4b.maps.view.ViewState;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A tile holding image data together with optional names, tags and sections.
 */
public final class ImageTile implements Feature {

  private final Layer source;
  private final FeatureFlags flags;
  private final byte[] pixels;
  private final int index;
  /**
   * Stays -1 unless the image had data and metadata reading was enabled.
   */
  private int rotation = -1;
  private String[] names;
  private String[] tags;
  private List<ImageSection> sections;

  /**
   * Constructs an immutable image tile with specified image data.
   */
  public ImageTile(Layer source, int id, int srid, int length, byte[] pixels,
      FeatureFlags flags) throws IOException {
    this.source = source;
    this.flags = flags;
    this.index = id;
    // Null or empty input skips all reading, leaving the defaults applied below.
    if (pixels == null || pixels.length == 0) {
      // do nothing
    } else {
      ImageMetadataReader reader = new ImageMetadataReader();
      // From here on, pixels holds whatever the metadata reader returns, not the caller's array.
      pixels = reader.read(pixels);
      if (ImageSettings.isMetadataEnabled()) {
        names = reader.getNames();
        tags = reader.getTags();
        rotation = reader.getRotation();
      }
      // Sections are kept only for tiles created with the SECTIONED flag.
      if (flags == FeatureFlags.SECTIONED) {
        sections = reader.getSections();
      }
      // Data whose first byte is 'C' is treated as Compact JPEG and decoded. A decoder rejection
      // is rethrown as an IOException, so callers see one checked failure type.
      if (pixels[0] == 0x43 /* 'C' */) {
        try {
          pixels = CompactJpeg.decode(pixels);
        } catch (UnsupportedOperationException ex) {
          throw new IOException("Input image is not Compact JPEG");
        }
      }
    }
    // The empty defaults mean callers can loop over names, tags and sections without null checks.
    if (names == null) {
      names = new String[0];
    }
    if (tags == null) {
      tags = new String[0];
    }
    if (sections == null) {
      sections = Collections.emptyList();
    }
    this.pixels = pixels;
  }

  /** Returns the list of names associated with this image. */
  public String[] getNames() {
    return names;
  }
  /** Returns the list of tags associated with this image. */
  public String[] getTags() {
    return tags;
  }
  /** Returns the image rotation. */
  public int getRotation() {
    return rotation;
  }

  @Override
  public Layer getSource() {
    return source;
  }

  @Override
  public int getIndex() {
    return index;
  }

  public List<ImageSection> getSections() {
    return this.sections;
  }

  /**
   * Returns the image data.
   */
  public byte[] getPixels() {
    return pixels;
  }

  @Override
  public FeatureFlags getFlags() {
    return flags;
  }

  @Override
  public int getHeight() {
    return -1;
  }

  @Override
  public boolean isVisibleAt(ViewState viewState) {
    return false;
  }

  @Override
  public boolean isLoaded() {
    return false;
  }

  @Override
  public boolean isReady(ViewState viewState) {
    return false;
  }

  @Override
  public void prepare(ViewState viewState) {
    // nothing
  }

}
