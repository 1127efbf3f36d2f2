/*
 * Robolectric tests of the More page's five rows, of AccountTableAdapter rebinding one row view,
 * and of the help dialog on the main page. Rows are tapped by their index among the list's
 * laid-out children through tapRow. Without an app that resolves their intent, the Rate Us and
 * Share rows only show a toast; registering anApp's ResolveInfo for the store or share intent lets
 * the Pro and Share rows start an activity.
 */
package com.talleren.fastlemon.android_free;

import static com.talleren.fastlemon.android_free.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talleren.fastlemon.android_free.Adapter.AccountTableAdapter;
import com.talleren.fastlemon.android_free.Model.AccountOperate;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import nativecore.ShadowUiProcessApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MorePagesTest {

    /**
     * Indexes are 0 Pro, 1 Feedback, 2 Share, 3 Rate Us, 4 About, as the titles test below checks.
     */
    private static void tapRow(MoreActivity more, int row) {
        ((RecyclerView) more.findViewById(R.id.listView)).getChildAt(row).performClick();
        AppRun.idle();
    }

    /**
     * An activity of some other package; registered for an intent, it makes the package manager
     * report that an app handles that intent.
     */
    private static ResolveInfo anApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Main";
        return info;
    }

    @Test
    public void rowsOpenFeedbackAndAboutAndTheAliasIsTheClientId() {
        MoreActivity more = AppRun.openMore(AppRun.start()).get();
        RecyclerView list = more.findViewById(R.id.listView);
        String[] titles = {"Get FastLemon Pro VPN", "Feedback", "Share", "Rate Us", "About"};
        int[] icons = {R.drawable.icon_pro, R.drawable.icon_feedback, R.drawable.icon_share,
                R.drawable.icon_rate_us, R.drawable.icon_about};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list.getChildAt(i), R.id.cell_title));
            // The icon is checked by the resource id the drawable was created from.
            assertEquals(icons[i], shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.cell_icon))
                    .getDrawable()).getCreatedFromResId());
        }
        // Only the About row carries the version text.
        assertEquals("Ver 2.0.1", text(list.getChildAt(4), R.id.cell_version));

        // The alias result is logged some time after the page opens, so it is waited for; the
        // first AccountPage log must be the success, and kmgLog must hold the client id from
        // UiProcessApi.
        AppRun.waitFor(() -> ShadowLog.getLogsForTag("AccountPage").size() > 0);
        assertEquals("Set tag and alias success", ShadowLog.getLogsForTag("AccountPage").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("kmgLog").stream()
                .anyMatch(l -> l.msg.equals("[client id, " + UiProcessApi.FcGoApiGetClientId() + "]")));

        // The Feedback row starts PageFeedback for a result, which FeedbackTest replays to clear
        // the unread mark.
        tapRow(more, 1);
        assertEquals(PageFeedback.class.getName(),
                shadowOf(more).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tapRow(more, 4);
        AboutActivity about = AppRun.follow(more, AboutActivity.class);
        assertEquals("Ver 2.0.1 (core stand-in)", text(about, R.id.version));
        assertTrue(ShadowUiProcessApi.events().containsAll(
                java.util.Arrays.asList("UiOpenPage,OtherPage", "UiOpenPage,AboutPage")));
        about.Back(null);
        assertTrue(about.isFinishing());
        AppRun.pass(1000);
        more.Back(null);
        assertTrue(more.isFinishing());
    }

    @Test
    public void storeAndShareRowsNeedAnAppThatTakesThem() {
        MoreActivity more = AppRun.openMore(AppRun.start()).get();
        tapRow(more, 3);
        assertEquals("Sorry, you don't have Google Play.", ShadowToast.getTextOfLatestToast());
        tapRow(more, 2);
        assertEquals("We cannot find any application that supports sharing~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(more).getNextStartedActivity());

        // The store uri names a different package id than the share text; the Pro row (0) opens it
        // once anything resolves it.
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.talleren.fastlemon.android_fastlemonv1"));
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(store, anApp());
        tapRow(more, 0);
        assertEquals(store.getData(), shadowOf(more).getNextStartedActivity().getData());

        // Share then wraps an ACTION_SEND text/plain intent in a chooser; its text ends with this
        // app's package id.
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), anApp());
        tapRow(more, 2);
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.talleren.fastlemon.android_free"));
    }

    @Test
    public void whyDialogOpensAndCloses() {
        MainActivity main = AppRun.start();
        main.findViewById(R.id.iv_why_install_profile).performClick();
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        why.findViewById(R.id.v_close_btn).performClick();
        assertFalse(why.isShowing());
    }

    /**
     * One section of three rows, bound one after another into a single holder, as when
     * RecyclerView reuses a view: each bind must set the controls for its own row, not keep those
     * of the last.
     */
    @Test
    public void aRowViewBoundAgainForAnotherRowTakesThatRowsControls() {
        MoreActivity more = AppRun.openMore(AppRun.start()).get();
        // The action runnables are empty, since only the bound controls are checked.
        AccountOperate gift = new AccountOperate("Daily Gift", R.drawable.icon_pro, true, false, () -> { });
        AccountOperate unblock = new AccountOperate("Powerful Unblock", R.drawable.icon_pro, false, false, () -> { });
        AccountOperate about = new AccountOperate("About", R.drawable.icon_about, false, false, () -> { });
        AccountTableAdapter adapter = new AccountTableAdapter(more,
                Collections.singletonList(Arrays.asList(gift, unblock, about)));
        // The real list serves as the parent view; ItemTypeNormal picks the plain row type.
        RecyclerView.ViewHolder row = adapter.createViewHolder(more.findViewById(R.id.listView),
                AccountTableAdapter.ItemType.ItemTypeNormal.ordinal());
        Button giftButton = row.itemView.findViewById(R.id.button_gift);

        adapter.bindViewHolder(row, 0);
        assertFalse(giftButton.isEnabled());
        assertEquals("Preparing", giftButton.getText().toString());
        // Clearing hasCheckIn and binding again turns the disabled Preparing button into an
        // enabled Get.
        gift.hasCheckIn = false;
        adapter.bindViewHolder(row, 0);
        assertTrue(giftButton.isEnabled());
        assertEquals("Get", giftButton.getText().toString());

        // Rebinding to the Powerful Unblock row hides the gift button and shows that row's own
        // controls, with cell_right kept INVISIBLE rather than GONE; binding About afterwards must
        // show cell_right again.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, giftButton.getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.isUseTcp).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.question_mark).getVisibility());
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.cell_right).getVisibility());
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.cell_right).getVisibility());
    }
}
