package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Rebuilds a PlaceFilter from a safe-parcel. Known field ids are 1, 3, 4 and 6, and ids not listed
 * are skipped. An absent field stays null, or false for the boolean.
 */
public final class c0_2 implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    boolean booleanField = false;
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList<Integer> integerList = null;
    ArrayList<String> stringList = null;
    ArrayList typedList = null;
    // The header call returned the end offset of this object. Reading stops there.
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          integerList = SafeParcelReader.createIntegerList(parcel, readHeader);
          break;
        case 3:
          booleanField = SafeParcelReader.readBoolean(parcel, readHeader);
          break;
        case 4:
          typedList = SafeParcelReader.createTypedList(parcel, readHeader, zzp.CREATOR);
          break;
        case 6:
          stringList = SafeParcelReader.createStringList(parcel, readHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    // Throws if reading ran past the object's declared end.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    // Constructor argument order (1, 3, 6, 4) differs from field id order.
    return new PlaceFilter(integerList, booleanField, stringList, typedList);
  }

  public final Object[] newArray(int size) {
    return new PlaceFilter[size];
  }
}
