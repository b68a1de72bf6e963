/*
 * Receives the outcome of SaveHighScore's submission and only logs it; the failure message and the
 * isNew flag are not passed on.
 */
package com.lanmerix.game;

import android.util.Log;

import com.openfeint.api.resource.Score;

final class ScoreSubmitCallback extends Score.SubmitToCB {
    ScoreSubmitCallback() {
    }

    public final void onFailure(String s) {
        Log.d("OPENFEINT", "SaveHighScore onFailure\n");
    }

    public final void onSuccess(boolean isNew) {
        Log.d("OPENFEINT", "SaveHighScore onSuccess\n");
    }
}
