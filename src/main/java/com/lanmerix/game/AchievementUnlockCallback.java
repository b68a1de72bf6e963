/*
 * Logs the outcome of an achievement unlock; on success it reads the id back through the load
 * callback that created it, and on failure it logs without the message.
 */
package com.lanmerix.game;

import android.util.Log;

import com.openfeint.api.resource.Achievement;

final class AchievementUnlockCallback extends Achievement.UnlockCB {
    final AchievementLoadCallback loadCallback;

    AchievementUnlockCallback(AchievementLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public final void onFailure(String s) {
        Log.d("OPENFEINT", "UnlockAchievement: FAILED ");
    }

    public final void onSuccess(boolean isNew) {
        Log.d("OPENFEINT", "UnlockAchievement: " + this.loadCallback.achievementId);
    }
}
