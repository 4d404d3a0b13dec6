package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_items_toolbar;

/**
 * Occurs when user change his ability to scroll in toolbar.
 * 
 *
 */
public interface ScrollAbilityListener
{
	/**
	 * Called on every scroll change, even if neither flag changed.
	 */
	void scrollAbilityChanged(boolean canScrollLeft, boolean canScrollRight);
}
