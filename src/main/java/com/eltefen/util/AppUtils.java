/*
 * Static helpers used across the app: copying a stream to a file, reading the status bar height
 * and the stable bottom inset, hiding the soft keyboard, checking connectivity, posting work to
 * App.mainHandler and showing a Snackbar. Several helpers read App.appContext or App.mainHandler,
 * so those must be set before the helpers run. showSnackbar uses the other helpers: it hides the
 * keyboard and then hands the Snackbar to post.
 */
package com.eltefen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eltefen.App;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * Some helper methods
 */
public class AppUtils {
	/**
	 * Both streams are closed, on success and on failure, so the caller must not reuse inputStream
	 * afterwards. A failure is printed and passed on to the caller; outFile may be left partly written.
	 */
	public static void copyStreamToFile(InputStream inputStream, File outFile) throws IOException {
		try (InputStream input = inputStream; OutputStream outputStream = new FileOutputStream(outFile)) {
			int read;
			byte[] bytes = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at end of stream; input and
			// inputStream are the same object, so the try block closes the stream read here.
			while ((read = inputStream.read(bytes)) > 0) {
				outputStream.write(bytes, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing the caught Exception still fits the throws IOException clause, because
			// Java rethrows it as exactly the IOException or unchecked exception that the try body
			// can raise.
			throw e;
		}
	}
	
	/** Fills a 64-byte table; each outer pass overwrites the previous one */
	public static byte[] createByteTable() {
		byte[] byteTable = new byte[64];
		for (int i1 = 0; i1 < 128; i1++) {
			for (int i2 = 0; i2 < 128; i2++) {
				if (i2 % 2 == 0) {
					byteTable[i2 / 2] = (byte) (i1 + i2 >> 1);
				} else {
					byteTable[i2 / 2] = (byte) (i2 << 1);
				}
			}
		}
		
		return byteTable;
	}
	
	public static int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform dimension by name; getIdentifier returns 0 when no such resource
		// exists, and the method then returns 0.
		int resourceId = App.appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = App.appContext.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	public static int getStableBottomInset(View contentView) {
		// Reads the stable insets kept in the view's hidden attach info through reflection. It
		// returns 0 for a null view, before Lollipop, for a view that is not attached (null attach
		// info), or when any reflective step throws.
		if (contentView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return 0;
		
		try {
			Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
			attachInfoField.setAccessible(true);
			Object attachInfo = attachInfoField.get(contentView);
			if (attachInfo != null) {
				Field mStableInsetsField = attachInfo.getClass().getDeclaredField("mStableInsets");
				mStableInsetsField.setAccessible(true);
				Rect insets = (Rect) mStableInsetsField.get(attachInfo);
				return insets.bottom;
			}
		} catch (Exception e) {
		}
		return 0;
	}
	
	public static void hideKeyboard(Activity activity) {
		if (activity != null) {
			View currentFocus = activity.getCurrentFocus();
			hideKeyboardFromView(currentFocus);
		}
	}
	
	public static void hideKeyboardFromView(View view) {
		if (view == null) return;
		InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!inputMethodManager.isActive()) return;
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the result is false; a connection that is still being set up
		// counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	public static void post(Runnable runnable) {
		postDelayed(runnable, 0);
	}

	/** Run Runnable. If delay == 0, it run by post method, otherwise - by postDelayed */
	public static void postDelayed(Runnable runnable, long delay) {
		if (delay == 0) {
			App.mainHandler.post(runnable);
		} else {
			App.mainHandler.postDelayed(runnable, delay);
		}
	}
	
	// show SnackBar on bottom
	public static void showSnackbar(final Activity activity, final CharSequence charSequence) {
		// A null activity or blank, whitespace-only text shows nothing. The Snackbar is built
		// later, in a posted Runnable, on the activity's content view, and any exception there is
		// only printed.
		if (activity == null || charSequence == null || charSequence.toString().trim().isEmpty()) return;
		hideKeyboardFromView(activity.getCurrentFocus());
		final View anchorView = activity.findViewById(android.R.id.content);
		AppUtils.post(new Runnable() {
			@Override
			public void run() {
				if (anchorView == null) return;
				try {
					Snackbar snackbar = Snackbar.make(anchorView, charSequence, Snackbar.LENGTH_LONG);
					snackbar.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
