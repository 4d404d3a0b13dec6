/*
 * Stand-in for the Facebook SDK's Util (the SDK is a sign-in service, not rebuilt): parses a
 * server response.
 */
package facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util
{
	/**
	 * Throws FacebookError for an error response.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError
	{
		JSONObject json = new JSONObject(response);
		if (json.has("error"))
		{
			JSONObject error = json.optJSONObject("error");
			throw new FacebookError(error != null ? error.optString("message") : json.getString("error"));
		}
		return json;
	}
}
