package co.wellalio.makeup_girls;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;

//singleton class to manage sounds
public class SoundManager {
	
	private static final String TAG = SoundManager.class.getSimpleName();

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static SoundManager _soundManager = new SoundManager();
	/**
	 * Keyed by file name, not enum name, so entries sharing a file share one map entry.
	 */
	private final HashMap<String, Integer> _soundsFXMap =  new HashMap<String, Integer>();
    /**
     * Each player stays here until its completion callback runs; one that never completes stays
     * referenced.
     */
    private final HashSet<MediaPlayer> mediaPlayers = new HashSet<MediaPlayer>();//to keep track and garbage collect everything.


	//list of the sounds
    public enum SoundsAndFiles{
    	SPLASH_SCREEN_SOUND("splash_screen_sound"),
    	
    	MAIN_ACTIVITY_PRESSING_ON_LOCKED_CHARACTER("main_activity_pressing_on_locked_character"),
        MAIN_ACTIVITY_PRESSING_ON_UNLOCKED_CHARACTER("main_activity_pressing_on_unlocked_character"),
        
        GAMEPLAY_ACTIVITY_ITEM_SELECTION("selection"),
        GAMEPLAY_ACTIVITY_CATEGORY_SELECTION("gameplay_activity_category_selection"),
        GAMEPLAY_ACTIVITY_CAMERA_BUTTON("gameplay_activity_camera_button"),
        
        BACK_BUTTON("back_button"),
        
        /**
         * Uses the same file as GAMEPLAY_ACTIVITY_ITEM_SELECTION, so both resolve to one map
         * entry.
         */
        SHARING_ACTIVITY_SELECTION("selection"),
        
        ;
        private final String _fileName;
        
        private SoundsAndFiles(String fileName){
        	_fileName = fileName;
        }
        
        public String getFileName() {
			return _fileName;
		}
        
    }
    public static SoundManager getInstance(){
    	return _soundManager;
    }

    //call this to prepare the sound manager instance for use. make sure to do this first, even before the app attempts to play any sound.
    public void initialize(Context context) {
        Log.d(TAG, "initializing sound manager");
        
        String packageName = context.getApplicationContext().getPackageName();
        Resources resources = context.getResources();
        
        for (SoundsAndFiles soundsAndFiles : SoundsAndFiles.values()) {
			String sFXKey = soundsAndFiles.name();
			Log.d(TAG, "fetching sound of file name \"" + sFXKey + "\"");
			try{
				String fileName = soundsAndFiles.getFileName();
				// Returns 0 when no raw resource has this name; playSound then skips the sound.
				int sFXResourceId = resources.getIdentifier(fileName, "raw", packageName);
				// The first registration wins, so repeated file names and repeated initialize
				// calls keep the existing id.
				if(!_soundsFXMap.containsKey(fileName)) {
					_soundsFXMap.put(fileName, sFXResourceId);
				}
			}
			//we ignore and continue because missing sounds will just be ignored later.
			catch (Exception e) {
				Log.w(TAG, "cannot find sound " + sFXKey);
			}
        }
    }

    //try to kill the given media player
    private static void stopSoundOfMediaPlayer(MediaPlayer mediaPlayer){
    	if(mediaPlayer != null){
    		try{
    			// stop can throw in some player states; it is swallowed so release still runs.
    			if(mediaPlayer.isPlaying())	mediaPlayer.stop();
    		}
    		catch (Exception e) {}

    		// After release the player cannot be used again.
    		mediaPlayer.release();
    	}
    }
	
	private int getSoundIdResourceId(String soundId) {
        // -1 means unknown sound; playSound skips it, and the 0 of a missing raw resource.
        int returnSFXResourceId = -1;

        if (!_soundsFXMap.containsKey(soundId)) {
            // An empty map usually means initialize was never called.
            if (_soundsFXMap.isEmpty()) {
                Log.w(TAG, "cannot find sound \"" + soundId + "\". perhaps the soundmanager wasn't initialized");
            } else {
                Log.w(TAG, "cannot find sound \"" + soundId + "\"");
            }
        } else {
            returnSFXResourceId = _soundsFXMap.get(soundId).intValue();
        }
        return returnSFXResourceId;
    }
	

    //plays the given sound. You must call initialize() once before reaching here
    public void playSound(Context context, SoundsAndFiles soundType) {
        final int soundFX = getSoundIdResourceId(soundType.getFileName());

        if (soundFX > 0) {
            Log.d(TAG, "playing sound " + soundType);
            // The application context keeps the player from holding the calling activity.
            final MediaPlayer mediaPlayer = MediaPlayer.create(context.getApplicationContext(), soundFX);
            //the resource may be missing, in which case no player is created
            if (mediaPlayer == null) {
                return;
            }
            // With looping off, the completion callback fires and the player is released.
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();
            
          //add this to keep track and release the media player later.
            mediaPlayers.add(mediaPlayer);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSoundOfMediaPlayer(mediaPlayer);
                    mediaPlayer.setOnCompletionListener(null); //just in case the media keep a reference to this listener.
                    mediaPlayers.remove(mediaPlayer);
                }
            });
        }
    }
    
}
