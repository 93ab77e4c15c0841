// Stand-in for the Unity engine's player view (the engine is not rebuilt here). It prints what the
// game would receive: each UnitySendMessage, each lifecycle call and each input event.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Delivers message to method of the game object named gameObject. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    public void resume() {
        System.out.println("UnityPlayer.resume");
    }

    public void pause() {
        System.out.println("UnityPlayer.pause");
    }

    public void start() {
        System.out.println("UnityPlayer.start");
    }

    public void stop() {
        System.out.println("UnityPlayer.stop");
    }

    public void destroy() {
        System.out.println("UnityPlayer.destroy");
    }

    public void lowMemory() {
        System.out.println("UnityPlayer.lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        System.out.println("UnityPlayer.configurationChanged: " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        System.out.println("UnityPlayer.windowFocusChanged: " + hasFocus);
    }

    /** The game takes every event it is given. */
    public boolean injectEvent(InputEvent event) {
        System.out.println("UnityPlayer.injectEvent: " + event);
        return true;
    }
}
