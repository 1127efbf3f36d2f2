/*
 * A location banner that inflates the view_location layout into itself and switches between a
 * green "Hidden" state and a red "Exposed" state based on a VPN status string. Every constructor
 * runs initView, so the widget fields are bound before updateLocationWithVpnStatus uses them. In
 * each state the widgets are first set for the new state. A background task then looks up an IP
 * address and posts the text back to the main thread, because Android views may only be changed
 * there. The connected state shows the last server address, and any other status shows the
 * client's own address.
 */
package com.talleren.fastlemon.android_free.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kmgAndroid.kmgString;
import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.R;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

public class XLocationView extends RelativeLayout {

    private View inflate;
    private LinearLayout llCurrentIp;
    private TextView ipText;
    private TextView line1Text;
    private TextView line1Status;
    private ImageView locationImg;
    private String clientCity;

    public XLocationView(Context context) {
        super(context);
        initView(context);
    }

    public XLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because this view is passed as the root, the layout is attached to it and inflate
        // returns this same view, so the lookups below search its new children.
        inflate = LayoutInflater.from(context).inflate(R.layout.view_location, this);

        llCurrentIp = inflate.findViewById(R.id.ll_current_ip);
        ipText = inflate.findViewById(R.id.tv_ip_text);
        line1Text = inflate.findViewById(R.id.tv_line1_text);
        line1Status = inflate.findViewById(R.id.tv_line1_status);
        locationImg = inflate.findViewById(R.id.iv_location_img);

    }

    /**
     * Only a status equal to "Connected" gives the hidden state; every other value, including
     * states in between, goes to the exposed branch.
     */
    public void updateLocationWithVpnStatus(String status) {
        if(kmgString.IsEqual(status,"Connected")){
            // These widget changes are posted rather than run inline, so this branch does not
            // depend on which thread calls it.
            kmgThread.RunOnMainThread(new Runnable() {
                @Override
                public void run() {
                    locationImg.setBackgroundResource(R.drawable.icon_top_location_green);
                    line1Text.setText("Your Personal IP has been ");
                    line1Status.setTextColor(Color.parseColor("#50E3C2"));
                    line1Status.setText("Hidden");
                    llCurrentIp.setVisibility(View.GONE);
                }
            });

            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    // The address is fetched off the main thread, into this lookup's own copy.
                    final String serverIp = UiInterfaceAndroid.GetLastServerIpString();

                    // An empty server address hides the IP row and clears its text, so an address
                    // left by an earlier call is not shown.
                    if(!kmgString.IsEmpty(serverIp)){
                        kmgThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                llCurrentIp.setVisibility(View.VISIBLE);
                                ipText.setText("Public IP "+serverIp);
                            }
                        });
                    }else{
                        kmgThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                llCurrentIp.setVisibility(View.GONE);
                                ipText.setText("");
                            }
                        });

                    }

                }
            });
        }else {
            // Unlike the connected branch, these changes run on the calling thread, so this path
            // expects to be called on the main thread. The IP text is cleared first, so the row
            // stays empty until the lookup answers.
            line1Text.setText("Your IP and Location are ");
            line1Status.setTextColor(Color.parseColor("#ED6273"));
            line1Status.setText("Exposed");
            locationImg.setBackgroundResource(R.drawable.icon_top_location);
            llCurrentIp.setVisibility(View.VISIBLE);
            ipText.setText("");
            // If the looked-up address fails the check below, nothing is posted and the visible
            // row keeps the empty text set above.
            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    final String clientIp = UiProcessApi.GetClientIp();
                    // Only show the IP if the VPN did not connect meanwhile and the lookup gave a usable address
                    if(!kmgString.IsEqual(UiInterfaceAndroid.GetCurrentStatus(), "Connected") && !kmgString.isNullOrEmpty(clientIp) && !UiProcessApi.NameContain(clientIp, "unknown")){
                        kmgThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ipText.setText(clientIp);
                            }
                        });

                    }
                }
            });
        }
    }

}
