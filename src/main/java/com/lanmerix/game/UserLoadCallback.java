/*
 * Middle step of the profile picture chain: once the current user has loaded, it requests that
 * user's picture with a ProfilePictureCallback; load failures are only logged.
 */
package com.lanmerix.game;

import android.util.Log;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

final class UserLoadCallback extends User.LoadCB {
    final CurrentUser user;

    UserLoadCallback(CurrentUser user) {
        this.user = user;
    }

    public final void onFailure(String s) {
        Log.d("OPENFEINT", "LoadUser onFailure - " + s + "\n");
    }

    public final void onSuccess() {
        this.user.downloadProfilePicture(new ProfilePictureCallback(this));
    }
}
