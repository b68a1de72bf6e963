/*
 * Receives OpenFeint dashboard and login events and forwards each one to a matching native method.
 */
package com.lanmerix.game;

import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

class OFDelegate extends OpenFeintDelegate 
{
	public OFDelegate() {}
	
	public void onDashboardAppear()
	{
		nativeonDashboardAppear();
	}

	public void onDashboardDisappear()
	{
		nativeonDashboardDisappear();
	}

	public void userLoggedIn(CurrentUser currentUser)
	{
		// On login a profile picture load starts before the native side is told; it runs through
		// UserLoadCallback and then ProfilePictureCallback.
		OpenFeintSupport.GetUserProfilePicture();
		nativeuserLoggedIn(currentUser);
	}

	public void userLoggedOut(User user)
	{
		nativeuserLoggedOut(user);
	}
	
	public native void nativeonDashboardAppear();
	public native void nativeonDashboardDisappear();
	public native void nativeuserLoggedIn(CurrentUser currentUser);
	public native void nativeuserLoggedOut(User user);
}
