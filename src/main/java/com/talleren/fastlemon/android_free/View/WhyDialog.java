/*
 * Shows the view_why_dialog layout. The activity constructor wires the close button to dismiss(),
 * while the view constructor hands everything to BaseDialog and adds no listener.
 */
package com.talleren.fastlemon.android_free.View;

import android.app.Activity;
import android.view.View;

import com.talleren.fastlemon.android_free.R;

public class WhyDialog extends BaseDialog {

  public WhyDialog(Activity activity, int style) {
    super(activity, R.layout.view_why_dialog);
    getInflate().findViewById(R.id.v_close_btn).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismiss();

      }
    });
  }

  public WhyDialog(Activity context, View view, int style) {
    super(context, view, style);
  }

}
