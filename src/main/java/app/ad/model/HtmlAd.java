/*
 * Ad model holding a title and raw HTML markup that HtmlAdDialog loads into a WebView.
 */
package app.ad.model;

public class HtmlAd extends AdBase  {

	private String html;
	private String title;
	
	public HtmlAd(String html, String title) {
		super();
		this.html = html;
		this.title = title;
	}
	
	public String getHtml() {
		return html;
	}
	
	public String getTitle() {
		return title;
	}
	
}
