/* Stand-in for AdMob's AdSize: the banner size constant this app names. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
