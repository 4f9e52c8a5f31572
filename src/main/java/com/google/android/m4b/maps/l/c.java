/*
 * Immutable value holding a version, a client package name and a locale string, parcelled through
 * d. The convenience constructor fixes the version at 0 and takes the locale's toString form.
 * Equality and hashing compare only the package name and the locale, so two values that differ
 * only in version are equal.
 */
package com.google.android.m4b.maps.l;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.google.android.m4b.maps.e.h;

import java.util.Arrays;
import java.util.Locale;

public final class c
  implements com.google.android.m4b.maps.f.c
{
  public static final d CREATOR = new d();
  public final int a;
  public final String b;
  public final String c;
  
  public c(int version, String clientPackageName, String localeName)
  {
    this.a = version;
    this.b = clientPackageName;
    this.c = localeName;
  }
  
  public c(String clientPackageName, Locale locale)
  {
    this.a = 0;
    this.b = clientPackageName;
    // For Locale.US this gives "en_US".
    this.c = locale.toString();
  }
  
  @Override
  @SuppressLint({"DefaultLocale"})
  public final String toString()
  {
    return h.a(this).a("clientPackageName", this.b).a("locale", this.c).toString();
  }
  
  @Override
  public final int describeContents()
  {
    return 0;
  }
  
  @Override
  public final int hashCode()
  {
    Object[] values = new Object[2];
    values[0] = this.b;
    values[1] = this.c;
    // Hashes the same two fields that equals compares, so equal values always produce equal hash
    // codes.
    return Arrays.hashCode(values);
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if ((other != null) && ((other instanceof c)))
    {
      c that = (c)other;
      return (this.c.equals(that.c)) && (this.b.equals(that.b));
    }
    return false;
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    // The field ids and their order are defined in d.a, and d's reader must match them.
    d.a(this, parcel);
  }
}
