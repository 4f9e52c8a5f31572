/*
 * Captures the default locale when constructed and builds a c value from the client package name
 * and that locale.
 */
package com.google.android.m4b.maps.l;

import com.google.android.m4b.maps.j.g;

import java.util.Locale;

public class b
{
  private final Locale a = Locale.getDefault();
  
  public b(String clientPackageName, g<com.google.android.m4b.maps.j.b> callback)
  {
    new c(clientPackageName, this.a);
  }
}
