/*
 * Reacts to the result of the license check that TouchRacing.onCreate starts: a() only logs, while
 * b() and a(m) log and post a runnable to the activity's handler that shows dialog 1 or dialog 2.
 * Posting moves showDialog onto the UI thread, where the handler was created.
 */
package com.selterex.touchracingnitro;

import android.util.Log;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.m;

final class LicenseCallback implements LicenseCheckerCallback {

    @Override
    public final void a()
    {
        Log.d("PENALTY", "License check passed! :)");
    }

    @Override
    public final void b()
    {
        Log.d("PENALTY", "License check failed! :(");
        activity.handler.post(new UnlicensedDialogRunnable(this));
    }

    @Override
    public final void a(m reason)
    {
        Log.e("PENALTY", (new StringBuilder("License check error! :|, errorCode = ")).append(reason).toString());
        activity.handler.post(new LicenseErrorDialogRunnable(this));
    }

    final TouchRacing activity;

    LicenseCallback(TouchRacing mainactivity)
    {
        this(mainactivity, (byte) 0);
    }

    private LicenseCallback(TouchRacing mainactivity, byte byte0)
    {
        activity = mainactivity;
    }

}
