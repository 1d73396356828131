package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a PlacePhotoMetadataResult from a safe-parcel. Field 1 holds the status and field 2 the
 * data holder, and unknown ids are skipped.
 */
public final class e0_2 implements Parcelable.Creator {
  public final Object createFromParcel(Parcel parcel) {
    Status status = null;
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    DataHolder dataHolder = null;
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          status = SafeParcelReader.createParcelable(parcel, readHeader, Status.CREATOR);
          break;
        case 2:
          dataHolder = SafeParcelReader.createParcelable(parcel, readHeader, DataHolder.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    // If field 2 is absent, the holder is passed on as null, the same shape as the failed result
    // in a0_2.
    return new PlacePhotoMetadataResult(status, dataHolder);
  }

  public final Object[] newArray(int size) {
    return new PlacePhotoMetadataResult[size];
  }
}
