/*
 * Draws a 270° arc and turns it by moving its start angle. start schedules nextFrame, which adds
 * 6° every 16 ms, redraws and schedules itself again until stop unschedules it. At that rate a
 * full turn takes 60 frames, about 0.96 s. Scheduling goes through the drawable's callback, so the
 * arc turns only while a host view is set as that callback.
 */
package com.eltefen.view.progressbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An indeterminate spinner: an arc of the given colour and stroke width turning inside the bounds.
 */
public class ProgressDrawable extends Drawable implements Animatable {
	
	private static final long FRAME_DELAY = 16;
	private static final float DEGREES_PER_FRAME = 6;
	private static final float SWEEP_ANGLE = 270;
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private float startAngle;
	private boolean running;
	
	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			// Kept within [0, 360) so the float does not grow without bound during long spins.
			startAngle = (startAngle + DEGREES_PER_FRAME) % 360;
			invalidateSelf();
			scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
		}
	};
	
	public ProgressDrawable(int color, int strokeWidth) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		// The stroke is centred on the arc, so half of it is kept inside the bounds.
		float inset = paint.getStrokeWidth() / 2;
		// Example: 100×60 bounds with an 8 px stroke give size 30 − 4 = 26, so the arc fits a 52
		// px square centred in the bounds.
		float size = Math.min(bounds.width(), bounds.height()) / 2f - inset;
		arcBounds.set(bounds.exactCenterX() - size, bounds.exactCenterY() - size,
				bounds.exactCenterX() + size, bounds.exactCenterY() + size);
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawArc(arcBounds, startAngle, SWEEP_ANGLE, false, paint);
	}
	
	@Override
	public void start() {
		// Without this guard, a second start would queue a second runnable and double the speed.
		if (running) return;
		running = true;
		scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_DELAY);
	}
	
	@Override
	public void stop() {
		running = false;
		unscheduleSelf(nextFrame);
	}
	
	@Override
	public boolean isRunning() {
		return running;
	}
	
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}
	
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
