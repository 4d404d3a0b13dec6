/*
 * Builds the cosmetic categories for one girl type by probing drawable resources by name. The
 * constructor walks category numbers from 0 and item numbers from 1. For each thumbnail it finds,
 * it looks for the full image under three name patterns in turn: plain, then hair per girl type,
 * then lips per lip size. Loading stops at the first category whose scan ends with no items.
 * Callers then fetch a category's items by CosmeticType, and can also get the default hair image
 * found along the way.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import co.wellalio.makeup_girls.activities.gameplay_activity.CosmeticItem.CosmeticType;

import java.util.ArrayList;

public class CosmeticsManager {
	private static final String TAG = "CosmeticsManager";
	
	/**
	 * The format arguments are category number, then item number; for example, category 2 item 3
	 * gives the thumbnail name gameplay_activity_tn_item_2_3.
	 */
	public static final String THUMBNAIL_FILE_FORMAT = "gameplay_activity_tn_item_%s_%s";
	public static final String COSMETIC_FILE_FORMAT = "gameplay_activity_item_%s_%s";
	public static final String HAIR_FILE_FORMAT = "gameplay_activity_item_%s_%s_%s";
	public static final String LIPS_FILE_FORMAT = "gameplay_activity_item_%s_%s%s";
	
	private static final String LARGE_LIPS = "b";
	private static final String SMALL_LIPS = "a";
	
	private final ArrayList<ArrayList<CosmeticItem>> _allCosmeticsCategories = new ArrayList<ArrayList<CosmeticItem>>();
	private final Context _context;
	
	/**
	 * Zero, the value getIdentifier returns for no match, means no hair image has been found yet.
	 */
	private int _defaultHair = 0;
	
	/**
	 * contructors CosmeticsManager instance that hold all cosmetics data
	 * @param context
	 * @param girlTypeId
	 */
	public CosmeticsManager(Context context, int girlTypeId) {
		_context = context;
		
		final Resources res = _context.getResources();
		final String packageName = _context.getPackageName();
		final String lipString = getLipsTypeId(girlTypeId);
		
		for (int categoryNum = 0; ; categoryNum++) {
			final ArrayList<CosmeticItem> itemsOfCurrCategory = new ArrayList<CosmeticItem>();
	
			for (int itemNum = 1; ; itemNum++) {
				final String thumbnailResourceString = String.format(THUMBNAIL_FILE_FORMAT, categoryNum, itemNum);
				
				int thumbnailImageResourceId = res.getIdentifier(thumbnailResourceString, "drawable", packageName);
				
				// A missing thumbnail ends the current category; if that category has collected no
				// items, the whole scan ends, so categories must be numbered without gaps.
				if (thumbnailImageResourceId == 0) {
					//	no more items in this category
					if (itemsOfCurrCategory.isEmpty()) {
						//	no more categories in cosmetics
						return;
					} else {
						//	end of category. add and hop to next category
						_allCosmeticsCategories.add(itemsOfCurrCategory);
						break;
					}
				}
				
				final String imageResourceString = String.format(COSMETIC_FILE_FORMAT, categoryNum, itemNum);
				int imageResourceId = res.getIdentifier(imageResourceString, "drawable", packageName);
				
				if (imageResourceId == 0) {
					// Hair names use a one-based girl type: category 6, item 2, girl type 0 gives
					// gameplay_activity_item_6_2_1.
					final String imageBaseResourceString = String.format(HAIR_FILE_FORMAT, categoryNum, itemNum, girlTypeId + 1);
					imageResourceId = res.getIdentifier(imageBaseResourceString, "drawable", packageName);
					
					// Only the first category with hair images sets the default, taken from item 0
					// of that category, for example gameplay_activity_item_6_0_1.
					if (imageResourceId != 0 && _defaultHair == 0) {
						final String defaultHairFormat = String.format(HAIR_FILE_FORMAT, categoryNum, 0, girlTypeId + 1);
						_defaultHair = res.getIdentifier(defaultHairFormat, "drawable", packageName);
					}
				}
				
				if (imageResourceId == 0) {
					//	try luckily the lips
					final String lipsFormat = String.format(LIPS_FILE_FORMAT, categoryNum, itemNum, lipString);
					// The lips suffix has no separator: category 1, item 3, girl type 1 gives
					// gameplay_activity_item_1_3b.
					imageResourceId = res.getIdentifier(lipsFormat, "drawable", packageName);
				}
				
				if (imageResourceId == 0) {
					Log.w(TAG, "couldn't find matching image for cosmetic thumbnail . category:" + categoryNum + " item:" + itemNum);
					// The item is skipped but itemNum still advances, so item ids can have gaps;
					// the category continues with the next thumbnail.
					continue;
				}
				
				CosmeticType cosmeticType = CosmeticType.getEnum(categoryNum);
				
				// The stored id is zero-based, so item 1 gets id 0.
				CosmeticItem cosmeticItem = new CosmeticItem(thumbnailImageResourceId, imageResourceId, itemNum - 1, cosmeticType);
				itemsOfCurrCategory.add(cosmeticItem);
			}
		}
	}
	
	/**
	 * get the default hair of the girl
	 * @return
	 */
	public int getDefaultHairImageResourceId() {
		return _defaultHair;
	}
	
	/**
	 * return all CosmeticItems of a given category
	 * @param cosmeticCategory
	 * @return
	 */
	public ArrayList<CosmeticItem> getAllCosmeticsOfCategory(CosmeticType cosmeticCategory) {
		ArrayList<CosmeticItem> cosmeticsList = null;
		
		// Returns null for UNDEFINED or for any category number beyond the categories loaded.
		if (_allCosmeticsCategories != null && _allCosmeticsCategories.size() > cosmeticCategory.getEnumValue() && cosmeticCategory.getEnumValue() >= 0) {
			cosmeticsList = _allCosmeticsCategories.get(cosmeticCategory.getEnumValue());		
		} else {
			Log.w(TAG, "couldn't find category of index " + cosmeticCategory);
		}
		
		return cosmeticsList;
	}
	
	/**
	 * check if cosmetic category can change alpha value
	 * @param category
	 * @return
	 */
	public static boolean isCategoryAbleToHaveAlphaValue(CosmeticType category) {
		return category == CosmeticType.MASCARA
				|| category == CosmeticType.LIPS
				|| category == CosmeticType.ROUGE
				|| category == CosmeticType.SHADER;
	}
	
	/**
	 * return the lips suffix used in the lips image resource names for the given girl type
	 * @param _girlTypeId
	 * @return
	 */
	private static String getLipsTypeId(int _girlTypeId) {
		switch (_girlTypeId) {
		case 1:
			return LARGE_LIPS;
		case 2:
			return LARGE_LIPS;
		case 0:
		default:
			return SMALL_LIPS;
		}
	}
}
