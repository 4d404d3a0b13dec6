/*
 * The screen where the girl picked on the main screen is made up by stacking cosmetic images in
 * layers and then photographed. onCreate wires four controls around the girl layers. The category
 * toolbar opens the item toolbar and the alpha toolbar. The item toolbar sets or clears a layer's
 * image. The alpha toolbar changes the selected layer's transparency. A shake picks a random look
 * for every category. Two lists indexed by a cosmetic type's enum value remember the chosen item
 * and the alpha of each category, so reopening a category restores them. The camera button
 * captures the layers, saves the picture privately and to public storage, registers it with the
 * media store, records its path in shared preferences and opens the sharing screen, whose code can
 * read both back through the static helpers.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import co.wellalio.makeup_girls.R;
import co.wellalio.makeup_girls.SoundManager;
import co.wellalio.makeup_girls.activities.BaseActivity;
import co.wellalio.makeup_girls.activities.MainActivity;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.alpha_toolbar.AlphaToolbar;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.alpha_toolbar.IAlphaToolbarValueListener;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_categories_toolbar.CosmeticsCategoriesToolbar;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_categories_toolbar.IOnCosmeticsCategoriesToolbarStatusChangedListener;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_items_toolbar.CosmeticsItemsToolbar;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.cosmetics_items_toolbar.IOnCosmeticsItemsToolbarStatusChangedListener;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.girl_layers.GirlLayers;
import co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.girl_layers.OnSelectedInvisibleButtonListener;
import co.wellalio.makeup_girls.activities.sharing_activity.SharingActivity;
import co.wellalio.makeup_girls.other.Resolution;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class GameplayActivity extends BaseActivity {
    private static final String TAG = GameplayActivity.class.getSimpleName();

    /**
     * -1 means not yet read; onCreate fills it from the launching intent.
     */
    private int _selectedGirlTypeId = -1;
    private View _cameraButton;
    private ShakeListener _shakeListener;

    private static final int MAX_CATEGORY_ID_TO_HAVE_ALPHA_VALUE = 4;
    /**
     * Holds the stored alpha of each category whose enum value is below 4, indexed by that value;
     * higher categories have no slot, so every read and write checks the index first.
     */
    private final ArrayList<Integer> _alphaValues = new ArrayList<Integer>(MAX_CATEGORY_ID_TO_HAVE_ALPHA_VALUE);
    /**
     * Holds the chosen item id for each cosmetic type, indexed by the type's enum value, with -1
     * meaning nothing chosen; onCreate gives it one slot per type.
     */
    private final ArrayList<Integer> _selectedCosmeticsIndices = new ArrayList<Integer>();
    /**
     * Starting alpha for every stored slot; the shake handler draws alphas from the range 0 to
     * 255.
     */
    private static final int DEFAULT_ALPHA_VALUE_OF_COSMETICS = 153;

    // these will be hardcoded values as they don't change .. as the other files of ours
    private static final String GALLERY_APP_TITLE = "MakeUpGirls";
    /**
     * The %s takes the current time in milliseconds, giving for example MakeUpGirls-12345.png.
     */
    private static final String IMAGE_FILENAME_FORMAT_ON_SDCARD = "MakeUpGirls-%s.png";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout depends on the screen resolution; see getActivityLayoutId.
        setContentView(getActivityLayoutId());

        Log.d(TAG, " \napp started");

        if (_selectedGirlTypeId == -1) {
            _selectedGirlTypeId = MainActivity.extractGirlType(getIntent());
        }

		// Both lists must be filled before any listener runs, because ArrayList.set throws for an
		// index at or beyond the current size.
		for (int i=0, numberOfCategories = CosmeticItem.CosmeticType.values().length; i<numberOfCategories; ++i){
			_selectedCosmeticsIndices.add(-1);
		}
        for (int i=0; i<MAX_CATEGORY_ID_TO_HAVE_ALPHA_VALUE; ++i) {
            _alphaValues.add(DEFAULT_ALPHA_VALUE_OF_COSMETICS); // initializes the alpha values to the default
        }
        final CosmeticsManager cosmeticsManager = new CosmeticsManager(this, _selectedGirlTypeId);

        final AlphaToolbar alphaToolbar = (AlphaToolbar) findViewById(R.id.gameplayActivityAlphaToolbar);

        final CosmeticsCategoriesToolbar cosmeticsCategoriesToolbar = (CosmeticsCategoriesToolbar) findViewById(R.id.gameplayActivityCosmeticsCategoriesToolbar);
        final GirlLayers girlLayers = (GirlLayers) findViewById(R.id.gameplayActivityGirlContainer);
        final CosmeticsItemsToolbar cosmeticsItemsToolbar = (CosmeticsItemsToolbar) findViewById(R.id.gameplayActivityCosmeticsItemsToolbar);
        final ImageView toggleButton = (ImageView) findViewById(R.id.gameplayActivityToggleCategoriesButton);

        girlLayers.setGirlTypeId(_selectedGirlTypeId);
        // The hair layer starts with the default hair image, the same image the deselect branch
        // below falls back to.
        girlLayers.setLayerImageResourceId(CosmeticItem.CosmeticType.HAIR_COLOR, cosmeticsManager.getDefaultHairImageResourceId()); // by default we change the girlLayers with the default
        // A tap on an invisible area of the girl selects the matching category thumbnail; only the
        // UNDEFINED case plays a sound here.
        girlLayers.setOnSelectedInvisibleButtonListener(new OnSelectedInvisibleButtonListener() {
            @Override
            public void onSelectedInvisibleButton(CosmeticItem.CosmeticType cosmeticType) {
                if (cosmeticType == CosmeticItem.CosmeticType.UNDEFINED) {
                    SoundManager.getInstance().playSound(GameplayActivity.this, SoundManager.SoundsAndFiles.GAMEPLAY_ACTIVITY_CATEGORY_SELECTION);
                }

                cosmeticsCategoriesToolbar.selectCategoryThumbnail(cosmeticType);
            }
        });

        cosmeticsItemsToolbar.setOnToolbarStatusChangedListener(new IOnCosmeticsItemsToolbarStatusChangedListener() {
            @Override
            public void onItemSelected(CosmeticItem cosmeticItem, boolean isSelected) {
				final int cosmeticTypeId = cosmeticItem.getCosmeticType().getEnumValue();
				// The selected type is set first so the alpha restored below goes to this item's
				// layer.
				girlLayers.setSelectedCosmeticType(cosmeticItem.getCosmeticType());
				SoundManager.getInstance().playSound(GameplayActivity.this, SoundManager.SoundsAndFiles.GAMEPLAY_ACTIVITY_ITEM_SELECTION);

				// A selection shows the item's image, records its id in the type's slot and
				// reapplies the stored alpha if the type has a slot.
				if (isSelected) {
					girlLayers.setLayerImageResourceId(cosmeticItem.getCosmeticType(), cosmeticItem.getImageResourceId());
					int selectedItemId = cosmeticItem.getCosmeticItemId();
					_selectedCosmeticsIndices.set(cosmeticTypeId, selectedItemId);

					// restore the stored alpha value of this category
					if (cosmeticTypeId < _alphaValues.size() && cosmeticTypeId >= 0) {
						// let's see if it's available in our array
						girlLayers.setCosmeticAlphaValue(_alphaValues.get(cosmeticItem.getCosmeticType().getEnumValue()));
					}
				}else{
					// On deselection hair returns to the default image while other layers are
					// cleared with resource 0; the slot goes back to -1.
					if (cosmeticItem.getCosmeticType() == CosmeticItem.CosmeticType.HAIR_COLOR) {
						girlLayers.setLayerImageResourceId(cosmeticItem.getCosmeticType(), cosmeticsManager.getDefaultHairImageResourceId()); // by default we change the girlLayers with the default
					}else {
						girlLayers.setLayerImageResourceId(cosmeticItem.getCosmeticType(), 0);
					}

					_selectedCosmeticsIndices.set(cosmeticTypeId, -1);
				}
            }
        });

        cosmeticsCategoriesToolbar.setOnToolbarStatusChangedListener(new IOnCosmeticsCategoriesToolbarStatusChangedListener() {

            @Override
            public void onStateChanged(CosmeticItem.CosmeticType cosmeticType, IOnCosmeticsCategoriesToolbarStatusChangedListener.CosmeticsCategoriesToolbarEventType eventType) {
                girlLayers.setSelectedCosmeticType(cosmeticType);

                switch (eventType) {
                    case CATEGORY_SELECTED:
                        SoundManager.getInstance().playSound(GameplayActivity.this, SoundManager.SoundsAndFiles.GAMEPLAY_ACTIVITY_CATEGORY_SELECTION);

                        if (cosmeticType != CosmeticItem.CosmeticType.UNDEFINED) {
                            final ArrayList<CosmeticItem> items = cosmeticsManager.getAllCosmeticsOfCategory(cosmeticType);
                            if (items != null) {
                                // Passing the stored index lets the item toolbar mark the item
                                // chosen earlier, or none when it is -1.
                                cosmeticsItemsToolbar.show(items, _selectedCosmeticsIndices.get(cosmeticType.getEnumValue())); // we must be carefull here.. we must put the selected item index
                                // The alpha toolbar is shown only for categories that support
                                // alpha, and its thumb is moved to that category's stored value.
                                if ( ! CosmeticsManager.isCategoryAbleToHaveAlphaValue(cosmeticType)) {
                                    alphaToolbar.setVisibilityStatus(AlphaToolbar.AnimationStatus.HIDING);
                                } else {
                                    int cosmeticTypeId = cosmeticType.getEnumValue();
                                    alphaToolbar.setVisibilityStatus(AlphaToolbar.AnimationStatus.SHOWN);

                                    if (cosmeticTypeId < _alphaValues.size()) { // somehow protecting myself from mistakes (and sneaks in the future)
                                        int alphaValue = _alphaValues.get(cosmeticTypeId);
                                        alphaToolbar.setProgress(alphaValue);
                                    } else {
                                        Log.w(TAG, "cannot restore alpha value - cosmeticType is too large and not stored");
                                    }
                                }
                            }
                        }
                        break;

                    // Both toggle events close the item and alpha toolbars, so no item list stays
                    // open while the categories slide in or out.
                    case TOOLBAR_HIDDEN:
                    case TOOLBAR_SHOWN:
                        alphaToolbar.setVisibilityStatus(AlphaToolbar.AnimationStatus.HIDING);
                        cosmeticsItemsToolbar.hide();
                        break;
                }
            }
        });

        alphaToolbar.setThumbPositionChangedListener(new IAlphaToolbarValueListener() {
            @Override
            public void onAlphaToolbarValueChanged(int progress) {
                // The value is stored only when the layers accepted it, under the category
                // toolbar's selected index. An index of -1 or 4 and above is skipped.
                if (girlLayers.setCosmeticAlphaValue(progress)) {
                    // save the new value only if it was applied
                    int selectedCategoryId = cosmeticsCategoriesToolbar.getSelectedCategoryIndex();
                    if (selectedCategoryId < _alphaValues.size() && selectedCategoryId >= 0) {
                        // we are carefull not to set the array of values if the user selects a really non-valid category
                        _alphaValues.set(selectedCategoryId, progress);
                    }
                }
            }
        });

        toggleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than UP shows the pressed image. UP plays the sound, clears the
                // image and toggles the categories. Returning true consumes the gesture so the
                // later events of the same touch arrive here.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    toggleButton.setImageResource(R.drawable.gameplay_activity_toggle_button_pressed);
                } else {
                    SoundManager.getInstance().playSound(GameplayActivity.this, SoundManager.SoundsAndFiles.GAMEPLAY_ACTIVITY_CATEGORY_SELECTION);
                    toggleButton.setImageResource(0);
                    cosmeticsCategoriesToolbar.toggleCategories();
                }
                return true;
            }
        });

        _cameraButton = findViewById(R.id.gameplayActivityCameraButton);
        _cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playSound(GameplayActivity.this, SoundManager.SoundsAndFiles.GAMEPLAY_ACTIVITY_CAMERA_BUTTON);

                // The button stays disabled until a failure below or the next onResume, which runs
                // when the user returns from the sharing screen.
                _cameraButton.setEnabled(false); // to protect multiple-clicks
                try {
                    // The steps run in order: capture, save both copies, free the bitmap memory,
                    // then open sharing. An exception anywhere skips the rest and re-enables the
                    // button.
                    Bitmap bmp = girlLayers.captureImage();

                    saveImageToFile(bmp);

                    bmp.recycle();

                    openSharingActivity();
                } catch (Exception e) {
                    Log.e(TAG, "Error trying to start sharing activity " + e.getMessage());
                    _cameraButton.setEnabled(true);
                }
            }
        });

        // The listener is resumed in onResume and paused in onPause and onDestroy, so shakes count
        // only while the screen is in front.
        _shakeListener = new ShakeListener(this);
        final Random randomizer = new Random();
        _shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                SoundManager.getInstance().playSound(GameplayActivity.this, SoundManager.SoundsAndFiles.GAMEPLAY_ACTIVITY_CATEGORY_SELECTION);

                // Every category except UNDEFINED gets a random item and a random alpha, and its
                // selection slot is updated as well.
                for (CosmeticItem.CosmeticType cosmeticType : CosmeticItem.CosmeticType.values()) {
                    if (cosmeticType != CosmeticItem.CosmeticType.UNDEFINED) {
                        final ArrayList<CosmeticItem> items = cosmeticsManager.getAllCosmeticsOfCategory(cosmeticType);
                        // hair always gets an item, other categories may get none (-1)
                        final int selectedItemId;
                        if (cosmeticType == CosmeticItem.CosmeticType.HAIR_COLOR) {
                            // Hair always picks an existing index. For other types nextInt(size +
                            // 1) - 1 also allows -1; with 3 items the draw 0..3 becomes -1, 0, 1
                            // or 2.
                            selectedItemId = randomizer.nextInt(items.size());
                        }else{
                            selectedItemId = randomizer.nextInt(items.size() + 1) - 1;
                        }
                        int cosmeticTypeId = cosmeticType.getEnumValue();

                        if (selectedItemId == -1) {
                            // don't select any => which means, no image resource
                            girlLayers.setLayerImageResourceId(cosmeticType, 0);
                        }else{
                            CosmeticItem cosmeticItem = items.get(selectedItemId);

                            girlLayers.setLayerImageResourceId(cosmeticType, cosmeticItem.getImageResourceId());
                        }
                        // Updating the slot makes the item toolbar mark the random item when this
                        // category is opened later.
                        _selectedCosmeticsIndices.set(cosmeticTypeId, selectedItemId); // the last selected will be marked with it image

                        // The type is selected before the alpha call so the random alpha goes to
                        // this type's layer.
                        girlLayers.setSelectedCosmeticType(cosmeticType);

                        // setting alpha value
                        int newAlphaValue = randomizer.nextInt(256);
                        // The random alpha, between 0 and 255, is kept only when the layers
                        // accepted it.
                        if (girlLayers.setCosmeticAlphaValue(newAlphaValue)) {
                            _alphaValues.set(cosmeticTypeId, newAlphaValue);
                        }
                        
                        // All toolbars are closed so none shows a selection that the shake has
                        // just replaced.
                        cosmeticsItemsToolbar.hide();
                        alphaToolbar.setVisibilityStatus(AlphaToolbar.AnimationStatus.HIDING);
                        cosmeticsCategoriesToolbar.hide();
                    }
                }
            }
        });
    }

    /**
     * Opens the sharing screen with a plain intent that carries no extras.
     */
    protected void openSharingActivity(){
        Intent intent = new Intent(this, SharingActivity.class);
        startActivity(intent);
    }

    /**
     * Extracts the image saved by the activity
     *
     * @param context
     * @return the image saved, or null if it failed
     */
    public static Bitmap extractSavedImage(Context context) {
        // The file name comes from a string resource shared with saveImageToFile. A missing file
        // raises FileNotFoundException, an IOException, so the method returns null;
        // BitmapFactory.decodeStream also returns null for undecodable data.
        Bitmap bitmap = null;
        try {
            String filename = context.getResources().getString(R.string.gameplay_activity_image_file_name_to_use);
            FileInputStream fis = context.openFileInput(filename);
            BufferedInputStream buf = new BufferedInputStream(fis);
            bitmap = BitmapFactory.decodeStream(buf);
            buf.close();
        } catch(IOException e) {
            Log.w(TAG, "couldn't read image file:" + e.getMessage());
        }

        return bitmap;
    }

    /**
     * Extracts the image path+filename saved on SdCard by the application (string of it)
     *
     * @param context
     * @return the saved path, or null if none was saved
     */
    public static String extractSdCardImageFileName(Context context) {
        // Uses the same preferences name and key as saveSdCardImageFileName. The result is null if
        // no path was ever saved or after a failed save removed it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(GameplayActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        final String fileNameInSharedPreferences = context.getResources().getString(R.string.shared_preferences_saved_file_name_on_sdcard);
        String result = sharedPreferences.getString(fileNameInSharedPreferences, null);

        return result;
    }

    /**
     * Saves the image SdCard fileName
     *
     * @param imageFileNameOnSdCard The filename that was cosen to be saved on the SdCard
     */
    protected void saveSdCardImageFileName(String imageFileNameOnSdCard) {
        SharedPreferences sharedPreferences = getSharedPreferences(GameplayActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        final String fileNameInSharedPreferences = getResources().getString(R.string.shared_preferences_saved_file_name_on_sdcard);

        // A null argument removes the key, so readers get null rather than an outdated path;
        // commit writes synchronously before returning.
        if (imageFileNameOnSdCard == null) {
            sharedPreferences.edit().remove(fileNameInSharedPreferences).commit();
        } else {
            sharedPreferences.edit().putString(fileNameInSharedPreferences, imageFileNameOnSdCard).commit();
        }
    }

    /**
     * This method is to save the current image as file, both into the local data folder and onto the SdCard
     * @param imageToSave
     */
    protected void saveImageToFile(Bitmap imageToSave){
        FileOutputStream fos = null;
        try {
            // The private copy lives in the app's files directory under a fixed name, so each
            // capture replaces the previous one. A failure here is logged and the public copy is
            // still attempted.
            String filename = getResources().getString(R.string.gameplay_activity_image_file_name_to_use);
            fos = openFileOutput(filename, Context.MODE_WORLD_READABLE);
            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.w(TAG, "couldn't save image:" + e.getMessage());
            closeAfterFailure(fos);
        }

        // and now, to save to SDCARD it's amazingly different.. this did the job:
        File filePath = new File(Environment.getExternalStoragePublicDirectory(GALLERY_APP_TITLE).toString());
        if (!filePath.exists()){
            filePath.mkdirs(); // Create the storage directory if it does not exist
        }

        // The timestamp gives each capture its own public file instead of overwriting the last
        // one.
        final String fileNameToSaveToSdCard = String.format(IMAGE_FILENAME_FORMAT_ON_SDCARD, System.currentTimeMillis()); // NEEDS to use the time .. so to not be the same !!!
        File file = new File(Environment.getExternalStoragePublicDirectory(GALLERY_APP_TITLE), fileNameToSaveToSdCard);

        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            imageToSave.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The file is registered with the media store first, then its path is stored. A
            // failure anywhere in this block removes the stored path and closes the stream.
            informGalleryOfNewImageFile(file);

            saveSdCardImageFileName(file.getAbsolutePath());
        }catch(Exception e){
            Log.w(TAG, "couldn't save images:" + e.toString());
            saveSdCardImageFileName(null);
            closeAfterFailure(fOut);
        }
    }

    /**
     * Closes a stream left open after a failed write and ignores any error from closing; null
     * means the stream was never opened.
     */
    private static void closeAfterFailure(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                // the failure that led here is already logged
            }
        }
    }

    /**
     * Registers the new image file in the media store so that the gallery shows it.
     * @param file
     */
    private void informGalleryOfNewImageFile(File file) {
        // Builds a media store row for the PNG. The bucket id is the hash of the lower-cased
        // parent path and the bucket name is the lower-cased folder name. The raw _size and _data
        // columns hold the file length and absolute path.
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

        File parentFile=file.getParentFile();
        String parentName=parentFile.getName().toLowerCase();
        int bucketId=parentFile.toString().toLowerCase().hashCode();

        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, parentName);
        values.put("_size", file.length());
        values.put("_data", file.getAbsolutePath());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_shakeListener != null) {
            // The listener is paused and the reference dropped so no shake callback reaches a
            // destroyed activity.
            _shakeListener.pause();
        }
        _shakeListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the camera button that the click handler disabled, once the user is back from
        // the sharing screen.
        _cameraButton.setEnabled(true); // this sets it to be enabled right away *smart* ;-)
        if (_shakeListener != null) {
            _shakeListener.resume();
        }
    }

    @Override
    public void onPause() {
        // Shake detection stops before the activity leaves the foreground.
        if (_shakeListener != null) {
            _shakeListener.pause();
        }
        super.onPause();
    }

    @Override
    protected int getActivityLayoutId() {
        int returnLayout;

        // Each known resolution maps to its own layout; any other value uses the generic gameplay
        // layout.
        switch (Resolution.getVersionByResolution()) {
            case r960x540:
                returnLayout = R.layout.gameplay_activity_960x540;
                break;

            case r640x480:
                returnLayout = R.layout.gameplay_activity_640x480;
                break;

            case r480x320:
                returnLayout = R.layout.gameplay_activity_480x320;
                break;

            case r432x240:
                returnLayout = R.layout.gameplay_activity_432x240;
                break;

            case r320x240:
                returnLayout = R.layout.gameplay_activity_320x240;
                break;

            case r1280x800:
                returnLayout = R.layout.gameplay_activity_1280x800;
                break;

            case r1024x600:
                returnLayout = R.layout.gameplay_activity_1024x600;
                break;

            default:
                returnLayout = R.layout.gameplay_activity;
        }

        return returnLayout;
    }
}
