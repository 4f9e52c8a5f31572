/*
 * Pairs an optional parent LabelSource with a required key whose string form becomes the label.
 * Equality and hashing use only the parent and the key, and ignore the persistent flag.
 */
package com.google.android.m4b.maps.bo;

import com.google.common.base.Preconditions;

public final class KeyedLabelSource<T> extends LabelSource {
  private final LabelSource source;
  private final T key;

  public KeyedLabelSource(LabelSource source, T key, boolean persistent) {
    // Super must run first, so a null key gives a null label here before checkNotNull throws.
    super(key != null ? key.toString() : null, persistent);
    Preconditions.checkNotNull(key);
    this.source = source;
    this.key = key;
  }

  public T getKey() {
    return key;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final KeyedLabelSource<?> other = (KeyedLabelSource<?>) o;
    return LabelSource.equalSources(this.source, other.source) && this.key.equals(other.key);
  }

  @Override
  public int hashCode() {
    // A null parent hashes as 0, which matches equalSources treating two nulls as equal.
    int result = (this.source != null) ? this.source.hashCode() : 0;
    result = 31 * result + this.key.hashCode();
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[KeyedLabelSource: ");
    if (source != null) {
      sb.append(source);
      sb.append(", ");
    }
    sb.append(key);
    sb.append("]");
    return sb.toString();
  }
}
