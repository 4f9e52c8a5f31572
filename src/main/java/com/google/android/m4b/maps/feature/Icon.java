/*
 * Pairs an icon URL with a scale-down factor as a value object whose equality and hash cover both
 * fields.
 */
package com.google.android.m4b.maps.feature;

import com.google.common.base.Objects;

/**
 * Immutable value object describing an icon by its URL and scale-down factor.
 */
public final class Icon {

  private final String url;
  private final int scaleDownFactor;

  public Icon(String url, int scaleDownFactor) {
    this.url = url;
    this.scaleDownFactor = scaleDownFactor;
  }

  public String getUrl() {
    return this.url;
  }

  public int getScaleDownFactor() {
    return this.scaleDownFactor;
  }

  @Override
  public int hashCode() {
    // Requires a non-null url, unlike equals, which compares urls with Objects.equal. Example: url
    // hash h and factor 2 gives 31 * (31 + h) + 2.
    int hash = 31 + this.url.hashCode();
    hash = (31 * hash) + this.scaleDownFactor;
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null) {
      return false;
    } else if (this.getClass() != obj.getClass()) {
      return false;
    }
    Icon other = (Icon) obj;
    if (!Objects.equal(this.url, other.url) || this.scaleDownFactor != other.scaleDownFactor) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Icon{");
    sb.append("url=").append(this.url).append(", ");
    sb.append(", ");
    sb.append("scaleDownFactor=").append(this.scaleDownFactor);
    sb.append('}');
    return sb.toString();
  }

}
