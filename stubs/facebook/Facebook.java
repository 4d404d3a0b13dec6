/*
 * Stand-in for the Facebook SDK's Facebook class and its servers (a sign-in service, not rebuilt).
 * It signs nobody in by itself: authorize completes only for a token handed in beforehand (as a
 * saved token is); dialog and request answer from their input for a valid session, and with an
 * error otherwise; a dialog logs what it publishes. Uploaded pictures are kept in
 * <java.io.tmpdir>/facebook-photos.
 */
package facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook
{
	private static final String TAG = "Facebook";

	public interface DialogListener
	{
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private String _accessToken;
	/** 0 means the token never expires. */
	private long _accessExpires;

	public Facebook(String appId)
	{
	}

	public String getAccessToken()
	{
		return _accessToken;
	}

	public void setAccessToken(String token)
	{
		_accessToken = token;
	}

	public void setAccessExpires(long time)
	{
		_accessExpires = time;
	}

	public boolean isSessionValid()
	{
		return _accessToken != null && (_accessExpires == 0 || System.currentTimeMillis() < _accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		if (isSessionValid())
		{
			Bundle values = new Bundle();
			values.putString("access_token", _accessToken);
			listener.onComplete(values);
		}
		else
		{
			listener.onError(new DialogError("no token to sign in with"));
		}
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener)
	{
		Log.d(TAG, action + " " + parameters.getString("attachment"));
		if (!isSessionValid())
		{
			listener.onFacebookError(new FacebookError("no valid session for " + action));
		}
		else
		{
			Bundle values = new Bundle();
			values.putString("post_id", _accessToken.hashCode() + "_" + Math.abs(String.valueOf(parameters.getString("attachment")).hashCode()));
			listener.onComplete(values);
		}
	}

	/**
	 * Keeps the "picture" parameter in the photos folder and answers with its address as "src".
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException
	{
		try
		{
			byte[] picture = parameters.getByteArray("picture");
			if (!isSessionValid() || picture == null)
			{
				JSONObject error = new JSONObject().put("message", isSessionValid() ? "no picture" : "no valid session");
				return new JSONObject().put("error", error).toString();
			}
			File folder = new File(System.getProperty("java.io.tmpdir"), "facebook-photos");
			folder.mkdirs();
			File photo = File.createTempFile("photo", ".png", folder);
			FileOutputStream out = new FileOutputStream(photo);
			out.write(picture);
			out.close();
			return new JSONObject().put("src", photo.toURI().toString()).toString();
		}
		catch (JSONException e)
		{
			throw new IOException(e);
		}
	}

	public void logout(Context context)
	{
		_accessToken = null;
		_accessExpires = 0;
	}
}
