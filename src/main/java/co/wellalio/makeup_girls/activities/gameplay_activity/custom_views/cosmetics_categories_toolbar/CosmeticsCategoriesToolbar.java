package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_categories_toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem;
import co.wellalio.makeup_girls.other.Resolution;

/**
 * The Cosmetics Categories Toolbar is a toolbar that enable the user to select the kind of Cosmetic
 * Item he wishes to use.
 */
public class CosmeticsCategoriesToolbar extends LinearLayout {


    private static final String TAG = CosmeticsCategoriesToolbar.class.getSimpleName();
    private final static int TOTAL_NUMBER_OF_THUMBNAILS = 8;
    private final static int NUMBER_OF_THUMBNAILS_TO_SHOW = 4;
    private int _firstCategoriesId = 0;
    private final View _container;
    private final ImageView[] _allCategoriesThumbnails;
    private IOnCosmeticsCategoriesToolbarStatusChangedListener _toolbarStatusChangedListener;
    private final static int TOGGLE_ANIMATION_DURATION_IN_MS = 200;
    /**
     * Both animations translate by the toolbar's own height: this one slides it up from one height
     * below into place, and the other slides it from place to one height below.
     */
    private final Animation _moveUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
    private final Animation _moveDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
    /**
     * -1 means no category is selected; otherwise this holds the absolute category index, 0 to 7,
     * not the slot on screen.
     */
    private int _lastSelectedCategoryIndex = -1;

    enum AnimationStatus {
        NOT_ANIMATING,
        HIDING,
        APPEARING,
    }

    /**
     * Only toggleCategories refuses to run while this is not NOT_ANIMATING; hide only refuses a
     * second HIDING, and a thumbnail tap does nothing while HIDING.
     */
    AnimationStatus _animationStatus = AnimationStatus.NOT_ANIMATING;

    public CosmeticsCategoriesToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _container = layoutInflater.inflate(getlayout(), this);

        // get all the categories' thumbnails
        _allCategoriesThumbnails = new ImageView[NUMBER_OF_THUMBNAILS_TO_SHOW];
        for (int i = 0; i < _allCategoriesThumbnails.length; i++) {
            // This relies on the four slot ids being consecutive integers in R, starting at the _0
            // id.
            _allCategoriesThumbnails[i] = (ImageView) _container.findViewById(R.id.gameplay_activity_cosmetics_categories_toolbar_0 + i);
        }

