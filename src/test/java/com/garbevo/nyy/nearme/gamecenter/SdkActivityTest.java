/*
 * Runs SdkActivity under Robolectric and checks each of its jobs by what reaches the console.
 * Before each test, System.out is swapped for a buffer, then StartGame.launch creates, resumes and
 * grants the activity. The stub ad SDK's listener prints, the Unity player's prints and the
 * UnitySendMessage lines therefore all land in that buffer. The stubs post their answers to the
 * main looper, so printed() idles it before reading and then empties the buffer, and sent()
 * narrows that to messages for SdkController. SdkActivity keeps its ads and flags in statics, so
 * the tests drive it through those static methods and fields.
 */
package com.garbevo.nyy.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Each job of SdkActivity, run as the program runs it: launched by StartGame, called as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class SdkActivityTest {
    /**
     * Each message to Unity is printed as this prefix, then "method, message)"; sent() cuts the
     * prefix and the closing parenthesis, so "UnitySendMessage(SdkController, OnAdShow, Native)"
     * becomes "OnAdShow, Native".
     */
    private static final String TO_UNITY = "UnitySendMessage(SdkController, ";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so restoreConsole can put it back; otherwise later tests and the
     * runner would write into this test's buffer.
     */
    private PrintStream console;
    private ActivityController<SdkActivity> controller;
    private SdkActivity activity;

    @Before
    public void launch() {
        // As in a new process: the static flags that an earlier test's activity left behind start anew.
        SdkActivity.m_bResumeSkipSplash = true;
        SdkActivity.m_bNativeAdsViewAdded = false;
        SdkActivity.m_bNativeBannerViewAdded = false;
        console = System.out;
        // Redirected before launch so that the launch's own prints (SDK init, splash, first loads)
        // are in the buffer for the first printed() call.
        System.setOut(new PrintStream(out, true));
        controller = StartGame.launch();
        activity = controller.get();
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /** Runs the main looper, then returns the lines printed since the last call. */
    private List<String> printed() {
        // Without idling, the answers that the stubs posted to the main looper would not have run
        // yet, and their lines would be missing.
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing printed, split gives one empty string rather than an empty list; sent()
        // drops it because it lacks the prefix.
        List<String> lines = List.of(out.toString().split("\n"));
        // Emptied so the next call sees only newer lines; tests call printed() on its own to
        // discard what came before.
        out.reset();
        return lines;
    }

    /** Runs the main looper, then returns what Unity's SdkController received since the last call, as "method, message". */
    private List<String> sent() {
        return printed().stream().filter(line -> line.startsWith(TO_UNITY))
                .map(line -> line.substring(TO_UNITY.length(), line.length() - 1)).collect(Collectors.toList());
    }

    @Test
    public void launchLoadsEveryAdThenShowsUnityAfterTheSplashAndLogsIn() {
        // Read once: these are all the lines of the launch, which resumes the activity twice.
        List<String> lines = printed();
        assertTrue(UMConfigure.getInitStatus());
        // The first request on a fresh launch asks for exactly these two permissions, in this
        // order; StartGame.launch then grants them.
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // containsAll ignores order. Each of the two Info lines holds four tabs, that is five
        // empty fields, because the stub's placeholder native ads have no files or texts.
        assertTrue(lines.containsAll(List.of("MobAdManager.init: YOUR_APP_ID", "UnityPlayer.start", "IInterstitialAdListener::onAdReady",
                "IInterstitialVideoAdListener::onAdReady", "IRewardVideoAdListener::onAdSuccess", "IBannerAdListener::onAdReady",
                TO_UNITY + "OnNativeAdsInfo, \t\t\t\t)", TO_UNITY + "OnNativeBannerInfo, \t\t\t\t)", "ISplashAdListener::onAdDismissed")));
        // Login starts only after the splash is dismissed; if it never started, indexOf would give
        // -1 and this assertion would fail.
        assertTrue(lines.indexOf("ISplashAdListener::onAdDismissed") < lines.indexOf("GameCenterSDK.init"));
        // Although launch resumes the activity twice, only one splash is shown.
        assertEquals(1, Collections.frequency(lines, "ISplashAdListener::onAdShow"));
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The login answer set the skip flag that the first resume had cleared.
        assertTrue(SdkActivity.m_bResumeSkipSplash);
    }

    @Test
    public void aLaterLaunchAsksOnlyForWhatIsStillUngrantedAndWithNothingLeftFetchesTheSplashAtOnce() {
        int sdk = Build.VERSION.SDK_INT;
        // Forced to Android P so that create takes the older permission path; restored in finally
        // because the field is static and would otherwise carry into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            SdkActivity older = Robolectric.buildActivity(SdkActivity.class).create().get();
            // Launch already granted the two permissions of the first request, so only
            // READ_PHONE_STATE is asked for.
            assertEquals(List.of(Manifest.permission.READ_PHONE_STATE), List.of(shadowOf(older).getLastRequestedPermission().requestedPermissions));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        printed();
        SdkActivity later = Robolectric.buildActivity(SdkActivity.class).setup().get();
        // Everything is now granted, so no request is made and the splash is fetched during setup,
        // with no permission answer to wait for.
        assertNull(shadowOf(later).getLastRequestedPermission());
        assertTrue(printed().contains("ISplashAdListener::onAdDismissed"));
    }

    @Test
    public void duplicateLaunchFinishesAndLeavesTheRunningInstanceServingTheGame() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks this as a relaunch while an instance already runs;
        // the duplicate finishes inside create.
        Intent intent = new Intent(activity, SdkActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<SdkActivity> duplicate = Robolectric.buildActivity(SdkActivity.class, intent).create();
        assertTrue(duplicate.get().isFinishing());
        duplicate.destroy();
        // Destroying the duplicate must not shut down the ad SDK that the first instance still
        // uses.
        assertFalse(printed().contains("MobAdManager.exit"));
        // The statics still serve the first activity: the native ad is shown, and the banner is
        // added to that activity's Unity player. SetShowBanner sends no message, so only OnAdShow
        // arrives.
        SdkActivity.ShowAd("Native", "");
        SdkActivity.SetShowBanner(true);
        assertEquals(List.of("OnAdShow, Native"), sent());
        assertSame(activity.mUnityPlayer, SdkActivity.m_NativeAdvanceBannerAdView.getParent());
    }

    @Test
    public void resumeShowsASplashUnlessAnAdCloseOrLoginJustSetTheSkipFlag() {
        printed();
        // The skip flag left by the login makes this first resume skip the splash and clear the
        // flag.
        controller.pause().resume();
        List<String> afterLogin = printed();
        assertFalse(afterLogin.contains("ISplashAdListener::onAdShow"));
        assertTrue(afterLogin.contains("UnityPlayer.resume"));

        // With the flag cleared, this resume shows a splash, and the splash is dismissed before
        // Unity resumes.
        controller.pause().resume();
        List<String> plain = printed();
        int dismissed = plain.indexOf("ISplashAdListener::onAdDismissed");
        assertTrue(dismissed >= 0 && dismissed < plain.indexOf("UnityPlayer.resume"));
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        SdkActivity.ShowAd("Video", "");
        // Idling lets the video play and close, and that close sets the skip flag again before the
        // pause.
        printed();
        controller.pause().resume();
        assertFalse(printed().contains("ISplashAdListener::onAdShow"));
    }

    @Test
    public void lifecycleAndInputReachUnityAndTheAdManagerExitsFirst() {
        printed();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onWindowFocusChanged(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // KeyEvent(time, characters, deviceId, flags) builds an ACTION_MULTIPLE event that carries
        // the text "ab".
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        controller.pause().stop().destroy();
        // Splitting at ':' keeps only the call name, so a call printed with details compares by
        // its name alone.
        List<String> calls = printed().stream().filter(line -> line.startsWith("UnityPlayer.") || line.startsWith("MobAdManager."))
                .map(line -> line.split(":")[0]).collect(Collectors.toList());
        // The three memory calls give two lowMemory calls. The two back-key handlers, the
        // character event, the touch and the generic motion give the five injectEvent calls. The
        // ad manager exits after Unity stops and before Unity is destroyed.
        assertEquals(List.of("UnityPlayer.lowMemory", "UnityPlayer.lowMemory", "UnityPlayer.configurationChanged",
                "UnityPlayer.windowFocusChanged", "UnityPlayer.injectEvent", "UnityPlayer.injectEvent", "UnityPlayer.injectEvent",
                "UnityPlayer.injectEvent", "UnityPlayer.injectEvent", "UnityPlayer.pause", "UnityPlayer.stop", "MobAdManager.exit",
                "UnityPlayer.destroy"), calls);
    }

    @Test
    public void showAdPlaysEachPositionAndRewardOnlyWhenReady() {
        printed();
        // A loaded reward plays fully. The message is szRet whatever the second argument is, and
        // the preload request comes before the close.
        SdkActivity.ShowAd("Reward", "x");
        assertEquals(List.of("OnAdShow, szRet", "OnAdReward, szRet", "DelayPreload, TypeReward", "OnAdClose, szRet"), sent());
        // The first show cleared the stub's ready state, so this show sends nothing, not even the
        // preload request that a failure gives.
        SdkActivity.ShowAd("Reward", "x");
        assertEquals(List.of(), sent());
        SdkActivity.ShowAd("Video", "x");
        assertEquals(List.of("OnAdShow, szRet", "OnAdClose, szRet", "DelayPreload, TypeInterstitialVideo"), sent());
        // The interstitial sends only its preload request, and a banner show sends nothing.
        SdkActivity.ShowAd("Interstitial", "x");
        assertEquals(List.of("DelayPreload, TypeInterstitial"), sent());
        SdkActivity.ShowAd("Banner", "x");
        assertEquals(List.of(), sent());
    }

    @Test
    public void failuresAskForAPreloadOfTheirTypeAndNativeInfoHasFiveFields() {
        // These first shows use up the video and interstitial loaded at launch, so the second pair
        // below fail.
        SdkActivity.ShowAd("Video", "");
        SdkActivity.ShowAd("Interstitial", "");
        // Idles so that the first shows play out, then drops their lines.
        printed();
        SdkActivity.ShowAd("Video", "");
        SdkActivity.ShowAd("Interstitial", "");
        // These direct calls run before the looper does, while the failures of the two shows were
        // posted by the stubs and run only when sent() idles; hence Video and Interstitial come
        // last.
        SdkActivity.m_RewardVideoAd.listener.onAdFailed(1, "no fill");
        SdkActivity.m_NativeAdvanceAdsAd.listener.onAdFailed(1, "no fill");
        SdkActivity.m_NativeAdvanceBannerAd.listener.onAdFailed(1, "no fill");
        assertEquals(List.of("DelayPreload, TypeReward", "DelayPreload, TypeNativeAds", "DelayPreload, TypeNativeBanner",
                "DelayPreload, TypeInterstitialVideo", "DelayPreload, TypeInterstitial"), sent());

        // The parts are image, logo, title, description and button text, joined with tabs, with an
        // absent part left empty: this gives "img.png\t\tTitle\t\tGet", and the banner below gives
        // "\tlogo.png\t\tDesc\t".
        SdkActivity.m_NativeAdvanceAdsAd.listener.onAdSuccess(List.of(new NativeAdvanceAd.Data(() -> "img.png", null, "Title", null, "Get")));
        SdkActivity.m_NativeAdvanceBannerAd.listener.onAdSuccess(List.of(new NativeAdvanceAd.Data(null, () -> "logo.png", null, "Desc", null)));
        NativeAdvanceAd.Data released = new NativeAdvanceAd.Data(null, null, "Title", null, null);
        // Released data is no longer valid, and neither it nor the empty list below yields an Info
        // message.
        released.release();
        SdkActivity.m_NativeAdvanceAdsAd.listener.onAdSuccess(List.of(released));
        SdkActivity.m_NativeAdvanceBannerAd.listener.onAdSuccess(List.of(released));
        SdkActivity.m_NativeAdvanceBannerAd.listener.onAdSuccess(List.of());
        assertEquals(List.of("OnNativeAdsInfo, img.png\t\tTitle\t\tGet", "OnNativeBannerInfo, \tlogo.png\t\tDesc\t"), sent());
    }

    @Test
    public void preloadAdsReloadsEachTypeAndReleasesTheHeldNativeBanner() {
        printed();
        // The banner data loaded at launch; reloading the native banner type must release it.
        INativeAdvanceData held = SdkActivity.m_INativeBannerAdData;
        for (String type : List.of(SdkActivity.m_szTypeReward, SdkActivity.m_szTypeInterstitial, SdkActivity.m_szTypeBanner,
                SdkActivity.m_szTypeInterstitialVideo, SdkActivity.m_szTypeNativeAds, SdkActivity.m_szTypeNativeBanner, "TypeSplash")) {
            SdkActivity.PreloadAds(type);
        }
        assertFalse(held.isAdValid());
        // Keeps only listener answers and Info messages, dropping inits and other prints.
        List<String> answers = printed().stream().filter(line -> line.contains("::onAd") || line.contains("Info, "))
                .collect(Collectors.toList());
        assertEquals(List.of("IRewardVideoAdListener::onAdSuccess", "IInterstitialAdListener::onAdReady", "IBannerAdListener::onAdReady",
                "IInterstitialVideoAdListener::onAdReady", "INativeAdvanceLoadListener::onAdSuccess",
                TO_UNITY + "OnNativeAdsInfo, \t\t\t\t)", TO_UNITY + "OnNativeBannerInfo, \t\t\t\t)"), answers);
        // The reload stored new, valid banner data.
        assertTrue(SdkActivity.m_INativeBannerAdData.isAdValid());
    }

    @Test
    public void bannerShowsOverUnityReportsClicksAndHidesOnCloseOrWhenTheGameSaysSo() {
        INativeAdvanceData data = SdkActivity.m_INativeBannerAdData;
        View banner = SdkActivity.m_NativeAdvanceBannerAdView;
        SdkActivity.SetShowBanner(true);
        assertSame(activity.mUnityPlayer, banner.getParent());
        activity.findViewById(R.id.native_banner_click_btn).performClick();
        assertTrue(printed().contains("NativeAdData::onClick"));
        // Closing removes the banner from Unity's view, releases its data and sends the three
        // messages.
        activity.findViewById(R.id.native_banner_click_close_btn).performClick();
        assertNull(banner.getParent());
        assertFalse(data.isAdValid());
        assertEquals(List.of("OnNativeBannerClose, Native", "OnAdClose, szRet", "DelayPreload, TypeNativeBanner"), sent());

        // New data is loaded so that the banner can be shown again.
        SdkActivity.PreloadAds(SdkActivity.m_szTypeNativeBanner);
        printed();
        data = SdkActivity.m_INativeBannerAdData;
        SdkActivity.SetShowBanner(true);
        // Hiding at the game's call removes the view, releases the data and clears the static.
        SdkActivity.SetShowBanner(false);
        assertNull(banner.getParent());
        assertFalse(data.isAdValid());
        assertNull(SdkActivity.m_INativeBannerAdData);
    }

    @Test
    public void nativeAdsViewReportsShowAndClickAndItsCloseReleasesTheAd() {
        INativeAdvanceData data = SdkActivity.m_INativeAdsAdData;
        View view = SdkActivity.m_NativeAdvanceAdsAdView;
        printed();
        SdkActivity.ShowAd("Native", "");
        assertSame(activity.mUnityPlayer, view.getParent());
        assertEquals(List.of("OnAdShow, Native"), sent());
        // The click reaches Unity as OnAdClick ahead of the close's three messages; the close also
        // removes the view and releases the data.
        activity.findViewById(R.id.native_click_btn).performClick();
        activity.findViewById(R.id.native_click_close_btn).performClick();
        assertNull(view.getParent());
        assertFalse(data.isAdValid());
        assertEquals(List.of("OnAdClick, Native", "OnNativeAdsClose, Native", "OnAdClose, szRet", "DelayPreload, TypeNativeAds"), sent());
    }

    @Test
    public void userQuitAppTellsUnityWhenTheExitDialogExitsAndSkipsTheNextSplash() {
        // This resume uses up the skip flag that the login set, so the flag checked below can only
        // have been set by the quit.
        controller.pause().resume();
        printed();
        SdkActivity.UserQuitApp("");
        assertTrue(SdkActivity.m_bResumeSkipSplash);
        assertEquals(List.of("OnSdkQuitApp, "), sent());
    }

    @Test
    public void actionsCollectTheirEventsAndTheOtherHooksDoNothing() {
        SdkActivity.SdkSetAction("menu");
        // Dropped when the next action starts, as the map checked below shows.
        SdkActivity.SdkAddEvent("stale", "1");
        SdkActivity.SdkSetAction("level");
        SdkActivity.SdkAddEvent("score", "1");
        // A repeated key keeps its last value.
        SdkActivity.SdkAddEvent("score", "2");
        SdkActivity.SdkAddEvent("stars", "3");
        assertEquals("level", SdkActivity.m_szAction);
        assertEquals(Map.of("score", "2", "stars", "3"), SdkActivity.m_ActionParams);
        // Each of the four hooks returns an empty string; a null from any of them would add "null"
        // to the concatenation and fail.
        assertEquals("", SdkActivity.InitSdk(true) + SdkActivity.SdkReportAction() + SdkActivity.SdkReportAdsExposure("x")
                + SdkActivity.SdkReportAdsRewardComplete());
    }
}
