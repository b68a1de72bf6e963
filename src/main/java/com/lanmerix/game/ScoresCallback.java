/*
 * Handles the scores of one leaderboard: each score whose user name equals the current user's name
 * is passed to native code with the leaderboard's resource ID, rank and value. On success or
 * failure alike, only the callback built for the last list index reports that the whole download
 * is complete.
 */
package com.lanmerix.game;

import android.util.Log;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.util.Iterator;
import java.util.List;

final class ScoresCallback extends Leaderboard.GetScoresCB {
	
	final LeaderboardListCallback leaderboardListCallback;
    final CurrentUser currentUser;
    final Leaderboard leaderboard;
    final int index;
    final List leaderboards;

	@Override
	public final void onSuccess(List scores)
    {
        if (scores != null)
        {
            Iterator iter = scores.iterator();
            while (iter.hasNext())
            {
                Score score = (Score)iter.next();
                if (score.user.name.equals(currentUser.name))
                    OpenFeintSupport.nativeAddUserScoreToLeaderboard(leaderboard.resourceID(), score.rank, score.score);
            }
        }
        // Completion is keyed on index, not on arrival order: with three leaderboards only the
        // callback with index 2 reports, even if it finishes before indexes 0 and 1.
        if (index == leaderboards.size() - 1)
            OpenFeintSupport.nativeUserScoreDownloadComplete();
    }

	@Override
	public final void onFailure(String s)
    {
        Log.d("OPENFEINT", "getScores onFailure - " + s + "\n");
        if (index == leaderboards.size() - 1)
            OpenFeintSupport.nativeUserScoreDownloadComplete();
    }

    ScoresCallback(LeaderboardListCallback leaderboardListCallback, CurrentUser currentUser, Leaderboard leaderboard, int index, List leaderboards)
    {
        this.leaderboardListCallback = leaderboardListCallback;
        this.currentUser = currentUser;
        this.leaderboard = leaderboard;
        this.index = index;
        this.leaderboards = leaderboards;
    }
}
