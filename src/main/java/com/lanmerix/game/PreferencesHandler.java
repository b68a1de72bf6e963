package com.lanmerix.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

// Wrapper class to bridge C++ with Java
public class PreferencesHandler
{
	// Constructor
    public PreferencesHandler (Activity activity)
    {
		// getPreferences is per activity, so stored values are tied to this activity's class.
		preferences = activity.getPreferences (Context.MODE_PRIVATE);

	    // Informs the native core that everything is here
	    nativeInit();
    }

    // Get the preference for a key, pass back the default if it fails.
    public static int GetPreference (String key, int defaultValue)
    {
    	// Throws if no instance has been constructed yet, since preferences is still null.
    	return preferences.getInt(key, defaultValue);
    }

    // Set the preference for a specific key.
    public static int SetPreference (String key, int value)
    {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously; its result is ignored and 0 is always returned.
		editor.commit();

    	return 0;
    }

    // Initialize Native portion
    public native void nativeInit();

    // Internal static variables
    private static SharedPreferences preferences = null;

} // End of PreferencesHandler Class
