package com.google.android.m4b.maps.bo;

/**
 * Equality is not overridden here, so plain instances compare by identity.
 */
public class LabelSource {
  private final String label;
  private final boolean persistent;

  public LabelSource() {
    this(null);
  }

  public LabelSource(String label) {
    this(label, false);
  }

  public LabelSource(String label, boolean persistent) {
    this.label = label;
    this.persistent = persistent;
  }

  /**
   * @return Whether the label is persistent.
   */
  public final boolean getPersistent() {
    return persistent;
  }

  @Override
  public String toString() {
    // Without a label, this falls back to Object's identity-based string.
    if (this.label == null) {
        return super.toString();
    }
    return "[LabelSource: " + this.label + "]";
  }

  /**
   * Compares two LabelSource objects.
   *
   * @return true iff s1 and s2 are equal or both null.
   */
  public static boolean equalSources(LabelSource s1, LabelSource s2) {
    // A null s1 is handled here, so callers need no null check before comparing.
    return (s1 == null) ? s2 == null : s1.equals(s2);
  }
}
