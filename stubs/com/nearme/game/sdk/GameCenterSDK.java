// Stand-in for the game-center SDK (a sign-in service; none is reachable here). Login and verified
// info answer onFailure as for a player who is not signed in; onExit stands for the exit dialog
// that the player confirms. Answers are posted to the main thread, after the call returns.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {

    /** The code that onFailure gets while no player is signed in. */
    private static final int NOT_SIGNED_IN = -1;

    private static final GameCenterSDK instance = new GameCenterSDK();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static void init(String appSecret, Context context) {
        System.out.println("GameCenterSDK.init");
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        main.post(() -> callback.onFailure("not signed in", NOT_SIGNED_IN));
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        main.post(() -> callback.onFailure("not signed in", NOT_SIGNED_IN));
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        main.post(callback::exitGame);
    }
}
