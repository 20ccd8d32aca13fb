/*
 * TextView built from XML attributes that applies the Roboto italic typeface from TypefaceCache at
 * construction.
 */
package com.eltefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eltefen.util.TypefaceCache;

public class TextViewRobotoItalic extends TextView {
	public TextViewRobotoItalic(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}
	
	private void applyFont() {
		setTypeface(TypefaceCache.getTypeface(TypefaceCache.FontFace.ROBOTO_ITALIC));
	}
}
