/* Stand-in for the OpenFeint SDK: see com.openfeint.api.OpenFeint. A score, and who made it where. */
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashMap;
import java.util.Map;

public class Score {
    public long score;
    public String blob;
    public User user;
    public int rank;

    public Score(long score, String blob) {
        this.score = score;
        this.blob = blob;
    }

    public abstract static class SubmitToCB {
        public abstract void onSuccess(boolean newHighScore);

        public void onFailure(String exceptionMessage) {
        }
    }

    /** Keeps the signed-in player's score on the board when it beats the player's best there. */
    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        CurrentUser player = OpenFeint.getCurrentUser();
        if (player == null) {
            cb.onFailure("Nobody is signed in");
            return;
        }
        Map<String, Score> best = Leaderboard.boards.get(leaderboard.resourceID());
        if (best == null) {
            best = new HashMap<String, Score>();
            Leaderboard.boards.put(leaderboard.resourceID(), best);
        }
        Score old = best.get(player.name);
        boolean newHighScore = old == null || this.score > old.score;
        if (newHighScore) {
            this.user = player;
            best.put(player.name, this);
        }
        cb.onSuccess(newHighScore);
    }
}
