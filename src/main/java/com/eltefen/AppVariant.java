/*
 * Tells whether the running package name matches one fixed id, ignoring case.
 */
package com.eltefen;

import android.content.Context;

public class AppVariant {

    public static boolean isAppPackage(Context context) {
        return context.getPackageName().equalsIgnoreCase("example.rusuzb.dictionary");
    }

}
