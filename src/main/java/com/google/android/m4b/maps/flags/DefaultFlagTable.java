/*
 * Fills one shared table once, at class load, by chaining calls that each pass two integers and a
 * value, some of them null.
 */
package com.google.android.m4b.maps.flags;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.a;
import com.google.android.m4b.maps.y.b;

public final class DefaultFlagTable
{
  public static final b DEFAULT_FLAGS = new b();

  static
  {
    DEFAULT_FLAGS.a(533, 1, f.a(-1L)).a(533, 11, f.a(-1L)).a(533, 2, null).a(533, 8, null).a(533, 5, f.a(-1L)).a(533, 6, f.a(-1L)).a(533, 7, null).a(533, 9, f.a(-1L)).a(536, 10, a.a);
  }
}
