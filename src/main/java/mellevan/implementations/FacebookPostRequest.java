package mellevan.implementations;

/**
 * What postToWall publishes: the link's name, url, caption and description, the prompt shown to
 * the user and the url of the attached image.
 */
public class FacebookPostRequest
{
	private final String _name;
	private final String _url;
	private final String _caption;
	private final String _description;
	private final String _userMessagePrompt;
	private final String _imageUrl;
	
	public FacebookPostRequest(String name, String url, String caption, String description,
			String userMessagePrompt, String imageUrl)
	{
		_name = name;
		_url = url;
		_caption = caption;
		_description = description;
		_userMessagePrompt = userMessagePrompt;
		_imageUrl = imageUrl;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public String getUrl()
	{
		return _url;
	}
	
	public String getCaption()
	{
		return _caption;
	}
	
	public String getDescription()
	{
		return _description;
	}
	
	public String getUserMessagePrompt()
	{
		return _userMessagePrompt;
	}
	
	public String getImageUrl()
	{
		return _imageUrl;
	}
}
