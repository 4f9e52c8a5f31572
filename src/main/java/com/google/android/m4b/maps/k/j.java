/*
 * Builds i objects from a parcel of tagged fields, and writes them back in the same tagged form so
 * that i can travel as a Parcelable. createFromParcel reads one header at a time and stores the
 * value of each known field id in a local variable. It then passes all of them to the i
 * constructor. The static a writes the same ids from i's getters and its version field. Any id
 * missing from the parcel leaves its local at null, or at 0 for the version.
 */
package com.google.android.m4b.maps.k;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.model.LatLng;

import java.util.ArrayList;

public final class j
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    String fourthText = null;
    int end = com.google.android.m4b.maps.f.a.a(parcel);
    int version = 0;
    String thirdText = null;
    ArrayList list = null;
    String secondText = null;
    LatLng latLng = null;
    String firstText = null;
    // Each header carries the field id in its low 16 bits.
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // Ids 1 to 6 and 1000 match those written by a below. Any other id is passed with its header
      // to a separate helper and is not stored.
      switch (0xFFFF & header)
      {
      default:
        com.google.android.m4b.maps.f.a.b(parcel, header);
        break;
      case 1:
        firstText = com.google.android.m4b.maps.f.a.k(parcel, header);
        break;
      case 2:
        latLng = com.google.android.m4b.maps.f.a.a(parcel, header, LatLng.CREATOR);
        break;
      case 3:
        secondText = com.google.android.m4b.maps.f.a.k(parcel, header);
        break;
      case 4:
        list = com.google.android.m4b.maps.f.a.c(parcel, header, g.CREATOR);
        break;
      case 5:
        thirdText = com.google.android.m4b.maps.f.a.k(parcel, header);
        break;
      case 6:
        fourthText = com.google.android.m4b.maps.f.a.k(parcel, header);
        break;
      case 1000:
        version = com.google.android.m4b.maps.f.a.f(parcel, header);
      }
    }
    // The loop stops as soon as the position reaches the bound, so any mismatch means the last
    // field ran past it. The read fails rather than returning a partly filled object.
    if (parcel.dataPosition() != end) {
      throw new com.google.android.m4b.maps.f.a.a_2("Overread allowed size end=" + end, parcel);
    }
    return new i(version, firstText, latLng, secondText, list, thirdText, fourthText);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return new i[size];
  }
  
  static void a(i item, Parcel parcel, int flags)
  {
    int start = com.google.android.m4b.maps.f.b.a(parcel);
    com.google.android.m4b.maps.f.b.a(parcel, 1, item.a(), false);
    // The version goes under id 1000, between ids 1 and 2. The reader matches fields by id, so it
    // does not depend on this order.
    com.google.android.m4b.maps.f.b.a(parcel, 1000, item.a);
    com.google.android.m4b.maps.f.b.a(parcel, 2, item.b(), flags, false);
    com.google.android.m4b.maps.f.b.a(parcel, 3, item.c(), false);
    com.google.android.m4b.maps.f.b.a(parcel, 4, item.d(), false);
    com.google.android.m4b.maps.f.b.a(parcel, 5, item.e(), false);
    com.google.android.m4b.maps.f.b.a(parcel, 6, item.f(), false);
    // The position from the first helper call is passed back here after every field is written.
    com.google.android.m4b.maps.f.b.a(parcel, start);
  }
}
