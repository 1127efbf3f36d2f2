/*
 * Drives the app's ad flow end to end under Robolectric, with the native core replaced by
 * ShadowUiProcessApi, whose event list records each report as comma-joined fields. Tests connect
 * and disconnect through the main page. They assert which load, show and fail events appear and
 * whether the wait dialog and its countdown show up. For the Mopub managers they check status,
 * sizing and refresh. Waiting alternates between running the main looper and checking events,
 * because loads finish on the looper's clock while other work runs on real threads.
 */
package com.talleren.fastlemon.android_free;

import static com.talleren.fastlemon.android_free.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.talleren.fastlemon.android_free.AdManager.AdMopubNativeObjectManager;
import com.talleren.fastlemon.android_free.AdManager.AdMopubObjectManager;
import com.talleren.fastlemon.android_free.AdManager.AdObjectManager;
import com.talleren.fastlemon.android_free.View.Suit;
import com.talleren.fastlemon.android_free.View.WaitDialog;

import nativecore.ShadowUiProcessApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void waitForEvent(String event) {
        waitForEvents(event, 1);
    }

    /** Lets the main thread's clock run (an ad loads in a second) until event was logged count times. */
    private static void waitForEvents(String event, int count) {
        AppRun.waitFor(() -> {
            // Each round advances the main clock by 100 ms, so about ten rounds cover a one-second
            // load.
            AppRun.pass(100);
            // frequency counts repeats, so a second load of the same ad can be told apart from the
            // first.
            return Collections.frequency(ShadowUiProcessApi.events(), event) >= count;
        });
    }

    private static void sleep(long ms) {
        try {
            // Real time passes here for the app's background threads; the main looper does not
            // advance.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void toggle(MainActivity main, String buttonText) {
        // The install-profile area toggles the connection, and waiting on the button label
        // confirms the new state.
        main.findViewById(R.id.rl_install_profile).performClick();
        AppRun.waitFor(() -> text(main, R.id.tv_conn_text).equals(buttonText));
    }

    /** Connects once, so that ads are shown from now on, then disconnects. */
    private static MainActivity startConnectedOnce() {
        MainActivity main = AppRun.start();
        // Consent and the running service must exist before the first connect, or prepare would
        // ask the user.
        AppRun.grantVpn();
        toggle(main, "Disconnect");
        // The connect button, now reading Disconnect, takes the app back to the disconnected
        // state.
        main.findViewById(R.id.rl_conn_btn).performClick();
        AppRun.waitFor(() -> text(main, R.id.tv_conn_text).equals("Connect"));
        return main;
    }

    /** The app loads its ad; after a first connection, the disconnect shows it. */
    private static MainActivity startAndShowTheFirstAd() {
        MainActivity main = AppRun.start();
        waitForEvent("AdLoadSuccess,Admob");
        sleep(600); // the load loop sees the ad within 500 ms, and ends
        AppRun.grantVpn();
        toggle(main, "Disconnect");
        main.findViewById(R.id.rl_conn_btn).performClick();
        AppRun.waitFor(() -> text(main, R.id.tv_conn_text).equals("Connect"));
        // The disconnect must log a show of the Admob ad with the disconnect reason.
        AppRun.waitFor(() -> ShadowUiProcessApi.events().contains("AdShowL1,Admob,AdReasonVpnDisconnected,Admob"));
        return main;
    }

    @Test
    public void aReadyAdIsShownOnDisconnectAndConnect() {
        MainActivity main = startAndShowTheFirstAd();
        assertTrue(ShadowUiProcessApi.events().contains("UiOpenPage,MainPage"));
        // The load must be reported as started before it is reported as succeeded.
        assertTrue(ShadowUiProcessApi.events().indexOf("AdStartLoad,Admob")
                < ShadowUiProcessApi.events().indexOf("AdLoadSuccess,Admob"));
        // the shown ad is replaced by a new one
        waitForEvents("AdLoadSuccess,Admob", 2);
        // With the replacement ad ready, connecting shows it at once, so the countdown view is
        // never logged.
        main.findViewById(R.id.rl_conn_btn).performClick();
        waitForEvent("AdShowL1,Admob,AdReasonVpnConnected,Admob");
        AppRun.waitFor(() -> text(main, R.id.tv_conn_text).equals("Disconnect"));
        assertFalse(ShadowUiProcessApi.events().contains("ShowCountdownView"));
    }

    @Test
    public void theWaitDialogGoesAwayWhenTheAdIsReady() {
        // connecting at once: the next ad is still loading (a second on the main thread's clock)
        MainActivity main = startAndShowTheFirstAd();
        // Tapping right after the first show finds no ready ad, so a WaitDialog appears while the
        // next load finishes.
        main.findViewById(R.id.rl_conn_btn).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WaitDialog);
        Dialog wait = ShadowDialog.getLatestDialog();
        waitForEvent("AdShowL1,Admob,AdReasonVpnConnected,Admob");
        // The countdown view was shown while waiting, and the dialog must close once the ad has
        // been shown.
        assertTrue(ShadowUiProcessApi.events().contains("ShowCountdownView"));
        AppRun.waitFor(() -> !wait.isShowing());
    }

    @Test
    public void withoutAnAdTheWaitDialogCountsDownAndTheShowFails() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the Admob load fails, and the failure is logged with error code
        // 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = startConnectedOnce();
        main.findViewById(R.id.rl_conn_btn).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WaitDialog);
        Dialog wait = ShadowDialog.getLatestDialog();
        // The countdown starts at 5 and must tick down while the load fails.
        assertEquals("5", text(wait.findViewById(R.id.xtv_time).getRootView(), R.id.xtv_time));
        AppRun.waitFor(() -> text(wait.findViewById(R.id.xtv_time).getRootView(), R.id.xtv_time).equals("4"));
        waitForEvent("AdLoadFail,Admob,2");
        waitForEvent("AdShowFail,AdReasonVpnConnected");
        AppRun.waitFor(() -> !wait.isShowing());
        // A failed show does not stop the connection: the button still reads Disconnect.
        assertEquals("Disconnect", text(main, R.id.tv_conn_text));
    }

    @Test
    public void mopubInterstitialLoadsAndShows() {
        MainActivity main = AppRun.start();
        AdMopubObjectManager mopub = AdMopubObjectManager.getInstance(main);
        mopub.LoadAd();
        // The status changes to loading inside LoadAd itself, before any callback.
        assertEquals(AdObjectManager.AdLoading, mopub.GetAdLoadStatus());
        waitForEvent("AdLoadSuccess,Mopub");
        assertEquals(AdObjectManager.AdLoadSucceed, mopub.GetAdLoadStatus());
        assertTrue(mopub.ShowAd());
        // Showing the ad uses it up, so it is no longer ready.
        assertFalse(mopub.IsAdReady());
        assertTrue(ShadowUiProcessApi.events().contains("AdStartLoad,Mopub"));
    }

    @Test
    public void mopubNativeAdResizesItsContainerOnceAndStopsWithItsPage() {
        ActivityController<MainActivity> page = AppRun.startMain();
        MainActivity main = page.get();
        RelativeLayout container = main.findViewById(R.id.mopub_native_layout);
        RecyclerView list = main.findViewById(R.id.native_recycler_view);
        AdMopubNativeObjectManager nativeAds = new AdMopubNativeObjectManager(main, main, container, list);
        waitForEvent("AdShowL1,MopubNative,ShowMopubNative,MopubNative");
        // The first native ad sets the container to 116 dp, and the list holds two items.
        assertEquals(Suit.DPToPX(main, 116), container.getLayoutParams().height);
        assertEquals(2, list.getAdapter().getItemCount());

        // Shrinking the container by hand and loading again checks that later loads leave its
        // height alone.
        container.getLayoutParams().height = 10;
        nativeAds.RefreshAd();
        waitForEvents("AdLoadSuccess,MopubNative", 2);
        assertEquals(10, container.getLayoutParams().height);

        // After the page is destroyed, the test waits past the refresh timers in real time and
        // drains the looper. No further native load may start in that time.
        page.pause().stop().destroy();
        int loads = Collections.frequency(ShadowUiProcessApi.events(), "AdStartLoad,MopubNative");
        sleep(31000); // past the refresh timers
        AppRun.idle();
        sleep(500);
        assertEquals(loads, Collections.frequency(ShadowUiProcessApi.events(), "AdStartLoad,MopubNative"));
    }
}
