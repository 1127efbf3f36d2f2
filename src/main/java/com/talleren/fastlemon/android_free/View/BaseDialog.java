/*
 * Shows a given view, or one inflated from a layout id, as a dialog without a title bar, and keeps
 * that view for getInflate.
 */
package com.talleren.fastlemon.android_free.View;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing an inflated layout, or a view the caller made.
 */
public class BaseDialog extends Dialog {
    private final View inflate;

    public BaseDialog(Activity activity, int layoutId) {
        this(activity, activity.getLayoutInflater().inflate(layoutId, null), 0);
    }

    public BaseDialog(Activity activity, View view, int style) {
        super(activity);
        // The no-title feature must be requested before setContentView adds content, or the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflate = view;
        setContentView(inflate);
    }

    public View getInflate() {
        return inflate;
    }
}
