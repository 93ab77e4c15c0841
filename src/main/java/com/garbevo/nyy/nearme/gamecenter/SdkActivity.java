/*
 * Hosts a Unity player inside an Android activity and links it to an ad SDK, a game-center SDK and
 * an analytics SDK. onCreate starts the analytics and ad SDKs, builds each ad object and starts
 * its first load, and asks for runtime permissions. It then fetches a launch splash, whose
 * dismissal, failure or exception calls StartUnity to show the player and start the game-center
 * login. Unity calls the public static methods (ShowAd, PreloadAds, SetShowBanner, UserQuitApp)
 * with strings, and ad listeners answer through UnitySendMessage to "SdkController". Those answers
 * include "DelayPreload" messages naming the ad type to load again, and m_bResumeSkipSplash
 * decides whether onResume shows Unity at once or first shows another splash ad.
 */
package com.garbevo.nyy.nearme.gamecenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The static members are what Unity reaches through the bridge methods, and they all act through
 * m_Activity, so the static state belongs to whichever instance onCreate last set up.
 */
public class SdkActivity extends Activity {

    /**
     * Set in onCreate before any ad object is built. Every static method dereferences it, so a
     * call that arrives before onCreate throws a NullPointerException.
     */
    static SdkActivity m_Activity = null;

    /**
     * Passed to InitParams.setDebug when the ad manager is initialised.
     */
    boolean bIsDebug = false;
    /**
     * Gates the game-center init, login and verified-info calls in StartUnity; the exit dialog in
     * UserQuitApp is not gated by it.
     */
    boolean bUseGameSDK = true;

    /**
     * The app id goes to MobAdManager.init and the secret goes to GameCenterSDK.init.
     */
    final static String m_szAppId = "YOUR_APP_ID";
    private static final String m_szAppSecret = "YOUR_APP_SECRET";

    /**
     * Both splash paths, FetchSplashAd and the one in onResume, pass these as the splash title and
     * description.
     */
    private static final String APP_TITLE = "脑洞高手";
    private static final String APP_DESC = "超好玩的烧脑游戏";

    /**
     * onRequestPermissionsResult acts only on a result that carries this code.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Used as the fetch timeout for both splash builders and for the reward video params.
     */
    private static final int FETCH_TIME_OUT = 3000;


    /**
     * Each position id is passed to exactly one ad constructor. Changing one moves only that ad
     * type.
     */
    final static String m_szRewardVideoPosition = "305463";
    final static String m_szInterstitialPosition = "305464";
    final static String m_szBannerPosition = "305465";
    final static String m_szInterstitialVideoPosition = "305466";
    final static String m_szNativeAdvanceAdsPosition = "305968";
    final static String m_szNativeAdvanceBannerPosition = "307723";
    final static String m_szSplashPosition = "301005";

    /**
     * SdkSetAction clears the map and SdkAddEvent adds pairs to it, so the pairs always belong to
     * the latest action. A repeated key replaces the earlier value.
     */
    static HashMap<String, String> m_ActionParams = new HashMap<String, String>();

    /**
     * PreloadAds switches on these values, while the listeners send the same text as string
     * literals in their DelayPreload messages. Renaming a constant therefore breaks the round trip
     * unless the literals and the Unity side change with it.
     */
    final static String m_szTypeReward = "TypeReward";
    final static String m_szTypeInterstitial = "TypeInterstitial";
    final static String m_szTypeBanner = "TypeBanner";
    final static String m_szTypeInterstitialVideo = "TypeInterstitialVideo";
    final static String m_szTypeNativeAds = "TypeNativeAds";
    final static String m_szTypeNativeBanner = "TypeNativeBanner";
    /**
     * Set by SdkSetAction.
     */
    static String m_szAction;

    /**
     * Each ad object is built once by its Prepare method in onCreate and then reused. PreloadAds
     * reloads it and ShowAd shows it, so both assume onCreate has run.
     */
    static RewardVideoAdParams m_RewardVideoAdParams = null;
    static RewardVideoAd m_RewardVideoAd = null;
    static BannerAd m_BannerAd = null;
    static InterstitialAd m_InterstitialAd = null;
    static InterstitialVideoAd m_InterstitialVideoAd = null;
    static NativeAdvanceAd m_NativeAdvanceAdsAd = null;
    static NativeAdvanceAd m_NativeAdvanceBannerAd = null;
    /**
     * Each holds the first entry of the last successful native load. The close buttons,
     * SetShowBanner's hide path and the banner case of PreloadAds release and null it.
     */
    static INativeAdvanceData m_INativeAdsAdData = null;
    static INativeAdvanceData m_INativeBannerAdData = null;

