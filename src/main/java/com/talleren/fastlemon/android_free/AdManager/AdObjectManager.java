/*
 * Manages loading and showing interstitials through AdAdmobObjectManager. LoadAd starts at most
 * one background loop. The loop asks the Admob manager to load, waits while its status is
 * AdLoading, and retries every second until an ad is ready or a load succeeds. ShowAd shows a
 * ready ad and then starts caching the next one, or reports a show failure. The static
 * gLastAdShowReason is set through flsv5AddAdShowReason, then read and cleared by whichever show
 * report runs next. The three status strings are also used by AdMopubObjectManager.
 */
package com.talleren.fastlemon.android_free.AdManager;

import android.app.Activity;
import android.content.Context;

import com.kmgAndroid.kmgThread;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

public class AdObjectManager {

    /**
     * Replaced on every getInstance call.
     */
    private static AdObjectManager adObjectManager = null;

    public static final String AdLoadSucceed = "AdLoadSucceed"; //触发加载成功
    public static final String AdLoadFail = "AdLoadFail"; //触发加载失败
    public static final String AdLoading = "AdLoading"; //正在加载

    /**
     * Static, so one reason is shared by all instances; it is reset to empty after each show
     * report.
     */
    private static String gLastAdShowReason = ""; //广告展示原因(采样)

    private final AdAdmobObjectManager adAdmobObjectManager;

    /**
     * Volatile because it is set to false under the lock on the caller's thread but set back to
     * true on the loop thread; true means no loop is running.
     */
    private volatile boolean isLoadAdLoop;

    private Context ctx;

    private AdObjectManager(Activity activity, Context context) {

        adAdmobObjectManager = AdAdmobObjectManager.getInstance(context);
        isLoadAdLoop = true;
        ctx = context;
    }

    public static AdObjectManager getInstance(Activity activity, Context context) {
        adObjectManager = new AdObjectManager(activity, context);
        return adObjectManager;
    }

    /**
     * LoadAd returns at once when this is false; it starts true.
     */
    private boolean isShouldLoadAds = true;

    public void LoadAd() {
        if (isShouldLoadAds == false) {
            return;//开关控制
        }
        synchronized (AdObjectManager.class) {
            if (isLoadAdLoop == false) {
                return;//一条loop 保证加载广告
            }
            // This is set before the task is queued, inside the lock, so a second LoadAd cannot
            // start another loop, and a loop that ends at once still leaves the flag true.
            isLoadAdLoop = false;

            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    boolean needAdCache;
                    while (true) {
                        needAdCache = adCacheLoop();//循环加载广告
                        if (needAdCache == false) {
                            // The flag is set back when the loop ends, so the next LoadAd can
                            // start a new loop.
                            isLoadAdLoop = true;
                            break;
                        }
                        try {
                            // Waits one second before retrying after a failed load.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public boolean IsAdReady() {
        if (adAdmobObjectManager == null) {
            return false;
        }
        return adAdmobObjectManager.IsAdReady();
    }

    public void ShowAd() {
        // On success a new LoadAd starts caching the next ad right away; on failure the show
        // failure is reported with the current reason.
        if (hasShowAd() == true) {
            LoadAd(); //连续打开广告
        } else {
            flsv5AddAdShowFail();
        }
    }

    public void Destroy() {
    }

    private boolean hasShowAd() {
        if (adAdmobObjectManager.ShowAd()) {
            flsv5AddAdShowSuccess("Admob", "Admob");//第一个参数为广告类型，第二个为广告平台
            return true;
        }
        return false;
    }

    /**
     * Returns true only when no ad was ready and the load it started ended in any status other
     * than AdLoadSucceed.
     */
    private boolean adCacheLoop() {
        boolean needAdCache = false;

        if (IsAdReady() == false) {

            adAdmobObjectManager.LoadAd(); //admob 广告先加载
            // Polls every 500 ms, blocking the loop thread until the Admob manager leaves
            // AdLoading.
            while (adAdmobObjectManager.GetAdLoadStatus() == AdLoading) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // For example, if no ad is ready and the load ends as AdLoadFail, this returns true
            // and the loop retries after one second. If an ad was already ready, no load runs and
            // false ends the loop.
            if (adAdmobObjectManager.GetAdLoadStatus() != AdLoadSucceed) {
                needAdCache = true;
            }

        }
        return needAdCache;
    }

    public static void flsv5AddAdShowSuccess(final String adType, final String adPlatform) {
        // The reason is read before the async task and then cleared, so the report carries the
        // value from call time even if a new reason is set meanwhile.
        final String reason = gLastAdShowReason;
        final String[] adList = {adPlatform};
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5AddAdShowL1(adType, reason, adList);
            }
        });
        gLastAdShowReason = ""; //把广告原因还原
    }

    public static void flsv5AddAdShowFail() {
        final String reason = gLastAdShowReason;
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdShowFail", reason);
            }
        });
        gLastAdShowReason = "";
    }


    /**
     * Must be called before ShowAd for the reason to appear in that show's success or failure
     * report.
     */
    public static void flsv5AddAdShowReason(String s) { // 用来统计广告显示的采样
        gLastAdShowReason = s; //判断场景采样 记录原因
    }


}
