// Part of the ad SDK stand-in: the callbacks that the banner and interstitial listeners share.
package com.heytap.msp.mobad.api.listener;

public interface IAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String message);

    void onAdFailed(String message);
}
