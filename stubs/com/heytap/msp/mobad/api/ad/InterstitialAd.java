// Stand-in for the ad SDK's interstitial ad: shown, then closed (see BaseInterstitialAd).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends BaseInterstitialAd<IInterstitialAdListener> {

    public InterstitialAd(Activity activity, String posId) {
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }
}
