/*
 * Tests the server-choice page opened from the main page: its five rows with their names, flags
 * and check marks. It also checks what choosing or going back does to the native core's chosen
 * server, the main page's flag icon and an active connection. open and choose play the system's
 * part by pausing and resuming the main page and handing it the chooser's result, which
 * Robolectric does not do by itself.
 */
package com.talleren.fastlemon.android_free;

import static com.talleren.fastlemon.android_free.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;
import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import nativecore.ShadowUiProcessApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooseServerTest {

    /** Opens the server page from the main page's server icon and waits for its rows. */
    private static ChooseServerActivity open(ActivityController<MainActivity> main) {
        // One second on the main clock gets past the shared click debounce before the tap.
        AppRun.pass(1000);
        main.get().findViewById(R.id.chooseServerIcon).performClick();
        // The main page is paused, as the system would do when another page covers it.
        main.pause();
        ChooseServerActivity choose = AppRun.follow(main.get(), ChooseServerActivity.class);
        RecyclerView list = choose.findViewById(R.id.listView);
        // All five rows must be laid out before the test reads them.
        AppRun.waitFor(() -> list.getChildCount() == 5);
        return choose;
    }

    /** Taps the row named name; the main page gets the result and resumes. */
    private static void choose(ActivityController<MainActivity> main, ChooseServerActivity page, String name) {
        AppRun.pass(1000);
        RecyclerView list = page.findViewById(R.id.listView);
        // Taps each row whose name matches. The names used here are distinct, so one row is
        // tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The main page started the chooser for a result. Delivering RESULT_OK with that request's
        // intent, then resuming, lets the main page read the new choice.
        Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, null);
        main.resume();
        AppRun.idle();
    }

    @Test
    public void listsTheLocationsAndSavesTheChosenOne() {
        ActivityController<MainActivity> main = AppRun.startMain();
        ChooseServerActivity page = open(main);
        assertEquals("Choose Location", text(page, R.id.navigation_title));
        assertTrue(ShadowUiProcessApi.events().contains("UiOpenPage,ChooseServerPage"));
        RecyclerView list = page.findViewById(R.id.listView);
        String[] names = {"Optimal Location", "the USA", "Japan", "Germany", "Singapore"};
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            // Before any choice, only the first row, Optimal Location, carries the check mark.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.icon_choose).getVisibility());
        }
        // Row index 2 is Japan, which must use the Japan flag drawable.
        assertEquals(R.drawable.country_japan,
                shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        choose(main, page, "Japan");
        // The choice reaches the native core, and the main page's server icon switches to the same
        // flag.
        assertEquals("Japan", UiProcessApi.goForOcChooseServerGetName());
        assertEquals(R.drawable.country_japan, shadowOf(
                ((ImageView) main.get().findViewById(R.id.chooseServerIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backLeavesTheChoiceAsItWas() {
        ActivityController<MainActivity> main = AppRun.startMain();
        ChooseServerActivity page = open(main);
        page.Back(null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // Back cancels, and the core keeps its default choice. The core names that choice "the
        // Fastest", not the row's "Optimal Location".
        assertEquals("the Fastest", UiProcessApi.goForOcChooseServerGetName());
    }

    @Test
    public void choosingWhileConnectedReconnectsToTheChosenServer() {
        ActivityController<MainActivity> main = AppRun.startMain();
        AppRun.grantVpn();
        // Connects with consent granted, and the public IP label shows the first server's address.
        main.get().findViewById(R.id.rl_install_profile).performClick();
        AppRun.waitFor(() -> text(main.get(), R.id.tv_ip_text).equals("Public IP 127.0.0.2"));

        choose(main, open(main), "Germany");
        // Choosing another server while connected reconnects. The label changes to the new
        // address, the status stays Connected and the map point's x becomes 90.
        AppRun.waitFor(() -> text(main.get(), R.id.tv_ip_text).equals("Public IP 127.0.0.4"));
        assertEquals(UiInterfaceAndroid.Connected, UiInterfaceAndroid.GetCurrentStatus());
        assertEquals(90f, AppRun.location(main.get()).x, 0);
    }
}
