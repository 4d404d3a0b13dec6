/*
 * Lets the player post the face image saved by the gameplay screen to Facebook, together with a
 * typed message, through the ShareByFacebookHandler wrapper. A share tap first offers the image to
 * a native app by intent. Only if that is refused does it post directly, logging in first when
 * needed and storing the returned access token in this activity's private preferences so a later
 * login can reuse it. The logout button ends the handler's session and deletes that stored token.
 * The layout is chosen from the screen resolution before any view is looked up.
 */
package co.wellalio.makeup_girls.activities.facebook_sharing_activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.activities.BaseActivity;
import co.wellalio.makeup_girls.activities.gameplay_activity.GameplayActivity;
import co.wellalio.makeup_girls.other.Resolution;

import mellevan.implementations.ShareByFacebookHandler;
import mellevan.interfaces.IFacebookLoginListener;
import mellevan.interfaces.IFacebookPostListener;
import mellevan.interfaces.IShareByFacebookHandler;

public class FacebookSharingActivity extends BaseActivity {

	private static final String TAG = "FacebookSharingActivity";
	
	/**
	 * Created in onCreate from the app id string and used by every share, login and logout call
	 * below.
	 */
	private IShareByFacebookHandler _shareByFacebookHandler; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before the findViewById calls, so each resolution layout has to provide the
		// same view ids.
		setContentView(getActivityLayoutId());
		
		String appId = getResources().getString(R.string.facebook_sharing_activity_application_id);
		_shareByFacebookHandler = new ShareByFacebookHandler(this, appId);
		
		final EditText messageEditText = (EditText) findViewById(R.id.facebookSharingActivityMessageEditText);
		ImageView girlImage = (ImageView) findViewById(R.id.facebookSharingActivityGirlImage);
		
		Bitmap imageToShare = GameplayActivity.extractSavedImage(this);
		if (imageToShare == null) {
			Log.w(TAG, "couldn't read saved image");
			// In this case the bundled example picture is what gets sent, but it is not set on the
			// image view.
			imageToShare = BitmapFactory.decodeResource(getResources(), R.drawable.example_girl);
		} else {
			girlImage.setImageBitmap(imageToShare);
		}
		// imageToShare is reassigned above, so the listener needs this final copy to capture it.
		final Bitmap imageToSend = imageToShare;
		
		View shareButton = findViewById(R.id.facebookSharingActivityShareButton);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String message = messageEditText.getText().toString();
				
				loginAndShare(message, imageToSend);
			}
		});
		
		View logoutButton = findViewById(R.id.facebookSharingActivityLogoutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_shareByFacebookHandler.logout();
				
				//	remove access token from shared preferences, so next login requires login
				final SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
				final String tokenKeyInSharedPreferences = getResources().getString(R.string.shared_preferences_facebook_token);
				
				// Uses the same resource key as loginAndShare, so the next share finds no token
				// and falls back to a fresh login.
				sharedPreferences.edit().remove(tokenKeyInSharedPreferences).commit();
				showToast(R.string.facebook_sharing_activity_logged_out_successfully);
			}
		});
	}
	
	/**
	 * send message and image to wall
	 * @param messageToSend
	 * @param imageToShare
	 */
	private void share(final String messageToSend, final Bitmap imageToShare) {
		// The dialog stays up until onPostExecute hides it on the UI thread.
		showProgressDialog(R.string.facebook_sharing_activity_sending_image);
		
		new AsyncTask<Void, Void, Void>() {
			// Written by the post listener during doInBackground and read by onPostExecute; ERROR
			// and CANCEL both select the failure text.
			int messageStringId;

			@Override
			protected Void doInBackground(Void... params) {
				_shareByFacebookHandler.postImageToWall(imageToShare, null, messageToSend, new 
						IFacebookPostListener() {
					public void onPostResult(PostResult postResult) {
						switch (postResult) {
						case ERROR:
						case CANCEL:
							messageStringId = R.string.facebook_sharing_activity_failed_posting;
							break;
						case SUCCESS:
							messageStringId = R.string.facebook_sharing_activity_succeeded_posting;
							break;
						}
					}
				});
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				hideProgressDialogIfShown();
				showToast(messageStringId);
			}
		}.execute();
	}
	
	/**
     * attempting to login and then send the image
     * @param messageToSend
     * @param imageToShare
     */
    private void loginAndShare(final String messageToSend, final Bitmap imageToShare) {
    	// Three routes are tried in order: the native app by intent, then a direct post when a
    	// session already exists, then a login whose success callback stores the token and posts.
    	final String fileName = getResources().getString(R.string.facebook_sharing_activity_image_file_name_to_use);
		
		//	check if able to send image using native application
		if (_shareByFacebookHandler.shareUsingIntent(imageToShare, fileName, messageToSend, null, null)) {
			return;
		}
    	
    	if (_shareByFacebookHandler.isUserLoggedIn()) {
			//	if already logged in, we send image
			share(messageToSend, imageToShare);
		} else {
			final SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
			final String tokenKeyInSharedPreferences = getResources().getString(R.string.shared_preferences_facebook_token);
			
			// This is null when no token was ever saved or logout removed it, and that decides
			// which of the two login overloads below is used.
			final String token = sharedPreferences.getString(tokenKeyInSharedPreferences, null);
			
			IFacebookLoginListener facebookLoginListener = new IFacebookLoginListener() {
				public void onLoginResult(LoginResult loginResult, String token) {
					switch (loginResult) {
					case ERROR:
						// On error nothing is posted and the stored token is left as it was.
						showToast(R.string.facebook_sharing_activity_failed_to_login);
						break;
					case SUCCESS:
						//	successfully logged in. set access token for later use and send image
						sharedPreferences.edit().putString(tokenKeyInSharedPreferences, token).commit();
						
						share(messageToSend, imageToShare);
						break;
					}
				}
			};
			
			//	login using the saved token if there is one
			if (token == null) {
				_shareByFacebookHandler.login(facebookLoginListener);
			} else {
				_shareByFacebookHandler.login(facebookLoginListener, token);
			}
		}
	}
	
	@Override
	protected int getActivityLayoutId() {
		int returnLayout;
		
		// Any other value of the resolution enum uses the default layout.
		switch (Resolution.getVersionByResolution()) {
		case r480x320:
			returnLayout = R.layout.facebook_sharing_activity_480x320;
			break;
		case r432x240:
			returnLayout = R.layout.facebook_sharing_activity_432x240;
			break;
		case r320x240:
			returnLayout = R.layout.facebook_sharing_activity_320x240;
			break;
		default:
			returnLayout = R.layout.facebook_sharing_activity;
			break;
		}
		
		return returnLayout;
	}
}
