/*
 * Ad model with a title, an optional message and a list of app items; the constructor stores the
 * list as given, and getItems returns that same instance.
 */
package app.ad.model;

import java.util.ArrayList;

public class AdGroup extends AdBase {

	private String title;
	private String message;
	private ArrayList<AppItem> items;
	
	public AdGroup(String title, String message, ArrayList<AppItem> items) {
		super();
		this.title = title;
		this.message = message;
		this.items = items;
	}
	
	public ArrayList<AppItem> getItems() {
		return items;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getTitle() {
		return title;
	}
	
}
