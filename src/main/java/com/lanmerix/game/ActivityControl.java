package com.lanmerix.game;

import android.app.Activity;

import com.lanmerix.sound.SoundManager;

// Wrapper class to bridge C++ with Java
public class ActivityControl
{
    // Constructor
    public ActivityControl (Activity activity, SoundManager soundManager)
    {
        // Both fields are static, so the last instance constructed wins, and CloseActivity needs a
        // constructor call first.
        ActivityControl.activity = activity;
        ActivityControl.soundManager = soundManager;
        nativeInit();
    }

    // Close the activity.
    public static int CloseActivity()
    {
        // Sound is shut down before finishing, since the process is killed right after.
        soundManager.nativeShutdown();
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        return 0;
    }

    // Initialize Native portion
    public native void nativeInit();

    // Internal static variables
    private static Activity activity             = null;
    private static SoundManager soundManager     = null;

} // End of ActivityControl Class
