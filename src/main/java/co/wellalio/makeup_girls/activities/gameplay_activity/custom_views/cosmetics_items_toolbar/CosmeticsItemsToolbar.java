/*
 * A horizontally scrolling strip of cosmetic thumbnails in which the user can select one item at a
 * time, or deselect it, and the caller is told of each change. show() stores the item list and the
 * preselected index, rebuilds the thumbnails and makes the strip visible. hide() removes the
 * thumbnails and clears the selection. Selection is tracked by two fields: a position and the
 * matching image view. Each thumbnail's click listener toggles both, redraws the affected alphas
 * and notifies the listener. The left and right arrows follow the scroll view's reports of whether
 * it can still scroll, and clicking one jumps to that end.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_items_toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem;
import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticsManager;
import co.wellalio.makeup_girls.other.Resolution;

import java.util.ArrayList;

/**
 * Displays cosmetic items as a horizontally scrollable toolbar.
 */
public class CosmeticsItemsToolbar extends LinearLayout {

	protected static final String TAG = "CosmeticsItemsToolbar";
	/**
	 * 153 of 255 is 60% opacity, so the selected thumbnail is drawn dimmed while every other
	 * thumbnail stays fully opaque.
	 */
	private static final int DEFAULT_ALPHA_VALUE_FOR_SELECTED_ITEM = 153; //0 is full transparancy and 255 is full opacity

	private ArrayList<CosmeticItem> _cosmeticItems;
	/**
	 * A value of -1 means nothing is selected; any value outside the list also matches no
	 * thumbnail.
	 */
	private int _lastSelectedPosition = -1;
	/**
	 * The view of the selected thumbnail. It is set during a refresh and on clicks, and it is
	 * cleared on hide or when the same thumbnail is clicked again.
	 */
	private ImageView _lastSelectedImageView = null;

	private IOnCosmeticsItemsToolbarStatusChangedListener _cosmeticsItemsToolbarStatusChangedListener;

	public CosmeticsItemsToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating must come first, because the findViewById lookups below search the layout that
		// was just attached to this view.
		layoutInflater.inflate(getlayout(), this);

		final ImageView leftArrow = (ImageView) this
				.findViewById(R.id.gameplayActivityCosmeticsItemsToolbarLeftArrow);
		final ImageView rightArrow = (ImageView) this
				.findViewById(R.id.gameplayActivityCosmeticsItemsToolbarRightArrow);
		final EnhancedHorizontalScrollView horizontalScrollView = (EnhancedHorizontalScrollView) this
				.findViewById(R.id.gameplayActivityCosmeticsToolbarHorizontalScrollView);

		// Starts empty so that refreshToolbar always has a list to iterate; show() replaces it.
		_cosmeticItems = new ArrayList<CosmeticItem>();

		// Edit mode occurs only in a layout preview. There, twelve sample items are built from
		// drawables found by formatting the thumbnail name with type 0 and indices 1 to 12.
		if (this.isInEditMode()) {
			this.setVisibility(View.VISIBLE);

			String packageName = context.getPackageName();
			CosmeticItem.CosmeticType cosmeticType = CosmeticItem.CosmeticType
					.getEnum(0);

			for (int i = 1; i <= 12; i++) {

				int id = this
						.getResources()
						.getIdentifier(
								String.format(
										CosmeticsManager.THUMBNAIL_FILE_FORMAT,
										0, i), "drawable",
								packageName);

				_cosmeticItems.add(new CosmeticItem(id,
						0, i,
						cosmeticType));
			}

			this.refreshToolbar();

		}

		horizontalScrollView.setSmoothScrollingEnabled(true);
		// Arrows are set INVISIBLE rather than GONE, so the layout keeps their space when they
		// hide.
		horizontalScrollView
				.setOnScrollAbilityListener(new ScrollAbilityListener() {

					@Override
					public void scrollAbilityChanged(boolean canScrollLeft,
							boolean canScrollRight) {

						leftArrow.setVisibility(canScrollLeft ? View.VISIBLE
								: View.INVISIBLE);
						rightArrow.setVisibility(canScrollRight ? View.VISIBLE
								: View.INVISIBLE);
					}
				});

		leftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d(TAG, "moving left");

