package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain stand-in for MoPub's recycler adapter (an ad service, not served): wraps the given
 * adapter and, once an ad has loaded (a second after loadAds, while the device has a network),
 * shows one ad row first, in the registered renderer's layout, and tells the listener.
 */
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD_VIEW_TYPE = -1;

    private final Activity activity;
    private final RecyclerView.Adapter original;
    private MoPubNativeAdLoadedListener listener;
    private MoPubStaticNativeAdRenderer renderer;
    private boolean adLoaded;

    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter original,
                                MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        this.activity = activity;
        this.original = original;
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * MoPub requests an ad for adUnitId and places it where its server's positioning says; this
     * stub ignores adUnitId, requestParameters and the positioning, sends no request and always
     * uses row 0.
     */
    public void loadAds(String adUnitId, RequestParameters requestParameters) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adLoaded = true;
                listener.onAdLoaded(0);
            }
        }, 1000);
    }

    public void refreshAds(String adUnitId, RequestParameters requestParameters) {
        if (adLoaded) {
            adLoaded = false;
            listener.onAdRemoved(0);
        }
        loadAds(adUnitId, requestParameters);
    }

    @Override
    public int getItemViewType(int position) {
        return adLoaded && position == 0 ? AD_VIEW_TYPE : original.getItemViewType(position - (adLoaded ? 1 : 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            // MoPub's renderer binds the ad's title, text and icon into this layout; here nothing
            // is bound.
            View view = LayoutInflater.from(parent.getContext()).inflate(renderer.viewBinder.layoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return original.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != AD_VIEW_TYPE) {
            original.onBindViewHolder(holder, position - (adLoaded ? 1 : 0));
        }
    }

    @Override
    public int getItemCount() {
        return original.getItemCount() + (adLoaded ? 1 : 0);
    }
}
