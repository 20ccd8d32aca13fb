package com.eltefen.util.text;

import android.text.Html;

/**
 * Converts translations kept as HTML by older versions into the plain text the app now shows.
 */
public class TextConverter {

	public static String convert(String html) {
		return Html.fromHtml(html).toString();
	}
}
