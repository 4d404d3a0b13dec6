/*
 * Declares Facebook sharing operations: login, session checks, logout, posting text or images, and
 * intent sharing, with login and post results reported through listener callbacks.
 */
package mellevan.interfaces;

import android.graphics.Bitmap;

import mellevan.implementations.FacebookPostRequest;

public interface IShareByFacebookHandler {
	public void login(IFacebookLoginListener listener);

	/**
	 * Overload with a saved access token, used when the Facebook instance holds none.
	 */
	public void login(IFacebookLoginListener listener, String token);

	public boolean isUserLoggedIn();

	public void logout();

	public void postToWall(IFacebookPostListener listener,
			FacebookPostRequest request);

	public void postImageToWall(Bitmap image, String albumId,
			String description, IFacebookPostListener listener);

	/**
	 * Returns the URL directly rather than through a listener callback.
	 */
	public String uploadImageToFacebookAndGetItsUrl(Bitmap image);

	/**
	 * Reports its outcome as a boolean return value.
	 */
	boolean shareUsingIntent(Bitmap image, String file, String title,
			String subject, String text);
}
