/* Stand-in for the OpenFeint SDK: see com.openfeint.api.OpenFeint. An achievement that each player unlocks once. */
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievement {
    /** The achievements that each player has unlocked, by player name. */
    private static final Map<String, Set<String>> unlocked = new HashMap<String, Set<String>>();

    private final String resourceID;
    public boolean isUnlocked;

    public Achievement(String resourceID) {
        this.resourceID = resourceID;
    }

    public abstract static class LoadCB {
        public abstract void onSuccess();

        public void onFailure(String exceptionMessage) {
        }
    }

    public abstract static class UnlockCB {
        public abstract void onSuccess(boolean isNew);

        public void onFailure(String exceptionMessage) {
        }
    }

    public void load(LoadCB cb) {
        Set<String> done = unlockedByPlayer();
        if (done == null) {
            cb.onFailure("Nobody is signed in");
            return;
        }
        this.isUnlocked = done.contains(this.resourceID);
        cb.onSuccess();
    }

    public void unlock(UnlockCB cb) {
        Set<String> done = unlockedByPlayer();
        if (done == null) {
            cb.onFailure("Nobody is signed in");
            return;
        }
        this.isUnlocked = true;
        cb.onSuccess(done.add(this.resourceID));
    }

    /** The signed-in player's unlocked achievements, or null when nobody is signed in. */
    private static Set<String> unlockedByPlayer() {
        CurrentUser player = OpenFeint.getCurrentUser();
        if (player == null) {
            return null;
        }
        if (!unlocked.containsKey(player.name)) {
            unlocked.put(player.name, new HashSet<String>());
        }
        return unlocked.get(player.name);
    }
}
