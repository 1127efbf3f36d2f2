/*
 * Lists the server names that UiProcessApi returns and lets the user pick one. onCreate calls
 * refreshServerList, which fetches the names on a background thread. initServerListData then
 * builds one CountryCluster per name and marks the name equal to the current choice. It then posts
 * initView to the main thread, which attaches the list to the RecyclerView. A tap stores the
 * chosen name with goForOcChooseServerSetName, sets RESULT_OK and closes the page.
 */
package com.talleren.fastlemon.android_free;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kmgAndroid.kmgString;
import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.Adapter.ServerListAdapter;
import com.talleren.fastlemon.android_free.Model.CountryCluster;
import com.talleren.fastlemon.android_free.Model.CountryName;
import com.talleren.fastlemon.android_free.View.Suit;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import java.util.ArrayList;
import java.util.List;

public class ChooseServerActivity extends XActivity {
	private RecyclerView recyclerView;
	/**
	 * Replaced on every fetch; initView hands it to the adapter only after initServerListData has
	 * filled it, so the adapter never sees the empty list created in refreshServerList.
	 */
	private List<CountryCluster> dataList;
	private long mLastClickTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_server);
        refreshServerList();

        UiProcessApi.flsv5Add2("UiOpenPage", "ChooseServerPage");

        // The per-row tap guard below reads and writes FastLemonApplication.mLastClickTime, not
        // this field.
        mLastClickTime=SystemClock.elapsedRealtime();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initView() {
    	((TextView)findViewById(R.id.navigation_title)).setText("Choose Location");
    	findViewById(R.id.navigation_title).setVisibility(View.VISIBLE);
    	findViewById(R.id.navigation_logo).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.listView);
        
        if (UpAndroidLollipop()) {
        	recyclerView.setElevation(Suit.DPToPX(this, 1));
        	
        }
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ServerListAdapter adapter = new ServerListAdapter(this, dataList);
    	recyclerView.setAdapter(adapter);
    }
    
    private void refreshServerList() {
    	dataList = new ArrayList<>();
		kmgThread.RunOnAsyncThread(new Runnable() {
			@Override
			public void run() {
				try {
					UiProcessApi.GoForOcChooseServerGetNameListNameListResponse ret = UiProcessApi.goForOcChooseServerGetNameList();
					// A non-empty Error is turned into an exception so the list is never built;
					// the catch only prints the trace, so initView does not run and no adapter is
					// attached.
					if (!kmgString.isNullOrEmpty(ret.Error)) throw new Exception(ret.Error);
					initServerListData(ret.NameList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }
    
    private void initServerListData(String[] names) {
    	
        dataList = new ArrayList<>();
        for (final String s:names) {
        	CountryName cn=CountryName.GetByName(s);
        	// Each name is mapped to a display name and icon through CountryName.GetByName; the
        	// row is flagged selected when kmgString.IsEqual finds it equal to
        	// goForOcChooseServerGetName.
        	dataList.add(new CountryCluster(cn.DisplayName(),getResources().getDrawable(cn.countryIcon()), kmgString.IsEqual(s, UiProcessApi.goForOcChooseServerGetName()), new Runnable() {
				@Override
				public void run() {
					// Drops taps that come within 500 ms of the last accepted one. For example,
					// after a tap accepted at 10000 ms, a tap at 10200 ms returns here, while one
					// at 10600 ms goes through and records 10600.
					if (SystemClock.elapsedRealtime() - FastLemonApplication.mLastClickTime < 500) return;
					FastLemonApplication.mLastClickTime = SystemClock.elapsedRealtime();
					UiProcessApi.goForOcChooseServerSetName(s);
					// RESULT_OK tells the calling page that a new name has been stored before this
					// page closes.
					setResult(RESULT_OK);
					finish();
				}
			}));
        }
        // The worker thread that delivered the name list hands the views to the main thread.
        kmgThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    public void Back(View v) {
    	onBackPressed();
    }
    
 
    
}
