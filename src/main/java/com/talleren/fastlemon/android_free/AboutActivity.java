/*
 * Shows the version detail from UiProcessApi on the about layout and calls flsv5Add2 with
 * "UiOpenPage" and "AboutPage"; Back only closes the page.
 */
package com.talleren.fastlemon.android_free;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kmgAndroid.kmgActivity;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

public class AboutActivity extends XActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When JumpToLancherActivityIfNotInit returns true, onCreate returns before any layout is
		// set, so none of the lines below run.
		if(kmgActivity.JumpToLancherActivityIfNotInit(this))return;
		setContentView(R.layout.activity_about);
		((TextView)findViewById(R.id.version)).setText(String.format("Ver %s",UiProcessApi.GetCurrentVersionDetail()));

        UiProcessApi.flsv5Add2("UiOpenPage", "AboutPage");
	}

	public void Back(View view) {
		finish();
    }
}
