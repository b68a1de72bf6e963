/*
 * Receives the list of leaderboards, stores it in OpenFeintSupport's static fields, then starts
 * one score request per leaderboard, each handled by a ScoresCallback that is given its list
 * index. The callback holding the last index reports completion to native code. A null or empty
 * list reports completion at once, and a failed list request clears the loaded flag and reports
 * failure.
 */
package com.lanmerix.game;

import android.util.Log;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;

import java.util.List;

final class LeaderboardListCallback extends Leaderboard.ListCB {
	
	@Override
	public final void onSuccess(List leaderboards)
	{
		OpenFeintSupport.allUserScores = leaderboards;
		OpenFeintSupport.allScoresLoaded = true;
		// With no leaderboard no score request reports completion, so it is reported here.
		if (OpenFeintSupport.allUserScores == null || OpenFeintSupport.allUserScores.size() == 0)
		{
			Log.d("OPENFEINT", "No Leaderboards found\n");
			OpenFeintSupport.nativeUserScoreDownloadComplete();
			return;
		}
		// The current user is read once and shared by every score request, so all requests match
		// scores against the same name.
		CurrentUser user = OpenFeint.getCurrentUser();
		for (int i = 0; i < OpenFeintSupport.allUserScores.size(); i++)
		{
			Leaderboard leaderboard = (Leaderboard)OpenFeintSupport.allUserScores.get(i);
            leaderboard.getScores(new ScoresCallback(this, user, leaderboard, i, leaderboards));
        }
	}

	@Override
	public final void onFailure(String s)
    {
        Log.d("OPENFEINT", "Leaderboard.ListCB FAILED - " + s + "\n");
        OpenFeintSupport.allScoresLoaded = false;
        OpenFeintSupport.nativeLeaderboardDownloadFailed();
    }

    LeaderboardListCallback()
    {
    }
}
