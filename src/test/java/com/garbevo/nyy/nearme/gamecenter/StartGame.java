package com.garbevo.nyy.nearme.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The start. Robolectric is the host here: it launches SdkActivity as Android would, then this makes
 * the calls that the Unity game's scripts would, read from -Dcalls, then closes the activity. A call
 * is a public static method of SdkActivity and its arguments, split at spaces; calls are split at
 * ';'. "tap ID" clicks the view with that id, as a player's tap. The looper runs after each call.
 * Its name matches none of surefire's patterns, so only this runs it:
 * mvn -q test -Dtest=StartGame -Dcalls="ShowAd Reward x;SetShowBanner true;tap native_banner_click_close_btn"
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    /**
     * Creates, starts and resumes SdkActivity, grants the permissions it asks for while the dialog
     * pauses it, resumes it and runs the looper.
     */
    static ActivityController<SdkActivity> launch() {
        ActivityController<SdkActivity> controller = Robolectric.buildActivity(SdkActivity.class).create().start().resume().pause();
        SdkActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int[] holds PERMISSION_GRANTED (0) for each permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void run() throws Exception {
        ActivityController<SdkActivity> controller = launch();
        SdkActivity activity = controller.get();
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split(" +");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + call.trim());
            if (words[0].equals("tap")) {
                activity.findViewById(activity.getResources().getIdentifier(words[1], "id", activity.getPackageName())).performClick();
            } else {
                invoke(words);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }

    /** Calls the public static method of SdkActivity named words[0] with the other words as arguments. */
    private static void invoke(String[] words) throws Exception {
        for (Method method : SdkActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers()) && types.length == words.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == boolean.class ? (Object) Boolean.parseBoolean(words[i + 1]) : words[i + 1];
                }
                method.invoke(null, args);
                return;
            }
        }
        throw new IllegalArgumentException("SdkActivity has no public static method " + words[0] + " with " + (words.length - 1) + " arguments");
    }
}
