package mellevan.interfaces;

import android.graphics.Bitmap;

import mellevan.implementations.FacebookPostRequest;

public interface IShareByFacebookHandler {
	public void login(IFacebookLoginListener listener);

	/**
	 * Overload with explicit permissions; the one-argument form leaves them to implementations.
	 */
	public void login(IFacebookLoginListener listener, String permissions);

	public boolean isUserLoggedIn();

	public void logout();

	public void postToWall(IFacebookPostListener listener,
			FacebookPostRequest request);

	public void postImageToWall(Bitmap image, String title,
			String description, IFacebookPostListener listener);

	/**
	 * Returns the URL directly rather than through IImageUploadListener, so callers wait for the
	 * upload.
	 */
	public String uploadImageToFacebookAndGetItsUrl(Bitmap image);

	boolean shareUsingIntent(Bitmap image, String file, String title,
			String desc, String packageToSearchFor);
}