        // Let us give each individual image a corresponding "onclick" behaviour.
        for (final ImageView categoryThumbnail : _allCategoriesThumbnails) {
            categoryThumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While hiding, the page start no longer matches the thumbnails that slide
                    // away, so a tap on them selects nothing.
                    if (_animationStatus == AnimationStatus.HIDING) {
                        return;
                    }

                    int selectedIndex = -1;

                    // change the images to the static one (as they will not be selected)
                    for (int i = 0; i < _allCategoriesThumbnails.length; i++) {
                        ImageView imageView = _allCategoriesThumbnails[i];
                        if (imageView == categoryThumbnail) {
                            // The index is the page start plus the slot, e.g. page start 4 and
                            // slot 2 give category 6.
                            selectedIndex = i + _firstCategoriesId;
                        } else {
                            // Each category has two consecutive drawables: base + 2*category is
                            // the plain one and the next is the highlighted one. For example,
                            // category 5 uses base+10 plain and base+11 highlighted.
                            imageView.setImageResource(R.drawable.gameplay_activity_cosmetics_categories_toolbar_0 + (_firstCategoriesId + i) * 2);
                        }
                    }

                    // Tapping the already selected category sends no second event, and its
                    // highlighted image stays because the loop above skipped it.
                    if (_lastSelectedCategoryIndex != selectedIndex) {
                        _lastSelectedCategoryIndex = selectedIndex;
                        // and set the selected one to its highlighted image
                        categoryThumbnail.setImageResource(R.drawable.gameplay_activity_cosmetics_categories_toolbar_0 + selectedIndex * 2 + 1);

                        if (_toolbarStatusChangedListener != null) {
                            _toolbarStatusChangedListener.onStateChanged(CosmeticItem.CosmeticType.getEnum(selectedIndex), IOnCosmeticsCategoriesToolbarStatusChangedListener.CosmeticsCategoriesToolbarEventType.CATEGORY_SELECTED);
                        }
                    }
                }
            });
        }

        // Initialize the displayed categories if "no selection" state
        updateCategoriesToolbar(CosmeticItem.CosmeticType.UNDEFINED);
    }

    /**
     * Select Categories' thumbnail in order to match the wanted CosmeticType.
     * The Categories thumbnails will keep the target focus
     *
     * @param cosmeticTypeToSelect The Enum Type corresponding to the Cosmetic Item we wish to display
     */
    public void selectCategoryThumbnail(final CosmeticItem.CosmeticType cosmeticTypeToSelect) {
        if (cosmeticTypeToSelect == CosmeticItem.CosmeticType.UNDEFINED) {
            hide();
        } else {
            final int cosmeticTypeId = cosmeticTypeToSelect.getEnumValue();
            // Only ids 0 to 7 have thumbnails and drawables; any other id is logged and ignored.
            if (false == (cosmeticTypeId >= 0 && cosmeticTypeId < TOTAL_NUMBER_OF_THUMBNAILS)) {
                Log.w(TAG, "cannot choose the specified category");
            } else {

                // Set the whole toolbar Animation behavior
                _moveUpAnimation.setDuration(TOGGLE_ANIMATION_DURATION_IN_MS);
                // Drops any listener left by toggleCategories, so this move-up ends without side
                // effects. A toggle or hide still sliding loses its listeners to this selection, so
                // its status is cleared here.
                _moveUpAnimation.setAnimationListener(null);
                _animationStatus = AnimationStatus.NOT_ANIMATING;

                _moveDownAnimation.setDuration(TOGGLE_ANIMATION_DURATION_IN_MS);

                // The listener may ask for the selected index (the alpha toolbar stores its value
                // under it), so it is set before the listener hears of the selection.
                _lastSelectedCategoryIndex = cosmeticTypeId;

                // Inform potential Listener that we have selected this category even if the toolbar
                // might be hidden
                if (_toolbarStatusChangedListener != null) {
                    // The listener hears of the selection before any animation runs, even while
                    // the toolbar is hidden or sliding.
                    _toolbarStatusChangedListener.onStateChanged(cosmeticTypeToSelect, IOnCosmeticsCategoriesToolbarStatusChangedListener.CosmeticsCategoriesToolbarEventType.CATEGORY_SELECTED);
                }


                final Runnable whatToDoWhenReappearing = new Runnable() {
                    @Override
                    public void run() {
                        _moveDownAnimation.setAnimationListener(null);

                        // This rounds down to the start of the page of four, e.g. id 6 gives 4 and
                        // id 3 gives 0.
                        _firstCategoriesId = (cosmeticTypeId / NUMBER_OF_THUMBNAILS_TO_SHOW) * NUMBER_OF_THUMBNAILS_TO_SHOW;
                        updateCategoriesToolbar(cosmeticTypeToSelect);
                        // This is set after the redraw so a later tap on this same thumbnail sends
                        // no duplicate event.
                        _lastSelectedCategoryIndex = cosmeticTypeId;

                        _container.startAnimation(_moveUpAnimation);
                    }
                };

                // Get the toolbar to slide down, and when this animation is done, it is ready to appear
                // with the wanted categories and anchor
                if (_container.getVisibility() != VISIBLE) {
                    // When hidden there is nothing to slide down, so redraw at once and slide up
                    // as it becomes visible.
                    whatToDoWhenReappearing.run();
                    _container.setVisibility(View.VISIBLE);
                } else {
                    // When visible, slide down first and swap the page only when that ends, so the
                    // change is not seen.
                    _moveDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            whatToDoWhenReappearing.run();
                        }
                    });
                    _container.startAnimation(_moveDownAnimation);
                }
            }
        }
    }

    /**
     * Set the appropriate image for each thumbnail depending on the CosmeticItemType we wish to focus on.
     *
     * @param cosmeticTypeToSelect The CosmeticType that should be focused on
     */
    private void updateCategoriesToolbar(final CosmeticItem.CosmeticType cosmeticTypeToSelect) {
        // A value outside the current page, such as UNDEFINED is expected to be, leaves every
        // thumbnail plain.
        final int cosmeticTypeId = cosmeticTypeToSelect.getEnumValue();

        for (int i = _firstCategoriesId; i < _firstCategoriesId + NUMBER_OF_THUMBNAILS_TO_SHOW; i++) {
            ImageView categoryThumbnail = _allCategoriesThumbnails[i - _firstCategoriesId];
            // This assumes the page start is 0 or 4; any other start would index drawables past
            // the eight categories.
            int imageResourceIdToSet = R.drawable.gameplay_activity_cosmetics_categories_toolbar_0 + i * 2;
            if (i == cosmeticTypeId) {
                imageResourceIdToSet++;
            }
            categoryThumbnail.setImageResource(imageResourceIdToSet);
        }
    }


    /**
     * Handles the behavior when the user presses on the toggle button. Will either:
     * <p/>
     * -  Switch to the next set of categories. If we went in the past the last set, the view will
     * disappear
     * *** OR ***
     * - Appear if not displayed yet
     */
    public void toggleCategories() {
        // Exclude when we are in the middle of an animation
        if (this._animationStatus == AnimationStatus.NOT_ANIMATING) {

            // Reseting the last selected category index : by pressing on the toggle,
            // switching to new set of categories
            _lastSelectedCategoryIndex = -1;

            // Go to more categories.
            _firstCategoriesId += NUMBER_OF_THUMBNAILS_TO_SHOW;

            // The pages cycle: hide leaves the start at -4, so toggling gives 0, then 4, then 8,
            // which hides.
            final boolean needToDisappear = _firstCategoriesId == TOTAL_NUMBER_OF_THUMBNAILS;

            if (needToDisappear) {
                hide();
            } else {
                // This blocks further toggles until the move-up listener below resets it.
                this._animationStatus = AnimationStatus.APPEARING;

                // Set the whole toolbar Animation behavior
                _moveUpAnimation.setDuration(TOGGLE_ANIMATION_DURATION_IN_MS);
                _moveUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        _moveUpAnimation.setAnimationListener(null);
                        _animationStatus = AnimationStatus.NOT_ANIMATING;
                    }
                });
                _moveDownAnimation.setDuration(TOGGLE_ANIMATION_DURATION_IN_MS);
                _moveDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The new page is drawn while the toolbar is out of view, between the
                        // slide down and the slide up.
                        updateCategoriesToolbar(CosmeticItem.CosmeticType.UNDEFINED);
                        _container.startAnimation(_moveUpAnimation);
                        _moveDownAnimation.setAnimationListener(null);
                    }
                });

                // Inform potential listener that the toolbar is visible, but no category is selected!
                if (_toolbarStatusChangedListener != null) {
                    // _lastSelectedCategoryIndex was just reset, so getEnum always receives -1
                    // here.
                    _toolbarStatusChangedListener.onStateChanged(CosmeticItem.CosmeticType.getEnum(_lastSelectedCategoryIndex), IOnCosmeticsCategoriesToolbarStatusChangedListener.CosmeticsCategoriesToolbarEventType.TOOLBAR_SHOWN);
                }

                // If already visible, then launch the move down animation.
                if (_container.getVisibility() == VISIBLE) {
                    _container.startAnimation(_moveDownAnimation);
                } else { // Else pretend like we would like to move down, but start at the next position, and perform the final animation
                    // The next page is drawn before the slide up so the toolbar appears already
                    // showing it.
                    updateCategoriesToolbar(CosmeticItem.CosmeticType.UNDEFINED);
                    _container.startAnimation(_moveUpAnimation);
                    _container.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Hide the Categories' toolbar , and resume its internal status to nothing selected.
     */
    public void hide() {
        // Repeated calls while gone or already hiding do nothing, so the slide down is not
        // restarted.
        if (_container.getVisibility() != GONE && this._animationStatus != AnimationStatus.HIDING) {
            this._animationStatus = AnimationStatus.HIDING;

            // Reseting the last selected category index.
            _lastSelectedCategoryIndex = -1;

            _moveDownAnimation.setDuration(TOGGLE_ANIMATION_DURATION_IN_MS);

            // This stops a pending toggle move-up from resetting the status while hiding is in
            // progress.
            _moveUpAnimation.setAnimationListener(null);
            _moveDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is only set after the slide down finishes so the motion stays visible.
                    _container.setVisibility(GONE);
                    _moveDownAnimation.setAnimationListener(null);
                    _animationStatus = AnimationStatus.NOT_ANIMATING;
                }
            });
            _container.startAnimation(_moveDownAnimation);

            // Reseting the index when showing the toolbar
            _firstCategoriesId = 0 - NUMBER_OF_THUMBNAILS_TO_SHOW;

            if (_toolbarStatusChangedListener != null) {
                // The index was reset above, so the listener always receives getEnum(-1) on hide.
                _toolbarStatusChangedListener.onStateChanged(CosmeticItem.CosmeticType.getEnum(_lastSelectedCategoryIndex), IOnCosmeticsCategoriesToolbarStatusChangedListener.CosmeticsCategoriesToolbarEventType.TOOLBAR_HIDDEN);
            }
        }
    }

    public void setOnToolbarStatusChangedListener(IOnCosmeticsCategoriesToolbarStatusChangedListener toolbarStatusChangedListener) {
        this._toolbarStatusChangedListener = toolbarStatusChangedListener;
    }


    /**
     * Returns -1 when nothing is selected, otherwise the absolute category index.
     */
    public int getSelectedCategoryIndex() {
        return _lastSelectedCategoryIndex;
    }


    /**
     * Each resolution and its lite variant share one layout; unlisted resolutions get the default
     * layout.
     */
    private int getlayout() {
        int returnLayout;

        switch (Resolution.getVersionByResolution()) {
            case r1280x800:
            case r1280x800lite:
                returnLayout = R.layout.gameplay_activity_cosmetics_categories_toolbar_1280x800;
                break;
            case r1024x600:
            case r1024x600lite:
                returnLayout = R.layout.gameplay_activity_cosmetics_categories_toolbar_1024x600;
                break;
            case r960x540:
            case r960x540lite:
                returnLayout = R.layout.gameplay_activity_cosmetics_categories_toolbar_960x540;
                break;
            case r480x320:
            case r480x320lite:
                returnLayout = R.layout.gameplay_activity_cosmetics_categories_toolbar_480x320;
                break;
            case r432x240:
            case r432x240lite:
                returnLayout = R.layout.gameplay_activity_cosmetics_categories_toolbar_432x240;
                break;
            case r320x240:
            case r320x240lite:
                returnLayout = R.layout.gameplay_activity_cosmetics_categories_toolbar_320x240;
                break;
            default:
                returnLayout = R.layout.gameplay_activity_cosmetics_categories_toolbar;
                break;
        }

        return returnLayout;
    }
}
