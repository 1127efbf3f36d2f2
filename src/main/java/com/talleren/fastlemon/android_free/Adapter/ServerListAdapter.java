/*
 * Shows one row per CountryCluster in the server chooser: its name, its icon and, for the entry in
 * use, a check icon. A tap on a row runs that entry's runnable, so what choosing a server does
 * belongs to the data, not to the adapter. The in-use row's icon also gets the transition name
 * "onChoosedServerName" for a shared-element transition, and other rows clear it.
 */
package com.talleren.fastlemon.android_free.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talleren.fastlemon.android_free.Model.CountryCluster;
import com.talleren.fastlemon.android_free.R;
import com.talleren.fastlemon.android_free.XActivity;

import java.util.List;

public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as the caller's list; getItemCount and binding read it directly, so changes show only
     * after the adapter is notified.
     */
    private List<CountryCluster> adapterData;
    public ServerListAdapter(Context context, List<CountryCluster> data) {
        this.mContext = context;
        this.adapterData = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerListViewHolder(
                layoutInflater.inflate(R.layout.item_choose_server, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServerListViewHolder) {
            ((ServerListViewHolder) holder).name.setText(adapterData.get(position).CountryName);
            ((ServerListViewHolder) holder).icon.setImageDrawable(adapterData.get(position).Icon);
            // Both branches set the check icon and transition name, so a recycled holder never
            // keeps the in-use marking; the name is set only when XActivity.UpAndroidLollipop() is
            // true, as setTransitionName needs API 21.
            if (adapterData.get(position).onUse) {
                ((ServerListViewHolder) holder).choosedIcon.setVisibility(View.VISIBLE);
                if (XActivity.UpAndroidLollipop()) {
                    ((ServerListViewHolder)holder).icon.setTransitionName("onChoosedServerName");
                }
            } else {
                if (XActivity.UpAndroidLollipop()) {
                    ((ServerListViewHolder)holder).icon.setTransitionName("");
                }
                ((ServerListViewHolder) holder).choosedIcon.setVisibility(View.GONE);
            }
            ((ServerListViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterData.get(position).runnable.run();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    public static class ServerListViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView icon;
        TextView name;
        ImageView choosedIcon;

        ServerListViewHolder(View view) {
            super(view);

            rootView = view;

            icon = rootView.findViewById(R.id.icon);
            name = rootView.findViewById(R.id.name);
            choosedIcon = rootView.findViewById(R.id.icon_choose);

            // Empty placeholder; onBindViewHolder replaces it because rootView is this view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private final Context mContext;
    private final LayoutInflater layoutInflater;
}
