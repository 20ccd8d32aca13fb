/*
 * View that draws a ProgressDrawable on top of its own content, coloured with toolbar_color and
 * given a stroke width of AdUtils.dpToPx(4). The drawable fills the view's bounds. It is started
 * while the view is visible and stopped otherwise, and it redraws through this view as its
 * callback.
 */
package com.eltefen.view.progressbar;

import almaz.tatar.dictionary.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.ad.AdUtils;

public class MaterialProgressBar extends View {
	
	private int strokeWidth = AdUtils.dpToPx(4);
	
	private ProgressDrawable progressDrawable;
	
	public MaterialProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		int color = getContext().getResources().getColor(R.color.toolbar_color);
		progressDrawable = new ProgressDrawable(color, strokeWidth);
		// setCallback, together with verifyDrawable below, lets the drawable's invalidation
		// requests redraw this view.
		progressDrawable.setCallback(this);
		if (getVisibility() == VISIBLE) {
			progressDrawable.start();
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		progressDrawable.draw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		progressDrawable.setBounds(0, 0, w, h);
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// progressDrawable is still null if this runs from the super constructor, because fields
		// are assigned only after the super constructor returns.
		if (progressDrawable != null) {
			if (visibility == VISIBLE) {
				progressDrawable.start();
			} else {
				progressDrawable.stop();
			}
		}
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == progressDrawable || super.verifyDrawable(who);
	}
}
