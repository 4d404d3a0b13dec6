/*
 * Replacement for the twitpic4j response (the TwitPic service is gone): the stored media's id and
 * address.
 */
package com.harrison.lee.twitpic4j;

public class TwitPicResponse
{
	private final String _mediaId;
	private final String _mediaUrl;

	public TwitPicResponse(String mediaId, String mediaUrl)
	{
		_mediaId = mediaId;
		_mediaUrl = mediaUrl;
	}

	public void dumpVars()
	{
		System.out.println("mediaid=" + _mediaId + " mediaurl=" + _mediaUrl);
	}
}
