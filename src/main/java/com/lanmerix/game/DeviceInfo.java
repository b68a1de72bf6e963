package com.lanmerix.game;

// Wrapper class to bridge C++ with Java
public class DeviceInfo
{
	// Constructor
    public DeviceInfo ()
    {
	    // Informs the native core that everything is here
	    nativeInit();
    }

    // Initialize Native portion
    public native void nativeInit();

} // End of DeviceInfo Class