    protected UnityPlayer mUnityPlayer;

    /**
     * Starts true, so the first onResume after launch goes straight to the player. Each ad close,
     * login callback, permission answer and quit request sets it again.
     */
    static boolean m_bResumeSkipSplash = true;

    /**
     * The window's content frame, set in onCreate. The banner listener removes m_BannerView from
     * it when the banner closes or fails.
     */
    static FrameLayout m_FrameLayout = null;
    static View m_BannerView = null;
    /**
     * The banner listener writes both flags, setting added to false and closed to true on close or
     * failure, and resetting closed to false when the banner shows.
     */
    static boolean m_bBannerViewAdded = false;
    static boolean m_bBannerClosed = false;

    /**
     * Filled by CheckAndRequestPermissions with each permission not yet granted. It is handed to
     * requestPermissions as an array.
     */
    private List<String> m_NeedRequestPMSList = new ArrayList<String>();

    /**
     * Only logs; like the other bridge methods it returns an empty string to its caller.
     */
    public static String InitSdk(boolean bFirst)
    {
        System.out.println("sdk activity InitSdk");
        return "";
    }

    /**
     * Builds the reward video ad with the splash's fetch timeout, FETCH_TIME_OUT, and starts the
     * first load. PreloadAds reuses these params for later loads.
     */
    private static void PrepareRewardVideo()
    {
        m_RewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT).build();
        // The listener turns reward events into Unity messages: onReward sends OnAdReward,
        // onVideoPlayStart sends OnAdShow, and both close paths ask for a reload and send
        // OnAdClose.
        m_RewardVideoAd = new RewardVideoAd(m_Activity, m_szRewardVideoPosition, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess()
            {
                System.out.println("IRewardVideoAdListener::onAdSuccess");
            }

            @Override
            public void onReward(Object... objects)
            {
                System.out.println("IRewardVideoAdListener::onReward");
                UnityPlayer.UnitySendMessage("SdkController", "OnAdReward", "szRet");
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg)
            {
                System.out.println("IRewardVideoAdListener::onAdFailed: " + errorCode + ":" + errorMsg);
                // DelayPreload with "TypeReward" reaches the reward case of PreloadAds when Unity
                // calls back, and that case reloads with the same params.
                UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeReward");
            }

            @Override
            public void onAdFailed(String errorMsg)
            {
            }

            @Override
            public void onAdClick(long l)
            {
                System.out.println("IRewardVideoAdListener::onAdClick: " + l);
            }

            @Override
            public void onVideoPlayStart()
            {
                System.out.println("IRewardVideoAdListener::onVideoPlayStart");
                UnityPlayer.UnitySendMessage("SdkController", "OnAdShow", "szRet");
            }

            @Override
            public void onVideoPlayComplete()
            {
                System.out.println("IRewardVideoAdListener::onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayError(String errorMsg) {
                System.out.println("IRewardVideoAdListener::onVideoPlayError: " + errorMsg);
            }

            @Override
            public void onVideoPlayClose(long l)
            {
                System.out.println("IRewardVideoAdListener::onVideoPlayClose: " + l);
                // The ad's own screen paused this activity. Setting the flag makes the following
                // onResume show the player instead of fetching a splash over the game.
                m_bResumeSkipSplash = true;
                UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeReward");
                UnityPlayer.UnitySendMessage("SdkController", "OnAdClose", "szRet");
            }

            @Override
            public void onLandingPageOpen()
            {
                System.out.println("IRewardVideoAdListener::onLandingPageOpen");
            }

            @Override
            public void onLandingPageClose()
            {
                System.out.println("IRewardVideoAdListener::onLandingPageClose");
                // Leaving the landing page resumes the activity just like closing the video does,
                // so this path sets the skip flag and sends the same messages as onVideoPlayClose.
                m_bResumeSkipSplash = true;
                UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeReward");
                UnityPlayer.UnitySendMessage("SdkController", "OnAdClose", "szRet");
            }
        });
        m_RewardVideoAd.loadAd(m_RewardVideoAdParams);
    }

    /**
     * Loads the native banner and, on success, keeps the first item and sends its fields to Unity
     * as one tab-separated string: image URL, logo URL, title, description and button text. A
     * missing field becomes an empty string, so there are always five fields. For example, with no
     * image, logo "L", title "A", no description and text "Go", the message is "\tL\tA\t\tGo".
     */
    private static void PrepareNativeAdvanceBanner()
    {
        m_NativeAdvanceBannerAd = new NativeAdvanceAd(m_Activity, m_szNativeAdvanceBannerPosition, new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                if(list!= null&& list.size()>0){
                    // Only the first item of the list is used.
                    m_INativeBannerAdData = list.get(0);

                    // Invalid data is still stored but nothing is sent. ShowNativeAdvanceBannerAd
                    // checks isAdValid again before binding.
                    if((m_INativeBannerAdData!=null)&&m_INativeBannerAdData.isAdValid()) {
                        String szImg = "";
                        String szLogo = "";
                        String szTitle = "";
                        String szDesc = "";
                        String szText = "";

                        // Only the first image is sent. Its URL fills the first field.
                        if ((m_INativeBannerAdData.getImgFiles() != null) && (m_INativeBannerAdData.getImgFiles().size()>0)) {
                            INativeAdFile infoFile = m_INativeBannerAdData.getImgFiles().get(0);
                            System.out.println("Img file: " + infoFile.getUrl());
                            szImg = infoFile.getUrl();
                        }
                        if (m_INativeBannerAdData.getLogoFile() != null) {
                            System.out.println("Logo file: " + m_INativeBannerAdData.getLogoFile().getUrl());
                            szLogo = m_INativeBannerAdData.getLogoFile().getUrl();
                        }


                        // Null text fields become "" here, so the concatenation below never writes
                        // the word "null".
                        szTitle = m_INativeBannerAdData.getTitle() != null ? m_INativeBannerAdData.getTitle() : "";
                        szDesc = m_INativeBannerAdData.getDesc() != null ? m_INativeBannerAdData.getDesc() : "";
                        szText = m_INativeBannerAdData.getClickBnText() != null ? m_INativeBannerAdData.getClickBnText() : "";

                        UnityPlayer.UnitySendMessage("SdkController", "OnNativeBannerInfo", szImg + "\t" + szLogo + "\t" + szTitle +  "\t" + szDesc +  "\t" + szText);
                    }
                }
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                System.out.println("INativeAdvanceLoadListener::onAdFailed: " + errorCode + ":" + errorMsg);
                // A failed load leaves the previous data in place and asks Unity to schedule
                // another load through PreloadAds.
                UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeNativeBanner");
            }
        });

        m_NativeAdvanceBannerAd.loadAd();

    }

    /**
     * Same flow as the native banner, for the native ads position. It reports through
     * OnNativeAdsInfo and stores into m_INativeAdsAdData.
     */
    private static void PrepareNativeAdvanceAds()
    {
        m_NativeAdvanceAdsAd = new NativeAdvanceAd(m_Activity, m_szNativeAdvanceAdsPosition, new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                System.out.println("INativeAdvanceLoadListener::onAdSuccess");
                if(list!= null&& list.size()>0){
                    m_INativeAdsAdData = list.get(0);

                    if((m_INativeAdsAdData!=null)&&m_INativeAdsAdData.isAdValid()) {
                        String szImg = "";
                        String szLogo = "";
                        String szTitle = "";
                        String szDesc = "";
                        String szText = "";

                        if ((m_INativeAdsAdData.getImgFiles() != null) && (m_INativeAdsAdData.getImgFiles().size()>0)) {
                            INativeAdFile infoFile = m_INativeAdsAdData.getImgFiles().get(0);
                            System.out.println("Img file: " + infoFile.getUrl());
                            szImg = infoFile.getUrl();
                        }
                        if (m_INativeAdsAdData.getLogoFile() != null) {
                            System.out.println("Logo file: " + m_INativeAdsAdData.getLogoFile().getUrl());
                            szLogo = m_INativeAdsAdData.getLogoFile().getUrl();
                        }


                        szTitle = m_INativeAdsAdData.getTitle() != null ? m_INativeAdsAdData.getTitle() : "";
                        szDesc = m_INativeAdsAdData.getDesc() != null ? m_INativeAdsAdData.getDesc() : "";
                        szText = m_INativeAdsAdData.getClickBnText() != null ? m_INativeAdsAdData.getClickBnText() : "";

                        UnityPlayer.UnitySendMessage("SdkController", "OnNativeAdsInfo", szImg + "\t" + szLogo + "\t" + szTitle +  "\t" + szDesc +  "\t" + szText);
                    }
                }
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                System.out.println("INativeAdvanceLoadListener::onAdFailed: " + errorCode + ":" + errorMsg);
                UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeNativeAds");
            }
        });

        m_NativeAdvanceAdsAd.loadAd();

    }

    /**
     * Attaches the inflated banner view and, when valid data is held, binds the close button, the
     * interaction listener and the click button to it. It is reached from SetShowBanner on the UI
     * thread.
     */
    static void ShowNativeAdvanceBannerAd()
    {
        // runOnUiThread runs at once when already on the UI thread, so the view is attached before
        // the findViewById calls below. Those calls search the window's views and find the banner
        // ids only after the view has been added.
        m_Activity.ShowNativeAdvanceBannerView(true);
        // With no valid data the view is still shown, but nothing is bound to it.
        if((m_INativeBannerAdData!=null)&&m_INativeBannerAdData.isAdValid()){
            //绑定Close按钮
			m_Activity.findViewById(R.id.native_banner_click_close_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The close button releases the data, detaches the view and tells Unity, then
					// asks for a reload. The next load's onAdSuccess stores fresh data for the
					// next show.
					if(m_INativeBannerAdData!=null){
						m_INativeBannerAdData.release();
						m_INativeBannerAdData = null;
					}
					m_Activity.ShowNativeAdvanceBannerView(false);

                    UnityPlayer.UnitySendMessage("SdkController", "OnNativeBannerClose", "Native");
                    UnityPlayer.UnitySendMessage("SdkController", "OnAdClose", "szRet");
					
					UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeNativeBanner");
				}
			});

            // Banner interactions are only logged. The full-screen native ad, by contrast, reports
            // clicks and shows to Unity.
            m_INativeBannerAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onClick() {
                    System.out.println("NativeAdData::onClick");
                }

                @Override
                public void onShow() {
                    System.out.println("NativeAdData::onShow");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    System.out.println("NativeAdData::onError: " + errorCode + ":" + errorMsg);
                }
            });
            // The container and click button come from the inflated banner layout. Only the click
            // button is registered as a click view.
            NativeAdvanceContainer layout = m_Activity.findViewById(R.id.native_banner_container);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(m_Activity.findViewById(R.id.native_banner_click_btn));

            m_INativeBannerAdData.bindToView(m_Activity,layout,clickViews);


        }
    }

    /**
     * Attaches the full-screen native view and binds the stored data to it, as the banner path
     * does. It is reached from ShowAd's "Native" case on the UI thread, so the view is attached
     * before the lookups below.
     */
    static void ShowNativeAdvanceAdsAd()
    {
        m_Activity.ShowNativeAdvanceAdsView(true);
        if((m_INativeAdsAdData!=null)&&m_INativeAdsAdData.isAdValid()){
            //绑定Close按钮
            m_Activity.findViewById(R.id.native_click_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Besides releasing the data and detaching the view, the close sends
                    // OnNativeAdsClose, OnAdClose and a DelayPreload for "TypeNativeAds".
                    if(m_INativeAdsAdData!=null){
                        m_INativeAdsAdData.release();
                        m_INativeAdsAdData = null;
                    }
                    m_Activity.ShowNativeAdvanceAdsView(false);

                    UnityPlayer.UnitySendMessage("SdkController", "OnNativeAdsClose", "Native");
                    UnityPlayer.UnitySendMessage("SdkController", "OnAdClose", "szRet");
					
					UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeNativeAds");
                }
            });

            // Unlike the banner, clicks and shows are reported to Unity, each with the payload
            // "Native".
            m_INativeAdsAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onClick() {
                    System.out.println("NativeAdData::onClick");

                    UnityPlayer.UnitySendMessage("SdkController", "OnAdClick", "Native");

                }

                @Override
                public void onShow() {
                    System.out.println("NativeAdData::onShow");

                    UnityPlayer.UnitySendMessage("SdkController", "OnAdShow", "Native");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    System.out.println("NativeAdData::onError: " + errorCode + ":" + errorMsg);
                }
            });
            NativeAdvanceContainer layout = m_Activity.findViewById(R.id.native_ads_container);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(m_Activity.findViewById(R.id.native_click_btn));

            m_INativeAdsAdData.bindToView(m_Activity,layout,clickViews);

        }
    }

    /**
     * Builds and loads the interstitial video. Only onAdShow, onAdClose and the two-argument
     * onAdFailed reach Unity.
     */
    private static void PrepareInterstitialVideo()
    {
        m_InterstitialVideoAd = new InterstitialVideoAd(m_Activity, m_szInterstitialVideoPosition, new IInterstitialVideoAdListener() {
            @Override
            public void onVideoPlayComplete() {
                System.out.println("IInterstitialVideoAdListener::onVideoPlayComplete");
            }

            @Override
            public void onAdReady() {
                System.out.println("IInterstitialVideoAdListener::onAdReady");
            }
            
            @Override
            public void onAdClose() {
                System.out.println("IInterstitialVideoAdListener::onAdClose");
                // Closing the video resumes this activity, so the flag keeps that resume from
                // fetching a splash.
                m_bResumeSkipSplash = true;
                UnityPlayer.UnitySendMessage("SdkController", "OnAdClose", "szRet");
						
                UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeInterstitialVideo");
            }

            @Override
            public void onAdShow() {
                System.out.println("IInterstitialVideoAdListener::onAdShow");
				UnityPlayer.UnitySendMessage("SdkController", "OnAdShow", "szRet");
            }
            
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                System.out.println("IInterstitialVideoAdListener::onAdFailed: " + errorCode + ":" + errorMsg);
				// The failure path asks only for a reload and sends no OnAdClose.
				UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeInterstitialVideo");
            }

            @Override
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdClick() {
                System.out.println("IInterstitialVideoAdListener::onAdClick");
            }

        });
        m_InterstitialVideoAd.loadAd();
    }

    /**
     * The listener is attached after construction and before the first load. Close and failure
     * both ask for a reload, but this type sends no show or close message to Unity and does not
     * set the skip flag.
     */
    private static void PrepareInterstitial()
    {
        m_InterstitialAd = new InterstitialAd(m_Activity, m_szInterstitialPosition);
        m_InterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                System.out.println("IInterstitialAdListener::onAdReady");
            }
            
            @Override
            public void onAdClose() {
                System.out.println("IInterstitialAdListener::onAdClose");

                UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeInterstitial");
            }

            @Override
            public void onAdShow() {
                System.out.println("IInterstitialAdListener::onAdShow");

            }
            
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                System.out.println("IInterstitialAdListener::onAdFailed: " + errorCode + ":" + errorMsg);
                UnityPlayer.UnitySendMessage("SdkController", "DelayPreload", "TypeInterstitial");
            }

            @Override
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdClick() {
                System.out.println("IInterstitialAdListener::onAdClick");
            }
        });
        m_InterstitialAd.loadAd();
    }

    /**
     * Builds and loads the banner ad. Close and failure take its view out of the content frame and
     * mark the banner closed.
     */
    private static void PrepareBanner()
    {
        m_BannerAd = new BannerAd(m_Activity, m_szBannerPosition);

        m_BannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                System.out.println("IBannerAdListener::onAdReady");
            }
            
            @Override
            public void onAdClose() {
                System.out.println("IBannerAdListener::onAdClose");
                // ViewGroup.removeView does nothing when the view is not a child, so this is
                // harmless if the view was never added.
                m_FrameLayout.removeView(m_BannerView);
                m_bBannerViewAdded = false;
                m_bBannerClosed = true;
            }

            @Override
            public void onAdShow() {
                System.out.println("IBannerAdListener::onAdShow");
                m_bBannerClosed = false;
            }
            
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                System.out.println("IBannerAdListener::onAdFailed: " + errorCode + ":" + errorMsg);
                m_FrameLayout.removeView(m_BannerView);
                m_bBannerViewAdded = false;
                m_bBannerClosed = true;
            }

            @Override
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdClick() {
                System.out.println("IBannerAdListener::onAdClick");
            }
        });

        // The ad view is taken before loadAd and kept in m_BannerView for the removal in the
        // listener.
        m_BannerView = m_BannerAd.getAdView();

        m_BannerAd.loadAd();
    }

    /**
     * Despite its name, this shows or hides the native banner rather than m_BannerAd. Hiding
     * releases the data without asking for a reload, so a show before
     * PreloadAds("TypeNativeBanner") has loaded new data attaches the view with nothing bound to
     * it.
     */
    public static String SetShowBanner(final boolean bShow)
    {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bShow){
                    ShowNativeAdvanceBannerAd();

                }
                else {
                    if((m_INativeBannerAdData!=null)) {
                        m_INativeBannerAdData.release();
                        m_INativeBannerAdData = null;
                    }
                    m_Activity.ShowNativeAdvanceBannerView(false);
                }
            }
       });
        return "";
    }

    /**
     * Starts a new action: stores its name and empties the parameters, so the pairs that
     * SdkAddEvent adds afterwards belong to this action only.
     */
    public static String SdkSetAction(String szAction)
    {
        m_szAction = szAction;
        m_ActionParams.clear();
		
        return "";
    }

    public static String SdkAddEvent(String szKey, String szValue)
    {
        m_ActionParams.put(szKey, szValue);
        return "";
    }

    /**
     * The added flags keep addView from being called twice for one view. A view can have only one
     * parent, so a second add would throw IllegalStateException.
     */
    static boolean m_bNativeAdsViewAdded = false;
    static View m_NativeAdvanceAdsAdView = null;
    /**
     * Set in onCreate. The native ads fill the screen centred, and the banner fills the width at
     * the bottom.
     */
    static FrameLayout.LayoutParams m_NativeAdvanceAdsAdViewLayoutParam = null;

    static boolean m_bNativeBannerViewAdded = false;
    static View m_NativeAdvanceBannerAdView = null;
    static FrameLayout.LayoutParams m_NativeAdvanceBannerAdViewLayoutParam = null;

    /**
     * Idempotent in both directions: a second show does not add the view again, and a hide with no
     * view attached does nothing. The view is added to the Unity player, not to m_FrameLayout.
     */
    public void ShowNativeAdvanceBannerView(final boolean bShow) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bShow){
                    if(!m_bNativeBannerViewAdded) {
                        mUnityPlayer.addView(m_NativeAdvanceBannerAdView, m_NativeAdvanceBannerAdViewLayoutParam);
                        m_bNativeBannerViewAdded = true;
                    }
                }else{
                    if(m_bNativeBannerViewAdded){
                        mUnityPlayer.removeView(m_NativeAdvanceBannerAdView);
                        m_bNativeBannerViewAdded = false;
                    }
                }
            }
        });
    }

    /**
     * The same add-once logic as ShowNativeAdvanceBannerView, for the full-screen native ads view
     * and its own flag.
     */
    public void ShowNativeAdvanceAdsView(final boolean bShow) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bShow){
                    if(!m_bNativeAdsViewAdded) {
                        mUnityPlayer.addView(m_NativeAdvanceAdsAdView, m_NativeAdvanceAdsAdViewLayoutParam);
                        m_bNativeAdsViewAdded = true;
                    }
                }else{
                    if(m_bNativeAdsViewAdded){
                        mUnityPlayer.removeView(m_NativeAdvanceAdsAdView);
                        m_bNativeAdsViewAdded = false;
                    }
                }
            }
        });
    }

    /**
     * Reloads the ad named by a type string, usually the one a listener sent back through
     * DelayPreload. An unknown string matches no case and does nothing, while a null one makes the
     * String switch throw a NullPointerException.
     */
    public static String PreloadAds(String szType)
    {
		System.out.println("PreloadAds: " + szType);
        switch (szType) {
            case m_szTypeReward:
                m_RewardVideoAd.loadAd(m_RewardVideoAdParams);
                break;
            case m_szTypeBanner:
                m_BannerAd.loadAd();
                break;
            case m_szTypeInterstitialVideo:
                m_InterstitialVideoAd.loadAd();
                break;
            case m_szTypeInterstitial:
                m_InterstitialAd.loadAd();
                break;
            case m_szTypeNativeAds:
                m_NativeAdvanceAdsAd.loadAd();
                break;
            case m_szTypeNativeBanner:
                // The old banner data is released before the new load, so a show between the two
                // finds no data rather than stale data.
                if((m_INativeBannerAdData!=null)) {
                    m_INativeBannerAdData.release();
                    m_INativeBannerAdData = null;
                }

                m_NativeAdvanceBannerAd.loadAd();
                break;
        }

        return "";
    }

    /**
     * Maps the position name to an index and shows that ad on the UI thread, returning "" before
     * anything is shown. "Reward" maps to 0, "Video" to 1, "Interstitial" to 2 and "Native" to 3;
     * any other name stays at -1 and shows nothing.
     */
    public static String ShowAd(String szPosition, String szExtra)
    {
        System.out.println("SdkActivity::ShowAd: " + szPosition);

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int nPosition = -1;
                switch (szPosition){
                    case "Reward":
                        nPosition = 0;
                        break;
                    case "Video":
                        nPosition = 1;
                        break;
                    case "Interstitial":
                        nPosition = 2;
                        break;
                    case "Native":
                        nPosition = 3;
                        break;
                }
                switch (nPosition)
                {
                    case 0:
                        // Only the reward video checks readiness. When it is not ready, nothing is
                        // shown and Unity receives no message.
                        if(m_RewardVideoAd.isReady()){
                            m_RewardVideoAd.showAd();
                        }

                        break;
                    case 1:
                        m_InterstitialVideoAd.showAd();

                        break;
                    case 2:
                        m_InterstitialAd.showAd();
                        break;
                    case 3:
                        ShowNativeAdvanceAdsAd();
                        break;
                }
            }
        });

        return "";
    }

    /**
     * Sets the skip flag first, so the resume after the exit dialog does not fetch a splash. Unity
     * learns of a confirmed exit through OnSdkQuitApp with an empty payload and performs the quit
     * itself.
     */
    public static String UserQuitApp(String szParam)
    {
        m_bResumeSkipSplash = true;

        GameCenterSDK.getInstance().onExit(m_Activity, new GameExitCallback() {
            @Override
            public void exitGame() {
                UnityPlayer.UnitySendMessage("SdkController", "OnSdkQuitApp", "");
            }
        });

        return "";
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Called from the launch splash's dismissal, its two-argument failure, or an exception while
     * building it. Every login and verification callback sets the skip flag so that the resume
     * after the SDK's screens shows the player directly. No result is passed on to Unity.
     */
    private void StartUnity()
    {
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        if(bUseGameSDK) {
            GameCenterSDK.init(m_szAppSecret, this);
            GameCenterSDK.getInstance().doLogin(m_Activity, new ApiCallback() {
                @Override
                public void onSuccess(String s) {
                    System.out.println("doLogin 1");
                    m_bResumeSkipSplash = true;
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    m_bResumeSkipSplash = true;
                    System.out.println("doLogin 1");
                }
            });
            //认证信息校验
            GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
                @Override
                public void onSuccess(String age) {
                    m_bResumeSkipSplash = true;
                    try {
                        // A non-numeric age throws NumberFormatException, which the catch below
                        // prints and ignores. An age of "17" takes the first branch and "18" the
                        // second.
                        if (Integer.parseInt(age) < 18) {
                            System.out.println("doGetVerifiedInfo 1");
                        } else {
                            System.out.println("doGetVerifiedInfo 2");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    m_bResumeSkipSplash = true;
                    if (errorCode == 1012) {
                        System.out.println("doGetVerifiedInfo 3");
                    } else if (errorCode == 1013) {
                        System.out.println("doGetVerifiedInfo 4");
                    }
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and every setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // An existing task was brought to the front; close this duplicate instance
        // before it replaces the running instance's static state (m_Activity, the ad views).
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Every Prepare method and both SDK init calls pass m_Activity, so it has to be assigned
        // before them.
        m_Activity = this;

        UMConfigure.init(m_Activity, "YOUR_UMENG_APPKEY", "oppo", UMConfigure.DEVICE_TYPE_PHONE, "null");

        // The native ads view fills the player and is centred. The banner spans the width, sits at
        // the bottom and is 150 pixels tall, since FrameLayout sizes are in pixels.
        m_NativeAdvanceAdsAdViewLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        m_NativeAdvanceAdsAdViewLayoutParam.gravity = Gravity.CENTER;

        m_NativeAdvanceBannerAdViewLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150);
        m_NativeAdvanceBannerAdViewLayoutParam.gravity = Gravity.BOTTOM;

        // Both layouts are inflated without a parent and stay detached until
        // ShowNativeAdvanceAdsView or ShowNativeAdvanceBannerView adds them.
        m_NativeAdvanceAdsAdView = getLayoutInflater().inflate(R.layout.ad_native_view, null);
        m_NativeAdvanceBannerAdView = getLayoutInflater().inflate(R.layout.ad_native_banner_view, null);

        // The ad manager is initialised before the splash and the Prepare calls create ad objects.
        InitParams initParams = new InitParams.Builder().setDebug(bIsDebug).build();
        MobAdManager.getInstance().init(m_Activity, m_szAppId, initParams);

        m_FrameLayout = m_Activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // From API 28 the window may draw into the display cutout on short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // The command line from the intent passes through updateUnityCommandLineArguments and is
        // written back under the same "unity" key.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // From API 23 runtime permissions apply, so the splash waits for the permission answer. On
        // older versions it is fetched at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            CheckAndRequestPermissions();
        } else {
            FetchSplashAd();
        }

        PrepareInterstitial();
        PrepareInterstitialVideo();

        PrepareNativeAdvanceAds();
        PrepareNativeAdvanceBanner();
        PrepareRewardVideo();
        PrepareBanner();

        // Created last in onCreate. StartUnity, the resume path and every lifecycle and input
        // override dereference it.
        mUnityPlayer = new UnityPlayer(m_Activity);
    }

    /**
     * Shows the launch splash. Dismissal, the two-argument failure and any exception while
     * building it all lead to StartUnity, while the one-argument onAdFailed only logs.
     */
    private void FetchSplashAd()
    {
        try {
            SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT)
                    .setTitle(APP_TITLE).setDesc(APP_DESC).build();
            new SplashAd(this, m_szSplashPosition, new ISplashAdListener() {
                @Override
                public void onAdShow() {
                    System.out.println("ISplashAdListener::onAdShow");
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    System.out.println("ISplashAdListener::onAdFailed: " + errorMsg);
                }

                @Override
                public void onAdFailed(int errorId, String errorMsg) {
                    System.out.println("ISplashAdListener::onAdFailed: " + errorId + ":" + errorMsg);
                    StartUnity();
                }

                @Override
                public void onAdClick() {
                    System.out.println("ISplashAdListener::onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    System.out.println("ISplashAdListener::onAdDismissed");
                    StartUnity();
                }

                @Override
                public void onAdShow(String s) {
                    System.out.println("ISplashAdListener::onAdShow: " + s);
                }

            }, splashAdParams);
        }
        catch(Exception e)
        {
            StartUnity();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it.
        setIntent(intent);
    }

    /**
     * The ad manager is exited before Unity is destroyed. mUnityPlayer is null when onCreate
     * returned early, and then the running instance keeps the ad manager.
     */
    @Override
    protected void onDestroy() {
        if (mUnityPlayer != null) {
            MobAdManager.getInstance().exit(this);
            mUnityPlayer.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void CheckAndRequestPermissions() {
        boolean permissionDenied = false;
        // READ_PHONE_STATE is only checked below API 29. Only that permission sets
        // permissionDenied. Every permission not yet granted is requested; with none left, the
        // splash is fetched at once.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionDenied = true;
                m_NeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            m_NeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            m_NeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (m_NeedRequestPMSList.isEmpty()) {
            FetchSplashAd();
        } else {
            ActivityCompat.requestPermissions(this,
                    m_NeedRequestPMSList.toArray(new String[0]),
                    REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The splash is fetched whatever the user granted. Only the request code is checked.
        // The dialog paused the activity, so the resume after it skips its own splash.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            m_bResumeSkipSplash = true;
            FetchSplashAd();
        }
    }

    /**
     * Returns true only when READ_PHONE_STATE is granted; no other permission is checked.
     */
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    protected void onRestart() {

        
        super.onRestart();
    }

    @Override
    protected void onResume() {

        
        super.onResume();

        // The flag starts true, so the first resume after launch only shows Unity, while
        // onCreate's splash path covers the launch splash. On a later resume a splash ad is
        // fetched unless an ad close, a login callback, the permission answer or UserQuitApp set
        // the flag just before.
        // The flag is cleared here, so each skip covers one resume only.
        if(m_bResumeSkipSplash){
            m_bResumeSkipSplash = false;

            setContentView(mUnityPlayer);
            mUnityPlayer.resume();
        }
        else{
            try {
                // Another splash is shown before the game continues. The player stays paused until
                // the splash is dismissed, fails with the two-argument callback, or throws.
                SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(FETCH_TIME_OUT)
                        .setTitle(APP_TITLE).setDesc(APP_DESC).build();
                new SplashAd(this, m_szSplashPosition, new ISplashAdListener() {
                    @Override
                    public void onAdShow() {
                            System.out.println("ISplashAdListener::onAdShow");
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                            System.out.println("ISplashAdListener::onAdFailed: " + errorMsg);
                    }

                    @Override
                    public void onAdFailed(int errorId, String errorMsg) {
                            System.out.println("ISplashAdListener::onAdFailed: " + errorId + ":" + errorMsg);
                        // Each way out of the resume splash sets the player as content and resumes
                        // it, just like the skip branch above.
                        setContentView(mUnityPlayer);
                        mUnityPlayer.resume();
                    }

                    @Override
                    public void onAdClick() {
                            System.out.println("ISplashAdListener::onAdClick");
                    }

                    @Override
                    public void onAdDismissed() {
                            System.out.println("ISplashAdListener::onAdDismissed");
                        setContentView(mUnityPlayer);
                        mUnityPlayer.resume();
                    }

                    @Override
                    public void onAdShow(String s) {
                            System.out.println("ISplashAdListener::onAdShow: " + s);
                    }

                }, splashAdParams);
            }
            catch(Exception e)
            {
                setContentView(mUnityPlayer);
                mUnityPlayer.resume();
            }
        }

    }

    @Override
    protected void onStart() {

        
        super.onStart();
        // The remaining lifecycle overrides forward each event to the player after the activity's
        // own handling.
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {

        
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    protected void onPause() {

        
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on as low memory; every other level is
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE key events go straight to the player. All others take the normal
        // dispatch, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key and motion events are handed to the player, and its return value tells Android
        // whether the event was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * The report methods do nothing and return an empty string.
     */
    public static String SdkReportAction()
    {
		return "";
    }

    public static String SdkReportAdsExposure(String str)
    {
		return "";
    }

    public static String SdkReportAdsRewardComplete()
    {
		return "";
    }

    /**
     * Returns the command line unchanged. A subclass can override it to change what onCreate
     * stores back into the intent.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
