/*
 * Stand-in for the store's licensing service, whose server can't be had here: not the service. It
 * answers every checkLicense with NOT_LICENSED for the nonce and package asked about, and it holds no
 * signing key, so its answers carry no signature and nothing can make it answer licensed.
 */
package com.android.vending;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class LicensingService extends Binder {
    private static final int NOT_LICENSED = 1;

    private final PackageManager packageManager;

    public LicensingService(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /** Transaction 1, checkLicense(long nonce, String packageName, listener). */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.android.vending.licensing.ILicensingService");
        long nonce = data.readLong();
        String packageName = data.readString();
        IBinder listener = data.readStrongBinder();
        String versionCode;
        try {
            versionCode = String.valueOf(this.packageManager.getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = "";
        }
        // verifyLicense(responseCode, signedData, signature): no user ID, and no signature.
        Parcel answer = Parcel.obtain();
        answer.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
        answer.writeInt(NOT_LICENSED);
        answer.writeString(NOT_LICENSED + "|" + nonce + "|" + packageName + "|" + versionCode + "||"
                + System.currentTimeMillis());
        answer.writeString(null);
        listener.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        answer.recycle();
        return true;
    }
}
