/* Stand-in for the OpenFeint SDK: see OpenFeint. The dashboard has no screens here: it is open or closed. */
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Dashboard {
    private static boolean open;

    public static void open() {
        show("dashboard");
    }

    public static void openLeaderboard(String leaderboardId) {
        show("leaderboard " + leaderboardId);
    }

    /** The player closes the dashboard. */
    public static void close() {
        if (open) {
            open = false;
            OpenFeint.getDelegate().onDashboardDisappear();
        }
    }

    private static void show(String page) {
        Log.i("OpenFeint", "Dashboard shows " + page);
        if (!open) {
            open = true;
            OpenFeint.getDelegate().onDashboardAppear();
        }
    }
}
