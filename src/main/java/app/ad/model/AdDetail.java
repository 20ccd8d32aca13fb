/*
 * Holds the fields of a single-link ad, which AdManager.parse sets once through the constructor;
 * the getters only read them back.
 */
package app.ad.model;

/**
 * An ad with an optional image, HTML text and a button that opens its url.
 */
public class AdDetail extends AdBase {

	private String title;
	/**
	 * Required in the feed, like url; the other four fields are empty strings when the feed omits
	 * them.
	 */
	private String text;
	private String imageUrl;
	private String url;
	private String positiveButton;
	private String negativeButton;

	public AdDetail(String title, String text, String imageUrl, String url,
			String positiveButton, String negativeButton) {
		super();
		this.title = title;
		this.text = text;
		this.imageUrl = imageUrl;
		this.url = url;
		this.positiveButton = positiveButton;
		this.negativeButton = negativeButton;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getPositiveButton() {
		return positiveButton;
	}

	public String getNegativeButton() {
		return negativeButton;
	}

}
