package co.wellalio.makeup_girls.other;

/**
 * IMPORTANT! This class is to differ the full version from the lite version
 */
public final class Fullite {

	public enum version
	{ 
		FULL, 
		LITE
	}

	/** 
	 * If you change this one state, the whole application is either 
	 * full version or lite version! 
	 */
	private static final version curr_version_state = version.LITE;
	
	/**
	 * returns true if full version, false otherwise (to mean in other words: FULL version, LITE version otherwise)
	 */
	public static boolean checkforversionstate() {
		// True only for FULL. With curr_version_state fixed at LITE, this returns false.
		boolean return_state = false;
		if (curr_version_state != version.LITE)
			return_state = true;
		
		return return_state;
	}
	
	public boolean setstate(int i) {
		// True when the low four bits equal 1: 0x21 gives true, 0x13 gives false.
		return (i & 0x000F) == 1;  	
	}
}
