/*
 * When the handler runs it, shows the activity's dialog 2, the license error alert whose OK button
 * exits.
 */
package com.selterex.touchracingnitro;

final class LicenseErrorDialogRunnable implements Runnable
{
    final LicenseCallback licenseCallback;

    @Override
    public final void run()
    {
        licenseCallback.activity.showDialog(2);
    }

    LicenseErrorDialogRunnable(LicenseCallback mainlicensecallback)
    {
        licenseCallback = mainlicensecallback;
    }
}
