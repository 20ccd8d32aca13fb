/* Stand-in for AdMob's OnInitializationCompleteListener, the type of MobileAds.initialize's callback. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
