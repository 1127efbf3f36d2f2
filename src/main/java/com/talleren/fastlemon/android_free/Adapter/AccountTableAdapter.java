/*
 * Flattens groups of AccountOperate rows into one RecyclerView list for the account settings page,
 * with one extra entry after each group that is shown with the header layout. The constructor
 * builds adapterData once and marks each group's last row. onBindViewHolder and getItemViewType
 * index into adapterData, while getItemCount reads mData, so both must describe the same groups.
 * Some rows are recognised by title and get extras: a badge view kept in dot, a daily gift button,
 * and a switch for the TCP VPN protocol setting that reconnects and closes the hosting
 * MoreActivity.
 */
package com.talleren.fastlemon.android_free.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.kmgAndroid.kmgString;
import com.talleren.fastlemon.android_free.Model.AccountOperate;
import com.talleren.fastlemon.android_free.MoreActivity;
import com.talleren.fastlemon.android_free.R;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

import java.util.ArrayList;
import java.util.List;

public class AccountTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater layoutInflater;
    private final Context mContext;
    /**
     * Groups as the caller passed them; after the constructor only getItemCount reads this list.
     */
    private List<List<AccountOperate>> mData;
    /**
     * Flat list of each group's rows followed by one extra AccountOperate(true) entry; the view
     * type and the binding for position p both come from entry p.
     */
    private List<AccountOperate> adapterData;
    /**
     * Badge view of the row whose title is the "Feedback" literal, set during binding; it stays
     * null until that row has been bound.
     */
    public View dot;

    public AccountTableAdapter(Context context, List<List<AccountOperate>> data) {
        this.mContext = context;
        mData = data;
        layoutInflater = LayoutInflater.from(context);
        notifyDataSetChanged();

        adapterData = new ArrayList<>();
        // Marks the final row of each group ItemTypeLast so its inner divider line is hidden, then
        // appends the group and one extra entry; groups of 3 and 2 give 3+1+2+1 = 7 entries. This
        // changes itemType on the caller's own AccountOperate objects.
        for (List<AccountOperate> l : mData) {
            for (int i = 0; i < l.size(); i++) {
                if (i == l.size() -1) {
                    l.get(i).itemType = ItemType.ItemTypeLast.ordinal();
                }
            }
            adapterData.addAll(l);
            adapterData.add(new AccountOperate(true));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type ItemTypeDivider gets the header layout in a DividerViewHolder; every other
        // type gets the setting-row layout in an AccountViewHolder.
        return viewType == ItemType.ItemTypeDivider.ordinal() ? new DividerViewHolder(
                layoutInflater.inflate(R.layout.item_account_page_setting_header, parent, false))
                : new AccountViewHolder(
                layoutInflater.inflate(R.layout.item_account_page_setting, parent, false));
    }

    /**
     * Binds only AccountViewHolder rows; divider holders keep their inflated layout as is. Each
     * visibility is set in both branches, so a recycled holder carries nothing over from the row
     * it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AccountViewHolder) {
            if (adapterData.get(position).itemType == ItemType.ItemTypeDivider.ordinal()) {
                return;
            }
            // A group's last row hides its inner divider line because the group's extra entry
            // comes right after it.
            if (adapterData.get(position).itemType == ItemType.ItemTypeLast.ordinal()) {
                ((AccountViewHolder) holder).dividerLine.setVisibility(View.GONE);
            } else {
                ((AccountViewHolder) holder).dividerLine.setVisibility(View.VISIBLE);
            }
            // Only the first and last positions show their outer lines; other rows hide them.
            if (position == 0) {
                ((AccountViewHolder) holder).topLine.setVisibility(View.VISIBLE);
            } else {
                ((AccountViewHolder) holder).topLine.setVisibility(View.GONE);
            }
            if (position == adapterData.size()-1) {
                ((AccountViewHolder) holder).bottomLine.setVisibility(View.VISIBLE);
            } else {
                ((AccountViewHolder) holder).bottomLine.setVisibility(View.GONE);
            }
            ((AccountViewHolder) holder).titleView.setText(adapterData.get(position).title);
            ((AccountViewHolder) holder).icon.setImageDrawable(mContext.getResources().getDrawable(adapterData.get(position).iconId));

            ((AccountViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the bound position and runs that entry's command when
                    // the row is tapped.
                    adapterData.get(position).command.run();
                }
            });

            // Matches by reference with ==, so only a title that is the same String instance as
            // this literal selects the row; dot keeps that row's badge view for code outside the
            // adapter.
            if (adapterData.get(position).title == "Feedback") {
                dot = ((AccountViewHolder) holder).greenDot;
            }
            // The badge shows only while hasNew is set on the entry.
            if (adapterData.get(position).hasNew) {
                ((AccountViewHolder) holder).greenDot.setVisibility(View.VISIBLE);
            } else {
                ((AccountViewHolder) holder).greenDot.setVisibility(View.GONE);
            }

            // Empty text replaces a null or empty version so a recycled row does not keep another
            // row's version.
            if (!kmgString.isNullOrEmpty(adapterData.get(position).version)) {
                ((AccountViewHolder) holder).version.setText(adapterData.get(position).version);
            } else {
                ((AccountViewHolder) holder).version.setText("");
            }

            // The Daily Gift row's button runs the same command as tapping the row; hasCheckIn
            // disables it and shows "Preparing" instead of "Get".
            if (adapterData.get(position).title == "Daily Gift") {
                ((AccountViewHolder) holder).giftButton.setVisibility(View.VISIBLE);
                ((AccountViewHolder) holder).giftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapterData.get(position).command.run();
                    }
                });
                if (adapterData.get(position).hasCheckIn) {
                    ((AccountViewHolder) holder).giftButton.setEnabled(false);
                    ((AccountViewHolder) holder).giftButton.setText("Preparing");
                } else {
                    ((AccountViewHolder) holder).giftButton.setEnabled(true);
                    ((AccountViewHolder) holder).giftButton.setText("Get");
                }
            } else {
                ((AccountViewHolder) holder).giftButton.setVisibility(View.GONE);
            }
            // The Powerful Unblock row swaps the right-side image for a switch and a help icon;
            // the switch starts from the stored TCP-as-VPN-protocol flag.
            if (adapterData.get(position).title.equals("Powerful Unblock")) {
                ((AccountViewHolder) holder).cellRight.setVisibility(View.INVISIBLE);
                ((AccountViewHolder) holder).isUseTcp.setVisibility(View.VISIBLE);
                ((AccountViewHolder) holder).questionMark.setVisibility(View.VISIBLE);
                ((AccountViewHolder) holder).isUseTcp.setChecked(UiProcessApi.IsUseTcpAsVpnProtocolGet());
                ((AccountViewHolder) holder).isUseTcp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Stores the new choice first, then after 300 ms on a Handler of the
                        // current thread reconnects and finishes the hosting activity; the cast
                        // requires mContext to be a MoreActivity.
                        UiProcessApi.IsUseTcpAsVpnProtocolSet(isChecked);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UiInterfaceAndroid.Reconnect();
                                ((MoreActivity) mContext).finish();
                            }
                        }, 300);
                    }
                });
                ((AccountViewHolder) holder).questionMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows an information dialog whose OK button only dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("About Powerful Unblock");
                        builder.setMessage("Please turn on when you can't unblock a wifi network with VPN connected.\n\nIf you still can't access, contact us in the feedback.\n\nIt will slow down your network speed.");
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setIcon(android.R.drawable.ic_dialog_info);
                        builder.show();
                    }
                });
                return;
            } else {
                ((AccountViewHolder) holder).cellRight.setVisibility(View.VISIBLE);
                ((AccountViewHolder) holder).isUseTcp.setVisibility(View.INVISIBLE);
                ((AccountViewHolder) holder).questionMark.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row plus one extra entry per group, minus one, so the entry after the last
        // group is never shown; groups of 3 and 2 give 2 + 5 - 1 = 6 of the 7 entries in
        // adapterData.
        int number = 0;
        for (List<AccountOperate> l : mData) {
            number += l.size();
        }
        return mData.size() + number - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // ItemTypeLast rows report ItemTypeNormal, so last and ordinary rows share
        // AccountViewHolder; only the extra entries get the header view.
        return adapterData.get(position).itemType == ItemType.ItemTypeDivider.ordinal() ? ItemType.ItemTypeDivider.ordinal()
                : ItemType.ItemTypeNormal.ordinal();
    }
    /**
     * Linear scan that reports whether position equals any value in dividerIndex, stopping at the
     * first match; an empty array gives false.
     */
    private boolean isInArray(int position, int[] dividerIndex) {
        boolean isIn = false;
        for (int i : dividerIndex) {
            if (position == i) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    /**
     * Ordinals are stored in AccountOperate.itemType and used as view types, so reordering these
     * constants changes both.
     */
    public enum ItemType {
        ItemTypeNormal, ItemTypeDivider, ItemTypeLast
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View view) {
            super(view);
        }
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        Button giftButton;
        TextView titleView;
        ImageView icon;
        View dividerLine;
        View topLine;
        View bottomLine;
        View greenDot;
        TextView version;
        /**
         * Switch for the TCP protocol flag, visible only on the Powerful Unblock row.
         */
        Switch isUseTcp;
        /**
         * Right-side image, made invisible on the row that shows the switch.
         */
        ImageView cellRight;
        ImageView questionMark;

        AccountViewHolder(View view) {
            super(view);

            rootView = view;

            giftButton = rootView.findViewById(R.id.button_gift);
            titleView = rootView.findViewById(R.id.cell_title);
            icon = rootView.findViewById(R.id.cell_icon);
            dividerLine = rootView.findViewById(R.id.dividerLine);
            topLine = rootView.findViewById(R.id.topLine);
            bottomLine = rootView.findViewById(R.id.bottomLine);
            greenDot = rootView.findViewById(R.id.cell_new);
            version = rootView.findViewById(R.id.cell_version);
            isUseTcp = rootView.findViewById(R.id.isUseTcp);
            cellRight = rootView.findViewById(R.id.cell_right);
            questionMark = rootView.findViewById(R.id.question_mark);

            // Empty click handler; onBindViewHolder replaces it, since rootView is this same view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
