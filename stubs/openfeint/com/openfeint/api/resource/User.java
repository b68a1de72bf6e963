/* Stand-in for the OpenFeint SDK: see com.openfeint.api.OpenFeint. A player and the picture it shows. */
package com.openfeint.api.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.openfeint.api.OpenFeint;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class User {
    public String name;
    public String profilePictureUrl;
    public String profilePictureSource;

    User(String name, String profilePictureUrl) {
        this.name = name;
        this.profilePictureUrl = profilePictureUrl;
    }

    public abstract static class LoadCB {
        public abstract void onSuccess();

        public void onFailure(String exceptionMessage) {
        }
    }

    public abstract static class DownloadProfilePictureCB {
        public abstract void onSuccess(Bitmap picture);

        public void onFailure(String exceptionMessage) {
        }
    }

    public void load(LoadCB cb) {
        if (OpenFeint.isUserLoggedIn()) {
            cb.onSuccess();
        } else {
            cb.onFailure("Nobody is signed in");
        }
    }

    public void downloadProfilePicture(DownloadProfilePictureCB cb) {
        Bitmap picture;
        try {
            InputStream in = new URL(this.profilePictureUrl).openStream();
            try {
                picture = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            cb.onFailure(e.toString());
            return;
        }
        if (picture == null) {
            cb.onFailure("Not a picture: " + this.profilePictureUrl);
        } else {
            cb.onSuccess(picture);
        }
    }
}
