/*
 * Runs the feedback page. A WebView shows the page from Config.GetFeedbackPageUrl, and a text box
 * sends messages through FcGoApiFrontFeedbackAddFromUser. SendPicture lets the user pick a gallery
 * image, which is uploaded; the url from the response goes to FLFUploadImgToServer. Network and
 * API calls run through kmgThread.RunOnAsyncThread, and every view change is posted back with
 * RunOnMainThread. The WebView is set up in onResume, reloaded after each successful send or
 * upload, and torn down in onDestroy.
 */
package com.talleren.fastlemon.android_free;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.kmgAndroid.kmgActivity;
import com.kmgAndroid.kmgHttpFileUpload;
import com.kmgAndroid.kmgSoftKeyboard;
import com.kmgAndroid.kmgString;
import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.Config.Config;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import java.io.File;

import org.json.JSONObject;

public class PageFeedback extends XActivity {

    private static final String TAG = "Feedback";

    /**
     * Null after onDestroy; the loads and reloads posted from background threads check for null
     * because they can arrive after teardown.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(kmgActivity.JumpToLancherActivityIfNotInit(this))return;
        setContentView(R.layout.activity_feedback);
        initView();

        UiProcessApi.flsv5Add2("UiOpenPage", "FeedbackPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lookup and settings repeat on every resume; JavaScript and DOM storage are turned on
        // before the URL is loaded.
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        kmgThread.RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {

                // The URL and the user info update are fetched off the main thread, but loadUrl is
                // posted to the main thread because WebView calls must run there.
                final String url = Config.GetFeedbackPageUrl();

                UiProcessApi.FcGoApiUpdateUserInfo();

                kmgThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView!=null)webView.loadUrl(url);
                    }
                });
            }
        });

        kmgSoftKeyboard.ClickHideKeyBoard(PageFeedback.this,webView);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        // Rerun after each successful send or upload; each run shows the refresh area again and
        // installs a new click listener on the send button.
        findViewById(R.id.refresh_wrap).setVisibility(View.VISIBLE);
        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message = ((EditText) findViewById(R.id.input_message)).getText().toString();
                // Only a zero-length message is rejected; text made only of spaces is not empty
                // and is sent.
                if (message.isEmpty()) {
                    SVProgressHUD.showInfoWithStatus(PageFeedback.this, "Please input some content.");
                } else {
                    kmgThread.RunOnAsyncThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String errMsg = UiProcessApi.FcGoApiFrontFeedbackAddFromUser(message);
                                // A non-empty error string is thrown so the catch below reports
                                // it; the success branch runs only when the call returned null or
                                // an empty string.
                                if (!kmgString.isNullOrEmpty(errMsg)) throw new Exception(errMsg);
                                kmgThread.RunOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The input is cleared only on success, so a failed send
                                        // leaves the typed text in place.
                                        SVProgressHUD.showSuccessWithStatus(PageFeedback.this, "Send success.");
                                        ((EditText) findViewById(R.id.input_message)).setText("");
                                        initView();
                                        if (webView!=null)webView.reload();
                                        kmgSoftKeyboard.hideKeyboard(PageFeedback.this);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                final String msg=e.toString();
                                kmgThread.RunOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SVProgressHUD.showErrorWithStatus(PageFeedback.this, msg);
                                        kmgSoftKeyboard.hideKeyboard(PageFeedback.this);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the history, detaches the WebView from its parent and destroys it; setting the
        // field to null makes late posted callbacks skip their work.
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Used both to start the image picker and to match its result in onActivityResult.
     */
    private static int REQUEST_PICK_IMAGE = 9876;

    public void SendPicture(View view) {

        // Without READ_EXTERNAL_STORAGE it asks for the permission under request code 123, and the
        // picker opens from onRequestPermissionsResult after a grant; otherwise the picker opens
        // at once.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Opens the same picker as SendPicture, but only after the permission was
                    // granted.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, REQUEST_PICK_IMAGE);

                } else {
                    SVProgressHUD.showErrorWithStatus(PageFeedback.this, "Can not send without the Permission.");
                }
                return;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful pick under REQUEST_PICK_IMAGE; a cancelled pick or any other
        // request code does nothing here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            Uri imageUri = data.getData();

            // getPath turns the content URI into a file path; a null or empty path shows an error
            // and stops before any upload.
            String path = getPath(imageUri);
            if (kmgString.isNullOrEmpty(path)) {
                SVProgressHUD.showErrorWithStatus(PageFeedback.this, "Can not read the picture.");
                return;
            }
            final File imageFile = new File(path);

            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    // The upload response is parsed as JSON and its "url" value is passed on. A
                    // missing key or unparsable text throws here and is shown through the catch
                    // below.
                    String response = kmgHttpFileUpload.uploadFile(imageFile, Config.GetImageUploadUrl());

                    try {
                        JSONObject object = new JSONObject(response);
                        final String url = object.get("url").toString();

                        UiProcessApi.FLFUploadImgToServer(url);

                        kmgThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                SVProgressHUD.showSuccessWithStatus(PageFeedback.this, "Send Success");
                                initView();
                                if (webView!=null)webView.reload();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        final String msg=e.toString();
                        kmgThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                SVProgressHUD.showErrorWithStatus(PageFeedback.this, msg);
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Reads the media DATA column from the first row of the query for the given URI; null when
     * the query has no row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        startManagingCursor(cursor);
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no DATA
        // column, before the row check below.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst()) return null;
        return cursor.getString(column_index);
    }

    public void Back(View view) {
        finish();
    }

    public void Refresh(View view) {
        // Reloads only while the WebView exists, that is, between onResume and onDestroy.
        if (webView!=null)webView.reload();
    }

}
