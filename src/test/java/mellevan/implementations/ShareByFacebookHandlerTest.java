/*
 * Tests ShareByFacebookHandler on a plain Robolectric activity: login and logout, wall posts,
 * image upload, sharing through the Facebook app, and the multipart request it relies on. Both
 * listeners append each outcome to one list as text, so each test checks its whole sequence of
 * results in a single assertion. Outcomes are checked without idling any looper, so the handler
 * must report before each call returns. Requests that reach the network go to a GraphServer.
 */
package mellevan.implementations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import mellevan.interfaces.IFacebookLoginListener;
import mellevan.interfaces.IFacebookPostListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareByFacebookHandlerTest {

    private Activity _activity;
    private ShareByFacebookHandler _handler;
    /**
     * Outcomes in call order: a login adds "RESULT token", and a post adds only the result.
     */
    private final List<String> _results = new ArrayList<>();
    private final IFacebookLoginListener _loginListener = (result, token) -> _results.add(result + " " + token);
    private final IFacebookPostListener _postListener = result -> _results.add(result.toString());
    /**
     * A 30×20 bitmap keeps uploads small and gives a size that can be checked after a round trip.
     */
    private final Bitmap _image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        _activity = Robolectric.buildActivity(Activity.class).setup().get();
        _handler = new ShareByFacebookHandler(_activity, "app-id");
    }

    @Test
    public void loginFollowsTheTokenAndLogoutForgetsIt() {
        // The trace runs as follows: login without a token gives ERROR null; login with one gives
        // SUCCESS token; a later login without a token still gives SUCCESS token because the token
        // is kept; after logout the same call gives ERROR null again.
        _handler.login(_loginListener);
        assertFalse(_handler.isUserLoggedIn());
        _handler.login(_loginListener, "token");
        assertTrue(_handler.isUserLoggedIn());
        _handler.login(_loginListener);
        _handler.logout();
        assertFalse(_handler.isUserLoggedIn());
        _handler.login(_loginListener);
        assertEquals(Arrays.asList("ERROR null", "SUCCESS token", "SUCCESS token", "ERROR null"), _results);
    }

    @Test
    public void postToWallPublishesTheRequestAsAnAttachmentAndReportsTheOutcome() throws Exception {
        FacebookPostRequest request = new FacebookPostRequest("Make-up Girls", "http://wellalio.co", "My girl",
                "Made up by me", "Say something", "photos.example/girl.png");
        // Posting before any login must report ERROR.
        _handler.postToWall(_postListener, request);
        _handler.login(_loginListener, "token");
        _handler.postToWall(_postListener, request);
        assertEquals(Arrays.asList("ERROR", "SUCCESS token", "SUCCESS"), _results);

        // Index 1 is the publish from the logged-in post, since an earlier Facebook-tagged line
        // precedes it. The message is "stream.publish " followed by the attachment JSON.
        String published = ShadowLog.getLogsForTag("Facebook").get(1).msg;
        assertTrue(published.startsWith("stream.publish "));
        JSONObject attachment = new JSONObject(published.substring("stream.publish ".length()));
        assertEquals("Make-up Girls", attachment.getString("name"));
        assertEquals("http://wellalio.co", attachment.getString("href"));
        assertEquals("My girl", attachment.getString("caption"));
        assertEquals("Made up by me", attachment.getString("description"));
        assertEquals("Say something", attachment.getString("userMessagePrompt"));
        JSONObject media = attachment.getJSONArray("media").getJSONObject(0);
        assertEquals("image", media.getString("type"));
        assertEquals("http://photos.example/girl.png", media.getString("src"));
        assertEquals("http://wellalio.co", media.getString("href"));

        _handler.postToWall(_postListener, new FacebookPostRequest("n", "u", "c", "d", "p", "https://photos.example/girl.png"));
        published = ShadowLog.getLogsForTag("Facebook").get(2).msg;
        media = new JSONObject(published.substring("stream.publish ".length())).getJSONArray("media").getJSONObject(0);
        assertEquals("https://photos.example/girl.png", media.getString("src"));
    }

    @Test
    public void uploadedImageComesBackAsTheAddressOfThePicture() throws Exception {
        // There is no upload before login, and a null image also gives null after login.
        assertNull(_handler.uploadImageToFacebookAndGetItsUrl(_image));
        _handler.login(_loginListener, "token");
        assertNull(_handler.uploadImageToFacebookAndGetItsUrl(null));

        String url = _handler.uploadImageToFacebookAndGetItsUrl(_image);
        // The result is a file URI, and decoding that file must give back the 30×20 image.
        byte[] picture = Files.readAllBytes(new File(URI.create(url)).toPath());
        Bitmap uploaded = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        assertEquals(30, uploaded.getWidth());
        assertEquals(20, uploaded.getHeight());
    }

    @Test
    public void imageOnTheWallSucceedsOnlyWhenTheServerAnswersWithAnId() throws Exception {
        // Expected trace: ERROR before login, SUCCESS token on login, ERROR for a null image,
        // SUCCESS for an answer with an id, then ERROR for an empty object, for an error body, and
        // for status 500.
        _handler.postImageToWall(_image, null, "hi", _postListener);
        _handler.login(_loginListener, "token");
        _handler.postImageToWall(null, null, "hi", _postListener);
        try (GraphServer graph = new GraphServer()) {
            _handler.postImageToWall(_image, "album", "hi there", _postListener);
            // Only the token and the message reach the query; the album name does not appear
            // there.
            assertEquals("access_token=token&message=hi+there", graph.query);
            graph.response = "{}";
            _handler.postImageToWall(_image, null, "hi", _postListener);
            graph.response = "{\"error\":{\"message\":\"no\"}}";
            _handler.postImageToWall(_image, null, "hi", _postListener);
            graph.status = 500;
            graph.response = "{\"id\":\"1\"}";
            // A 500 status fails even though the body carries an id.
            _handler.postImageToWall(_image, null, "hi", _postListener);
        }
        assertEquals(Arrays.asList("ERROR", "SUCCESS token", "ERROR", "SUCCESS", "ERROR", "ERROR", "ERROR"), _results);
    }

    @Test
    public void shareUsingIntentNeedsAFileNameAndTheFacebookApp() {
        // A null file name is refused at once. With a name, the image is written to private files,
        // but since no Facebook app resolves, false is returned and no activity is started.
        assertFalse(_handler.shareUsingIntent(_image, null, "title", null, null));
        assertFalse(_handler.shareUsingIntent(_image, "shared.png", "title", null, null));
        assertTrue(_activity.getFileStreamPath("shared.png").exists());
        assertNull(shadowOf(_activity).getNextStartedActivity());
    }

    @Test
    public void multipartRequestSendsEachParameterThenTheFileAndFailsOnAnErrorStatus() throws Exception {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("caption", "hello");
        try (GraphServer server = new GraphServer()) {
            // This request goes straight to the server's port over plain http, so the URL handler
            // plays no part.
            String url = "http://127.0.0.1:" + System.getProperty("graph.port") + "/upload";
            server.response = "done";
            assertEquals("done", new HttpMultipartRequest(url, params, "file", "a.bin", "application/octet-stream", new byte[] {1, 2}).send());
            // The boundary is read back from the header so the expected body can be built byte for
            // byte: the parameter part, then the file part with its name, file name and type, the
            // raw bytes, and the closing boundary ending in --.
            String boundary = server.contentType.substring("multipart/form-data; boundary=".length());
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            expected.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"caption\"\r\n\r\nhello\r\n"
                    + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.bin\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            expected.write(new byte[] {1, 2});
            expected.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            assertArrayEquals(expected.toByteArray(), server.body);

            server.status = 404;
            server.response = "missing";
            try {
                new HttpMultipartRequest(url, params, "file", "a.bin", "application/octet-stream", new byte[] {1}).send();
                fail();
            } catch (IOException e) {
                // A 404 must throw an IOException whose message is "HTTP", the status, a colon and
                // the response body.
                assertEquals("HTTP 404: missing", e.getMessage());
            }
        }
    }
}
