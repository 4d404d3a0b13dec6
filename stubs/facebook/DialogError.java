/*
 * Stand-in for the Facebook SDK's DialogError (the SDK is a sign-in service, not rebuilt).
 */
package facebook;

public class DialogError extends Throwable
{
	public DialogError(String message)
	{
		super(message);
	}
}
