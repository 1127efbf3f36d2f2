/*
 * Drives the main screen of a VPN client: a world map that zooms to the connected server's
 * location, a connect or install-profile control, a feedback badge, and ads shown around connect
 * and disconnect events. onCreate sets up analytics and Chartboost, starts loading an ad through
 * AdObjectManager, builds the views, registers VPN callbacks with UiInterfaceAndroid on a new
 * thread, and starts two repeaters. Status strings arrive in OnVpnStatusChange, which updates
 * views on the main thread and stores a LoadProfile flag in kmgKvdb after the first connection;
 * that flag picks which control is visible and gates the ads in OnPreConnect. The map zoom state
 * is shared by moveToPosition and recoverPosition through Scaled and mapLocation.
 */
package com.talleren.fastlemon.android_free;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kmgAndroid.kmgActivity;
import com.kmgAndroid.kmgAlert;
import com.kmgAndroid.kmgKvdb;
import com.kmgAndroid.kmgLog;
import com.kmgAndroid.kmgString;
import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.AdManager.AdObjectManager;
import com.talleren.fastlemon.android_free.Model.CountryName;
import com.talleren.fastlemon.android_free.Model.MapLocation;
import com.talleren.fastlemon.android_free.View.InstallButton;
import com.talleren.fastlemon.android_free.View.WaitDialog;
import com.talleren.fastlemon.android_free.View.WhyDialog;
import com.talleren.fastlemon.android_free.View.XCircleView;
import com.talleren.fastlemon.android_free.View.XLocationView;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

import java.util.List;

public class MainActivity extends XActivity {
    private RelativeLayout mainWrap;
    private ImageView mapImageView;
    /**
     * Size of the map image's coordinate space; MapLocation x and y use these units, and dividing
     * by them gives a 0..1 fraction of the map, e.g. x 780 / 1054 ≈ 0.74.
     */
    private final float MAP_WIDTH = 1054;
    private final float MAP_HEIGHT = 612;
    /**
     * Zoom factor used when focusing a location; moveToPosition divides its translate offsets by
     * it.
     */
    private final float MAP_SCALE = 2;
    /**
     * Height of the location overlay in a 750-wide design, scaled to the real screen width in
     * onAnimationEnd: on a 1080 px screen, round(160 * 1080 / 750) = 230 px.
     */
    private float locationDotSize = 160;
    private View locationView;
    /**
     * True while the map is zoomed in. recoverPosition only animates, and only reads mapLocation,
     * when this is set, and moveToPosition sets it after mapLocation has been assigned.
     */
    private boolean Scaled = false;
    private final Object mLock = new Object();
    /**
     * Request code for ChooseServerActivity, matched in onActivityResult.
     */
    private final int ChooseServerActivityCode = 1;
    private boolean isOriginLoadProfile = true;
    private MapLocation mapLocation;
    private InstallButton installBtn;
    /**
     * kmgKvdb key. Any non-empty stored value, written as "1" on the first Connected status, means
     * the profile is installed. The connect button then shows instead of the install panel.
     */
    private static final String LoadProfile = "LoadProfile";
    /**
     * SCREEN_WIDTH is the display width in pixels. SCREEN_HEIGHT is the height of the map when it
     * is stretched to that width, not the display height.
     */
    private float SCREEN_WIDTH;
    private float SCREEN_HEIGHT;
    /**
     * Set in onStop from the process importance check and cleared in onResume after logging.
     */
    private boolean isApplicationBroughtToBackground = false;
    /**
     * Set just before a reconnect requested from the server chooser, so the next Connecting status
     * keeps the circle animation running. That status clears it again, so it applies once.
     */
    private boolean reConnFromChooseServer = false;
    private WaitDialog mWaitDialog;

    private Tracker mTracker;

    private boolean isUserActionToLoadOrShowAd;

    private AdObjectManager adObjectManager;

    /**
     * Started in LoopReloadFrontUserInfoToGetMessage and stopped in onDestroy.
     */
    private kmgThread.Repeater userInfoRepeater;
    private kmgThread.Repeater feedbackStatusRepeater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        SCREEN_WIDTH = displaymetrics.widthPixels;
        // Keeps the map's 1054:612 aspect ratio: a 1080 px wide screen gives 1080 * 612 / 1054 ≈
        // 627.1.
        SCREEN_HEIGHT = SCREEN_WIDTH * MAP_HEIGHT / MAP_WIDTH;

