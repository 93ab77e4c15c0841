// Stand-in for the ad SDK's splash listener.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String message);

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(int code, String message);

    void onAdFailed(String message);
}
