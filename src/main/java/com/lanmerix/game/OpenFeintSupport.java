/*
 * Static bridge through which native code drives OpenFeint: login state, profile picture,
 * dashboards, leaderboard scores and achievements. The constructor calls nativeInit and then
 * builds OpenFeintSettings from the static fields that Initialize sets, so those fields must be
 * filled by then. Several calls only start an asynchronous request and return 0 at once; results
 * arrive in the callback classes, which log or report back through the static native methods. All
 * state is static and shared by every instance.
 */
package com.lanmerix.game;

import android.app.Activity;
import android.util.Log;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.List;

// Wrapper class to bridge C++ with Java
public class OpenFeintSupport
{
	// Constructor
    public OpenFeintSupport (Activity activity)
    {
		// The fields are static, so a new instance resets the state left by any earlier one.
		initialized = false;
		OpenFeintSupport.activity = activity;

		delegate = new OFDelegate();
		  
		allScoresLoaded = false;

		// nativeInit comes before the settings are built, so an Initialize call made during it is
		// picked up; otherwise the four values stay as last set, or null.
		nativeInit();

		OpenFeintSettings settings = new OpenFeintSettings(gameName,
														   productKey,
														   productSecret,
														   callbackUrl);
		  		
		OpenFeint.initialize(activity, settings, delegate);
	}

    // Return user name
    public static String GetUserName()
    {
		// Returns an empty string when nobody is logged in.
		String userName = "";

		if (OpenFeint.isUserLoggedIn())
		{
			CurrentUser currentUser = OpenFeint.getCurrentUser();
			userName = currentUser.name;
		}
		
		return userName;
    }
    
    // Get the user's profile picture
    public static boolean GetUserProfilePicture()
    {
		if (OpenFeint.isUserLoggedIn())
		{
			CurrentUser currentUser = OpenFeint.getCurrentUser();
			// Only starts the load chain; the picture reaches native code later through
			// nativeProfilePictureDownloadSuccess.
			currentUser.load(new UserLoadCallback(currentUser));
		}
		
		// Returns false in every case, so the result does not tell whether a load began.
		return false;
    }

    // Return the user's profile picture URL
    public static String GetUserProfilePictureURL()
    {
		Log.d("OPENFEINT","GetUserProfilePictureURL");

		String profilePictureURL = "";

		if (OpenFeint.isUserLoggedIn())
		{
			CurrentUser currentUser = OpenFeint.getCurrentUser();
		
			Log.d("OPENFEINT","profilePictureUrl:" + currentUser.profilePictureUrl + "\n");
			Log.d("OPENFEINT","profilePictureSource: " + currentUser.profilePictureSource + "\n");
		
			// A null or empty URL leaves the empty string, so callers get length 0 rather than
			// null.
			if (currentUser.profilePictureUrl != null && currentUser.profilePictureUrl.length() > 0)
			{
				profilePictureURL = currentUser.profilePictureUrl;
			}
		}
		
		return profilePictureURL;
    }
    
    // Pass in the keys for this OpenFeint object
    public static int Initialize (String name, String key, String secretKey, String url)
    {			  
    	// Only stores the values; they take effect when the constructor builds OpenFeintSettings.
    	gameName = name;
    	productKey = key;
    	productSecret = secretKey;
    	callbackUrl = url;
		return 0;
    }

    // Check to see if a user is currently logged in?
    public static boolean IsUserLoggedIn()
    {
		return OpenFeint.isUserLoggedIn();
    }

    // Test network connection.
    public static boolean IsUserOnline()
    {
		return OpenFeint.isNetworkConnected();
    }

    // Bring up the main dashboard UI.
    public static int LaunchInterface()
    {
		Log.d("OPENFEINT","LaunchInterface");
		Dashboard.open();
	
        return 0;
    }
    
    // Bring up the leaderboard interface for the given leaderboard ID
    public static int LaunchInterfaceLeaderboard (String leaderboardId)
    {
		Log.d("OPENFEINT","LaunchInterfaceLeaderboard: " + leaderboardId);
		Dashboard.openLeaderboard(leaderboardId);

        return 0;
    }

    // Load up all the interesting scores...
    public static int RequestAllUserLeaderboardScores()
    {
		// Resets the flag and clears earlier results before the new listing, so old scores are not
		// mixed with new ones.
		allScoresLoaded = false;

		// Clearing is skipped while allUserScores is still null.
		if (allUserScores != null)
		{
			allUserScores.clear();
		}

		// The listing continues in LeaderboardListCallback; this method returns 0 before any score
		// arrives.
		Leaderboard.list(new LeaderboardListCallback());
		
		return 0;
    }
    
    // Submit the score to a specific leaderboard
    public static int SaveHighScore (String leaderboardId, long score, String blobData)
    {
		Score scoreObj;

		// blobData must not be null; an empty blob is submitted as null, so no blob is attached.
		if (blobData.length() > 0)
		{
			scoreObj = new Score(score, blobData);
		}
		else
		{
			scoreObj = new Score(score, null);
		}
		
		// The Leaderboard is built from the id alone; ScoreSubmitCallback only logs the outcome.
		scoreObj.submitTo(new Leaderboard(leaderboardId), new ScoreSubmitCallback());

		return 0;
    }

    // Unlock a specific achievement
    public static int UnlockAchievement (String achievementId)
    {
		// Loads first so that the unlock is sent only while the achievement is still locked; see
		// AchievementLoadCallback.
		Achievement achievement = new Achievement(achievementId);
		achievement.load(new AchievementLoadCallback(achievement, achievementId));

		return 0;
    }

    // Initialize Native portion
    public native void nativeInit();

    // Native notifications submitted to C++ from Java
    public static native void nativeProfilePictureDownloadSuccess(String data);

    public static native void nativeGetHighScoreComplete();
    public static native void nativeGetHighScoreFailed();

    public static native void nativeAddUserScoreToLeaderboard (String name, int rank, long score);

    public static native void nativeLeaderboardDownloadComplete(int totalRankedUsers);
    public static native void nativeLeaderboardDownloadFailed();
    public static native void nativeUserScoreDownloadComplete();

    // Internal static variables
    static boolean allScoresLoaded                      = false;
    /**
     * Package visible along with allScoresLoaded; in this class it is only cleared, never
     * assigned.
     */
    static List allUserScores                           = null;

    private static Activity activity              = null;
	private static OFDelegate delegate            = null;
	private static boolean initialized            = false;
		  
	/**
	 * Set by Initialize and read by the constructor when it builds OpenFeintSettings.
	 */
	private static String gameName                = null;
	private static String productKey              = null;
	private static String productSecret           = null;
	private static String callbackUrl             = null;

} // End of OpenFeintSupport Class