        // Seeds the shared click timestamp, so taps within 500 ms of page creation are ignored by
        // the debounce in the more button and in jumpToChooseServerPage.
        FastLemonApplication.mLastClickTime = SystemClock.elapsedRealtime();
        // When this returns true, onCreate stops here, before any layout, ads, VPN callbacks or
        // repeaters are set up.
        if (kmgActivity.JumpToLancherActivityIfNotInit(this)) {
            return;
        }
        setContentView(R.layout.activity_home);
        googleAnalytics();

        // Chartboost is started here, before the lifecycle calls this class forwards to it in
        // onStart, onResume, onPause, onDestroy and onBackPressed.
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        //init chartboost activity
        Chartboost.onCreate(this);

        // Runs on every creation of this activity, so each new instance reports the conversion
        // again.
        AdWordsConversionReporter.reportWithConversionId(this.getApplicationContext(),
                "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.80", false);

        // 确保在主线程上操作
        adObjectManager = AdObjectManager.getInstance(this, this);
        // 一开始就加载广告, load
        adObjectManager.LoadAd();

        isUserActionToLoadOrShowAd = false;

        // initView runs first because the VPN callbacks and the initial status update touch its
        // views and installBtn.
        initView();
        InitVpnCallBack_MainPage();
        LoopReloadFrontUserInfoToGetMessage();
        // Records that the main page was opened, through UiProcessApi.
        UiProcessApi.flsv5Add2("UiOpenPage", "MainPage");
    }

    @Override
    protected void onStart() {
        super.onStart();

        //chartboost
        Chartboost.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //chartboost
        Chartboost.onResume(this);
        // Runs on every resume, so a server picked in ChooseServerActivity shows its country icon
        // when the user comes back.
        CountryName chosenCountry = CountryName.GetByName(
                UiProcessApi.goForOcChooseServerGetName());
        ((ImageView) findViewById(R.id.chooseServerIcon)).setImageDrawable(
                getResources().getDrawable(chosenCountry.countryIcon()));

        // 如果从后台切换到前台
        if (isApplicationBroughtToBackground) {
            kmgLog.Log("showRandomBanner", "从后台切换到前台了,刷新数据");
        }
        isApplicationBroughtToBackground = false;
        // setTransitionName exists only from Lollipop on, hence the guard.
        if (UpAndroidLollipop()) {
            findViewById(R.id.iv_bar_x_logo).setTransitionName("");
        }
        // The return value is ignored; the call opens PageFeedback when requested and consumes the
        // EnterFeedback extra.
        shouldJumpToFeedback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation when this page is paused.
        overridePendingTransition(0, 0);

        //chartboost
        Chartboost.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //chartboost
        Chartboost.onDestroy(this);

        // adObjectManager and the repeaters stay null when onCreate returned early, hence the null
        // check.
        if (adObjectManager != null) {
            adObjectManager.Destroy();
            userInfoRepeater.Stop();
            feedbackStatusRepeater.Stop();
        }
    }

    @Override
    public void onBackPressed() {
        // 优先看chartboost中是否需要展示广告
        if (Chartboost.onBackPressed()) {
            return;
        }
        // 否则直接继续
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // determine the situation of Application
        if (isApplicationBroughtToBackground(this)) {
            isApplicationBroughtToBackground = true;
        } else {
            isApplicationBroughtToBackground = false;
        }
    }

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key press finishes the page, unless Chartboost handles it (as in
        // onBackPressed). Returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && !Chartboost.onBackPressed()) {
            finish();
        }
        return false;
    }

    private void InitVpnCallBack_MainPage()
    {
        // Registration runs on its own thread. Each handler hops to the main thread before it
        // touches views, because the callbacks may arrive on threads chosen by UiInterfaceAndroid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UiInterfaceAndroid.Init(new UiInterfaceAndroid.ConnectRequestInterface() {
                    @Override
                    public void OnError(final String s) {
                        // Error text is matched on a background thread; the network cases use
                        // kmgAlert.AlertOkSync directly, and the other cases post their alert to
                        // the main thread.
                        kmgThread.RunOnAsyncThread(new Runnable() {
                            @Override
                            public void run() {
                                // Branches are checked in order and the first substring found
                                // wins, so a message containing both "time out" and "For policy
                                // reasons" gets the timeout alert.
                                if (s.contains("ENETUNREACH")) {
                                    kmgAlert.AlertOkSync("Connection lost. Please check your network and retry.", "confirm", MainActivity.this);

                                } else if (s.contains("time out")) {
                                    kmgAlert.AlertOkSync("Connection timed out. Please check your network and retry.", "confirm", MainActivity.this);

                                } else if (s.contains("network is unreachable")) {
                                    kmgAlert.AlertOkSync("Connection lost. Please check your network and retry.", "confirm", MainActivity.this);

                                } else if (s.contains("您没有流量了")) {

                                } else {
                                    if (s.contains("For policy reasons")) {
                                        kmgThread.RunOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Policy errors show the server's own message text
                                                // unchanged.
                                                kmgAlert.ShowAlertView("Prompt", s, MainActivity.this, new Runnable() {
                                                    @Override
                                                    public void run() {

                                                    }
                                                });
                                            }
                                        });

                                    } else if (s.contains("vpn连接权限") || s.contains("permission denied")) {
                                        kmgThread.RunOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                kmgAlert.ShowAlertView("Prompt", "Permission denied! Please choose OK when Install Profile!", MainActivity.this, new Runnable() {
                                                    @Override
                                                    public void run() {

                                                    }
                                                });
                                            }
                                        });

                                    } else {
                                        // An empty error string shows nothing; any other unmatched
                                        // text is shown together with a request to report it on
                                        // the Feedback page.
                                        if (!s.equals("")) {
                                            kmgThread.RunOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    kmgAlert.ShowAlertView("Error", String.format("Please give us a reply in [Feedback] page, we will fix the bug and give you better service. \nerror: %s", s), MainActivity.this, new Runnable() {
                                                        @Override
                                                        public void run() {

                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void OnStatusChange(String s) {
                        MainActivity.this.OnVpnStatusChange(s);
                    }

                    @Override
                    public void OnPreConnect(String eventName) {
                        MainActivity.this.OnPreConnect(eventName);
                    }
                });
            }
        }).start();
    }

    /**
     * Status strings are compared exactly. Any value other than the four handled here only resets
     * the button text to Connect.
     */
    public void OnVpnStatusChange(final String status) {
        kmgThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (kmgString.IsEqual(status, "Connected")) {
                    // check if countryName is 'the Fastest'
                    if (UiProcessApi.NameContain(UiProcessApi.goForOcChooseServerGetName(), "the Fastest")
                            || kmgString.isNullOrEmpty(UiProcessApi.goForOcChooseServerGetName())) {
                        String ServerIp = UiInterfaceAndroid.GetLastServerIpString();
                        String countryName = UiProcessApi.ChooseServerGetCountryName(ServerIp);
                        // getLocationByName stores its result in mapLocation, which the zoom below
                        // and a later recoverPosition read.
                        getLocationByName(countryName);

                    } else {
                        getLocationByName(UiProcessApi.goForOcChooseServerGetName());
                    }

                    moveToPosition(mapLocation);
                    ((XLocationView) findViewById(R.id.xlv_location)).updateLocationWithVpnStatus("Connected");
                    ((XCircleView) findViewById(R.id.xcv_circle_view)).openAnim();
                    ((XCircleView) findViewById(R.id.xcv_circle_view)).setBgColorWithAnim();
                    ((TextView) findViewById(R.id.tv_conn_text)).setText("Disconnect");
                    try {
                        // Marks the profile as installed; from now on initView and DisConnected
                        // show the connect button.
                        kmgKvdb.Set(LoadProfile, "1");
                        showConnectButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (kmgString.IsEqual(status, "Connecting")) {
                    // A reconnect from the server chooser keeps the circle animating; any other
                    // Connecting closes it.
                    if (reConnFromChooseServer) {
                        reConnFromChooseServer = false;
                    } else {
                        ((XCircleView) findViewById(R.id.xcv_circle_view)).closeAnim();
                    }
                    ((TextView) findViewById(R.id.tv_conn_text)).setText("Connecting");

                } else if (kmgString.IsEqual(status, "DisConnecting")) {
                    ((XCircleView) findViewById(R.id.xcv_circle_view)).setStatusClose();
                    ((TextView) findViewById(R.id.tv_conn_text)).setText("Disconnecting");

                } else if (kmgString.IsEqual(status, "DisConnected")) {
                    // Animates back only if the map is zoomed, so a DisConnected status at startup
                    // leaves the map unchanged.
                    recoverPosition();
                    ((XLocationView) findViewById(R.id.xlv_location)).updateLocationWithVpnStatus(UiInterfaceAndroid.GetCurrentStatus());
                    ((XCircleView) findViewById(R.id.xcv_circle_view)).openAnim();
                    ((XCircleView) findViewById(R.id.xcv_circle_view)).resetBgColorWithAnim();
                    ((TextView) findViewById(R.id.tv_conn_text)).setText("Connect");
                    //Show Install Profile button
                    try {
                        // Same flag check as in initView, choosing between the install panel and
                        // the connect button.
                        String value = kmgKvdb.Get(LoadProfile, String.class);
                        if (kmgString.isNullOrEmpty(value)) {
                            showLoadProfile();
                        } else {
                            showConnectButton();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //others
                    ((TextView) findViewById(R.id.tv_conn_text)).setText("Connect");
                }

            }
        });
    }

    /**
     * Called with the event name from the VPN layer. It can sleep and wait on main-thread work, so
     * the calling thread may be held for about five seconds.
     */
    public void OnPreConnect(String eventName) {

        isUserActionToLoadOrShowAd = true;

        try {
            String loadProfileValue = kmgKvdb.Get(LoadProfile, String.class);
            // Before the profile is installed no ad is shown. The AppsFlyer event at the end is
            // skipped too, since this return bypasses it.
            if (kmgString.isNullOrEmpty(loadProfileValue)) {
                return;
            }
            // A reconnect shows the ad at once without waiting for it to load, and also returns
            // before the AppsFlyer event.
            if (kmgString.IsEqual(eventName, "OnPreConnectInReconnect")) {
                kmgThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdObjectManager.flsv5AddAdShowReason("AdReasonVpnConnected");
                        adObjectManager.ShowAd();
                    }
                });
                return;
            }

            if (kmgString.IsEqual(eventName, "OnPreConnectAsSingle")) {
                // The one-element array lets the main-thread Runnable write a result back, because
                // an anonymous class can only capture effectively final locals.
                final boolean[] isready = new boolean[1];
                kmgThread.RunOnMainThreadAndWaitFinish(new Runnable() {
                    @Override
                    public void run() {
                        isready[0] = adObjectManager.IsAdReady();
                    }
                });
                // When no ad is ready yet, a wait dialog is shown and readiness is polled;
                // otherwise the ad is shown right away.
                if (adObjectManager != null && !isready[0]) {

                    // 弹框
                    kmgThread.RunOnMainThreadAndWaitFinish(new Runnable() {
                        @Override
                        public void run() {
                            mWaitDialog = new WaitDialog(MainActivity.this,
                                    R.layout.view_wait_dialog);
                            mWaitDialog.show();
                        }
                    });

                    // 计时 5s，每 1s 一次，哪个到先取哪个
                    long beginCountTime = SystemClock.elapsedRealtime();
                    // Readiness is checked about once per second until 5000 ms have passed, which
                    // is roughly five checks at 0, 1, 2, 3 and 4 s. An ad ready at 2.3 s is seen
                    // on the check near 3 s.
                    while (SystemClock.elapsedRealtime() - beginCountTime < 5000) {
                        final boolean[] isReadyAgain = new boolean[1];
                        kmgThread.RunOnMainThreadAndWaitFinish(new Runnable() {
                            @Override
                            public void run() {
                                isReadyAgain[0] = adObjectManager.IsAdReady();
                            }
                        });

                        if (isReadyAgain[0]) {
                            kmgThread.RunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWaitDialog.dismiss();
                                    UiProcessApi.flsv5Add1("AdLoadSuccessByCountDownView");
                                }
                            });
                            UiProcessApi.flsv5Add1("ShowCountdownView");
                            break;
                        }

                        kmgThread.Sleep(1.0);
                    }

                    // Reached after the ad became ready or after the time ran out; ShowAd is
                    // called in both cases.
                    kmgThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AdObjectManager.flsv5AddAdShowReason("AdReasonVpnConnected");
                            adObjectManager.ShowAd();
                        }
                    });
                } else {
                    kmgThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AdObjectManager.flsv5AddAdShowReason("AdReasonVpnConnected");
                            adObjectManager.ShowAd();
                        }
                    });
                }
            }

            // Checked separately; the two earlier names never equal this one, so at most one
            // branch acts.
            if (kmgString.IsEqual(eventName, "OnPreDisconnectAsSingle")) {
                kmgThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdObjectManager.flsv5AddAdShowReason("AdReasonVpnDisconnected");
                        adObjectManager.ShowAd();
                    }
                });
            }
        } catch (Exception e) {
            // A kmgKvdb failure is only printed; the method then goes on to the AppsFlyer event
            // below.
            e.printStackTrace();
        }

        // Tracked for the single connect and disconnect events once the profile is installed, and
        // for unknown event names.
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "点击连接", null);
    }

    private void initView() {
        // Null checks keep repeated calls from adding a second map view.
        if (mainWrap == null) {
            mainWrap = findViewById(R.id.mainWrap);
        }

        if (mapImageView == null) {
            // The map is as wide as the screen, and adjustViewBounds lets its height follow the
            // image ratio, matching SCREEN_HEIGHT.
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(Math.round(SCREEN_WIDTH), RelativeLayout.LayoutParams.WRAP_CONTENT);
            mapImageView = new ImageView(this);
            mapImageView.setAdjustViewBounds(true);
            mapImageView.setImageResource(R.drawable.image_map);
            mainWrap.addView(mapImageView, layoutParams);
        }

        // 获取当前 VPN 状态
        ((XLocationView) findViewById(R.id.xlv_location)).updateLocationWithVpnStatus(UiInterfaceAndroid.GetCurrentStatus());
        // installBtn must be set before OnVpnStatusChange and the code below call showLoadProfile
        // or showConnectButton.
        installBtn = findViewById(R.id.installButton);
        // Applies the current status once at startup; a Connected status zooms the map straight to
        // the server's location.
        OnVpnStatusChange(UiInterfaceAndroid.GetCurrentStatus());

        // 获取是否有未读消息并更新显示状态
        if (UiProcessApi.FcGoApiGetClientHasReadFeedback()) {
            findViewById(R.id.button_more).setSelected(false);
        } else {
            findViewById(R.id.button_more).setSelected(true);
        }
        findViewById(R.id.button_more_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce shared with jumpToChooseServerPage through
                // FastLemonApplication.mLastClickTime: a tap 200 ms after the last accepted tap is
                // ignored.
                if ((SystemClock.elapsedRealtime() - FastLemonApplication.mLastClickTime) < 500) {
                    return;
                } else {
                    FastLemonApplication.mLastClickTime = SystemClock.elapsedRealtime();
                }
                Intent intent = new Intent(MainActivity.this, MoreActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.chooseServerIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToChooseServerPage();
            }
        });

        findViewById(R.id.iv_why_install_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhyDialog whyDialog = new WhyDialog(MainActivity.this, R.layout.view_why_dialog);
                whyDialog.show();
            }
        });

        findViewById(R.id.rl_install_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as ConnectClick, reached from the install panel.
                UiInterfaceAndroid.ToggleConnect();
            }
        });

        //Show Install Profile button
        try {
            String value = kmgKvdb.Get(LoadProfile, String.class);
            if (kmgString.isNullOrEmpty(value)) {
                showLoadProfile();
            } else {
                showConnectButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jumpToChooseServerPage() {
        if ((SystemClock.elapsedRealtime() - FastLemonApplication.mLastClickTime) < 500) {
            return;
        } else {
            FastLemonApplication.mLastClickTime = SystemClock.elapsedRealtime();
        }
        Intent intent = new Intent(this, ChooseServerActivity.class);
        // From Lollipop on, chooseServerIcon is shared with the chooser under the transition name
        // "onChoosedServerName". Either way the result returns to onActivityResult with
        // ChooseServerActivityCode.
        if (UpAndroidLollipop()) { // Lollipop+ devices
            startActivityForResult(intent, ChooseServerActivityCode,
                    ActivityOptions.makeSceneTransitionAnimation(
                            this, findViewById(R.id.chooseServerIcon), "onChoosedServerName")
                            .toBundle());
        } else { // before Lollipop
            startActivityForResult(intent, ChooseServerActivityCode);
        }
    }

    /**
     * Exactly one of the two panels is visible, and the install button animates only while its
     * panel is shown.
     */
    private void showLoadProfile() {
        findViewById(R.id.rl_install_profile).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_conn_btn).setVisibility(View.GONE);
        installBtn.start();
    }

    private void showConnectButton() {
        findViewById(R.id.rl_install_profile).setVisibility(View.GONE);
        findViewById(R.id.rl_conn_btn).setVisibility(View.VISIBLE);
        installBtn.stop();
    }

    /**
     * Public with a View parameter, the signature an android:onClick layout attribute needs.
     */
    public void ConnectClick(View view) {
        UiInterfaceAndroid.ToggleConnect();
    }

    /**
     * Sends an Action/Share event, then a screen view for "MainPage" through the application's
     * shared tracker.
     */
    private void googleAnalytics() {
        // Obtain the shared Tracker instance.
        FastLemonApplication application = (FastLemonApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("Share")
                .build());

        // Set screen name.
        mTracker.setScreenName("MainPage");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void initMopubSDK() {
        RecyclerView recyclerView = findViewById(R.id.native_recycler_view);
        RelativeLayout fixedTemplateLayout = findViewById(R.id.mopub_native_layout);
    }

    public void onClick(View v) {
        // Zooms to a fixed point, about 0.80 and 0.41 of the map's width and height.
        mapLocation = new MapLocation(840, 250);
        moveToPosition(mapLocation);
    }

    private void recoverPosition() {
        if (Scaled) {
            Scaled = false;
            AnimationSet animationSet = new AnimationSet(true);
            // Reverses the zoom about the same pivot used by moveToPosition, from MAP_SCALE back
            // to 1 over 500 ms.
            Animation scaleAnimation = new ScaleAnimation(MAP_SCALE, 1, MAP_SCALE, 1,
                    Animation.RELATIVE_TO_SELF, mapLocation.x / MAP_WIDTH,
                    Animation.RELATIVE_TO_SELF, mapLocation.y / MAP_HEIGHT);
            scaleAnimation.setDuration(500);
            scaleAnimation.setFillEnabled(false);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);
            // Starts from the full centering offset without dividing by MAP_SCALE and ends at 0.
            // fillAfter on the set keeps the final transform; the view's layout position never
            // changes.
            Animation translateAnimation =
                    new TranslateAnimation((SCREEN_WIDTH / 2f - SCREEN_WIDTH * mapLocation.x / MAP_WIDTH),
                            0,
                            SCREEN_HEIGHT / 2f - SCREEN_HEIGHT * mapLocation.y / MAP_HEIGHT,
                            0);
            translateAnimation.setDuration(500);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillAfter(true);
            mainWrap.startAnimation(animationSet);
            // Hides the overlay while the map is zooming out; moveToPosition shows it again once
            // its zoom ends.
            if (locationView != null) {
                locationView.setVisibility(View.GONE);
            }
        }
    }

    private void moveToPosition(MapLocation location) {
        // Set before the animation starts, so a recoverPosition during the zoom still reverses it.
        Scaled = true;
        AnimationSet animationSet = new AnimationSet(true);
        // The pivot is the location's fraction of the map, so that point stays put while the map
        // scales.
        Animation scaleAnimation = new ScaleAnimation(1f, MAP_SCALE, 1f, MAP_SCALE,
                Animation.RELATIVE_TO_SELF, location.x / MAP_WIDTH,
                Animation.RELATIVE_TO_SELF, location.y / MAP_HEIGHT);
        scaleAnimation.setDuration(700);
        scaleAnimation.setFillEnabled(false);
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setFillAfter(true);
        // Moves the location to the center of the map area. For (780, 265) on a 1080 px screen: x
        // = (540 - 799.2) / 2 = -129.6 and y = (313.6 - 271.5) / 2 ≈ 21.0.
        Animation translateAnimation =
                new TranslateAnimation(0,
                        (SCREEN_WIDTH / 2f - SCREEN_WIDTH * location.x / MAP_WIDTH) / MAP_SCALE,
                        0,
                        (SCREEN_HEIGHT / 2f - SCREEN_HEIGHT * location.y / MAP_HEIGHT) / MAP_SCALE);
        translateAnimation.setDuration(700);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is inflated once and reused. Its top margin centers it vertically
                // over the map: with a height of 230 px and SCREEN_HEIGHT 627.1, round(198.55) =
                // 199.
                if (locationView == null) {
                    int height = Math.round(locationDotSize * SCREEN_WIDTH / 750);
                    locationView = getLayoutInflater().inflate(R.layout.item_location, null);
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams((int) SCREEN_WIDTH, height);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    layoutParams.topMargin = Math.round((SCREEN_HEIGHT - height) / 2f);
                    ((RelativeLayout) findViewById(R.id.locationWrap)).addView(locationView, layoutParams);
                }
                ((TextView) locationView.findViewById(R.id.location_text)).setText("Location: " + getLocationShowName(UiProcessApi.goForOcChooseServerGetName()) + " >");
                locationView.findViewById(R.id.location_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToChooseServerPage();
                    }
                });
                locationView.findViewById(R.id.dot).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToChooseServerPage();
                    }
                });

                locationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainWrap.startAnimation(animationSet);
    }

    private MapLocation getLocationByName(String name) {
        // Names are tested in this order and the first one NameContain accepts wins. HongKong
        // comes before China, and any unmatched name falls back to the same coordinates as the
        // USA.
        if (UiProcessApi.NameContain(name, "HongKong")) {
            mapLocation = new MapLocation(407.5f, 285);
        } else if (UiProcessApi.NameContain(name, "China")) {
            mapLocation = new MapLocation(407, 284);
        } else if (UiProcessApi.NameContain(name, "Germany")) {
            mapLocation = new MapLocation(90, 175);
        } else if (UiProcessApi.NameContain(name, "the UK")) {
            mapLocation = new MapLocation(59, 174);
        } else if (UiProcessApi.NameContain(name, "the USA")) {
            mapLocation = new MapLocation(780, 265);
        } else if (UiProcessApi.NameContain(name, "Japan")) {
            mapLocation = new MapLocation(480, 240);
        } else if (UiProcessApi.NameContain(name, "Singapore")) {
            mapLocation = new MapLocation(374, 363);
        } else {
            // 待确定
            mapLocation = new MapLocation(780, 265);
        }
        return mapLocation;
    }

    /**
     * Any name containing "the Fastest" is displayed as "Optimal"; other names pass through
     * unchanged.
     */
    private String getLocationShowName(String name) {
        if (kmgString.Contains(name, "the Fastest")) {
            return "Optimal";
        } else {
            return name;
        }
    }

    private boolean shouldJumpToFeedback() {
        boolean result = false;
        boolean enterFeedback = getIntent().getBooleanExtra("EnterFeedback", false);
        // Resets the extra on the activity's own intent, so later resumes do not open the feedback
        // page again.
        getIntent().putExtra("EnterFeedback", false);
        if (enterFeedback) {
            Intent intent = new Intent(MainActivity.this, PageFeedback.class);
            startActivity(intent);
            result = true;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the chooser triggers a reconnect; a cancelled choice leaves the
        // connection as it is.
        if (requestCode == ChooseServerActivityCode && resultCode == RESULT_OK) {
            isUserActionToLoadOrShowAd = true;
            reConnFromChooseServer = true;
            UiInterfaceAndroid.Reconnect();
            //内容更新，命令重连
        }
    }

    private void LoopReloadFrontUserInfoToGetMessage() {
        // 定时刷新反馈信息，刷新用户信息（主要是获取是否有反馈消息）
        userInfoRepeater = kmgThread.RunRepeat(1000 * 30, new Runnable() {
            @Override
            public void run() {
                UiProcessApi.FcGoApiUpdateUserInfo();
            }
        });

        // 定时更新显示状态
        feedbackStatusRepeater = kmgThread.RunRepeat(3000, new Runnable() {
            @Override
            public void run() {
                kmgThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (UiProcessApi.FcGoApiGetClientHasReadFeedback()) {
                            findViewById(R.id.button_more).setSelected(false);
                        } else {
                            findViewById(R.id.button_more).setSelected(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        // Starts as true and returns false only when a process named after this package has
        // IMPORTANCE_FOREGROUND; a null process list also yields true.
        boolean result = true;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager
                .getRunningAppProcesses();
        if (runningAppProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                if (processInfo.processName.equals(context.getPackageName())
                        && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
