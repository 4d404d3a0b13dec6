/*
 * A frame layout that wraps a vertical seek bar and slides it off to the right or back in. Seek
 * bar progress goes unchanged to an optional listener. setVisibilityStatus chooses one of three
 * animations from the requested and current status. Each animation's listener then records the
 * transitional status and, at its end, the settled one. The view starts GONE and HIDDEN, so the
 * first visible change must go through a slide-in.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.alpha_toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.alpha_toolbar.vertical_seekbar.VerticalSeekBar;
import co.wellalio.makeup_girls.other.Resolution;

public class AlphaToolbar extends FrameLayout
{
    /* Constants */
    protected static final String TAG = AlphaToolbar.class.getSimpleName ();
    /**
     * Shifts the view horizontally from its own position to twice its own width to the right,
     * which takes it out of sight.
     */
    private final Animation MOVE_RIGHT_ANIMATION = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    /**
     * The exact reverse of the slide-out: it starts two widths to the right and ends at the
     * resting position.
     */
    private final Animation MOVE_LEFT_ANIMATION = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    /**
     * Same path as the slide-out, but the constructor gives it one reversed repeat, so it goes out
     * and comes back.
     */
    private final Animation MOVE_RIGHT_AND_LEFT_ANIMATION = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    private static final long TOGGLE_ANIMATION_DURATION_IN_MS = 300;

    /* Members */
    private final VerticalSeekBar _toolbarThumb;
    private IAlphaToolbarValueListener _thumbPositionChangedListener;
    /**
     * Starts HIDDEN to match the GONE visibility set at the end of the constructor.
     */
    private AnimationStatus _animationStatus = AnimationStatus.HIDDEN;

    /* Constructors */
    public AlphaToolbar (Context context, AttributeSet attrs)
    {
        super (context, attrs);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this frame returns the frame itself, so the thumb lookup searches the
        // inflated children.
        final View alphaToolbarLayout = layoutInflater.inflate (getLayout (), this);

        _toolbarThumb = (VerticalSeekBar) alphaToolbarLayout.findViewById (R.id.gameplayActivityAlphaToolbarThumb);
        _toolbarThumb.setOnSeekBarChangeListener (new VerticalSeekBar.OnSeekBarChangeListener ()
        {
            @Override
            public void onProgressChanged (VerticalSeekBar seekBar, int progress, boolean fromUser)
            {
                // The listener is optional until setThumbPositionChangedListener is called;
                // without this check an early progress change would throw.
                if (_thumbPositionChangedListener != null)
                {
                    _thumbPositionChangedListener.onAlphaToolbarValueChanged (progress);
                }
            }

            @Override
            public void onStartTrackingTouch (VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch (VerticalSeekBar seekBar)
            {
            }
        });

        // Each instance has its own animations, so their listeners hold only this toolbar.
        MOVE_RIGHT_ANIMATION.setDuration (TOGGLE_ANIMATION_DURATION_IN_MS);
        MOVE_LEFT_ANIMATION.setDuration (TOGGLE_ANIMATION_DURATION_IN_MS);
        MOVE_RIGHT_AND_LEFT_ANIMATION.setDuration (TOGGLE_ANIMATION_DURATION_IN_MS);

        MOVE_RIGHT_ANIMATION.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {
                _animationStatus = AnimationStatus.HIDING;
            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                // A view animation does not move the view permanently, so it is hidden at the end
                // to keep it from reappearing at its resting place.
                AlphaToolbar.this.setVisibility (INVISIBLE);
                _animationStatus = AnimationStatus.HIDDEN;
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {
            }
        });
        MOVE_LEFT_ANIMATION.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {
                _animationStatus = AnimationStatus.APPEARING;
                // Made visible at the start so the slide-in is drawn; the view may be GONE or
                // INVISIBLE before this.
                AlphaToolbar.this.setVisibility (VISIBLE);
            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                _animationStatus = AnimationStatus.SHOWN;
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {
            }
        });
        // One reversed repeat makes a 300 ms trip out and a 300 ms trip back; the end callback
        // fires only after the return.
        MOVE_RIGHT_AND_LEFT_ANIMATION.setRepeatCount (1);
        MOVE_RIGHT_AND_LEFT_ANIMATION.setRepeatMode (Animation.REVERSE);
        MOVE_RIGHT_AND_LEFT_ANIMATION.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {
                // Visibility is left unchanged because the toolbar ends where it started.
                _animationStatus = AnimationStatus.REAPPEARING;
            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                _animationStatus = AnimationStatus.SHOWN;
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {
            }
        });

        // GONE rather than INVISIBLE, so the toolbar takes no layout space until it is first
        // shown.
        this.setVisibility (GONE);
    }

    /* Methods */
    public void setThumbPositionChangedListener (IAlphaToolbarValueListener _thumbPositionChangedListener)
    {
        this._thumbPositionChangedListener = _thumbPositionChangedListener;
    }

    public void setProgress (int alphaValue)
    {
        _toolbarThumb.setProgress (alphaValue);
    }

    /**
     * Transitional requests become their target state. SHOWN while already SHOWN becomes
     * REAPPEARING, a bounce. Example: current SHOWN, request SHOWN, so REAPPEARING starts. Current
     * REAPPEARING, request SHOWN, so the slide-in restarts. Current HIDDEN, request HIDDEN, so
     * nothing runs.
     */
    public void setVisibilityStatus (AnimationStatus animationStatus)
    {
        if (animationStatus == AnimationStatus.HIDING)
        {
            animationStatus = AnimationStatus.HIDDEN;
        }
        if (animationStatus == AnimationStatus.APPEARING)
        {
            animationStatus = AnimationStatus.SHOWN;
        }
        if (animationStatus == AnimationStatus.SHOWN &&
            _animationStatus == AnimationStatus.SHOWN)
        {
            animationStatus = AnimationStatus.REAPPEARING;
        }

        // Equal states mean no animation. HIDING and APPEARING never reach the switch because they
        // were mapped above.
        if (_animationStatus != animationStatus)
        {
            switch (animationStatus)
            {
                case HIDDEN:
                    this.startAnimation (MOVE_RIGHT_ANIMATION);
                    break;
                case SHOWN:
                    this.startAnimation (MOVE_LEFT_ANIMATION);
                    break;
                case REAPPEARING:
                    this.startAnimation (MOVE_RIGHT_AND_LEFT_ANIMATION);
                    break;
            }
        }
    }

    /**
     * Each resolution and its lite variant share one layout; any other type falls back to the
     * generic layout.
     */
    private int getLayout ()
    {
        int layout;
        final Resolution.ResolutionType version = Resolution.getVersionByResolution ();

        switch (version)
        {
            case r640x480:
            case r640x480lite:
                layout = R.layout.gameplay_activity_alpha_toolbar_640x480;
                break;

            case r480x320:
            case r480x320lite:
                layout = R.layout.gameplay_activity_alpha_toolbar_480x320;
                break;

            case r432x240:
            case r432x240lite:
                layout = R.layout.gameplay_activity_alpha_toolbar_432x240;
                break;

            case r320x240:
            case r320x240lite:
                layout = R.layout.gameplay_activity_alpha_toolbar_320x240;
                break;

            default:
                layout = R.layout.gameplay_activity_alpha_toolbar;
        }

        return layout;
    }

    /* Inner Classes */
    public enum AnimationStatus
    {
        HIDDEN,
        SHOWN,
        HIDING,
        APPEARING,
        REAPPEARING
    }
}
