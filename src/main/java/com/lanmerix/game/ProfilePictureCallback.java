/*
 * Last step of the chain begun by GetUserProfilePicture: on success it sends the Bitmap's
 * toString() text, not pixel data, to nativeProfilePictureDownloadSuccess; failures are only
 * logged.
 */
package com.lanmerix.game;

import android.graphics.Bitmap;
import android.util.Log;

import com.openfeint.api.resource.User;

final class ProfilePictureCallback extends User.DownloadProfilePictureCB {
    final UserLoadCallback userLoadCallback;

    ProfilePictureCallback(UserLoadCallback userLoadCallback) {
        this.userLoadCallback = userLoadCallback;
    }

    public final void onFailure(String s) {
        Log.d("OPENFEINT", "GetUserProfilePicture onFailure - " + s + "\n");
    }

    public final void onSuccess(Bitmap bitmap) {
        OpenFeintSupport.nativeProfilePictureDownloadSuccess(bitmap.toString());
    }
}
