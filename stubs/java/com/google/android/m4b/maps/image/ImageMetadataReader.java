// Stand-in for the map engine's reader of image tile metadata; it finds none.
package com.google.android.m4b.maps.image;

import com.google.android.m4b.maps.feature.ImageSection;

import java.util.Collections;
import java.util.List;

public class ImageMetadataReader {
  public byte[] read(byte[] data) {
    return data;
  }

  public String[] getNames() {
    return new String[0];
  }

  public String[] getTags() {
    return new String[0];
  }

  public int getRotation() {
    return -1;
  }

  public List<ImageSection> getSections() {
    return Collections.emptyList();
  }
}
