/*
 * Carries one response (code, signed data, signature) onto the checker's f and applies it only if
 * the checker's i still contains the validator.
 */
package com.android.vending.licensing;

import android.util.Log;

final class k implements Runnable {
    final i d;
    final int a;
    final String b;
    final String c;

    k(i owner, int responseCode, String signedData, String signature) {
        this.d = owner;
        this.a = responseCode;
        this.b = signedData;
        this.c = signature;
    }

    public final void run() {
        Log.i("LicenseChecker", "Received response.");
        // If i no longer holds the validator, the response is ignored and the timeout is left
        // alone.
        if (this.d.a.i.contains(this.d.b)) {
            Log.i("LicenseChecker", "Clearing timeout.");
            // Cancels the pending timeout task c before the validator runs, so it is not run
            // afterwards.
            this.d.a.f.removeCallbacks(this.d.c);
            this.d.b.a(this.d.a.c, this.a, this.b, this.c);
            LicenseChecker.access$1300(this.d.a, this.d.b);
        }
    }
}
