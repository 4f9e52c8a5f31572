/*
 * Builds one public table whose first value is bx.f.c, itself holding one shared private table
 * twice.
 */
package com.google.android.m4b.maps.bx;

public final class b {

  public static final com.google.android.m4b.maps.y.b a = new com.google.android.m4b.maps.y.b();

  static {
    a.a(1051, 1, f.c).a(536, 2, null);
  }
}
