/*
 * Builds one public table with three entries. Two of them reuse u.a.a_4 and u.e.a_4, so using this
 * class first initializes those classes.
 */
package com.google.android.m4b.maps.bu;

import com.google.android.m4b.maps.u.e;

public final class c {

  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();

  static {
    a_4.a(539, 1, com.google.android.m4b.maps.u.a.a_4).a(548, 2, null).a(539, 3, e.a_4);
  }
}
