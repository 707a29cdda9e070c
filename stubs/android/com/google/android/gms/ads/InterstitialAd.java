// Stand-in for Google Mobile Ads' interstitial ad (ad service, not available here): the app only declares a field of this type.
package com.google.android.gms.ads;

/**
 * This class has no members, unlike the Mobile Ads class, which loads and shows ads.
 */
public final class InterstitialAd {
}
