// Stand-in for the ad listener of Google's mobile ads SDK, which no reachable registry serves:
// empty callbacks for callers to override.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
