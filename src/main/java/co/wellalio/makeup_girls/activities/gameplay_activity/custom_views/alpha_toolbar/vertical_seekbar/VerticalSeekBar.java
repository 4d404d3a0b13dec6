/*
 * Turns a stock SeekBar on its side by swapping width and height when measuring and when the size
 * changes, and by rotating the canvas a quarter turn before drawing. Touches are mapped to
 * progress in onTouchEvent instead of the stock handling, with the top as the maximum and the
 * bottom as zero. A drag sets _isTracking from down until up or cancel, and the custom listener
 * hears when each drag starts and stops. Each progress change reaches that listener through a
 * stock listener installed in the constructor, with fromUser taken from _isTracking.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.alpha_toolbar.vertical_seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar laid out and dragged vertically: the top is the maximum and the bottom is zero.
 */
public class VerticalSeekBar extends SeekBar
{
    public interface OnSeekBarChangeListener
    {
        void onProgressChanged (VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch (VerticalSeekBar seekBar);

        void onStopTrackingTouch (VerticalSeekBar seekBar);
    }

    /* Members */
    private OnSeekBarChangeListener _onSeekBarChangeListener;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and read by the forwarding listener
     * to tell drags from changes made in code.
     */
    private boolean _isTracking = false;

    /* Constructors */
    public VerticalSeekBar (Context context, AttributeSet attrs)
    {
        super (context, attrs);

        // Every progress change, from a drag or from setProgress, is handed on to the listener.
        super.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener ()
        {
            @Override
            public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser)
            {
                if (_onSeekBarChangeListener != null)
                {
                    // Every change here goes through setProgress, which the stock bar reports as
                    // not from the user, so the drag state stands in as fromUser.
                    _onSeekBarChangeListener.onProgressChanged (VerticalSeekBar.this, progress, _isTracking);
                }
            }

            @Override
            public void onStartTrackingTouch (SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch (SeekBar seekBar)
            {
            }
        });
    }

    /* Methods */
    public void setOnSeekBarChangeListener (OnSeekBarChangeListener onSeekBarChangeListener)
    {
        _onSeekBarChangeListener = onSeekBarChangeListener;
    }

    @Override
    public synchronized void setProgress (int progress)
    {
        // Synchronized like the stock setProgress it overrides; the size call that follows goes
        // through this class's override and so swaps the dimensions again.
        super.setProgress (progress);
        // lays the thumb out again for the rotated bar
        onSizeChanged (getWidth (), getHeight (), 0, 0);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        // Passing height as width makes the stock bar lay its track out along the view's height,
        // matching the rotated canvas in onDraw.
        super.onSizeChanged (h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
        // The specs are swapped so the stock bar measures its length against the available height.
        super.onMeasure (heightMeasureSpec, widthMeasureSpec);
        // Swaps the measured size back, so the view's width is the bar's thickness and its height
        // is the bar's length.
        setMeasuredDimension (getMeasuredHeight (), getMeasuredWidth ());
    }

    @Override
    protected synchronized void onDraw (Canvas canvas)
    {
        canvas.rotate (-90);
        // With this translate and the rotate above, a point drawn at x lands at screen y = height
        // - x, so the start of the track is at the bottom and the end is at the top.
        canvas.translate (-getHeight (), 0);
        super.onDraw (canvas);
    }

    @Override
    public boolean onTouchEvent (MotionEvent event)
    {
        if (!isEnabled ())
        {
            // A disabled bar returns false, so the touch is not consumed here and can go to other
            // views.
            return false;
        }

        switch (event.getAction ())
        {
            case MotionEvent.ACTION_DOWN:
                // Set before the start callback and before the first progress, so the progress
                // from the touch-down already reports fromUser as true.
                _isTracking = true;
                if (_onSeekBarChangeListener != null)
                {
                    _onSeekBarChangeListener.onStartTrackingTouch (this);
                }
                setProgressFromTouch (event.getY ());
                break;

            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch (event.getY ());
                break;

            case MotionEvent.ACTION_UP:
                setProgressFromTouch (event.getY ());
                // falls through: both end the drag
            case MotionEvent.ACTION_CANCEL:
                // Cleared only after ACTION_UP has set its last progress, so that final value
                // still counts as coming from the user.
                _isTracking = false;
                if (_onSeekBarChangeListener != null)
                {
                    _onSeekBarChangeListener.onStopTrackingTouch (this);
                }
                break;
        }
        // Consumes every action while the bar is enabled, including ones it ignores, so the rest
        // of the gesture keeps coming here.
        return true;
    }

    /**
     * Example: with max 255 and height 200, a touch at y 50 gives 255 - (int) 63.75 = 192; a touch
     * at y 200 gives 0.
     */
    private void setProgressFromTouch (float y)
    {
        // y 0 is the top, which is the maximum
        setProgress (getMax () - (int) (getMax () * y / getHeight ()));
    }
}
