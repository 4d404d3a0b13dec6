/*
 * Wraps a Facebook SDK object built from an app id, and uses it to share, upload and post images,
 * publish feed stories and manage login. Results come back as return values or through listener
 * callbacks. The access token is kept only in memory, in _savedToken. Login copies the SDK's token
 * into that field. postImageToWall puts the field's value into its request URL, so a successful
 * login is expected before that call. logout clears the field.
 */
package mellevan.implementations;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import facebook.DialogError;
import facebook.Facebook;
import facebook.Facebook.DialogListener;
import facebook.FacebookError;
import facebook.Util;

import mellevan.interfaces.IFacebookLoginListener;
import mellevan.interfaces.IFacebookLoginListener.LoginResult;
import mellevan.interfaces.IFacebookPostListener;
import mellevan.interfaces.IFacebookPostListener.PostResult;
import mellevan.interfaces.IShareByFacebookHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareByFacebookHandler implements IShareByFacebookHandler
{	
	protected final static String TAG = "ShareByFacebook";
	private final Context _context;
	private final Facebook _facebookHandler;
	
	/**
	 * Only permission requested by authorize during login.
	 */
	private static final String[] PERMISSIONS = new String[] {"publish_stream"};
	
	/**
	 * Held only in memory, so it is lost with this object. login(listener, token) sets it,
	 * storeFacebookToken overwrites it from the SDK, and logout clears it.
	 */
	private String _savedToken;
	protected void deleteFacebookToken()
	{
		_savedToken = null;
	}
	
	protected void setFacebookToken(String token)
	{
		_savedToken = token;
	}
	
	protected String getFacebookToken()
	{
		return _savedToken;
	}
	
	/**
	 * Copies whatever the SDK holds now, which can be null.
	 */
	protected void storeFacebookToken()
	{
		_savedToken = _facebookHandler.getAccessToken();
	}
	
	/**
	 * Returns true if the SDK already has a token, or if a saved token exists. In the second case
	 * the SDK's expiry is set to 0 and the saved token is installed into it. For example, if the
	 * SDK token is null and _savedToken is "abc", the token "abc" is installed and the method
	 * returns true. If both are null it returns false.
	 */
	protected boolean loadFacebookToken()
	{
		boolean hasToken = true;
		
		if (_facebookHandler.getAccessToken() == null)
		{
			_facebookHandler.setAccessExpires(0);			
		
			if (_facebookHandler.getAccessToken() == null)
			{
				_facebookHandler.setAccessExpires(0);
				if (getFacebookToken() == null)
				{
					hasToken = false;
				}
				else
				{
					Log.d(TAG, "got an old token");
					_facebookHandler.setAccessToken(getFacebookToken());
				}
			}
		}
		
		return hasToken;
	}
	
	
	/**
	 * The context must be an Activity for login, which casts it, and for the post dialog.
	 */
	public ShareByFacebookHandler(Context context,String appId)
	{
		this._context = context;		
		this._facebookHandler = new Facebook(appId);
	}
	
	/**
	 * Returns true only when an activity from the Facebook app package was found and started. A
	 * null file name, no matching activity, or any exception gives false.
	 */
	@Override
	public boolean shareUsingIntent(Bitmap imageToSend,String imageFileToUse,String title, 
			String subject,String text) 
	{
		boolean shared = false;

		if (imageFileToUse == null)
		{
			Log.w(TAG,"imageFileToUse is null , so we cannot load/save the image in order to send it to another app");
		}
		else
		{
			Log.d(TAG,"sending image to intent...");	
			try
			{				
				
				// A null bitmap skips writing, so a file already saved under imageFileToUse is
				// sent as it is.
				if (imageToSend != null)
				{
					// The file is written world-readable so the receiving app can open it through
					// the file: Uri built below.
					FileOutputStream fos = _context.getApplicationContext().openFileOutput(imageFileToUse, Context.MODE_WORLD_READABLE);
					imageToSend.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				}
				
				
				File file = _context.getApplicationContext().getFileStreamPath(imageFileToUse);					
				Uri fileUri = Uri.fromFile(file);
				
				
				Intent intent = new Intent(Intent.ACTION_SEND);		
				intent.setType("image/png");
				
				
				if (fileUri != null)
				{
					intent.putExtra(Intent.EXTRA_STREAM, fileUri);	
				}
				
				if (subject != null && subject.length() != 0)
				{
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				}
				
				if (text != null && text.length() != 0)
				{
					intent.putExtra(Intent.EXTRA_TEXT, text);
				}
				
				if (title != null && title.length() != 0)
				{
					intent.putExtra(Intent.EXTRA_TITLE, title);
				}
				
				// The first resolved activity whose package matches is used.
				// FLAG_ACTIVITY_NEW_TASK is needed because a context that is not an Activity
				// cannot start an activity without it.
				List<ResolveInfo> list = _context.getPackageManager().queryIntentActivities(intent, 0);
				final String FB_PACKAGE_NAME = "com.facebook.katana";
				
				boolean found = false;
				for (final ResolveInfo info : list)
				{
					ActivityInfo actInfo = info.activityInfo;
					final ComponentName componentName = new ComponentName(actInfo.applicationInfo.packageName, actInfo.name);
					
					if(componentName.getPackageName().equals(FB_PACKAGE_NAME))
					{
						found = true;
						Log.d(TAG, "found facebook!");
						
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(componentName);
						_context.startActivity(intent);
						
						break;
					}
				}
				
				if(!found)
				{	
					Log.d(TAG,"coludn't find facebook app");
				}
				else
				{
					shared = true;
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, "error while sending image file to intent");	
			}		
		}
		
		return shared;
	}
	
	/**
	 * Returns the "src" field of the server's response. It returns null when there is no valid
	 * session, when the bitmap is null, or on any request or parse error.
	 */
	@Override
	public String uploadImageToFacebookAndGetItsUrl(Bitmap imageToUpload)
	{
		String imageUrl = null;
		
		if (!_facebookHandler.isSessionValid())
		{
			Log.w(TAG,"cannot post image to wall when not logged in");	
		}
		else
		if (imageToUpload == null)
		{
			Log.w(TAG,"couldn't upload an image that is null");
		}
		else
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The quality argument is ignored for PNG, which is lossless.
			imageToUpload.compress(CompressFormat.PNG, 100, bos);
			byte[] bitmapdata = bos.toByteArray();
			
			Bundle parameters = new Bundle();
			parameters.putString("method", "photos.upload");
			parameters.putByteArray("picture", bitmapdata);
			
			Log.d(TAG,"uploading image...");
			try
			{
				// A null graph path with a "method" parameter makes the SDK send the old REST call
				// named in the bundle.
				String rawResponse = _facebookHandler.request(null, parameters, "POST");
				imageUrl = Util.parseJson(rawResponse).getString("src");
				Log.d(TAG,"finished uploading image");
			}
			catch (FacebookError e)
			{
				Log.d(TAG,"couldn't parse response from server.exception:"+e.getMessage());
			}
			catch (Exception e)
			{
				Log.d(TAG,"couldn't upload image.exception:"+e.getMessage());
			}
		}
		
		return imageUrl;
	}
	
	/**
	 * Runs synchronously on the calling thread. Each exit inside the method reports exactly one
	 * result to the listener, if one is given. A missing "id" in the response makes getString
	 * throw, so that case also ends in the catch and reports ERROR.
	 */
	@Override
	public void postImageToWall(Bitmap imageToSend, String albumId, String description, IFacebookPostListener facebookPostListener)
	{
		if (!_facebookHandler.isSessionValid())
		{
			Log.w(TAG,"cannot post image to wall when not logged in");	
			if (facebookPostListener != null)
			{
				facebookPostListener.onPostResult(PostResult.ERROR);
			}
		}
		else
		if (imageToSend == null)
		{
			Log.w(TAG,"couldn't upload an image that is null");
			if (facebookPostListener != null)
			{
				facebookPostListener.onPostResult(PostResult.ERROR);
			}
		}
		else
		{
			// An empty or null album id falls back to "me", the user's own photos.
			if (albumId == null || albumId.length() == 0)
			{
				albumId = "me";
			}
			
			Log.d(TAG,"posting image to wall (albumId="+albumId+" description="+description+") ...");	
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// As with any PNG, the quality value 0 has no effect.
			imageToSend.compress(CompressFormat.PNG, 0, bos);
			byte[] bitmapdata = bos.toByteArray();
			
			// Left empty, so the image part is the only form field sent. The token and the message
			// travel in the URL query.
			Hashtable<String, String> params = new Hashtable<String, String>();

			// The token comes from _savedToken, not from the SDK, so it reflects the last login or
			// storeFacebookToken call.
			final String strUrl   = "https://graph.facebook.com/"+albumId+"/photos?access_token="+getFacebookToken() + "&message=" + URLEncoder.encode(description);
			try
			{
				HttpMultipartRequest req = new HttpMultipartRequest(strUrl, params, "upload_field","new_picture.png", "image/png", bitmapdata);
				String response = req.send();
				
				String retJson = Util.parseJson(response).getString("id");
				if (retJson == null || retJson.length() == 0)
				{
					Log.w(TAG,"there might be an error while posting image to wall-couldn't get id of the posted image");	
					if (facebookPostListener != null)
					{
						facebookPostListener.onPostResult(PostResult.ERROR);
					}
	
					return;
				}
			}
			catch (Throwable fe) 
			{
				Log.w(TAG,"error while posting image to wall:"+fe.getMessage());
				if (facebookPostListener != null)
				{
					facebookPostListener.onPostResult(PostResult.ERROR);
				}

				return;
			}
			
			Log.d(TAG,"image posted successfully");	
			
			if (facebookPostListener != null)
			{
				facebookPostListener.onPostResult(PostResult.SUCCESS);
			}
			
		}
	}

	
	/**
	 * Builds an attachment JSON object and opens the SDK's stream.publish dialog with it. The
	 * outcome arrives later through the listener callbacks.
	 */
	@SuppressWarnings("serial")
	@Override	
	public void postToWall(final IFacebookPostListener facebookPostListener, FacebookPostRequest facebookPostRequest)
	{
		final String name = facebookPostRequest.getName();
		final String url = facebookPostRequest.getUrl();
		final String caption = facebookPostRequest.getCaption();
		final String description = facebookPostRequest.getDescription();
		final String userMessagePrompt = facebookPostRequest.getUserMessagePrompt();
		String mediaSrcUrl = facebookPostRequest.getImageUrl();

		JSONObject parametersJsonObject = new JSONObject();

		if (mediaSrcUrl != null)
		{
			if (!mediaSrcUrl.startsWith("http://") && !mediaSrcUrl.startsWith("https://"))
			{
				mediaSrcUrl = "http://"+mediaSrcUrl;
			}
		}

		try
		{
			JSONObject mediaJsonObject = new JSONObject();					
			mediaJsonObject.put("type", "image");
			// org.json's put with a null value leaves the key out, so null request fields are
			// simply absent from the attachment.
			if (mediaSrcUrl != null)
			{
				mediaJsonObject.put("src",mediaSrcUrl);
			}
			mediaJsonObject.put("href",url);
			
			JSONArray mediaJsonArray = new JSONArray();
			mediaJsonArray.put(mediaJsonObject);				
	
			parametersJsonObject.put("name", name);
			parametersJsonObject.put("href", url);
			parametersJsonObject.put("caption", caption);
			parametersJsonObject.put("description", description);
			parametersJsonObject.put("media", mediaJsonArray);
			parametersJsonObject.put("userMessagePrompt",userMessagePrompt);
			
		} 
		catch (JSONException e1)
		{
			Log.w(TAG, "couldn't create json parameteres");		
			if (facebookPostListener != null)
			{
				facebookPostListener.onPostResult(PostResult.ERROR);
			}
		}
		String result = parametersJsonObject.toString();			
		
		Bundle parameters = new Bundle();
		parameters.putString("attachment",result);
		_facebookHandler.dialog(_context, "stream.publish",parameters, new DialogListener() {

			@Override
			public void onCancel() {

				Log.d(TAG,"canceled facebook post");	
				if (facebookPostListener != null)
				{
					facebookPostListener.onPostResult(PostResult.CANCEL);
				}

			}

			@Override
			public void onComplete(Bundle values) {

				// Success is judged only by the presence of post_id. A dialog that completes
				// without one is reported as ERROR.
				final String postId = values.getString("post_id");
				final boolean isMessagePosted;

				if (postId != null)
				{
					isMessagePosted = true;
				}
				else
				{
					isMessagePosted = false;
				}

				Log.d(TAG,"message posted? "+isMessagePosted);
				if (facebookPostListener != null)
				{
					facebookPostListener.onPostResult(isMessagePosted ? PostResult.SUCCESS :  PostResult.ERROR);
				}
			}

			@Override
			public void onError(DialogError e) {

				Log.w(TAG, "error while posting:"+e.getMessage());	
				if (facebookPostListener != null)
				{
					facebookPostListener.onPostResult(PostResult.ERROR);
				}
			}

			@Override
			public void onFacebookError(FacebookError e)
			{
				Log.w(TAG, "error while posting:"+e.getMessage());	
				if (facebookPostListener != null)
				{
					facebookPostListener.onPostResult(PostResult.ERROR);
				}
			}
		});
	}

	@Override
	public boolean isUserLoggedIn()
	{
		// True only when the SDK reports a valid session. The null check guards the field even
		// though the constructor always sets it.
		return _facebookHandler != null && _facebookHandler.isSessionValid();
	}
	
	/**
	 * The given token is used only if the SDK has no valid session. loadFacebookToken then
	 * installs it before authorizing.
	 */
	@Override
	public void login(IFacebookLoginListener facebookLoginListener,String token)
	{
		setFacebookToken(token);
		login(facebookLoginListener);
	}


	/**
	 * With a valid session, this reports SUCCESS at once with the SDK's token. Otherwise it
	 * installs any saved token and calls authorize, which reports the result to the listener
	 * later. Error and cancel results carry a null token.
	 */
	@Override
	public void login(final IFacebookLoginListener facebookLoginListener)
	{
		if (_facebookHandler.isSessionValid())
		{
			Log.d(TAG,"already logged");	
			storeFacebookToken();			
			if (facebookLoginListener != null)
			{
				facebookLoginListener.onLoginResult(LoginResult.SUCCESS, getFacebookToken());
			}
		}
		else
		{		
			Log.d(TAG, "authorizing... ");	
			boolean used = loadFacebookToken();

			Log.d(TAG,used ? "using old token for login process..." : "going to login window...");

			// Throws ClassCastException if the constructor was given a context that is not an
			// Activity.
			_facebookHandler.authorize((Activity)_context, PERMISSIONS, new DialogListener()
			{
				@Override
				public void onCancel() 
				{
					Log.d(TAG,"canceled facebook login");	
					if (facebookLoginListener != null)
					{
						facebookLoginListener.onLoginResult(LoginResult.CANCEL,null);
					}
				}

				@Override
				public void onComplete(Bundle values) 
				{
					// The new token is copied before notifying the listener, so the listener
					// receives it and later wall posts can use it.
					storeFacebookToken();			
					Log.d(TAG,"facebook login completed");	
					
					if (facebookLoginListener != null)
					{
						facebookLoginListener.onLoginResult(LoginResult.SUCCESS, getFacebookToken());
					}
				}

				@Override
				public void onError(DialogError e) 
				{
					Log.w(TAG, "error while login : " + e.getMessage());
					if (facebookLoginListener != null)
					{
						facebookLoginListener.onLoginResult(LoginResult.ERROR,null);
					}
				}

				@Override
				public void onFacebookError(FacebookError e) 
				{
					Log.w(TAG, "error while login : " + e.getMessage());
					if (facebookLoginListener != null)
					{
						facebookLoginListener.onLoginResult(LoginResult.ERROR,null);
					}

				}
			});
		}
	}

	/**
	 * The saved token is cleared first, so it is gone even when there is no valid session to end.
	 * Failures in the SDK's logout are only logged.
	 */
	@Override
	public void logout()
	{
		deleteFacebookToken();
		if (_facebookHandler.isSessionValid())
		{
			try
			{
				_facebookHandler.logout(_context);
			}
			catch (Exception e)
			{
				Log.w(TAG, "error while logout : " + e.getMessage());				
			}
		}
	}
}
