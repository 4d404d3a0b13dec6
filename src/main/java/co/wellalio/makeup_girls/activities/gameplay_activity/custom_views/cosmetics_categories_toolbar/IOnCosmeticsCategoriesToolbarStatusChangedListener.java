package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_categories_toolbar;

import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem;

/**
 * Interface defining the different events that can happen with the user interaction with the Cosmetics Categories Toolbar.
 * The events can either be :
 * - Showing the toolbar
 * - Hiding the toolbar
 * - Selecting a category
 * <p/>
 * Each time the event comes, it comes with the Enum Type that corresponds to the Cosmetic Item
 * Category.
 */
public interface IOnCosmeticsCategoriesToolbarStatusChangedListener {
    /**
     * CATEGORY_SELECTED carries the chosen category. The toolbar sends TOOLBAR_SHOWN and
     * TOOLBAR_HIDDEN with getEnum(-1), meaning no selection.
     */
    public enum CosmeticsCategoriesToolbarEventType {
        CATEGORY_SELECTED,
        TOOLBAR_HIDDEN,
        TOOLBAR_SHOWN
    }

    /**
     * Called on every selection, including selections made in code while the toolbar is hidden.
     */
    void onStateChanged(CosmeticItem.CosmeticType cosmeticType, CosmeticsCategoriesToolbarEventType status);
}
