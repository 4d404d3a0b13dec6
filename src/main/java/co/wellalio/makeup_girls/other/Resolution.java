/*
 * Keeps the device resolution as one static setting and combines it with the edition flag in
 * Fullite to give the key used to pick layouts. setResolution stores only full-edition types,
 * mapping anything else to r800x480, and getVersionByResolution turns the stored value into its
 * full or lite variant according to Fullite.checkforversionstate(). Layout pickers such as the
 * sharing activities switch on that derived value, not on getResolution. The setting is shared
 * across the whole process, so layouts chosen before setResolution runs use the r800x480 default.
 */
package co.wellalio.makeup_girls.other;

/**
 * Use this class to define your current device resolution
 */
public final class Resolution {
    
    /**
     * Starts as r800x480 until setResolution is called; it never holds a lite value, since neither
     * this initializer nor setResolution stores one.
     */
    private static ResolutionType curr_resolution = ResolutionType.r800x480;

    //use this as the only access point for the current resolution!
    public static ResolutionType getResolution()
    {
	// Returns the stored type as is, without the lite variant that getVersionByResolution may
	// substitute.
	return curr_resolution;
    }
    
    
    /**
     * For all allowed resolutions (previews)
     */
    public enum ResolutionType
    { 
        /**
         * Each resolution comes as a pair: a plain value for the full edition and a lite twin.
         */
        r1280x800,
        r1280x800lite,
        r1024x600,
        r1024x600lite,
        r960x540,
        r960x540lite,
        r854x480,
        r854x480lite,
        r800x480,
        r800x480lite,
        r800x600,
        r800x600lite,
        r640x480,
        r640x480lite,
        r480x320,
        r480x320lite,
        r432x240,
        r432x240lite,
        r320x240,
        r320x240lite
    }
    
    /**
     * Copies the matching full-edition value; a lite value such as r1024x600lite matches no case
     * and falls to the default, storing r800x480. Passing null throws NullPointerException at the
     * switch.
     */
    public static void setResolution(ResolutionType resolution) {
    	switch (resolution)
    	{
    	case r1280x800:
    	{
    	    curr_resolution = ResolutionType.r1280x800;
    	    break;
    	}
    	case r1024x600:
    	{
    	    curr_resolution = ResolutionType.r1024x600;
    	    break;
    	}
    	case r960x540:
    	{
    	    curr_resolution = ResolutionType.r960x540;
    	    break;
    	}
    	case r854x480:
    	{
    	    curr_resolution = ResolutionType.r854x480;
    	    break;
    	}
    	case r800x480:
    	{
    	    curr_resolution = ResolutionType.r800x480;
    	    break;
    	}
    	case r800x600:
    	{
    	    curr_resolution = ResolutionType.r800x600;
    	    break;
    	}
    	case r640x480:
    	{
    	    curr_resolution = ResolutionType.r640x480;
    	    break;
    	}
    	case r480x320:
    	{
    	    curr_resolution = ResolutionType.r480x320;
    	    break;
    	}
    	case r432x240:
    	{
    	    curr_resolution = ResolutionType.r432x240;
    	    break;
    	}
    	    case r320x240:
    	{
    	    curr_resolution = ResolutionType.r320x240;
    	    break;
    	}
    	default: 
    	{
    	    curr_resolution = ResolutionType.r800x480;
    	}
    	}
    }
    
    /**
     * Derives the layout key by pairing the stored resolution with the edition flag; for example,
     * r960x540 gives r960x540 when Fullite reports FULL and r960x540lite otherwise. With the LITE
     * state fixed in Fullite, each case currently yields its lite variant.
     */
    public static ResolutionType getVersionByResolution() {
	ResolutionType returnState = null;
	
	switch (curr_resolution)
	{
	case r1280x800:
	{
	    // checkforversionstate returns true only when the state is not LITE, so the else branch
	    // picks the lite variant.
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r1280x800; }
	    else
	    { returnState = ResolutionType.r1280x800lite; }
	    break;
	}
	case r1024x600:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r1024x600; }
	    else
	    { returnState = ResolutionType.r1024x600lite; }
	    break;
	}
	case r960x540:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r960x540; }
	    else
	    { returnState = ResolutionType.r960x540lite; }
	    break;
	}
	case r854x480:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r854x480; }
	    else
	    { returnState = ResolutionType.r854x480lite; }
	    break;
	}
	case r800x480:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r800x480; }
	    else
	    { returnState = ResolutionType.r800x480lite; }
	    break;
	}
	case r800x600:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r800x600; }
	    else
	    { returnState = ResolutionType.r800x600lite; }
	    break;
	}
	case r640x480:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r640x480; }
	    else
	    { returnState = ResolutionType.r640x480lite; }
	    break;
	}
	case r480x320:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r480x320; }
	    else
	    { returnState = ResolutionType.r480x320lite; }
	    break;
	}
	case r432x240:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r432x240; }
	    else
	    { returnState = ResolutionType.r432x240lite; }
	    break;
	}
	case r320x240:
	{
	    if (Fullite.checkforversionstate())
	    { returnState = ResolutionType.r320x240; }
	    else
	    { returnState = ResolutionType.r320x240lite; }
	    break;
	}
	default: 
	{
	    returnState = ResolutionType.r800x480lite;
	}
	}

	return returnState;
    }
}
