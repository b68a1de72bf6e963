package com.selterex.touchracingnitro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.LicensingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the game in its host, Robolectric. The host's part only: the store's licensing
 * service (its stand-in) is there to bind to, TouchRacing starts, the main looper runs, and what the
 * screen shows on top is printed. README: mvn -q test -Dtest=Launcher -Dengine.log=
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        offerLicensingService(new LicensingService(RuntimeEnvironment.getApplication().getPackageManager()));
        Robolectric.buildActivity(TouchRacing.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("On screen: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage() : "the game"));
    }

    /** Lets the licence check's bind reach the given service, as a device's store would be there. */
    public static void offerLicensingService(IBinder service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "LicensingService"), service);
    }
}
