/*
 * Builds the "More" page: one section of action rows (pro store page, feedback, share, rate,
 * about) shown in a RecyclerView through AccountTableAdapter. Each row carries a Runnable that
 * holds its action. On every resume, a background thread calls FcGoApiUpdateUserInfo. If it then
 * gets a non-empty client id, it registers that id as the JPush alias on the main thread. Coming
 * back from the feedback page with request code 100 rebuilds the list, so the feedback row's flag
 * is read again.
 */
package com.talleren.fastlemon.android_free;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.kmgAndroid.kmgActivity;
import com.kmgAndroid.kmgLog;
import com.kmgAndroid.kmgString;
import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.Adapter.AccountTableAdapter;
import com.talleren.fastlemon.android_free.Model.AccountOperate;
import com.talleren.fastlemon.android_free.View.Suit;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MoreActivity extends XActivity {
    private RecyclerView recyclerView;
    /**
     * The outer list holds sections and each inner list holds the rows of one section;
     * initAccountOperate fills exactly one section.
     */
    private List<List<AccountOperate>> dataList;
    /**
     * Read and written only by Back, which uses it to ignore repeated taps.
     */
    private long mLastClickTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the about page, onCreate returns before the layout is set when
        // JumpToLancherActivityIfNotInit returns true.
        if(kmgActivity.JumpToLancherActivityIfNotInit(this))return;
        setContentView(R.layout.activity_more);

        recyclerView = findViewById(R.id.listView);
        // View.setElevation exists only from API level 21, so the 1 dp elevation, converted to
        // pixels by Suit.DPToPX, is applied only when UpAndroidLollipop is true.
        if (UpAndroidLollipop()) {
            recyclerView.setElevation(Suit.DPToPX(MoreActivity.this, 1));
        }

        UiProcessApi.flsv5Add2("UiOpenPage", "OtherPage");

        initList();
    }

    /**
     * Rebuilds dataList before creating the adapter, so the new adapter gets the fresh rows; a
     * second call replaces the adapter rather than updating the old one.
     */
    private void initList() {
        initAccountOperate();

        recyclerView.setLayoutManager(new LinearLayoutManager(MoreActivity.this));
        AccountTableAdapter adapter = new AccountTableAdapter(MoreActivity.this, dataList);
        recyclerView.setAdapter(adapter);
    }

    private static final String Tag = "AccountPage";

    @Override
    public void onResume() {
        super.onResume();
        // The user info update and the client id lookup run off the main thread; only setAlias is
        // posted back to the main thread, with the id captured in a final local.
        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {

                UiProcessApi.FcGoApiUpdateUserInfo();

                final String clientId = UiProcessApi.FcGoApiGetClientId();
                // A null or empty client id skips the alias call, so no alias is set on that
                // resume.
                if (!kmgString.isNullOrEmpty(clientId))
                    kmgThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            kmgLog.Log("client id", clientId);
                            JPushInterface.setAlias(MoreActivity.this, clientId, aliasCallback);
                        }
                    });
            }
        });
    }

    /**
     * Only logs the outcome: code 0 is logged as success, 6002 as a timeout whose message says to
     * retry after 60 s, and any other code as an error; nothing here schedules a retry.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(Tag, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(Tag, "Failed to set alias and tags due to timeout. Try again after 60s");
                    break;
                default:
                    Log.e(Tag, "Failed with errorCode = " + code);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code the feedback row uses to open PageFeedback; rebuilding
        // recomputes that row's flag from FcGoApiGetClientHasReadFeedback. The result code is not
        // checked.
        if (requestCode == 100) {
            initList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //初始化全部列表
    public void initAccountOperate() {
        // Starts from a new list each time, so repeated calls from onActivityResult do not append
        // duplicate sections.
        dataList = new ArrayList<>();
        List<AccountOperate> operateList1 = new ArrayList<>();
        AccountOperate getPro = new AccountOperate("Get FastLemon Pro VPN", R.drawable.icon_pro, false, false, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Tries the market scheme first; if no activity resolves it, it retries with the
                // web store address, and shows a notice only when neither resolves.
                intent.setData(Uri.parse("market://details?id=com.talleren.fastlemon.android_fastlemonv1"));

                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talleren.fastlemon.android_fastlemonv1"));
                    if (intent.resolveActivity(getPackageManager()) != null){
                        startActivity(intent);
                    } else {
                        SVProgressHUD.showInfoWithStatus(MoreActivity.this, "Sorry, you don't have Google Play.");
                    }
                }
            }
        });
        AccountOperate unlock = new AccountOperate("Powerful Unblock", R.drawable.icon_powerful_unblock, false, false, new Runnable() {
            @Override
            public void run() {

            }
        });
        // The fourth argument is true exactly when FcGoApiGetClientHasReadFeedback returns false;
        // it is read only when the list is built.
        AccountOperate feedback = new AccountOperate("Feedback", R.drawable.icon_feedback, false, !UiProcessApi.FcGoApiGetClientHasReadFeedback(), new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MoreActivity.this, PageFeedback.class);
                // Started for a result under request code 100, so onActivityResult rebuilds the
                // list when the feedback page returns.
                startActivityForResult(intent, 100);
            }
        });
        AccountOperate share = new AccountOperate("Share", R.drawable.icon_share, false, false, new Runnable() {
            @Override
            public void run() {
                ShareToLocalAppList();
            }
        });
        AccountOperate about = new AccountOperate("About", R.drawable.icon_about, false, false, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        // The row's version text comes from GetCurrentVersion1, while the about page itself shows
        // GetCurrentVersionDetail.
        about.SetVersionText(String.format("Ver %s", UiProcessApi.GetCurrentVersion1()));
        AccountOperate rateUs = new AccountOperate("Rate Us", R.drawable.icon_rate_us, false, false, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same market-then-web fallback as the pro row, but it targets this app's own
                // package name from getPackageName.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));

                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    if (intent.resolveActivity(getPackageManager()) != null){
                        startActivity(intent);
                    } else {
                        SVProgressHUD.showInfoWithStatus(MoreActivity.this, "Sorry, you don't have Google Play.");
                    }
                }
            }
        });
        AccountOperate goForSpeed = new AccountOperate("Want to be even faster?", R.drawable.icon_faster, false, false, new Runnable() {
            @Override
            public void run() {
            }
        });
        // Rows are shown in insertion order: pro, feedback, share, rate us, about.
        operateList1.add(getPro);
        operateList1.add(feedback);
        operateList1.add(share);
        operateList1.add(rateUs);
        operateList1.add(about);

        dataList.add(operateList1);
    }

    public void Back(View v) {
        // Ignores taps within 500 ms of the last accepted one. For example, after one accepted at
        // 5000 ms, a tap at 5300 ms returns, while one at 5600 ms closes the page.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        finish();
    }

    public void ShareToLocalAppList(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Queries the plain-text ACTION_SEND handlers only to check that at least one exists; the
        // returned list is not used further.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfo.isEmpty()) {
            Toast.makeText(this, "We cannot find any application that supports sharing~", Toast.LENGTH_SHORT).show();
        } else {
            Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
            targetedShareIntent.setType("text/plain");
            targetedShareIntent.putExtra(Intent.EXTRA_TEXT, "ArkVPN - free & unblock & unlimited.Go to download:https://play.google.com/store/apps/details?id=" + getPackageName());
            targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download ArkVPN");
            // Wraps the share intent in a system chooser with the given title; the same intent is
            // also put in EXTRA_INITIAL_INTENTS before the chooser starts.
            Intent chooserIntent = Intent.createChooser(targetedShareIntent, "ArkVPN - free & unblock & unlimited");

            if (chooserIntent == null) {

            } else {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntent);
                // An ActivityNotFoundException from starting the chooser is caught and shown with
                // the same toast as the no-handler case.
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "We cannot find any application that supports sharing~", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
