package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class f0_2 implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    Status status = null;
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    BitmapTeleporter bitmapTeleporter = null;
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          status = SafeParcelReader.createParcelable(parcel, readHeader, Status.CREATOR);
          break;
        case 2:
          bitmapTeleporter = SafeParcelReader.createParcelable(parcel, readHeader, BitmapTeleporter.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new PlacePhotoResult(status, bitmapTeleporter);
  }

  public final Object[] newArray(int size) {
    return new PlacePhotoResult[size];
  }
}
