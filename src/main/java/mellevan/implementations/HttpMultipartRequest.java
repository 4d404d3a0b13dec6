/*
 * Builds the whole multipart/form-data body in memory in the constructor: one part per parameter,
 * then the file part, then the closing boundary. Because the body is complete before any
 * connection opens, send can declare its exact length, and each call to send posts the same bytes.
 * send opens and disconnects a fresh connection every time, reads the response, and turns a status
 * outside 2xx into an IOException.
 */
package mellevan.implementations;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * A multipart/form-data POST: each parameter is a field, then the file is the last part.
 */
public class HttpMultipartRequest
{
	private static final String BOUNDARY = "----HttpMultipartRequestBoundary7d93b2a1";
	private static final String CRLF = "\r\n";
	
	private final String _url;
	private final byte[] _postBytes;
	
	public HttpMultipartRequest(String url, Hashtable<String, String> params, String fileField,
			String fileName, String fileType, byte[] fileBytes) throws IOException
	{
		_url = url;
		
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Fields follow the Hashtable's iteration order, which need not match the order in which
		// they were put in.
		for (Map.Entry<String, String> param : params.entrySet())
		{
			// Each field part is a boundary line, a Content-Disposition header, a blank line, the
			// value and a CRLF.
			write(body, "--" + BOUNDARY + CRLF
					+ "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + CRLF + CRLF
					+ param.getValue() + CRLF);
		}
		write(body, "--" + BOUNDARY + CRLF
				+ "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"" + CRLF
				+ "Content-Type: " + fileType + CRLF + CRLF);
		// The file bytes are written as they are, with no transfer encoding.
		body.write(fileBytes);
		// The CRLF ends the file data, and the boundary followed by "--" marks the end of the
		// body.
		write(body, CRLF + "--" + BOUNDARY + "--" + CRLF);
		
		_postBytes = body.toByteArray();
	}
	
	private static void write(ByteArrayOutputStream body, String text) throws IOException
	{
		// getBytes with a charset name can throw UnsupportedEncodingException, an IOException,
		// which is why the constructor declares IOException.
		body.write(text.getBytes("UTF-8"));
	}
	
	/**
	 * Posts the body and returns the response body; a status other than 2xx throws an IOException
	 * that carries the status and the error body.
	 */
	public String send() throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();
		try
		{
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// Sets a fixed body length so the connection can stream the body without buffering it;
			// exactly that many bytes must then be written.
			connection.setFixedLengthStreamingMode(_postBytes.length);
			
			OutputStream out = connection.getOutputStream();
			out.write(_postBytes);
			out.close();
			
			int status = connection.getResponseCode();
			boolean succeeded = status >= 200 && status < 300;
			// For an error status the error stream can be null; read then returns "", so a 404
			// with no body throws "HTTP 404: ".
			String response = read(succeeded ? connection.getInputStream() : connection.getErrorStream());
			if (!succeeded)
			{
				throw new IOException("HTTP " + status + ": " + response);
			}
			return response;
		}
		finally
		{
			// Runs whether send returns or throws, so no connection is left open.
			connection.disconnect();
		}
	}
	
	private static String read(InputStream in) throws IOException
	{
		if (in == null)
		{
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
		for (int count; (count = in.read(buffer)) != -1; )
		{
			bytes.write(buffer, 0, count);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
