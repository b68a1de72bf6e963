package com.android.vending.licensing;

/**
 * Hears how a licence check ended. The calls come on the main thread.
 */
public interface LicenseCheckerCallback {

    /** Access is allowed. */
    public void a();

    /** Access is not allowed. */
    public void b();

    /** The check could not be made because of an error in the application. */
    public void a(m reason);
}
