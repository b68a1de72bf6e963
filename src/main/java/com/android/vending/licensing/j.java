/*
 * Timeout task posted by i: logs the timeout, calls b on the checker with the validator, then
 * passes both to LicenseChecker.access$1300.
 */
package com.android.vending.licensing;

import android.util.Log;

final class j implements Runnable {
    final i b;
    final LicenseChecker a;

    j(i owner, LicenseChecker checker) {
        this.b = owner;
        this.a = checker;
    }

    public final void run() {
        Log.i("LicenseChecker", "Check timed out.");
        b.a.b(b.b);
        LicenseChecker.access$1300(b.a, b.b);
    }
}
