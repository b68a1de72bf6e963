/*
 * Arms a timeout task j when built and hands each response to a k task; both are posted on the
 * checker's f, so they run through the same queue.
 */
package com.android.vending.licensing;

import android.util.Log;

final class i extends d {
    final LicenseChecker a;
    final n b;
    Runnable c;

    public i(LicenseChecker checker, n validator) {
        this.a = checker;
        this.b = validator;
        this.c = new j(this, checker);
        Log.i("LicenseChecker", "Start monitoring timeout.");
        // k removes c from f when it handles a response first, so j runs only if no response
        // arrives within 10000.
        checker.f.postDelayed(this.c, 10000);
    }

    @Override
    public final void a(int responseCode, String signedData, String signature) {
        this.a.f.post(new k(this, responseCode, signedData, signature));
    }
}
