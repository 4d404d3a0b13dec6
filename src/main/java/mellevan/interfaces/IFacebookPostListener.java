package mellevan.interfaces;

/**
 * Provides a listener that responds upon Facebook post operation result.
 * 
 */
public interface IFacebookPostListener {
	public enum PostResult {
		ERROR, CANCEL, SUCCESS
	}

	/**
	 * Reports only the outcome; no token or data accompanies it, unlike login.
	 */
	public void onPostResult(PostResult result);
}
