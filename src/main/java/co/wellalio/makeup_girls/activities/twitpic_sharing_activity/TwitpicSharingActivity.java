/*
 * Lets the player post the saved girl picture to Twitpic with a username, a password and a
 * message. onCreate shows the saved image; when none can be read, it decodes the bundled
 * example_girl drawable as the image to send and does not put it in the view. Clicking the share
 * button shows a progress dialog and copies the three text fields on the UI thread. It then
 * uploads on an AsyncTask background thread, and back on the UI thread it hides the dialog and
 * shows a success or failure toast.
 */
package co.wellalio.makeup_girls.activities.twitpic_sharing_activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.activities.BaseActivity;
import co.wellalio.makeup_girls.activities.gameplay_activity.GameplayActivity;
import co.wellalio.makeup_girls.other.Resolution;

import com.harrison.lee.twitpic4j.TwitPic;
import com.harrison.lee.twitpic4j.TwitPicResponse;

import java.io.ByteArrayOutputStream;

public class TwitpicSharingActivity extends BaseActivity 
{
	private static final String TAG = "TwitpicSharingActivity";

	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		
		setContentView(getActivityLayoutId());
		
		ImageView girlImage = (ImageView)findViewById(R.id.twitpicSharingActivityGirlImage);
		
		Bitmap imageToShare = GameplayActivity.extractSavedImage(this);
		
		if(imageToShare == null)
		{
			Log.w(TAG, "couldn't read saved image");
			imageToShare = BitmapFactory.decodeResource(getResources(), R.drawable.example_girl);
		}
		else
		{
			girlImage.setImageBitmap(imageToShare);
		}
		
		Button sendButton = (Button)findViewById(R.id.twitpicSharingActivityShareButton);		
		final EditText usernameEditText = (EditText)findViewById(R.id.twitpicSharingActivityUsernameEditText);
		final EditText passwordEditText = (EditText)findViewById(R.id.twitpicSharingActivityPasswordEditText);
		final EditText messageEditText = (EditText)findViewById(R.id.twitpicSharingActivityMessageEditText);
		
		 // Copied into a final variable because imageToShare is reassigned above and so can't be
		 // captured by the anonymous listener.
		 final Bitmap imageToSend = imageToShare;
		
		sendButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{							
				showProgressDialog(R.string.twitpic_sharing_activity_sending_message);
				
				// The field text is read here on the UI thread, before the task starts, so that
				// doInBackground never touches the views.
				final String username = usernameEditText.getText().toString();
				final String password = passwordEditText.getText().toString();
				final String messageToSend = messageEditText.getText().toString();
				
				AsyncTask<Void,Void,Void> sendToTwitpicTask = new AsyncTask<Void, Void, Void>() 
				{
					// Written in doInBackground and read in onPostExecute; AsyncTask makes the
					// background write visible to the callback on the UI thread.
					boolean succeededSendingToTwitPic;
					
					@Override
					protected Void doInBackground(Void... params)
					{
						succeededSendingToTwitPic = sendToTwitPic(username,password,messageToSend,imageToSend);

						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) 
					{
						hideProgressDialogIfShown();
						
						if(succeededSendingToTwitPic)
						{							
							showToast(R.string.twitpic_sharing_activity_succeeded_posting);							
						}
						else
						{
							
							showToast(R.string.twitpic_sharing_activity_failed_posting);
						}
							
					}
				};
				
				// Each click starts a new task, and execute runs here on the UI thread where
				// onClick is called.
				sendToTwitpicTask.execute();
			}
		});
		
	}
	
	/*
	 * returns true / false if succeeded or not
	 */
	private static boolean sendToTwitPic(String username, String password , String messageToSend , Bitmap imageToSend)
	{
		boolean result = false;
		
		// A null or empty username or password returns false before any encoding or upload; an
		// empty message is allowed through.
		if(!(username!=null && username.length()!=0 && password!=null && password.length()!=0))
			return result;
		
		//convert bitmap to byte array        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 has no effect on PNG, which is lossless; the whole encoded image is held in
        // memory as a byte array for the upload.
        imageToSend.compress(Bitmap.CompressFormat.PNG , 100, bos);
        byte[] bitmapdata = bos.toByteArray();

      //Send photo to twitpic
        TwitPic pic = new TwitPic(username, password);
        TwitPicResponse tpResponse = null;
        
        // Any exception thrown by the upload is logged at debug level and reported to the caller
        // as failure.
        try {
        	tpResponse = pic.uploadAndPost(bitmapdata, messageToSend);
		} catch (Exception e) {
			Log.d(TAG, "exception while sending image to twitpic:" + e.getMessage());
			return result;
		}
        
        //Output upload result
        if(tpResponse != null)
            tpResponse.dumpVars();
        
        // Reaching this point means uploadAndPost returned without throwing, which counts as
        // success even when the response is null.
        result = true;
        
        return result;
	}
	
	@Override
	protected int getActivityLayoutId()
	{
		int returnLayout;
		
		// Stacked cases fall through to the next assignment: for example, r854x480 runs down to
		// the r640x480lite branch and gets twitpic_sharing_activity, while r480x320 reaches the
		// 432x240 layout.
		switch (Resolution.getVersionByResolution())
		{
			case r1280x800 :
			case r1280x800lite:
				
			case r1024x600:
			case r1024x600lite:
				
			case r960x540:
			case r960x540lite:
										
			case r854x480: 
			case r854x480lite:
			case r800x480: 
			case r800x480lite:
				
			case r800x600: 
			case r800x600lite: 
				
			case r640x480:
			case r640x480lite:
				returnLayout = R.layout.twitpic_sharing_activity;
				break;
										
			case r480x320:		
			case r480x320lite:
										
			case r432x240:			
			case r432x240lite:
				
				returnLayout = R.layout.twitpic_sharing_activity_432x240;
				break;
										
												
			case r320x240:
			case r320x240lite: 
				
				returnLayout = R.layout.twitpic_sharing_activity_320x240;
				break;
				
			default : //other resolutions
				returnLayout = R.layout.twitpic_sharing_activity;
				break;
		}
		
		return returnLayout;
	}

	
	

}
