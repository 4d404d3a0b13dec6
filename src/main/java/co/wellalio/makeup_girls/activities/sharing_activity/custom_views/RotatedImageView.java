package co.wellalio.makeup_girls.activities.sharing_activity.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import co.wellalio.makeup_girls.R;

/**
 * An ImageView that shows a bitmap already rotated by a stored angle, rather than rotating the
 * view itself.
 */
public class RotatedImageView extends ImageView
{
	
	private static final String TAG = "RotatedImageView";
	
	private static final float DEFAULT_ROTATION_VALUE = 0.0f;

	private float _rotation;
			
	public RotatedImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		_rotation = DEFAULT_ROTATION_VALUE;
		
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RotatedImageView);
		
		final boolean isInEditMode = isInEditMode();
		/*
		 * use the custom xml attribute only if this ImageView was defined (sort of...) as xml rotatedimageview
		 * which will have the peakvalue - else - it will return null
		 */
		if(isInEditMode || styledAttributes.peekValue(0)!=null)
		{
			setRotation(styledAttributes.getFloat(0, DEFAULT_ROTATION_VALUE));
						
			if(isInEditMode) //if we're in edit mode and need to show example image
			{
				Bitmap b =  BitmapFactory.decodeResource(getResources(), R.drawable.example_girl);
				// In edit mode the preview always uses 2.5 degrees, replacing any angle read from
				// XML.
				setRotation(2.5f);
				setRotatedImage(b);	
				b.recycle(); // releasing the unused bitmap...
			}	
			else//if it's not edit mode
			{
				Drawable d = getDrawable();
				
				if(d!=null)
				{
					// Assumes the drawable is a BitmapDrawable; any other drawable type throws
					// ClassCastException.
					Bitmap bmp = ((BitmapDrawable)d).getBitmap();
					
					if(bmp!=null)
					{
						setRotatedImage(bmp);
					}
				}
			}
		
		}
		
		
	}
	
	public void setRotatedImage(Bitmap imageToRotateAndShow)
	{
		if(imageToRotateAndShow == null)
		{
			Log.w(TAG,"got a null image to rotate.");
		}
		else
		{
			int w = imageToRotateAndShow.getWidth();
			int h = imageToRotateAndShow.getHeight();

			Matrix mtx = new Matrix();            

			// The rotation is in degrees. At angles that aren't multiples of 90 the output grows:
			// a 100x200 image at 2.5 degrees becomes about 109x204.
			mtx.postRotate(getRotation());
			
			//Rotating Bitmap
			Bitmap rotatedBMP = Bitmap.createBitmap(imageToRotateAndShow,0,0,w,h,mtx,true);
			
			// The view gets the new rotated bitmap; the caller's bitmap is left as it was.
			setImageBitmap(rotatedBMP);
		}
		
		
	}
	
	
	/**
	 * Overridden so the angle is only stored. It takes effect at the next setRotatedImage and does
	 * not rotate or redraw the view.
	 */
	@Override
	public void setRotation(float rotation) 
	{
		_rotation = rotation;
	}
	
	@Override
	public float getRotation() {
		return _rotation;
	}


}
