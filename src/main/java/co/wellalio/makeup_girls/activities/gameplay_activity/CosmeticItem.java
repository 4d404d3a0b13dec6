/*
 * Holds one selectable cosmetic: its category, its position in that category, and the drawable ids
 * for its thumbnail and full image, all fixed at construction.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity;

public class CosmeticItem {

	public static enum CosmeticType {
		/**
		 * Each value's number is the category index used by CosmeticsManager when scanning
		 * resources; UNDEFINED (-1) matches no category.
		 */
		UNDEFINED(-1), MASCARA(0), LIPS(1), ROUGE(2), SHADER(3), EARRINGS(4), HAIR_ACCESSORY(5), HAIR_COLOR(6), EYE_COLOR(7);
		
		private int _enumValue;
		
		CosmeticType(int enumValue) {
			_enumValue = enumValue;
		}
		
		/**
		 * Scans the values one by one and returns null when none has the given number, for example
		 * 8.
		 */
		public static CosmeticType getEnum(int enumValue) {
			for (CosmeticType currEnum : CosmeticType.values()) {
				if (currEnum.getEnumValue() == enumValue) {
					return currEnum;
				}
			}
			
			return null;
		}
		
		public int getEnumValue() {
			return _enumValue;
		}
	}
	
	private final CosmeticType _cosmeticType;
	private final int _cosmeticItemId;
	private final int _thumbnailImageResourceId;
	private final int _imageResourceId;
	
	public CosmeticItem(int thumbnailImageResourceId, int imageResourceId, int cosmeticItemId, CosmeticType cosmeticType) {
		_thumbnailImageResourceId = thumbnailImageResourceId;
		_imageResourceId = imageResourceId;
		_cosmeticType = cosmeticType;
		_cosmeticItemId = cosmeticItemId;
	}
	
	public int getThumbnailImageResourceId() {
		return _thumbnailImageResourceId;
	}
	
	public int getImageResourceId() {
		return _imageResourceId;
	}
	
	public CosmeticType getCosmeticType() {
		return _cosmeticType;
	}
	
	public int getCosmeticItemId() {
		return _cosmeticItemId;
	}
}
