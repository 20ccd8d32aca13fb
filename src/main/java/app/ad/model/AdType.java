/*
 * Kinds of ad that AdBase.type can record.
 */
package app.ad.model;

public enum AdType {

	ad, ad_app, ad_app_array, ad_html
	
}
