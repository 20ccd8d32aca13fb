/*
 * Loads each Roboto font from the app's assets on its first request and keeps it in a static map,
 * so later requests for the same FontFace return the same Typeface object. The static block sets
 * an asset path for every FontFace constant, and a new constant needs one as well.
 */
package com.eltefen.util;

import android.graphics.Typeface;

import com.eltefen.App;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
	public enum FontFace {
		ROBOTO_CONDENSED,
		ROBOTO_REGULAR,
		ROBOTO_ITALIC,
	}
	
	private static final Map<FontFace, Typeface> typefaces = new HashMap<FontFace, Typeface>();
	private static final Map<FontFace, String> fontPaths = new HashMap<FontFace, String>();
	
	static {
		fontPaths.put(FontFace.ROBOTO_CONDENSED, "fonts/RobotoCondensed-Regular.ttf");
		fontPaths.put(FontFace.ROBOTO_REGULAR, "fonts/Roboto-Regular.ttf");
		fontPaths.put(FontFace.ROBOTO_ITALIC, "fonts/Roboto-Italic.ttf");
	}
	
	public static Typeface getTypeface(FontFace font) {
		Typeface typeface = typefaces.get(font);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(App.appContext.getAssets(), fontPaths.get(font));
			typefaces.put(font, typeface);
		}
		
		return typeface;
	}
}
