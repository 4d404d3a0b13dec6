package mellevan.interfaces;

/**
 * Provides a listener that responds upon Facebook login operation result.
 * 
 */
public interface IFacebookLoginListener {
	/**
	 * Nested enums are implicitly static, so the explicit static modifier has no effect.
	 */
	public static enum LoginResult {
		ERROR, SUCCESS, CANCEL
	}

	/**
	 * 
	 * @param result
	 *            if there was an error, success or the user cancelled the
	 *            login process
	 * @param token
	 *            facebook access token
	 */
	public void onLoginResult(LoginResult result, String token);
}
