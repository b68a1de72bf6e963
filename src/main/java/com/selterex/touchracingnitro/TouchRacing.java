/*
 * Runs the game activity and ties the platform lifecycle to native code. onPause releases the wake
 * locks and sensors, then blocks the UI thread until the GL thread has run a queued
 * PauseSignalRunnable, and only after that saves and calls nativeOnPause. onResume takes the locks
 * back and, after the first time, removes the saved game and registers the sensors again. Static
 * flags keep their values when the activity is created again, so once-only setup is skipped.
 */
package com.selterex.touchracingnitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.ServerManagedPolicy;
import com.lanmerix.game.ActivityControl;
import com.lanmerix.game.DeviceInfo;
import com.lanmerix.game.FileHandler;
import com.lanmerix.game.OpenFeintSupport;
import com.lanmerix.game.PreferencesHandler;
import com.lanmerix.game.SensorReader;
import com.lanmerix.sound.SoundManager;
import com.lanmerix.video.AndroidGLSurfaceView;
import com.openfeint.api.OpenFeint;

import java.util.List;

/**
 * Main activity. It starts the license check, builds the GL view, holds wake locks while it is
 * in front, and creates the game services only once per process.
 */
public class TouchRacing extends Activity
{
    /**
     * Static, so these keep their values across new instances of the activity for as long as the
     * process lives.
     */
    static boolean initialized = false;
	static boolean resumedOnce = false;
	static boolean pausedOnce = false;
	private static final byte obfuscationSalt[] = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0
    };
	private PowerManager.WakeLock brightWakeLock;
	private PowerManager.WakeLock dimWakeLock;
	// Static, like initialized, so later instances can unregister and register the same listener.
	private static SensorReader sensorReader;
	
	private ActivityControl activityControl;
	private DeviceInfo deviceInfo;
	private AndroidGLSurfaceView glView;
	private FileHandler fileHandler;
	private SoundManager soundManager;
	private PreferencesHandler preferencesHandler;
	private OpenFeintSupport openFeintSupport;
	/**
	 * Created on the UI thread in onCreate; LicenseCallback posts its dialog runnables here so
	 * showDialog runs on that thread.
	 */
	Handler handler;
	private LicenseCallback licenseCallback;
	
	static
	{
		System.loadLibrary("touchracing");
	}
	
	public native void nativeRemoveSavedGame();
	public native void nativeOnPause();
	public native void nativeOnResume();
	public native void nativeSaveGame();
	
	private LicenseChecker licenseChecker;
	/**
	 * Dialog IDs used as case labels in onCreateDialog, which works because they are final with
	 * constant values: 0 is the progress dialog, 1 the unlicensed alert, 2 the license error
	 * alert.
	 */
	final private int valueZero = 0;
	final private int valueOne = 1;
	final private int valueTwo = 2;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        this.licenseCallback = new LicenseCallback(this);
        String deviceId = Settings.Secure.getString(this.getContentResolver(),
                                                    Settings.Secure.ANDROID_ID);
        this.licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(
        obfuscationSalt, getPackageName(), deviceId)), "BASE64_PUBLIC_KEY_PLACEHOLDER"); // Your public licensing key.

        // checkAccess returns at once and the result arrives later through LicenseCallback, so the
        // game setup below goes on while the check runs.
        this.licenseChecker.checkAccess(this.licenseCallback);
         
        //Open feint setup
        openFeintSupport = new OpenFeintSupport(this);
        
        // The APK path from the application info goes down to MainRenderer, whose constructor
        // passes it to nativeInit.
        this.glView = new AndroidGLSurfaceView(this,getPackageManager(),getApplicationInfo().sourceDir);
        setContentView(glView);
        
        // Both wake locks are held from here until onPause releases them; onResume takes them again.
        // They are not reference counted, so taking a held lock or releasing a free one does nothing.
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        brightWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TRNBWL");
        brightWakeLock.setReferenceCounted(false);
        brightWakeLock.acquire();
        
		dimWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TRNDWL");
		dimWakeLock.setReferenceCounted(false);
		dimWakeLock.acquire();
		
		// Only the first onCreate in the process builds these helpers; a later instance skips them
		// and reuses the static sensorReader.
		if (!initialized) {
			deviceInfo = new DeviceInfo();
			fileHandler = new FileHandler(this);
			// The constructor fills SoundManager's static fields and runs its nativeInit, so the
			// static audio methods work from here on.
			soundManager = new SoundManager(getAssets());
			preferencesHandler = new PreferencesHandler(this);
			activityControl = new ActivityControl(this, soundManager);
			
			//Android only--accelerometer setup
	        SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	        sensorReader = new SensorReader();
	        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
	        // With no accelerometer only an error is logged; the loop below registers nothing and
	        // the game gets no accelerometer data.
	        if (sensors.size() <= 0)
	        	Log.e("TOUCHRACING", "No accelerometers found");
	        for (int i = 0; i < sensors.size(); i++)
	        	sensorManager.registerListener(sensorReader, sensors.get(i), SensorManager.SENSOR_DELAY_FASTEST);
			initialized = true;
		}
    }	
	
	@Override
	protected Dialog onCreateDialog(int id) {
        // showDialog calls this with the ID, and the activity keeps each dialog for reuse; both
        // alerts are not cancelable, so the user must press their one button.
        switch (id) {
        case valueZero:
            return ProgressDialog.show(
                    this, "License check",
                    "Checking license, please wait...", true);
        case valueOne:
        	AlertDialog dialog1 = new AlertDialog.Builder(this)
        	.setMessage("This application is unlicensed. Please purchase it on the Android Market.")
        	.setCancelable(false)
        	.setPositiveButton("Purchase", new PurchaseClickListener(this))
        	.create();
        	return dialog1;
        case valueTwo:
        	AlertDialog dialog2 = new AlertDialog.Builder(this)
        	.setMessage("Error checking the application license. The application will exit now.")
        	.setCancelable(false)
        	.setPositiveButton("OK", new ExitClickListener(this))
        	.create();
        	return dialog2;
        default:
            return null;
        }
    }
	
	@Override
	protected void onDestroy()
	{
		// Releases the wake locks, if onPause has not already, then saves the game before the
		// activity is torn down.
		brightWakeLock.release();
		dimWakeLock.release();
		nativeSaveGame();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key is consumed and only recorded in the TouchHandler, so the game decides what
		// back does; repeats of a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			this.glView.touchHandler.setBackButtonState(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	 @Override
	 public boolean onKeyUp(int keyCode, KeyEvent event) 
	 {
		 // The matching key up is consumed too, so the default back handling never runs for a
		 // first press.
		 if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0)
	     {
	        return super.onKeyUp(keyCode, event);
	     }
		 return true;
	 }
	 
	    @Override
	    protected void onPause() 
	    {
	        super.onPause();
	        // The screen may turn off and the accelerometers stop while the game is not in front.
	        brightWakeLock.release();
	        dimWakeLock.release();
	        ((SensorManager)getSystemService(SENSOR_SERVICE)).unregisterListener(sensorReader);
	        if (this.glView != null) {
	        	// One-slot array that serves as the flag and as the lock the GL thread notifies
	        	// on.
	        	final boolean[] inPause = new boolean[1];
	        	synchronized (glView) {
	        		this.glView.onPause();
	
	                /* The runnable to be executed on the GLThread. */
	                Runnable waitOnPause = new PauseSignalRunnable(this, inPause);
	
	                /* Enqueue the runnable. */
	        		this.glView.queueEvent(waitOnPause);
	            }
	        	synchronized(inPause) {
	        		// The loop covers spurious wakeups and a notify that came before wait began;
	        		// interrupts are ignored, so the wait ends only once the GL thread has run the
	        		// signal.
	        		while (!inPause[0]) {
                        try {
                            inPause.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
	        	// The first pause in the process does not save; every later pause with a view
	        	// saves once the GL thread has reached the signal.
	        	if (pausedOnce)
	        		nativeSaveGame();
	        	pausedOnce = true;
	        }
	        nativeOnPause();
	    }
	    
	    @Override
	    protected void onResume() 
	    {
	        super.onResume();
	        brightWakeLock.acquire();
	        dimWakeLock.acquire();
	        OpenFeint.setCurrentActivity(this);
	        if (this.glView != null) {
	        	this.glView.onResume();
	        	// A back press recorded before the pause is cleared, so it is not acted on after
	        	// resuming.
	        	this.glView.touchHandler.setBackButtonState(false);
	            // Every resume except the first removes the saved game and registers the
	            // accelerometers again, since onPause unregistered them.
	            if (resumedOnce) {
		        	nativeRemoveSavedGame();
		        	SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		        	for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER))
		        		sensorManager.registerListener(sensorReader, sensor, SensorManager.SENSOR_DELAY_FASTEST);
	            }
		        resumedOnce = true;
	        }
	        nativeOnResume();
	    }
}
