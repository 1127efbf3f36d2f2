/*
 * Puts MoPub native ads into a given RecyclerView and keeps them refreshed. The constructor runs
 * initSDK, which wraps a one-row placeholder adapter in a MoPubRecyclerAdapter with server-side
 * positioning, binds ad assets to the native_ad_list_item layout, installs a layout manager that
 * does not scroll vertically, and starts the first load. Each onAdLoaded reports events and
 * enlarges the surrounding RelativeLayout on the first load only. It then schedules RefreshAd 30
 * seconds later on the main thread. RefreshAd asks the adapter to refresh after 3 seconds, reusing
 * the request parameters built in initSDK.
 */
package com.talleren.fastlemon.android_free.AdManager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kmgAndroid.kmgLog;
import com.kmgAndroid.kmgThread;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.talleren.fastlemon.android_free.R;
import com.talleren.fastlemon.android_free.View.Suit;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import java.util.EnumSet;

/**
 * Set as the adapter's load listener in initSDK, so MoPubRecyclerAdapter calls onAdLoaded and
 * onAdRemoved on this object.
 */
public class AdMopubNativeObjectManager implements MoPubNativeAdLoadedListener {

    /**
     * Created once in initSDK and reused by RefreshAd and both listener callbacks.
     */
    private MoPubRecyclerAdapter mRecyclerAdapter;
    private RequestParameters mRequestParameters;

    private Activity activity;
    private Context context;
    private RecyclerView mRecyclerView ;

    private RelativeLayout relativeLayout;
    /**
     * True until the first onAdLoaded, so the container height is set once and later loads leave
     * it alone.
     */
    private boolean isShouldChangeTheHeight ;

    /**
     * The fields are assigned before initSDK because initSDK reads them, so view must be non-null
     * and _activity usable when this runs.
     */
    public AdMopubNativeObjectManager(Activity _activity ,Context _context , RelativeLayout _relativeLayout, RecyclerView view) {
        this.context = _context;
        this.activity = _activity;
        this.mRecyclerView =view;
        this.relativeLayout = _relativeLayout;
        this.isShouldChangeTheHeight = true;
        initSDK();
    }


    private void initSDK(){
         /*
       * Your ad unit id.
       */
        String adUnitId = "YOUR_NATIVE_AD_UNIT_ID";
        // Create minimum requirement for our recycler view and adapter.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        // Requests title, text, icon, main image and call-to-action assets; RefreshAd reuses this
        // object.
        mRequestParameters = new RequestParameters.Builder().desiredAssets(desiredAssets).build();

        // The single placeholder row gives MoPubRecyclerAdapter a content position to place ads
        // around.
        RecyclerView.Adapter<EmptyViewHolder> originalAdapter = new NativeRecyclerAdapter();

        // 2.) Create a MoPubRecyclerAdapter


        mRecyclerAdapter = new MoPubRecyclerAdapter(activity, originalAdapter,
                new MoPubNativeAdPositioning.MoPubServerPositioning());

        // 3.) Create a view binder to bind your MoPub native ad's assets to your custom layout.
        // The Recycler ad adapter will insert these views into the recycler view.
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(
                R.layout.native_ad_list_item).titleId(R.id.native_title).textId(
                R.id.native_text).iconImageId(R.id.native_icon_image).callToActionId(
                R.id.native_cta).privacyInformationIconImageId(R.id.native_privacy_information_icon_image).build());

        // 4.) Register the renderer with your MoPubRecyclerAdapter.
        mRecyclerAdapter.setAdLoadedListener(this);
        // The listener is set before loadAds below, so callbacks from the first load reach this
        // object.
        mRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Vertical scrolling is switched off by this manager, so the list's own height decides
        // what shows.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));

        // 5.) Call loadAds with your ad unit ID to retrieve an ad.
        mRecyclerAdapter.loadAds(adUnitId, mRequestParameters);

        // Reports the load start on a background thread, keeping the UiProcessApi call off the
        // calling thread.
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdStartLoad", "MopubNative");
            }
        });
    }

    /**
     * Reached from onAdLoaded's 30-second timer while the activity lives; it does nothing if the
     * adapter was never created.
     */
    public void RefreshAd() {
        // The adapter is notified at once, and the actual refresh waits 3 seconds on a background
        // thread.
        kmgLog.Log("刷新广告----------");
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Sleeping on a background thread keeps the delay from blocking the UI; if
                        // interrupted, the refresh for this round is skipped and only the stack
                        // trace is printed.
                        Thread.sleep(3000);
                        kmgThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted back to the main thread because the adapter drives views;
                                // it uses the same request parameters as the first load.
                                mRecyclerAdapter.refreshAds("YOUR_NATIVE_AD_UNIT_ID", mRequestParameters);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    UiProcessApi.flsv5Add2("AdStartLoad", "MopubNative");
                }
            });
        }
    }

    @Override
    public void onAdLoaded(int position) {
        // Notifies the adapter first, then reports a load success and a show event whose platform
        // list holds only "MopubNative".
        mRecyclerAdapter.notifyDataSetChanged();
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5Add2("AdLoadSuccess", "MopubNative");
            }
        });
        final String[] adList = {"MopubNative"};
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                UiProcessApi.flsv5AddAdShowL1("MopubNative","ShowMopubNative" , adList);
            }
        });

        // On the first load the container is set to 116 dp, converted to pixels by Suit.DPToPX for
        // this context's density.
        if (isShouldChangeTheHeight) {
            ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
            params.height = Suit.DPToPX(context, 116.0F);
            relativeLayout.setLayoutParams(params);
        }
        // Cleared on every call, so only the first loaded ad changes the height.
        isShouldChangeTheHeight = false;

        //notice that the refresh interval is 30s
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each load starts its own 30-second timer, and RefreshAd triggers a new load,
                    // so the cycle repeats until the hosting activity is destroyed.
                    Thread.sleep(30000);
                    kmgThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread just before refreshing; once the activity
                            // is destroyed the timer ends without another refresh and the cycle
                            // stops.
                            if (!activity.isDestroyed()) RefreshAd();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAdRemoved(int position) {
        // Only notifies the adapter; it starts no reload or timer.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Holds one row that shows native_ad_empty_content and binds nothing to it.
     */
    private static class NativeRecyclerAdapter extends RecyclerView.Adapter<EmptyViewHolder> {

        private static final int ITEM_COUNT = 1;

        @Override
        public EmptyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // This is a placeholder view holder that's necessary for the proxy adapter pattern.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_empty_content, parent, false);
            return new EmptyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final EmptyViewHolder viewHolder, final int position) {
            // This is a placeholder view holder that's necessary for the proxy adapter pattern.
        }

        @Override
        public long getItemId(final int position) {
            this.notifyDataSetChanged();

            return position;
        }

        @Override
        public int getItemCount() {
            return ITEM_COUNT;
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(final View itemView) {
            super(itemView);
        }
    }

    /**
     * This non-static inner class holds a reference to its manager; all three constructors only
     * pass their arguments on to LinearLayoutManager.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Predictive item animations are turned off for this list.
            return false;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler,RecyclerView.State state){
            // An IndexOutOfBoundsException from the parent layout pass is caught and printed
            // rather than crashing; the rest of that layout pass is skipped.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }



}
