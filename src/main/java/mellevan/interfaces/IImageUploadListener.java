/*
 * Callback interface whose single method receives a URL string.
 */
package mellevan.interfaces;

public interface IImageUploadListener {
	void gotResult(final String url);
}
