// Stand-in for the interstitial ad of Google's mobile ads SDK, which no reachable registry serves:
// no ad ever loads, so every load fails and isLoaded stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener m_listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (m_listener != null) {
			m_listener.onAdFailedToLoad(3); // no fill
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