				horizontalScrollView
						.smoothScroll(EnhancedHorizontalScrollView.ScrollDirection.MOST_LEFT);
			}
		});

		rightArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d(TAG, "moving right");
				horizontalScrollView
						.smoothScroll(EnhancedHorizontalScrollView.ScrollDirection.MOST_RIGHT);
			}
		});

		horizontalScrollView.scrollTo(0, 0);
	}

	/**
	 * Compares against the current _lastSelectedPosition. For example, if the selected position is
	 * 3, then position 3 gets alpha 153 and position 4 gets 255. Callers must update the field
	 * before calling this for the newly clicked view.
	 */
	protected void updateImageViewSelectionIndicator(ImageView imageView,
			int positionInList) {
		Log.d(TAG, "updateImageViewAlphaValue:_lastSelectedPosition:"
				+ _lastSelectedPosition + " positionInList:" + positionInList);

		if (_lastSelectedPosition != positionInList)
			imageView.setAlpha(255);
		else
			imageView.setAlpha(DEFAULT_ALPHA_VALUE_FOR_SELECTED_ITEM);
	}

	public void setOnToolbarStatusChangedListener(
			IOnCosmeticsItemsToolbarStatusChangedListener cosmeticsItemsToolbarStatusChangedListener) {

		_cosmeticsItemsToolbarStatusChangedListener = cosmeticsItemsToolbarStatusChangedListener;
	}

	/**
	 * Runs refreshToolbar, which scrolls back to the start. That is why the left arrow can be
	 * hidden right away.
	 */
	public void show(ArrayList<CosmeticItem> cosmeticItems,
			int selectedItemIndex) {

		_cosmeticItems = cosmeticItems;
		_lastSelectedPosition = selectedItemIndex;
		this.refreshToolbar();

		this.setVisibility(View.VISIBLE);

		// make sure that left arrow is hidden
		this.findViewById(R.id.gameplayActivityCosmeticsItemsToolbarLeftArrow)
				.setVisibility(View.INVISIBLE);
	}

	private void refreshToolbar() {

		ViewGroup horizontalLayout = (ViewGroup) this
				.findViewById(R.id.gameplayActivityCosmeticsItemsToolbarHorizontalLayout);

		// The strip is rebuilt from scratch, so earlier thumbnail views and their listeners are
		// discarded.
		horizontalLayout.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int position;
		CosmeticItem item;
		ImageView imageView;
		for (position = 0; position < _cosmeticItems.size(); position++) {
			// A final copy, so each click listener keeps its own position.
			final int positionInList = position;
			item = _cosmeticItems.get(positionInList);

			// Inflated without a parent; addView below attaches it.
			imageView = (ImageView) inflater.inflate(
					R.layout.gameplay_activity_cosmetics_items_toolbar_thumbnail,
					null);

			if (positionInList == _lastSelectedPosition)
				_lastSelectedImageView = imageView;

			imageView.setImageResource(item.getThumbnailImageResourceId());

			updateImageViewSelectionIndicator(imageView, positionInList);

			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView selectedImageView = (ImageView) v;

					boolean isSelected = false;

					// Clicking the already selected view deselects it; any other click moves the
					// selection there.
					if (selectedImageView == _lastSelectedImageView)
						_lastSelectedImageView = null;
					else {
						// At this point _lastSelectedPosition still holds the old position, which
						// differs from the clicked one, so the previous thumbnail is restored to
						// full opacity.
						if (_lastSelectedImageView != null)
							updateImageViewSelectionIndicator(
									_lastSelectedImageView, positionInList);

						_lastSelectedImageView = selectedImageView;
						isSelected = true;
					}

					// Example: with 2 selected, clicking 5 sets 5, and the call below dims it.
					// Clicking 5 again sets -1 and restores it to 255.
					if (_lastSelectedPosition == positionInList)
						_lastSelectedPosition = -1;
					else
						_lastSelectedPosition = positionInList;

					updateImageViewSelectionIndicator(selectedImageView,
							positionInList);

					// isSelected is false when the click removed the selection.
					if (_cosmeticsItemsToolbarStatusChangedListener != null)
						_cosmeticsItemsToolbarStatusChangedListener
								.onItemSelected(_cosmeticItems
										.get(positionInList), isSelected);
				}
			});

			horizontalLayout.addView(imageView);
		}

		EnhancedHorizontalScrollView horizontalScrollView = (EnhancedHorizontalScrollView) this
				.findViewById(R.id.gameplayActivityCosmeticsToolbarHorizontalScrollView);

		// Every rebuild starts scrolled fully left.
		horizontalScrollView.scrollTo(0, 0);
	}

	/**
	 * Resets both selection fields so that the next show() starts from the index it is given.
	 */
	public void hide() {

		this.setVisibility(View.GONE);

		ViewGroup horizontalLayout = (ViewGroup) this
				.findViewById(R.id.gameplayActivityCosmeticsItemsToolbarHorizontalLayout);

		horizontalLayout.removeAllViews();

		_lastSelectedPosition = -1;
		_lastSelectedImageView = null;
	}

	/**
	 * Responsible of getting the right layout file according to the resolution.
	 */
	private int getlayout() {
		int returnLayout;

		// Each resolution and its lite variant share one layout; any other value falls back to the
		// default layout.
		switch (Resolution.getVersionByResolution()) {

		case r320x240:
		case r320x240lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_320x240;
			break;

		case r432x240:
		case r432x240lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_432x240;
			break;

		case r480x320:
		case r480x320lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_480x320;
			break;

		case r640x480:
		case r640x480lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_640x480;
			break;

		case r800x480:
		case r800x480lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_800x480;
			break;

		case r854x480:
		case r854x480lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_854x480;
			break;

		case r960x540:
		case r960x540lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_960x540;
			break;

		case r1024x600:
		case r1024x600lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_1024x600;
			break;

		case r1280x800:
		case r1280x800lite:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar_1280x800;
			break;

		default:
			returnLayout = R.layout.gameplay_activity_cosmetics_items_toolbar;
			break;
		}

		return returnLayout;
	}

}
