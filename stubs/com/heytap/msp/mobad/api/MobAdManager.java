// Stand-in for the ad SDK's manager. No ad network is reachable here: the SDK's ads serve one blank
// placeholder ad to each request, answering their listeners on the main thread after the call.
package com.heytap.msp.mobad.api;

import android.content.Context;

public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams params) {
        System.out.println("MobAdManager.init: " + appId + (params.debug ? " (debug)" : ""));
    }

    public void exit(Context context) {
        System.out.println("MobAdManager.exit");
    }
}
