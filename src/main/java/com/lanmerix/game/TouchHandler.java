package com.lanmerix.game;

import android.content.pm.PackageManager;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.Method;

// Wrapper class to bridge C++ with Java
public class TouchHandler
{
	// System feature name for multitouch screens
	public static final String FEATURE_TOUCHSCREEN_MULTITOUCH = "android.hardware.touchscreen.multitouch";

	// System feature name for screens that track multiple touches distinctly
	public static final String FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT = "android.hardware.touchscreen.multitouch.distinct";

    // MotionEvent methods
	private static Method getPointerCountMethod   = null;
	private static Method getPointerIdMethod;
	private static Method getXMethod;
	private static Method getYMethod;

	// Multi-touch support
	public static boolean multiTouchSupported     = false;

    static {
		// Methods are looked up by reflection so this class still loads where MotionEvent lacks
		// them; then multiTouchSupported stays false.
		try {
			getPointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
			getPointerIdMethod    = MotionEvent.class.getMethod("getPointerId", Integer.TYPE);
			getXMethod            = MotionEvent.class.getMethod("getX", Integer.TYPE);
			getYMethod            = MotionEvent.class.getMethod("getY", Integer.TYPE);

            multiTouchSupported = true;
		} catch (Exception e) {
			multiTouchSupported = false;
		}
    }

    // Keep a reference to the package manager and probe it for multitouch support.
    public TouchHandler (PackageManager packageManager)
    {
		TouchHandler.packageManager = packageManager;

		// The feature check overrides the result of the static block; if the check throws, the
		// earlier value is kept.
		try {  
			hasSystemFeatureMethod = PackageManager.class.getMethod("hasSystemFeature", String.class);
			if (hasSystemFeatureMethod != null) {  
				//Check for Multi-Touch making sure to catch the correct feature name.
				if ((Boolean)hasSystemFeatureMethod.invoke(TouchHandler.packageManager, FEATURE_TOUCHSCREEN_MULTITOUCH)) {
					multiTouchSupported = true;
				} else {
					multiTouchSupported = false;
				}
			}
		} catch (Exception ex) {
			Log.d("TOUCHHANDLER", ex.getMessage());
		}
    }

    // Extract the pointer ID
    public static int getPointerId (MotionEvent event, int pointerIndex)
    {
        int pointerId = 0;
        
        // If the method is missing, 0 is returned, so every touch reports the same pointer ID.
        try {
            pointerId = ((Integer)getPointerIdMethod.invoke(event, pointerIndex)).intValue();
        } catch (Exception e)
        {
        	pointerId = 0;
        }
        
        return pointerId;
    }

    // Extract the X position of the specific pointer
    public static float getX (MotionEvent event, int pointerIndex)
    {
        float fX = 0.0f;
        
        // On failure the first pointer's X is used and pointerIndex is ignored.
        try {
        	 fX = ((Float)getXMethod.invoke(event, pointerIndex)).floatValue();
        } catch (Exception e)
        {
        	fX = event.getX();
        }
        
        return fX;
    }

    // Extract the Y position of the specific pointer
    public static float getY (MotionEvent event, int pointerIndex)
    {
        float fY = 0.0f;
        
        // On failure the first pointer's Y is used and pointerIndex is ignored.
        try {
       	 fY = ((Float)getYMethod.invoke(event, pointerIndex)).floatValue();
        } catch (Exception e)
        {
        	fY = event.getY();
        }
        
        return fY;
    }

	// Set the state of the back key for the native side
	public final void setBackButtonState (boolean state)
	{
		// Only forwards to native code; no state is kept in Java.
		nativeSetBackButtonState(state);
	}

	// Set multitouch support
	public final void setMultitouchSupport(boolean state) {
		nativeSetMultitouchSupport(state);
	}

	// Pass along the touch events to the native code
	public native void screenClickedNative   (float x, float y, int pointerID);
	public native void screenMovedNative     (float x, float y, int pointerID);
	public native void screenReleasedNative  (float x, float y, int pointerID);
	public native void nativeSetBackButtonState(boolean state);
	public native void nativeSetMultitouchSupport(boolean state) ;

    // Internal static variables
    private static Method hasSystemFeatureMethod   = null;
	private static PackageManager packageManager   = null;

} // End of TouchHandler Class
