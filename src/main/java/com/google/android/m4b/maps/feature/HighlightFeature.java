package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.proto.ProtoBuf;
import com.google.common.base.Objects;

/**
 * A key for highlight features, comparing and hashing by its string value.
 */
public final class HighlightFeature implements FeatureKey {

  private final String value;

  @Override
  public int compareTo(FeatureKey other) {
    if (other == null) {
      return 1;
    }
    // Ordering is by the string form, so a null value sorts as the empty string.
    return this.toString().compareTo(other.toString());
  }

  /**
   * A builder for {@link HighlightFeature} objects.
   */
  public static final class Builder {
    private String value;


    /**
     * @param value the value to set
     */
    public Builder setValue(String value) {
      this.value = value;
      return this;
    }

    /**
     * Builds an instance of {@link HighlightFeature} with the attributes
     * previously set on this Builder.
     *
     * @return the built {@link HighlightFeature} object
     */
    public HighlightFeature build() {
      return new HighlightFeature(this.value);
    }
  }

  /**
   * @param value the key value, may be null
   */
  protected HighlightFeature(String value) {
    this.value = value;
  }

  @Override
  public FeatureKey.Kind getType() {
    return FeatureKey.Kind.HIGHLIGHT;
  }

  @Override
  public boolean matchesFeature(FeatureKey other) {
    return this.equals(other);
  }

  @Override
  public String toString() {
    return this.value == null ? "" : this.value;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.value);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null) {
      // Comparing against null is true when this key has no value.
      return this.value == null;
    } else if (!(obj instanceof HighlightFeature)) {
      return false;
    }
    HighlightFeature other = (HighlightFeature) obj;
    return Objects.equal(this.value, other.value);
  }

  @Override
  public boolean hasValue(FeatureFlags flags) {
    // A value only counts for highlightable flags, and the "0x0:0x0" value is treated like no
    // value.
    return flags == FeatureFlags.HIGHLIGHTABLE && this.value != null && !"0x0:0x0".equals(this.value);
  }

  /*
   * Writes the value into field 9 of the given proto.
   */
  @Override
  public void writeTo(ProtoBuf wk) {
    // Field 9 holds this key's value in the proto.
    wk.setString(9, value);
  }

}
