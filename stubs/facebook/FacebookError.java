/*
 * Stand-in for the Facebook SDK's FacebookError (the SDK is a sign-in service, not rebuilt).
 */
package facebook;

public class FacebookError extends RuntimeException
{
	public FacebookError(String message)
	{
		super(message);
	}
}
