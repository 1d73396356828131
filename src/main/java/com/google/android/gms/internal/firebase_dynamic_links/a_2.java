package com.google.android.gms.internal.firebase_dynamic_links;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for the service side of a Binder interface. Subclasses override dispatchTransaction and
 * return true for each code they handle.
 */
public class a_2 extends Binder implements IInterface {
  private static c_2 a;

  protected a_2(String descriptor) {
    attachInterface(this, descriptor);
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    boolean handled = false;
    // Codes above the user range go to the default Binder handling
    if (code > 16777215) {
      handled = super.onTransact(code, data, reply, flags);
    } else {
      // A user-range call whose interface token does not match this descriptor makes
      // enforceInterface throw, so it never reaches dispatchTransaction.
      data.enforceInterface(getInterfaceDescriptor());
    }
    if (handled) {
      return true;
    }
    // A system code that the base class did not handle still reaches dispatchTransaction.
    return dispatchTransaction(code, data, reply, flags);
  }

  /**
   * Default for codes no subclass claims: returning false reports the transaction as unhandled.
   */
  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    return false;
  }

  public IBinder asBinder() {
    return this;
  }
}
