/*
 * Answers the transaction that LicenseChecker.sendPending writes by calling transaction 1 on the
 * listener binder it received, which d.onTransact unpacks as code, signed data and signature.
 */
package com.android.vending.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * A licensing service for tests: answers each checkLicense with the code given, about the nonce and
 * package asked (or the ones given), with the extras given, signed with the key given (or unsigned);
 * or, when silent, not at all.
 */
public class ScriptedLicensingService extends Binder {
    /**
     * The tests set these public fields before a check. A null nonce or packageName echoes what
     * was asked.
     */
    public int responseCode;
    public PrivateKey signer;
    public String extras = "";
    public Long nonce;
    public String packageName;
    public boolean silent;

    public ScriptedLicensingService(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The token and the read order (long, string, binder) must match what sendPending writes.
        data.enforceInterface("com.android.vending.licensing.ILicensingService");
        long askedNonce = data.readLong();
        String askedPackage = data.readString();
        IBinder listener = data.readStrongBinder();
        // Reads the request but never calls the listener.
        if (silent) {
            return true;
        }
        // Builds the six fields that n.verified requires, and adds ":extras" only when extras is
        // non-empty, so empty extras verify as "".
        String signedData = responseCode + "|" + (nonce != null ? nonce : askedNonce) + "|"
                + (packageName != null ? packageName : askedPackage) + "|1|user|" + System.currentTimeMillis()
                + (extras.isEmpty() ? "" : ":" + extras);
        Parcel answer = Parcel.obtain();
        answer.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
        answer.writeInt(responseCode);
        answer.writeString(signedData);
        // With no signer the signature is null, which verified refuses.
        answer.writeString(signer == null ? null : sign(signedData));
        listener.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        answer.recycle();
        return true;
    }

    private String sign(String signedData) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signer);
            // Signs the same default-charset bytes that n.verified feeds its verifier.
            signature.update(signedData.getBytes());
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }
}
