package com.selterex.touchracingnitro;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.view.KeyEvent;

import com.android.vending.LicensingService;
import com.android.vending.licensing.ScriptedLicensingService;
import com.lanmerix.game.ActivityControl;
import com.lanmerix.game.OpenFeintSupport;
import com.lanmerix.game.SensorReader;
import com.lanmerix.game.TouchHandler;
import com.lanmerix.video.AndroidGLSurfaceView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TouchRacingTest {
    private static final String UNLICENSED = "This application is unlicensed. Please purchase it on the Android Market.";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        TouchRacing.initialized = false;
        TouchRacing.resumedOnce = false;
        TouchRacing.pausedOnce = false;
        EngineLog.clear();
    }

    private ActivityController<TouchRacing> start(IBinder licensingService) {
        Launcher.offerLicensingService(licensingService);
        return Robolectric.buildActivity(TouchRacing.class).setup();
    }

    private ActivityController<TouchRacing> start() {
        return start(new LicensingService(app.getPackageManager()));
    }

    private static AlertDialog shownDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startBuildsTheGameAndTellsTheEngine() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(TouchHandler.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        OpenFeintSupport.Initialize("Racing", "productKey", "productSecret", "http://callback");

        TouchRacing game = start().get();

        String apk = game.getApplicationInfo().sourceDir;
        assertTrue(EngineLog.lines().containsAll(asList("OpenFeintSupport.nativeInit",
                "TouchHandler.nativeSetMultitouchSupport true", "MainRenderer.nativeInit " + apk,
                "DeviceInfo.nativeInit", "SoundManager.nativeInit", "PreferencesHandler.nativeInit",
                "ActivityControl.nativeInit",
                "FileHandler.nativeInit " + apk + " " + game.getFilesDir() + " " + game.getDir("saves", 0))));
        assertTrue(ShadowLog.getLogsForTag("LicenseChecker").size() > 0);
        assertEquals("initialize Racing productKey productSecret http://callback",
                ShadowLog.getLogsForTag("OpenFeint").get(0).msg);
        assertTrue(shadowOf(game).getContentView() instanceof AndroidGLSurfaceView);
        assertTrue(((PowerManager.WakeLock) ReflectionHelpers.getField(game, "brightWakeLock")).isHeld());
        assertTrue(((PowerManager.WakeLock) ReflectionHelpers.getField(game, "dimWakeLock")).isHeld());
        assertTrue(shadowOf(sensors).getListeners().get(0) instanceof SensorReader);
    }

    @Test
    public void laterStartsInTheProcessSkipTheBridgesAndMissingAccelerometersAreLogged() throws Exception {
        start();
        assertTrue(EngineLog.lines().contains("DeviceInfo.nativeInit"));
        assertEquals("No accelerometers found", ShadowLog.getLogsForTag("TOUCHRACING").get(0).msg);

        EngineLog.clear();
        start();
        assertTrue(EngineLog.lines().contains("MainRenderer.nativeInit " + app.getApplicationInfo().sourceDir));
        assertFalse(EngineLog.lines().contains("DeviceInfo.nativeInit"));
    }

    @Test
    public void refusedLicenceShowsTheDialogWhosePurchaseOpensTheMarket() {
        TouchRacing game = start().get();

        click(shownDialog(UNLICENSED));

        assertEquals("market://search?q=pname:com.selterex.touchracingnitro",
                shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void licensedAnswerThatCannotVerifyWithThePlaceholderKeyIsRefused() {
        start(new ScriptedLicensingService(0));

        shownDialog(UNLICENSED);
    }

    @Test
    public void licenceErrorShowsTheDialogWhoseOkClosesTheGame() throws Exception {
        TouchRacing game = start(new ScriptedLicensingService(3)).get();

        click(shownDialog("Error checking the application license. The application will exit now."));

        assertTrue(EngineLog.lines().contains("SoundManager.nativeShutdown"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void unansweredLicenceCheckIsRefusedAfterTenSeconds() {
        ScriptedLicensingService silent = new ScriptedLicensingService(0);
        silent.silent = true;
        start(silent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        shownDialog(UNLICENSED);
    }

    @Test
    public void firstBackPressIsTheEngineOthersGetTheDefault() throws Exception {
        ActivityController<TouchRacing> controller = start();
        TouchRacing game = controller.get();
        EngineLog.clear();

        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(asList("TouchHandler.nativeSetBackButtonState true"), EngineLog.lines());

        controller.pause().resume();
        assertTrue(EngineLog.lines().contains("TouchHandler.nativeSetBackButtonState false"));
    }

    @Test
    public void pauseResumeAndQuitReachTheEngine() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<TouchRacing> controller = start();
        List<String> started = EngineLog.lines();
        assertTrue(started.contains("TouchRacing.nativeOnResume"));
        assertFalse(started.contains("TouchRacing.nativeRemoveSavedGame"));

        EngineLog.clear();
        controller.pause();
        assertEquals(asList("MainRenderer.nativePauseRenderer", "TouchRacing.nativeOnPause"), EngineLog.lines());
        assertFalse(((PowerManager.WakeLock) ReflectionHelpers.getField(controller.get(), "brightWakeLock")).isHeld());
        assertFalse(((PowerManager.WakeLock) ReflectionHelpers.getField(controller.get(), "dimWakeLock")).isHeld());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        EngineLog.clear();
        ShadowLog.clear();
        controller.resume();
        assertEquals(asList("MainRenderer.nativeResumeRenderer", "TouchHandler.nativeSetBackButtonState false",
                "TouchRacing.nativeRemoveSavedGame", "TouchRacing.nativeOnResume"), EngineLog.lines());
        assertEquals("setCurrentActivity " + controller.get(), ShadowLog.getLogsForTag("OpenFeint").get(0).msg);
        assertTrue(((PowerManager.WakeLock) ReflectionHelpers.getField(controller.get(), "brightWakeLock")).isHeld());
        assertTrue(((PowerManager.WakeLock) ReflectionHelpers.getField(controller.get(), "dimWakeLock")).isHeld());
        assertTrue(shadowOf(sensors).getListeners().get(0) instanceof SensorReader);

        EngineLog.clear();
        controller.pause();
        assertEquals(asList("MainRenderer.nativePauseRenderer", "TouchRacing.nativeSaveGame",
                "TouchRacing.nativeOnPause"), EngineLog.lines());

        EngineLog.clear();
        controller.stop().destroy();
        assertEquals(asList("TouchRacing.nativeSaveGame"), EngineLog.lines());
        assertFalse(((PowerManager.WakeLock) ReflectionHelpers.getField(controller.get(), "brightWakeLock")).isHeld());
        assertFalse(((PowerManager.WakeLock) ReflectionHelpers.getField(controller.get(), "dimWakeLock")).isHeld());
    }

    @Test
    public void closeActivityShutsSoundFinishesAndKills() throws Exception {
        TouchRacing game = start().get();
        EngineLog.clear();

        ActivityControl.CloseActivity();

        assertEquals(asList("SoundManager.nativeShutdown"), EngineLog.lines());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
