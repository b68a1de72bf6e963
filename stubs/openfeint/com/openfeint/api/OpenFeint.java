/*
 * Stand-in for the OpenFeint SDK, which no registry serves and whose server is gone: not the SDK. It
 * keeps the signed-in player, boards, scores and achievements in memory, and the host plays the part
 * of the SDK's own sign-in screens through signIn and signOut.
 */
package com.openfeint.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

public class OpenFeint {
    private static Context context;
    private static OpenFeintDelegate delegate;
    private static CurrentUser currentUser;

    public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
        OpenFeint.context = context;
        OpenFeint.delegate = delegate;
        Log.i("OpenFeint", "initialize " + settings.name + " " + settings.key + " " + settings.secret + " " + settings.id);
    }

    public static void setCurrentActivity(Activity activity) {
        Log.i("OpenFeint", "setCurrentActivity " + activity);
    }

    public static CurrentUser getCurrentUser() {
        return currentUser;
    }

    public static boolean isUserLoggedIn() {
        return currentUser != null;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** A player signs in, as on the SDK's own screens. */
    public static void signIn(String name, String profilePictureUrl) {
        currentUser = new CurrentUser(name, profilePictureUrl);
        delegate.userLoggedIn(currentUser);
    }

    /** The player signs out, as on the SDK's own screens. */
    public static void signOut() {
        User user = currentUser;
        currentUser = null;
        delegate.userLoggedOut(user);
    }

    public static OpenFeintDelegate getDelegate() {
        return delegate;
    }
}
