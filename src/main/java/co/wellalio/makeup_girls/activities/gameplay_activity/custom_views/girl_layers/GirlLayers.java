/*
 * Hosts one image layer per cosmetic category, plus the background and face, inside a layout that
 * is inflated per screen resolution, and turns touch-region views from that layout into invisible
 * buttons. A tap on a region records its cosmetic type as the selection and passes that type to
 * the registered listener. setCosmeticAlphaValue then fades only the layer of the selected type.
 * Callers fill layers by type with setLayerImageResourceId, choose the face and background with
 * setGirlTypeId, and read the composed picture back with captureImage. The layer lookup and the
 * alpha change both index the same eight-entry array by the type's enum value.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.girl_layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem;
import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticsManager;
import co.wellalio.makeup_girls.other.Resolution;

import java.util.ArrayList;
import java.util.Map;

public class GirlLayers extends FrameLayout {
    protected final static String TAG = GirlLayers.class.getSimpleName();
    private final ImageView _lipsImageView;
    private final ImageView _hairImageView;
    private final ImageView _shaderImageView;
    private final ImageView _hairAccessoryImageView;
    private final ImageView _eyeColorImageView;
    private final ImageView _mascaraImageView;
    private final ImageView _rougeImageView;
    private final ImageView _earringsImageView;

    /**
     * setLayerImageResourceId and setCosmeticAlphaValue index this array by
     * CosmeticType.getEnumValue(), so a view's position in the initializer is what binds it to a
     * type; reordering the initializer gives each type a different layer.
     */
    private final ImageView[] _allCosmeticsImageViews;

    /**
     * Starts as UNDEFINED, so setCosmeticAlphaValue does nothing until a region is tapped or
     * setSelectedCosmeticType is called.
     */
    private CosmeticItem.CosmeticType _selectedCosmeticType = CosmeticItem.CosmeticType.UNDEFINED;
    private OnSelectedInvisibleButtonListener _onSelectedInvisibleButtonListener;

    public GirlLayers(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout as children and returns this view,
        // so girlLayout.findViewById and findViewById search the same tree. getlayout can be
        // overridden, but it runs inside this constructor, before any subclass field is set.
        View girlLayout = layoutInflater.inflate(getlayout(), this);
        _lipsImageView = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlLips);
        _hairImageView = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlHair);
        _shaderImageView = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlShader);
        _hairAccessoryImageView
                = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlHairAccessory);

        _eyeColorImageView = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlEyeColor);
        _mascaraImageView = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlMascara);
        _rougeImageView = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlRouge);
        _earringsImageView = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlEarrings);

        _allCosmeticsImageViews = new ImageView[]{ _mascaraImageView,
                _lipsImageView,
                _rougeImageView,
                _shaderImageView,
                _earringsImageView,
                _hairAccessoryImageView,
                _hairImageView,
                _eyeColorImageView };

        View layoutBackground = findViewById(R.id.gameplayActivityLayoutBackground);

        // In the layout editor preview, sample drawables fill the layers so they can be seen; on a
        // device each layer is cleared instead.
        if(isInEditMode()) {
            layoutBackground.setBackgroundResource(R.drawable.gameplay_activity_background1);
            ImageView girlFaceImageView = (ImageView)girlLayout.findViewById(R.id.gameplayActivityImageViewGirlFace);
            girlFaceImageView.setImageResource(R.drawable.gameplay_activity_girl1);
            _hairImageView.setImageResource(R.drawable.gameplay_activity_item_6_1_1);
            _lipsImageView.setImageResource(R.drawable.gameplay_activity_item_1_1a);
            _shaderImageView.setImageResource(R.drawable.gameplay_activity_item_3_1);
            _hairAccessoryImageView.setImageResource(R.drawable.gameplay_activity_item_5_1);
            _eyeColorImageView.setImageResource(R.drawable.gameplay_activity_item_7_1);

            _mascaraImageView.setImageResource(R.drawable.gameplay_activity_item_0_1);
            _hairImageView.setImageResource(R.drawable.gameplay_activity_item_6_1_1);
            _rougeImageView.setImageResource(R.drawable.gameplay_activity_item_2_1);
            _earringsImageView.setImageResource(R.drawable.gameplay_activity_item_4_1);
        } else {
            for(ImageView cosmeticImageView : _allCosmeticsImageViews) {
                // Resource id 0 removes any image the layout set, so each layer stays empty until
                // setLayerImageResourceId fills it.
                cosmeticImageView.setImageResource(0);
            }
        }

        // Groups touch regions by the type they select; put appends rather than replaces, so a
        // type with two regions keeps both. The background is registered under UNDEFINED, so a tap
        // outside every region clears the selection, and setCosmeticAlphaValue then returns false.
        MultiHashMap<CosmeticItem.CosmeticType, View> allTouchRules = new MultiHashMap<>();
        /* UNDEFINED */
        allTouchRules.put(CosmeticItem.CosmeticType.UNDEFINED, layoutBackground);
        /* HAIR_COLOR */
        View hairTouchRegion = findViewById(R.id.gameplayActivityHairTouchRegion);
        allTouchRules.put(CosmeticItem.CosmeticType.HAIR_COLOR, hairTouchRegion);
        /* LIPS COLOR */
        View lipsTouchRegion = findViewById(R.id.gameplayActivityLipsTouchRegion);
        allTouchRules.put(CosmeticItem.CosmeticType.LIPS, lipsTouchRegion);
        /* SHADER */
        View shaderTouchRegion0 = findViewById(R.id.gameplayActivityShaderTouchRegion0);
        View shaderTouchRegion1 = findViewById(R.id.gameplayActivityShaderTouchRegion1);
        allTouchRules.put(CosmeticItem.CosmeticType.SHADER, shaderTouchRegion0);
        allTouchRules.put(CosmeticItem.CosmeticType.SHADER, shaderTouchRegion1);
        /* HAIR_ACCESSORY */
        View hairAccessoryTouchRegion = findViewById(R.id.gameplayActivityHairAccessoryTouchRegion);
        allTouchRules.put(CosmeticItem.CosmeticType.HAIR_ACCESSORY, hairAccessoryTouchRegion);
        /* EYE_COLOR */
        View eyeColorTouchRegion0 = findViewById(R.id.gameplayActivityEyecolorTouchRegion0);
        View eyeColorTouchRegion1 = findViewById(R.id.gameplayActivityEyecolorTouchRegion1);
        allTouchRules.put(CosmeticItem.CosmeticType.EYE_COLOR, eyeColorTouchRegion0);
        allTouchRules.put(CosmeticItem.CosmeticType.EYE_COLOR, eyeColorTouchRegion1);
        /* MASCARA */
        View mascaraTouchRegion0 = findViewById(R.id.gameplayActivityMascaraTouchRegion0);
        View mascaraTouchRegion1 = findViewById(R.id.gameplayActivityMascaraTouchRegion1);
        allTouchRules.put(CosmeticItem.CosmeticType.MASCARA, mascaraTouchRegion0);
        allTouchRules.put(CosmeticItem.CosmeticType.MASCARA, mascaraTouchRegion1);
        /* ROUGE */
        View rougeTouchRegion0 = findViewById(R.id.gameplayActivityRougeTouchRegion0);
        View rougeTouchRegion1 = findViewById(R.id.gameplayActivityRougeTouchRegion1);
        allTouchRules.put(CosmeticItem.CosmeticType.ROUGE, rougeTouchRegion0);
        allTouchRules.put(CosmeticItem.CosmeticType.ROUGE, rougeTouchRegion1);
        /* EARRINGS */
        View earringsTouchRegion0 = findViewById(R.id.gameplayActivityEarringsTouchRegion0);
        View earringsTouchRegion1 = findViewById(R.id.gameplayActivityEarringsTouchRegion1);
        allTouchRules.put(CosmeticItem.CosmeticType.EARRINGS, earringsTouchRegion0);
        allTouchRules.put(CosmeticItem.CosmeticType.EARRINGS, earringsTouchRegion1);

        for(Map.Entry<CosmeticItem.CosmeticType, ArrayList<View>> entry : allTouchRules.entrySet()) {
            // Final so the anonymous listener below can capture it; each listener keeps the type
            // of its own entry.
            final CosmeticItem.CosmeticType cosmeticType = entry.getKey();
            ArrayList<View> views = entry.getValue();

            for(View view : views) {
                if(!isInEditMode()) {
                    // Regions are made transparent only at runtime, so any background the layout
                    // gives them still shows in the editor preview.
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "clicked on " + cosmeticType);
                        // The selection is stored before the listener runs, so a listener that
                        // calls setCosmeticAlphaValue already acts on the tapped type.
                        setSelectedCosmeticType(cosmeticType);
                        if(_onSelectedInvisibleButtonListener != null)
                            _onSelectedInvisibleButtonListener.onSelectedInvisibleButton(cosmeticType);
                    }
                });
            }

        }
    }

    /**
     * Shows imageResourceId on the layer of cosmeticType. A negative enum value is ignored, and
     * the value must stay within 0 to 7 to index one of the eight layers.
     */
    public void setLayerImageResourceId(CosmeticItem.CosmeticType cosmeticType, int imageResourceId) {
        int cosmeticTypeId = cosmeticType.getEnumValue();
        if(cosmeticTypeId >= 0) {
            _allCosmeticsImageViews[cosmeticTypeId].setImageResource(imageResourceId);
        }
    }

    public void setSelectedCosmeticType(CosmeticItem.CosmeticType cosmeticType) {
        _selectedCosmeticType = cosmeticType;
    }

    /**
     * Applies alphaValue, on ImageView's 0 to 255 scale, to the selected layer and returns true.
     * It returns false and changes nothing when no type is selected or when CosmeticsManager rules
     * out alpha for that type; for example, tapping the background and then calling this with 128
     * returns false.
     */
    public boolean setCosmeticAlphaValue(int alphaValue) {
        boolean result = false;
        if(_selectedCosmeticType != CosmeticItem.CosmeticType.UNDEFINED
                && CosmeticsManager.isCategoryAbleToHaveAlphaValue(_selectedCosmeticType)) {
            ImageView selectedImageView = _allCosmeticsImageViews[_selectedCosmeticType.getEnumValue()];
            selectedImageView.setAlpha(alphaValue);
            result = true;
        }
        return result;
    }

    public void setOnSelectedInvisibleButtonListener(OnSelectedInvisibleButtonListener onSelectedInvisibleButtonListener) {
        this._onSelectedInvisibleButtonListener = onSelectedInvisibleButtonListener;
    }

    /**
     * Renders this view and its children into a new ARGB_8888 bitmap at the view's current size.
     * The view must already be laid out, because Bitmap.createBitmap throws for a width or height
     * of zero, as both are before the first layout.
     */
    public Bitmap captureImage() {
        int width = this.getWidth();
        int height = this.getHeight();
        Bitmap src = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src);
        this.draw(canvas);
        return src;
    }

    /**
     * Picks the background and face by adding selectedGirlTypeId to the id of the first drawable,
     * which relies on those drawable ids being consecutive. An id of 0 gives background1 and
     * girl1, and an id of 1 gives the id just after each.
     */
    public void setGirlTypeId(int selectedGirlTypeId) {
        View layoutBackground = findViewById(R.id.gameplayActivityLayoutBackground);
        layoutBackground.setBackgroundResource(R.drawable.gameplay_activity_background1 + selectedGirlTypeId);
        ImageView girlFaceImageView = (ImageView)findViewById(R.id.gameplayActivityImageViewGirlFace);
        girlFaceImageView.setImageResource(R.drawable.gameplay_activity_girl1 + selectedGirlTypeId);
    }

    /**
     * Returns the layout for the resolution that Resolution reports. Each full and lite variant
     * share one layout, and any other value falls back to the generic layout.
     */
    protected int getlayout() {
        int returnLayout;

        switch (Resolution.getVersionByResolution()) {
            case r1280x800:
            case r1280x800lite:
                returnLayout = R.layout.gameplay_activity_girl_layers_1280x800;
                break;
            case r1024x600:
            case r1024x600lite:
                returnLayout = R.layout.gameplay_activity_girl_layers_1024x600;
                break;
            case r960x540:
            case r960x540lite:
                returnLayout = R.layout.gameplay_activity_girl_layers_960x540;
                break;

            case r854x480:
            case r854x480lite:
                returnLayout = R.layout.gameplay_activity_girl_layers_854x480;
                break;
            case r640x480:
            case r640x480lite:
                returnLayout = R.layout.gameplay_activity_girl_layers_640x480;
                break;

            case r480x320:
            case r480x320lite:
                returnLayout = R.layout.gameplay_activity_girl_layers_480x320;
                break;
            case r432x240:
            case r432x240lite:
                returnLayout = R.layout.gameplay_activity_girl_layers_432x240;
                break;

            case r320x240:
            case r320x240lite:
                returnLayout = R.layout.gameplay_activity_girl_layers_320x240;
                break;
            default:
                returnLayout = R.layout.gameplay_activity_girl_layers;
        }
        return returnLayout;
    }
}
