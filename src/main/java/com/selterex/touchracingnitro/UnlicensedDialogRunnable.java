/*
 * Shows the activity's dialog 1, the unlicensed alert with its Purchase button, when
 * LicenseCallback.b posts it to the handler.
 */
package com.selterex.touchracingnitro;

final class UnlicensedDialogRunnable implements Runnable
{

    final LicenseCallback licenseCallback;

    @Override
    public final void run()
    {
        licenseCallback.activity.showDialog(1);
    }

    UnlicensedDialogRunnable(LicenseCallback mainlicensecallback)
    {
        licenseCallback = mainlicensecallback;
    }
}
