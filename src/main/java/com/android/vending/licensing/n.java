package com.android.vending.licensing;

import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * One licence check: the nonce and package that it asks the service about, and what the answer
 * tells the policy and the callback.
 */
final class n {
    private static final int LICENSED = 0;
    private static final int NOT_LICENSED = 1;
    private static final int LICENSED_OLD_KEY = 2;
    private static final int ERROR_NOT_MARKET_MANAGED = 3;
    private static final int ERROR_SERVER_FAILURE = 4;
    private static final int ERROR_OVER_QUOTA = 5;
    private static final int ERROR_CONTACTING_SERVER = 257;
    private static final int ERROR_INVALID_PACKAGE_NAME = 258;
    private static final int ERROR_NON_MATCHING_UID = 259;

    final ServerManagedPolicy policy;
    final LicenseCheckerCallback callback;
    final int nonce;
    final String packageName;

    n(ServerManagedPolicy policy, LicenseCheckerCallback callback, int nonce, String packageName) {
        this.policy = policy;
        this.callback = callback;
        this.nonce = nonce;
        this.packageName = packageName;
    }

    /**
     * Takes the service's answer. An answer about the licence counts only when its signed data
     * verifies with the public key and is about this check; any other is refused.
     */
    public final void a(PublicKey key, int responseCode, String signedData, String signature) {
        String extras = null;
        if (responseCode == LICENSED || responseCode == NOT_LICENSED || responseCode == LICENSED_OLD_KEY) {
            extras = verified(key, responseCode, signedData, signature);
            if (extras == null) {
                Log.e("LicenseValidator", "Answer does not verify: " + signedData);
                this.callback.b();
                return;
            }
        }
        switch (responseCode) {
            case LICENSED:
            case LICENSED_OLD_KEY:
                tell(ServerManagedPolicy.LICENSED, extras);
                break;
            case NOT_LICENSED:
                tell(ServerManagedPolicy.NOT_LICENSED, extras);
                break;
            case ERROR_SERVER_FAILURE:
            case ERROR_OVER_QUOTA:
            case ERROR_CONTACTING_SERVER:
                tell(ServerManagedPolicy.RETRY, null);
                break;
            case ERROR_NOT_MARKET_MANAGED:
                this.callback.a(m.NOT_MARKET_MANAGED);
                break;
            case ERROR_INVALID_PACKAGE_NAME:
                this.callback.a(m.INVALID_PACKAGE_NAME);
                break;
            case ERROR_NON_MATCHING_UID:
                this.callback.a(m.NON_MATCHING_UID);
                break;
            default:
                Log.e("LicenseValidator", "Unknown response code " + responseCode);
                this.callback.b();
        }
    }

    /** The policy takes the outcome, then the callback hears whether it allows access. */
    final void tell(int policyResponse, String extras) {
        this.policy.take(policyResponse, extras);
        if (this.policy.allowsAccess()) {
            this.callback.a();
        } else {
            this.callback.b();
        }
    }

    /**
     * The extras of signed data ("code|nonce|package|versionCode|userId|timestamp[:extras]") whose
     * signature verifies and whose fields match this check: "" when it has none; null otherwise.
     */
    private String verified(PublicKey key, int responseCode, String signedData, String signature) {
        if (key == null || signedData == null || signature == null) {
            return null;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return null;
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
        int colon = signedData.indexOf(':');
        String[] fields = (colon < 0 ? signedData : signedData.substring(0, colon)).split("\\|");
        if (fields.length < 6 || !fields[0].equals(String.valueOf(responseCode))
                || !fields[1].equals(String.valueOf(this.nonce)) || !fields[2].equals(this.packageName)) {
            return null;
        }
        return colon < 0 ? "" : signedData.substring(colon + 1);
    }
}
