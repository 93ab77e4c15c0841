// Stand-in for the ad SDK's interstitial video listener (see IAdListener).
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener extends IAdListener {
    void onVideoPlayComplete();
}
