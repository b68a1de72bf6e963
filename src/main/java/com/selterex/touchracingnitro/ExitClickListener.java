/*
 * When the license error dialog's OK button is pressed, closes the game through
 * ActivityControl.CloseActivity.
 */
package com.selterex.touchracingnitro;

import android.content.DialogInterface;

import com.lanmerix.game.ActivityControl;

final class ExitClickListener implements android.content.DialogInterface.OnClickListener
{

    final TouchRacing activity;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ActivityControl.CloseActivity();
    }

    ExitClickListener(TouchRacing mainactivity)
    {
        activity = mainactivity;
    }
}
