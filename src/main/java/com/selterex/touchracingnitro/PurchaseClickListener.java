/*
 * Handles the unlicensed dialog's Purchase button: it opens a market search for this app's own
 * package name, finishes the activity and kills its own process, so the game cannot keep running
 * behind the purchase screen.
 */
package com.selterex.touchracingnitro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

final class PurchaseClickListener implements android.content.DialogInterface.OnClickListener
{

    final TouchRacing activity;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder("market://search?q=pname:")).append(activity.getPackageName()).toString()));
        activity.startActivity(intent);
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    PurchaseClickListener(TouchRacing mainactivity)
    {
        activity = mainactivity;
    }
}
