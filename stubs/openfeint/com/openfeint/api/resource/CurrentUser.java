/* Stand-in for the OpenFeint SDK: see com.openfeint.api.OpenFeint. The player who is signed in. */
package com.openfeint.api.resource;

public class CurrentUser extends User {
    public CurrentUser(String name, String profilePictureUrl) {
        super(name, profilePictureUrl);
    }
}
