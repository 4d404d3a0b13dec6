/*
 * Shows the finished girl picture tilted by a fixed angle and wires three buttons to sharing
 * destinations: a Facebook screen, a Twitpic screen and an email sender. onCreate first sets the
 * layout chosen by screen resolution, then loads the saved image, then builds all three intents
 * once and attaches click listeners that play a selection sound and start the matching intent. The
 * email intent attaches the saved picture file as a PNG stream, taken from the path
 * GameplayActivity reports or, when that is null, from the app's own file area under a name held
 * in string resources.
 */
package co.wellalio.makeup_girls.activities.sharing_activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.SoundManager;
import co.wellalio.makeup_girls.activities.BaseActivity;
import co.wellalio.makeup_girls.activities.facebook_sharing_activity.FacebookSharingActivity;
import co.wellalio.makeup_girls.activities.gameplay_activity.GameplayActivity;
import co.wellalio.makeup_girls.activities.sharing_activity.custom_views.RotatedImageView;
import co.wellalio.makeup_girls.activities.twitpic_sharing_activity.TwitpicSharingActivity;
import co.wellalio.makeup_girls.other.Resolution;

import java.io.File;

public class SharingActivity extends BaseActivity
{
	
	
	//some settings :D
	private static final float ROTATION_OF_GIRL_IMAGE_IN_DEGREES = 2.5f;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The layout has to be set before any findViewById call below, and getActivityLayoutId
		// picks it by screen resolution.
		setContentView(getActivityLayoutId());
        
        Bitmap imageToShow = GameplayActivity.extractSavedImage(this);
        
        RotatedImageView sharingActivityGirlImage = (RotatedImageView)findViewById(R.id.sharingActivityGirlImage);
		
        // A null image leaves the view with whatever the layout gives it.
        if(imageToShow!=null)
        {        	        
        	// The rotation is set before the image because setRotatedImage reads getRotation when
        	// it builds its copy; with a 2.5 degree matrix, Bitmap.createBitmap there makes a
        	// separate rotated bitmap, which is why the source can be recycled right after.
        	sharingActivityGirlImage.setRotation(ROTATION_OF_GIRL_IMAGE_IN_DEGREES);
        	sharingActivityGirlImage.setRotatedImage(imageToShow);
        	
			//now when image is set, we can release the reference to our image;
        	imageToShow.recycle();
        }
        
        
        final View facebookShareButton = findViewById(R.id.sharingActivityFacebookShareButton);
        final View emailShareButton = findViewById(R.id.sharingActivityEmailShareButton);
        final View twitpicShareButton = findViewById(R.id.sharingActivityTwitpicShareButton);
        
        // The order here must match sharingIntents below, since button i starts intent i:
        // Facebook, Twitpic, email in both arrays.
        final View[] sharingButtons = {facebookShareButton,twitpicShareButton,emailShareButton};
     
        
        // The intents are built once when the screen is created and the same instances are reused
        // on every click, so the email attachment path is fixed at this point.
        Intent facebookIntent = getFacebookActivityIntent();        
        Intent twitpicIntent = getTwitpicActivityIntent();
        Intent emailIntent = createEmailIntent();
        
        
        final Intent[] sharingIntents = {facebookIntent,twitpicIntent,emailIntent};
        
        for(int i = 0 ; i < sharingButtons.length ; i++)
        {
        	final View view = sharingButtons[i];
        	// The anonymous listener captures this final copy of the loop index, because the loop
        	// variable itself keeps changing.
        	final int currentIndex = i;
        	
        	view.setOnClickListener(new View.OnClickListener() 
        	{
				
				@Override
				public void onClick(View v)
				{
					SoundManager.getInstance().playSound(SharingActivity.this, SoundManager.SoundsAndFiles.SHARING_ACTIVITY_SELECTION);
					Intent intent = sharingIntents[currentIndex];
					startActivity(intent);
					
				}
			});
        	
        }
                  
		
	}
	
	protected Intent getTwitpicActivityIntent()
	{        
        
		return new Intent(this,TwitpicSharingActivity.class);
	}
	
	protected Intent getFacebookActivityIntent()
	{
		return new Intent(this,FacebookSharingActivity.class);
	}
		
	
	/**
	 * Builds an ACTION_SEND intent typed image/png, with the subject and body taken from string
	 * resources and the body converted from HTML.
	 */
	protected Intent createEmailIntent()
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("image/png");

		String imageFileToUseFromSdCard = GameplayActivity.extractSdCardImageFileName(this);
		
		File imageFile;
		
		// A null path switches to the app-private file named by
		// gameplay_activity_image_file_name_to_use; getFileStreamPath only builds the File object
		// and does not check that it exists.
		if(imageFileToUseFromSdCard!=null)
		{
			imageFile = new File(imageFileToUseFromSdCard);
		}
		else//create the file that will be used to extract the image and share it through the email
		{
			String imageFileToUse = getResources().getString(R.string.gameplay_activity_image_file_name_to_use);
			imageFile = getApplicationContext().getFileStreamPath(imageFileToUse);

		}
		
		
		Uri uri = Uri.fromFile(imageFile);

		Resources res = getResources();
		final String emailSubject = res.getString(R.string.sharing_activity_email_title);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(res.getString(R.string.sharing_activity_email_body)));
		
		return emailIntent;
	}
	
	@Override
	protected int getActivityLayoutId()
	{
		return getlayout();
	}
	
	private int getlayout()
	{
		int returnLayout;
		
		// Only six resolution values have their own layout; every other value, for example
		// r854x480, falls to the generic sharing_activity layout.
		switch (Resolution.getVersionByResolution())
		{
			case r1280x800 :
				returnLayout = R.layout.sharing_activity_1280x800;
				break;
										
			case r1024x600:
				returnLayout = R.layout.sharing_activity_1024x600;
				break;
										
			case r960x540:
				returnLayout = R.layout.sharing_activity_960x540;
				break;
										
			case r480x320:	
				returnLayout = R.layout.sharing_activity_480x320;
				break;
										
			case r432x240:
				returnLayout = R.layout.sharing_activity_432x240;
				break;
										
			case r320x240:
				returnLayout = R.layout.sharing_activity_320x240;
				break;
				
			default : //other resolutions
				returnLayout = R.layout.sharing_activity;
				break;
		}
		
		return returnLayout;
	}
	
}
