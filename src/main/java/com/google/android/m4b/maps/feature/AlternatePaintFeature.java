package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.proto.ProtoBuf;
import com.google.common.base.Objects;

/**
 * An immutable key for alternate paint features.
 */
public final class AlternatePaintFeature implements FeatureKey {

  private final String value;

  @Override
  public int compareTo(FeatureKey other) {
    if (other == null) {
      return 1;
    }
    // Ordering is by the string form, so a null value sorts as the empty string and keys of
    // different kinds compare by text alone.
    return this.toString().compareTo(other.toString());
  }

  /**
   * A builder for {@link AlternatePaintFeature} objects.
   */
  public static final class Builder {
    private String value;

    /**
     * Sets the value for the Builder.
     *
     * @param value the value to set
     * @return this Builder
     */
    public Builder setValue(String value) {
      this.value = value;
      return this;
    }

    /**
     * Builds an instance of {@link AlternatePaintFeature} with the attributes
     * previously set on this Builder.
     *
     * @return the built {@link AlternatePaintFeature} object
     */
    public AlternatePaintFeature build() {
      return new AlternatePaintFeature(this.value);
    }
  }

  /**
   * @param value the key value, may be null
   */
  protected AlternatePaintFeature(String value) {
    this.value = value;
  }

  @Override
  public FeatureKey.Kind getType() {
    return FeatureKey.Kind.ALTERNATE_PAINTFE;
  }

  @Override
  public boolean matchesFeature(FeatureKey other) {
    return this.equals(other);
  }

  @Override
  public String toString() {
    // A null value is rendered as the empty string so comparisons and display never see null.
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
      // Comparing against null is true when this key has no value, which makes a null key and
      // null-valued keys equal here.
      return this.value == null;
    } else if (!(obj instanceof AlternatePaintFeature)) {
      return false;
    }
    AlternatePaintFeature other = (AlternatePaintFeature) obj;
    return Objects.equal(this.value, other.value);
  }

  @Override
  public boolean hasValue(FeatureFlags flags) {
    // Only a non-null value counts; the flags are ignored by this key.
    return this.value != null;
  }


  /*
   * Writes the value into field 13 of the given proto.
   */
  @Override
  public void writeTo(ProtoBuf wk) {
    // Field 13 holds this key's value in the proto.
    wk.setString(13, value);
  }


}
