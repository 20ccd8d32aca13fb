/*
 * Static helpers: dpToPx rounds to the nearest pixel, so 5 dp at density 1.5 gives 7.5 and then 8
 * px. isAppInstalled treats NameNotFoundException from the package manager as not installed.
 */
package app.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class AdUtils {

	/**
	 * Converts density-independent pixels to pixels with the display's density.
	 */
	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static boolean isAppInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
