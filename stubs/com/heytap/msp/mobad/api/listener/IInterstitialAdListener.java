// Stand-in for the ad SDK's interstitial listener (see IAdListener).
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener extends IAdListener {
}
