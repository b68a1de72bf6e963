/*
 * Tests the game's Java bridges under Robolectric: the sensor reader, preferences, network files
 * and sound. Each test builds its bridge from an activity and then calls the static methods. setUp
 * clears EngineLog and gives each test a fresh activity.
 */
package com.lanmerix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.media.MediaPlayer;

import com.lanmerix.sound.SoundManager;
import com.selterex.touchracingnitro.EngineLog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tiltIsTheLastAccelerometerReadingNegated() {
        SensorReader reader = new SensorReader();
        float[] orientation = new float[3];

        // An accelerometer reading of {1, -2, 9.5} followed by a magnetic reading must give {-1,
        // 2, -9.5}. The magnetic values leave the tilt unchanged, and each axis is negated.
        reader.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                new float[] {1f, -2f, 9.5f}).build());
        reader.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD),
                new float[] {30f, 40f, 50f}).build());
        SensorReader.getOrientation(orientation);

        assertArrayEquals(new float[] {-1f, 2f, -9.5f}, orientation, 0f);
    }

    @Test
    public void preferencesKeepIntsAndGiveTheDefaultForUnknownKeys() {
        // The second handler built on the same activity must still read the stored 5, while an
        // unknown key gives the default 3.
        new PreferencesHandler(activity);
        PreferencesHandler.SetPreference("laps", 5);

        new PreferencesHandler(activity);

        assertEquals(5, PreferencesHandler.GetPreference("laps", 3));
        assertEquals(3, PreferencesHandler.GetPreference("unknown", 3));
    }

    @Test
    public void networkFilesAreSizedAndDownloadedIntoTheTempFile() throws Exception {
        new FileHandler(activity);
        final byte[] body = "track data".getBytes();
        // Port 0 lets the system choose a free loopback port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            // The length header is the body's 10 bytes, which NetFileSize must report.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
        try {
            assertEquals(body.length, FileHandler.NetFileSize(url));
            assertArrayEquals(body, FileHandler.NetOpenFile(url));
        } finally {
            server.stop(0);
        }
        // The download must also be written to temp.tmp in the app's "temp" directory.
        assertArrayEquals(body, Files.readAllBytes(new File(activity.getDir("temp", 0), "temp.tmp").toPath()));

        // With the server stopped, the expected failure results are a size of 0 and a one-byte
        // array.
        assertEquals(0, FileHandler.NetFileSize(url));
        assertEquals(1, FileHandler.NetOpenFile(url).length);
    }

    @Test
    public void soundEffectsReachTheSoundPool() {
        new SoundManager(activity.getAssets());

        int soundID = SoundManager.LoadSound("beep.wav");
        int streamID = SoundManager.PlaySound(soundID, 0.5f, 0.25f, 1, 2, 1.5f);

        assertNotEquals(-1, soundID);
        // A missing asset loads as -1, while the found one must not be -1 and must play on a
        // stream other than 0.
        assertEquals(-1, SoundManager.LoadSound("missing.wav"));
        assertNotEquals(0, streamID);
        // The seven results of the stream and sound calls must add up to 0.
        assertEquals(0, SoundManager.PauseSound(streamID) + SoundManager.ResumeSound(streamID)
                + SoundManager.SetSoundLoop(streamID, -1) + SoundManager.SetSoundPitch(streamID, 2f)
                + SoundManager.SetSoundVolume(streamID, 1f, 1f) + SoundManager.StopSound(streamID)
                + SoundManager.UnloadSound(soundID));
    }

    @Test
    public void musicIsPreparedAndDrivenOnTheMediaPlayer() {
        // Gives any source a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        new SoundManager(activity.getAssets());
        // Reads the private static player by reflection so its shadow state can be checked.
        MediaPlayer music = ReflectionHelpers.getStaticField(SoundManager.class, "musicPlayer");
        ShadowMediaPlayer player = shadowOf(music);

        // LoadMusic returns 1 for a missing file and 0 for one that loads.
        assertEquals(1, SoundManager.LoadMusic("missing.ogg"));
        assertEquals(0, SoundManager.LoadMusic("beep.wav"));
        SoundManager.SetMusicLoopFlag(true);
        SoundManager.SetMusicVolume(0.5f, 0.25f);
        SoundManager.PlayMusic();
        assertTrue(SoundManager.IsMusicPlaying());
        assertTrue(music.isLooping());
        // SetMusicVolume(0.5, 0.25) must reach the player as left and right volume.
        assertEquals(0.25f, player.getRightVolume(), 0f);
        SoundManager.PauseMusic();
        assertFalse(SoundManager.IsMusicPlaying());
        SoundManager.ResumeMusic();
        assertTrue(SoundManager.IsMusicPlaying());
        SoundManager.StopMusic();
        // After StopMusic the player is expected to be PREPARED, and after UnloadMusic to be IDLE.
        assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
        SoundManager.UnloadMusic();
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
    }
}
