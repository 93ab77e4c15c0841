// Stand-in for the ad SDK's splash ad: it shows a blank placeholder at once (its title and
// description printed), then is dismissed. Answers are posted to the main thread.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            System.out.println("SplashAd " + posId + ": " + params.title + " - " + params.desc);
            listener.onAdShow();
            listener.onAdDismissed();
        });
    }
}
