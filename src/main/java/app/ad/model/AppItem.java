/*
 * Carries one app's offer, built by AdManager either as a whole ad_app ad or as one entry of an
 * ad_app_array group.
 */
package app.ad.model;

/**
 * One app offered for install, found in the store by its package name.
 */
public class AppItem extends AdBase {

	private String title;
	private String text;
	/**
	 * Required in the feed, like text; the other four fields become empty strings when omitted.
	 */
	private String packageName;
	private String iconUrl;
	private String positiveButton;
	private String negativeButton;

	public AppItem(String title, String text, String packageName, String iconUrl,
			String positiveButton, String negativeButton) {
		super();
		this.title = title;
		this.text = text;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
		this.positiveButton = positiveButton;
		this.negativeButton = negativeButton;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPositiveButton() {
		return positiveButton;
	}

	public String getNegativeButton() {
		return negativeButton;
	}

}
