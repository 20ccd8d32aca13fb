/* Stand-in for AdMob's InitializationStatus, the callback's argument type. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
