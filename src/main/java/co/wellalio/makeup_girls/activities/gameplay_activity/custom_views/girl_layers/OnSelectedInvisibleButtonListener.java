/*
 * Callback that GirlLayers invokes after a touch region is tapped, receiving that region's
 * cosmetic type.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.girl_layers;

import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem;

public interface OnSelectedInvisibleButtonListener {
    public void onSelectedInvisibleButton(CosmeticItem.CosmeticType cosmeticType);
}
