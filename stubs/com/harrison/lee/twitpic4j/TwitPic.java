/*
 * Replacement for the twitpic4j client (the TwitPic service is gone): it keeps each upload and its
 * message in <java.io.tmpdir>/twitpic and answers with the stored media's id and address.
 */
package com.harrison.lee.twitpic4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TwitPic
{
	private final String _username;
	private final String _password;

	public TwitPic(String username, String password)
	{
		_username = username;
		_password = password;
	}

	/**
	 * Refuses empty credentials or an empty image.
	 */
	public TwitPicResponse uploadAndPost(byte[] image, String message) throws IOException
	{
		if (_username == null || _username.length() == 0 || _password == null || _password.length() == 0)
		{
			throw new IOException("username and password are required");
		}
		if (image == null || image.length == 0)
		{
			throw new IOException("no image to upload");
		}
		File folder = new File(System.getProperty("java.io.tmpdir"), "twitpic");
		folder.mkdirs();
		File media = File.createTempFile(_username + "-", ".png", folder);
		write(media, image);
		String mediaId = media.getName().substring(0, media.getName().length() - ".png".length());
		write(new File(folder, mediaId + ".txt"), (message == null ? "" : message).getBytes("UTF-8"));
		return new TwitPicResponse(mediaId, media.toURI().toString());
	}

	private static void write(File file, byte[] bytes) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}
}
