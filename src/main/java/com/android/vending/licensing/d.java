package com.android.vending.licensing;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The listener that the licensing service answers: its transaction 1 is
 * verifyLicense(int responseCode, String signedData, String signature).
 */
abstract class d extends Binder {
    static final String DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener";

    public abstract void a(int responseCode, String signedData, String signature);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        a(data.readInt(), data.readString(), data.readString());
        return true;
    }
}
