package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_items_toolbar;

import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem;

/**
 * Occurs when user select or changing the current selected item.
 *
 */
public interface IOnCosmeticsItemsToolbarStatusChangedListener {

	/**
	 * isSelected is false when the tap cleared the current selection.
	 */
	void onItemSelected(CosmeticItem item, boolean isSelected);
}
