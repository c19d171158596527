// Stand-in for the Google Mobile Ads SDK (not served here): what MainActivity calls.
package com.google.android.gms.ads.initialization;

/**
 * Empty here, without the adapter status map the SDK's InitializationStatus offers.
 */
public final class InitializationStatus {
}
