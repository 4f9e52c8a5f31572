/*
 * Reads and writes c in a tagged-field parcel layout. Field 1 is the client package name, field 2
 * the locale string and field 1000 the version. createFromParcel delegates to the static
 * a(Parcel), and the static a(c, Parcel) writes the same three ids, so a round trip restores all
 * three fields.
 */
package com.google.android.m4b.maps.l;

import android.os.Parcel;
import android.os.Parcelable;

public final class d
  implements Parcelable.Creator
{
  public static c a(Parcel parcel)
  {
    int end = com.google.android.m4b.maps.f.a.a(parcel);
    String localeName = null;
    String clientPackageName = null;
    int version = 0;
    // Each header carries the field id in its low 16 bits.
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // Any id other than 1, 2 and 1000 is passed with its header to a separate helper and is not
      // stored. A missing id leaves its string null, or the version at 0.
      switch (0xFFFF & header)
      {
      default: 
        com.google.android.m4b.maps.f.a.b(parcel, header);
        break;
      case 1: 
        clientPackageName = com.google.android.m4b.maps.f.a.k(parcel, header);
        break;
      case 2: 
        localeName = com.google.android.m4b.maps.f.a.k(parcel, header);
        break;
      case 1000: 
        version = com.google.android.m4b.maps.f.a.f(parcel, header);
      }
    }
    // The loop stops once the position reaches the bound, so a mismatch here means the last field
    // ran past it, and the whole read fails.
    if (parcel.dataPosition() != end) {
      throw new com.google.android.m4b.maps.f.a.a_2("Overread allowed size end=" + end, parcel);
    }
    return new c(version, clientPackageName, localeName);
  }
  
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return a(parcel);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new c[size];
  }
  
  static void a(c value, Parcel parcel)
  {
    int start = com.google.android.m4b.maps.f.b.a(parcel);
    com.google.android.m4b.maps.f.b.a(parcel, 1, value.b, false);
    // The version is written between fields 1 and 2. The reader matches fields by id, so it does
    // not rely on this order.
    com.google.android.m4b.maps.f.b.a(parcel, 1000, value.a);
    com.google.android.m4b.maps.f.b.a(parcel, 2, value.c, false);
    com.google.android.m4b.maps.f.b.a(parcel, start);
  }
}
