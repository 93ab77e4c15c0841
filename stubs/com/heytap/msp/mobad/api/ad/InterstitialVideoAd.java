// Stand-in for the ad SDK's interstitial video ad: shown, played to its end, then closed (see
// BaseInterstitialAd).
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends BaseInterstitialAd<IInterstitialVideoAdListener> {

    public InterstitialVideoAd(Context context, String posId, IInterstitialVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void play() {
        listener.onAdShow();
        listener.onVideoPlayComplete();
        listener.onAdClose();
    }
}
