/*
 * Callback that receives the alpha toolbar's seek bar progress on each change.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.alpha_toolbar;

public interface IAlphaToolbarValueListener
{
    /* Methods */
    void onAlphaToolbarValueChanged (final int alphaValue);
}
