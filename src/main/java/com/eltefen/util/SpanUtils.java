/*
 * Builds a Spannable that colours and bolds the first occurrence of a substring, and can cut away
 * text before it.
 */
package com.eltefen.util;

import almaz.tatar.dictionary.R;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.eltefen.App;

public class SpanUtils {
	
	public static Spannable highlightText(String text, String substring, boolean shortText) {
		String updatedString;
		int startIndex = text.indexOf(substring);
		// Without a match the text is returned with no spans.
		if (startIndex == -1) {
			return new SpannableStringBuilder(text);
		}
		
		// shortText - short text before the highlight text
		if (shortText && startIndex > 20) {
			// Keeps the 10 characters before the match behind a 4-character "... " prefix, so the
			// match now starts at 14. Example: a match at 30 gives text from index 20, which puts
			// the match at 4 + 10.
			startIndex -= 10;
			updatedString = "... " + text.substring(startIndex);
			startIndex = 14;
		} else {
			updatedString = text;
		}
		SpannableStringBuilder result = new SpannableStringBuilder(updatedString);
		
		result.setSpan(
				new ForegroundColorSpan(App.appContext.getResources().getColor(R.color.text_highlight_color)),
				startIndex, startIndex + substring.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE); //highlight
		
		result.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), //bold
				startIndex, startIndex + substring.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		return result;
	}
}
