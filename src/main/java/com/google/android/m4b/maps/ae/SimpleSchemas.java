/*
 * Builds simpleSchema from two entries that share first argument 279 and nest nothing.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class SimpleSchemas {
  public static final b simpleSchema = new b().a(279, 1, null).a(279, 2, null);
}
