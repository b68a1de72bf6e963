/*
 * Runs after an achievement load; if it is still locked, it unlocks a fresh Achievement built from
 * the same id and reports through AchievementUnlockCallback. Achievements that are already
 * unlocked are skipped.
 */
package com.lanmerix.game;

import com.openfeint.api.resource.Achievement;

final class AchievementLoadCallback extends Achievement.LoadCB {
    final Achievement achievement;
    final String achievementId;

    AchievementLoadCallback(Achievement achievement, String achievementId) {
        this.achievement = achievement;
        this.achievementId = achievementId;
    }

    public final void onSuccess() {
        if (!this.achievement.isUnlocked) {
            Achievement newAchievement = new Achievement(this.achievementId);
            newAchievement.unlock(new AchievementUnlockCallback(this));
        }
    }
}
