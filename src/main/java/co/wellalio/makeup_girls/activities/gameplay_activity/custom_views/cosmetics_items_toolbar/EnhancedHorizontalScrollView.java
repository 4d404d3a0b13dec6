/*
 * A horizontal scroll view with its scroll bar hidden by every constructor. smoothScroll moves it
 * by one page or to either end. After each scroll change it tells a registered listener whether
 * content remains to the left and to the right. It reads the width of its first child as the full
 * content width.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_items_toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view without a scroll bar that scrolls by a page or to either end
 * and reports whether it can still scroll left or right.
 */
public class EnhancedHorizontalScrollView extends HorizontalScrollView {

	public enum ScrollDirection {
		ONE_PAGE_RIGHT, ONE_PAGE_LEFT, MOST_RIGHT, MOST_LEFT
	}

	protected static final String TAG = "EnhancedHorizontalScrollView";

	private ScrollAbilityListener _scrollAbilityListener;

	public EnhancedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.setHorizontalScrollBarEnabled(false);
    }

    public EnhancedHorizontalScrollView(Context context) {
        super(context);
        
        this.setHorizontalScrollBarEnabled(false);
    }

    public EnhancedHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        this.setHorizontalScrollBarEnabled(false);
    }

	public void setOnScrollAbilityListener(
			ScrollAbilityListener scrollAbilityListener) {
		_scrollAbilityListener = scrollAbilityListener;
	}

	public void smoothScroll(ScrollDirection scrollDirection) {

		switch (scrollDirection) {
		case ONE_PAGE_RIGHT:
			// One page is the view's own visible width.
			this.smoothScrollBy(this.getWidth(), 0);
			break;

		case ONE_PAGE_LEFT:
			this.smoothScrollBy(-(this.getWidth()), 0);
			break;

		case MOST_RIGHT:
			// The child's full width is at least the remaining distance, and HorizontalScrollView
			// clamps the scroll to its maximum, so this ends at the right edge.
			this.smoothScrollBy(this.getChildAt(0).getWidth(), 0);
			break;

		case MOST_LEFT:
			// Scrolling by the negative of the current offset lands exactly at 0.
			this.smoothScrollBy(-this.getScrollX(), 0);
			break;
		}
	}	
	
    @Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Without a listener there is nothing to report.
		if (_scrollAbilityListener == null)
			return;

		boolean canScrollLeft = true;
		boolean canScrollRight = true;

		if (l <= 0) {
			canScrollLeft = false;
		}

		View view = this.getChildAt(0);
		int widthOfChild = view.getWidth();
		int width = this.getWidth();
		// Exact equality: with a child 1000 wide and a view 400 wide, only offset 600 reports that
		// no further right scroll is possible.
		if (widthOfChild == (l + width)) {
			canScrollRight = false;
		}

		_scrollAbilityListener.scrollAbilityChanged(canScrollLeft,
				canScrollRight);
	}

}
