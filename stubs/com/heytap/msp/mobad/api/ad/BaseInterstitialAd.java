// Part of the ad SDK stand-in: what its two interstitial ads share. A load makes one blank
// placeholder ready, a show plays it once; a show with nothing loaded fails. Answers are posted to
// the main thread.
package com.heytap.msp.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IAdListener;

abstract class BaseInterstitialAd<L extends IAdListener> {
    private final Handler main = new Handler(Looper.getMainLooper());
    L listener;
    private boolean loaded;

    public void loadAd() {
        main.post(() -> {
            loaded = true;
            listener.onAdReady();
        });
    }

    public void showAd() {
        if (!loaded) {
            main.post(() -> listener.onAdFailed(1, "no ad loaded"));
            return;
        }
        loaded = false;
        main.post(this::play);
    }

    /** Plays the loaded ad to its end. */
    void play() {
        listener.onAdShow();
        listener.onAdClose();
    }
}
