package com.google.android.gms.internal.firebase_dynamic_links;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class b_2 implements IInterface {
  private final IBinder a;
  private final String b;

  protected b_2(IBinder remote, String descriptor) {
    this.a = remote;
    this.b = descriptor;
  }

  public IBinder asBinder() {
    return this.a;
  }

  /**
   * Every request starts with the interface token so the remote side's enforceInterface accepts
   * it.
   */
  protected final Parcel zza() {
    Parcel request = Parcel.obtain();
    request.writeInterfaceToken(this.b);
    return request;
  }

  /**
   * Flag 0 makes the call synchronous. Both parcels are recycled even on failure, so callers must
   * not touch data afterwards.
   */
  protected final void zza(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      this.a.transact(code, data, reply, 0);
      // Rethrows any exception the remote side wrote into the reply.
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }
}
