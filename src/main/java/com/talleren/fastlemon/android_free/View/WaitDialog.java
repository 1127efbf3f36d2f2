/*
 * Shows a modal countdown dialog. show() blocks every key, writes 5 into the time label and starts
 * a 1-second repeater. Each tick decrements secondsLeft and posts the new label text via
 * RunOnMainThread; once the count reaches 1, the next tick posts dismiss(). dismiss() closes the
 * dialog and stops the repeater while dismissLock is false.
 */
package com.talleren.fastlemon.android_free.View;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.kmgAndroid.kmgThread;
import com.talleren.fastlemon.android_free.R;

public class WaitDialog extends BaseDialog {
    private Activity mActivity;
    private int secondsLeft = 0;
    private kmgThread.Repeater mRepeater;
    private boolean dismissLock = false;

    @Override
    public void show() {
        super.show();
        // Starting at 6 with the label at 5 makes the ticks show 5, 4, 3, 2 and 1; the sixth tick
        // then dismisses the dialog.
        secondsLeft = 6;
        ((TextView) getInflate().findViewById(R.id.xtv_time)).setText("5");
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every key, back included, leaves the countdown as the only way this
                // class closes the dialog.
                return true;
            }
        });
        mRepeater = kmgThread.RunRepeat(1000, new Runnable() {
            @Override
            public void run() {
                if (secondsLeft > 1) {
                    // Copied into a final local so the posted runnable shows this tick's value
                    // even if later ticks change secondsLeft.
                    final int shown = --secondsLeft;
                    kmgThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) getInflate().findViewById(R.id.xtv_time)).setText(Integer.toString(shown));
                        }
                    });
                } else {
                    kmgThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (secondsLeft <= 0) {
            super.dismiss();
        }
        // dismissLock stays false within this class, so this branch runs on every call. It needs
        // mRepeater, which only show() sets.
        if(!dismissLock) {
            super.dismiss();
            mRepeater.Stop();
        }
    }

    public WaitDialog(Activity context, int style) {
        super(context, R.layout.view_wait_dialog);
        mActivity = context;
    }

    public WaitDialog(Activity context, View view, int style) {
        super(context, view, R.layout.view_wait_dialog);
    }
}
