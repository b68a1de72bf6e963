/*
 * Tests OpenFeintSupport against the OpenFeint API. Calls into the engine are observed as
 * EngineLog lines, and failures as messages under the "OPENFEINT" log tag. setUp builds the
 * support on a fresh activity, signs out anyone still signed in, and clears the log once more.
 * Each test therefore starts signed out with an empty log.
 */
package com.lanmerix.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.selterex.touchracingnitro.EngineLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintSupportTest {

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        new OpenFeintSupport(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        if (OpenFeint.isUserLoggedIn()) {
            OpenFeint.signOut();
        }
        // Drops any lines written by building the support or signing out, so a test sees only its
        // own lines.
        EngineLog.clear();
    }

    private List<String> logs() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OPENFEINT")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Matches on a prefix, because a line carries the text of its arguments after the method name.
     */
    private static boolean reached(String prefix) throws Exception {
        for (String line : EngineLog.lines()) {
            if (line.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signingInAndOutReachesTheEngineWithThePlayersPicture() throws Exception {
        // Writes a 4x4 PNG to a temp file and uses its file: URI as the player's picture URL.
        File picture = File.createTempFile("player", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = picture.toURI().toString();

        OpenFeint.signIn("Ann", url);

        assertTrue(reached("OpenFeintSupport.nativeProfilePictureDownloadSuccess android.graphics.Bitmap"));
        assertTrue(reached("OFDelegate.nativeuserLoggedIn com.openfeint.api.resource.CurrentUser"));
        assertTrue(OpenFeintSupport.IsUserLoggedIn());
        assertTrue(OpenFeintSupport.IsUserOnline());
        assertEquals("Ann", OpenFeintSupport.GetUserName());
        assertEquals(url, OpenFeintSupport.GetUserProfilePictureURL());

        OpenFeint.signOut();

        assertTrue(reached("OFDelegate.nativeuserLoggedOut com.openfeint.api.resource.CurrentUser"));
        assertFalse(OpenFeintSupport.IsUserLoggedIn());
        // After signing out, the name and URL are empty strings rather than null.
        assertEquals("", OpenFeintSupport.GetUserName());
        assertEquals("", OpenFeintSupport.GetUserProfilePictureURL());
    }

    @Test
    public void missingPictureIsLoggedAndNeverReachesTheEngine() throws Exception {
        OpenFeint.signIn("Ann", new File("missing.png").toURI().toString());

        // A picture that cannot be read is expected to log onFailure with FileNotFoundException
        // and to send no success line.
        assertTrue(logs().get(0).startsWith("GetUserProfilePicture onFailure - java.io.FileNotFoundException"));
        assertFalse(reached("OpenFeintSupport.nativeProfilePictureDownloadSuccess"));
    }

    @Test
    public void dashboardAppearsAndDisappearsForTheEngine() throws Exception {
        OpenFeintSupport.LaunchInterface();
        Dashboard.close();
        OpenFeintSupport.LaunchInterfaceLeaderboard("laps");
        Dashboard.close();

        // Each launch followed by a close must give appear and then disappear, both for the plain
        // dashboard and for the leaderboard one.
        assertEquals(asList("OFDelegate.nativeonDashboardAppear", "OFDelegate.nativeonDashboardDisappear",
                "OFDelegate.nativeonDashboardAppear", "OFDelegate.nativeonDashboardDisappear"), EngineLog.lines());
    }

    @Test
    public void highScoresAreKeptPerBoardAndThePlayersRanksReachTheEngine() throws Exception {
        // Ann sends 100 and then a lower 90 on "laps"; Bob sends 150 on "laps" and 70 on "time".
        OpenFeint.signIn("Ann", null);
        OpenFeintSupport.SaveHighScore("laps", 100, "");
        OpenFeintSupport.SaveHighScore("laps", 90, "worse");
        OpenFeint.signIn("Bob", null);
        OpenFeintSupport.SaveHighScore("laps", 150, "ghost");
        OpenFeintSupport.SaveHighScore("time", 70, "");
        // Clears the log so that only the two requests' lines are compared.
        EngineLog.clear();

        OpenFeintSupport.RequestAllUserLeaderboardScores();
        OpenFeintSupport.RequestAllUserLeaderboardScores();

        // Only the signed-in Bob is reported, at rank 1 on both boards. The second request repeats
        // the same three lines exactly.
        List<String> bob = asList("OpenFeintSupport.nativeAddUserScoreToLeaderboard laps 1 150",
                "OpenFeintSupport.nativeAddUserScoreToLeaderboard time 1 70",
                "OpenFeintSupport.nativeUserScoreDownloadComplete");
        List<String> twice = new ArrayList<String>(bob);
        twice.addAll(bob);
        assertEquals(twice, EngineLog.lines());
        assertTrue(OpenFeintSupport.allScoresLoaded);

        final List<Score> laps = new ArrayList<Score>();
        new Leaderboard("laps").getScores(new Leaderboard.GetScoresCB() {
            @Override
            public void onSuccess(List<Score> scores) {
                laps.addAll(scores);
            }
        });
        // Index 1 must be Ann's 100, so her later 90 did not replace it, and her "" blob reads
        // back as null.
        assertEquals("Ann", laps.get(1).user.name);
        assertEquals(100, laps.get(1).score);
        assertNull(laps.get(1).blob);
    }

    @Test
    public void leaderboardListFailsForTheEngineWhenNobodyIsSignedIn() throws Exception {
        OpenFeintSupport.RequestAllUserLeaderboardScores();

        assertEquals(asList("OpenFeintSupport.nativeLeaderboardDownloadFailed"), EngineLog.lines());
        // With nobody signed in, the request fails and allScoresLoaded stays false.
        assertFalse(OpenFeintSupport.allScoresLoaded);
    }

    @Test
    public void leaderboardListWithoutBoardsEndsTheDownloadForTheEngine() throws Exception {
        // A successful reply with a null list of boards must still end the download and set the
        // flag.
        new LeaderboardListCallback().onSuccess(null);

        assertEquals(asList("OpenFeintSupport.nativeUserScoreDownloadComplete"), EngineLog.lines());
        assertTrue(OpenFeintSupport.allScoresLoaded);
    }

    @Test
    public void achievementsAreUnlockedOnlyOnce() {
        OpenFeintSupport.UnlockAchievement("first-win");
        OpenFeint.signIn("Ann", null);
        OpenFeintSupport.UnlockAchievement("first-win");
        OpenFeintSupport.UnlockAchievement("first-win");

        // Of the three unlocks, one before sign-in and two after, the message is logged only once.
        assertEquals(1, Collections.frequency(logs(), "UnlockAchievement: first-win"));
    }
}
