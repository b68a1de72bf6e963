/* Stand-in for the OpenFeint SDK: see OpenFeint. What the game hears of the player and the dashboard. */
package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

public abstract class OpenFeintDelegate {
    public void onDashboardAppear() {
    }

    public void onDashboardDisappear() {
    }

    public void userLoggedIn(CurrentUser user) {
    }

    public void userLoggedOut(User user) {
    }
}
