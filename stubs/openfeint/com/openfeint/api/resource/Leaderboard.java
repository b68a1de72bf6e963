/* Stand-in for the OpenFeint SDK: see com.openfeint.api.OpenFeint. A board holds each player's best score. */
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {
    /** Each board's best score of each player, by board ID and player name. */
    static final Map<String, Map<String, Score>> boards = new LinkedHashMap<String, Map<String, Score>>();

    private final String resourceID;

    public Leaderboard(String resourceID) {
        this.resourceID = resourceID;
    }

    public String resourceID() {
        return this.resourceID;
    }

    public abstract static class ListCB {
        public abstract void onSuccess(List<Leaderboard> leaderboards);

        public void onFailure(String exceptionMessage) {
        }
    }

    public abstract static class GetScoresCB {
        public abstract void onSuccess(List<Score> scores);

        public void onFailure(String exceptionMessage) {
        }
    }

    /** Every board that holds a score, in a new list. */
    public static void list(ListCB cb) {
        if (!OpenFeint.isUserLoggedIn()) {
            cb.onFailure("Nobody is signed in");
            return;
        }
        List<Leaderboard> leaderboards = new ArrayList<Leaderboard>();
        for (String id : boards.keySet()) {
            leaderboards.add(new Leaderboard(id));
        }
        cb.onSuccess(leaderboards);
    }

    /** The board's scores, highest first, ranked from 1. */
    public void getScores(GetScoresCB cb) {
        Map<String, Score> best = boards.get(this.resourceID);
        if (best == null) {
            cb.onFailure("No leaderboard " + this.resourceID);
            return;
        }
        List<Score> scores = new ArrayList<Score>(best.values());
        Collections.sort(scores, new Comparator<Score>() {
            @Override
            public int compare(Score first, Score second) {
                return Long.compare(second.score, first.score);
            }
        });
        for (int i = 0; i < scores.size(); i++) {
            scores.get(i).rank = i + 1;
        }
        cb.onSuccess(scores);
    }
}
