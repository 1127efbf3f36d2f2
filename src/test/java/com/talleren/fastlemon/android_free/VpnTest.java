package com.talleren.fastlemon.android_free;

import static com.talleren.fastlemon.android_free.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.talleren.fastlemon.android_free.View.XLocationView;

import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;
import nativecore.VpnCore;
import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {

    @Test
    public void connectThenDisconnect() {
        MainActivity main = AppRun.start();
        AppRun.grantVpn();
        // While disconnected the install-profile layout is the tap target; once connected it is
        // hidden and rl_conn_btn takes its place.
        main.findViewById(R.id.rl_install_profile).performClick();
        AppRun.waitFor(() -> text(main, R.id.tv_conn_text).equals("Disconnect"));
        AppRun.waitFor(() -> text(main, R.id.tv_ip_text).equals("Public IP 127.0.0.2"));
        assertEquals(UiInterfaceAndroid.Connected, UiInterfaceAndroid.GetCurrentStatus());
        assertEquals("Hidden", text(main, R.id.tv_line1_status));
        // "the Fastest" dialled the first server, in the USA: the map zooms there
        assertEquals(780f, AppRun.location(main).x, 0);
        // Runs the main looper one second ahead before the location text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Location: Optimal >", text(main, R.id.location_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_conn_btn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_install_profile).getVisibility());
        // a new main page (it takes the VPN callbacks over) still shows the connect button
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor(() -> text(again, R.id.tv_ip_text).equals("Public IP 127.0.0.2"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_conn_btn).getVisibility());

        // The connect button of the new page disconnects the session that the first page started.
        again.findViewById(R.id.rl_conn_btn).performClick();
        AppRun.waitFor(() -> text(again, R.id.tv_conn_text).equals("Connect"));
        assertEquals(UiInterfaceAndroid.DisConnected, UiInterfaceAndroid.GetCurrentStatus());
        assertEquals("Exposed", text(again, R.id.tv_line1_status));
    }

    @Test
    public void theConnectedViewShowsTheServersIpThoughAnEarlierLookupEndsLater() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.grantVpn();
        main.findViewById(R.id.rl_install_profile).performClick();
        AppRun.waitFor(() -> text(main, R.id.tv_ip_text).equals("Public IP 127.0.0.2"));
        // as on a page made while connecting: its client IP lookup may end after the server's
        // (the lookups race, so a few times over)
        XLocationView view = main.findViewById(R.id.xlv_location);
        // Ten rounds because the client and server lookups race. Each round goes Connecting then
        // Connected, sleeps 100 ms of real time so the lookups can run, waits for any Public IP
        // text and then requires the server's 127.0.0.2.
        for (int i = 0; i < 10; i++) {
            view.updateLocationWithVpnStatus("Connecting");
            view.updateLocationWithVpnStatus("Connected");
            Thread.sleep(100);
            AppRun.waitFor(() -> text(main, R.id.tv_ip_text).startsWith("Public IP"));
            assertEquals("Public IP 127.0.0.2", text(main, R.id.tv_ip_text));
        }
    }

    @Test
    public void withoutConsentTheTapAsksForItAndStaysDisconnected() {
        MainActivity main = AppRun.start();
        // No grantVpn here, so the tap asks the system for consent and gets none.
        main.findViewById(R.id.rl_install_profile).performClick();
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Permission denied! Please choose OK when Install Profile!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // the system's consent dialog was asked for
        assertTrue(shadowOf(main.getApplication()).getNextStartedActivity() != null);
        assertEquals(UiInterfaceAndroid.DisConnected, UiInterfaceAndroid.GetCurrentStatus());
    }

    @Test
    public void aServerThatDoesNotAnswerEndsInTheErrorAlert() throws Exception {
        MainActivity main = AppRun.start();
        AppRun.grantVpn();
        // Choosing the Japan set and stopping its server makes the dial fail with a connection
        // error, which the alert shows.
        UiProcessApi.goForOcChooseServerSetName("Japan");
        VpnCore.stopServer("Japan");
        main.findViewById(R.id.rl_install_profile).performClick();
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("error: java.net.ConnectException"));
        assertEquals(UiInterfaceAndroid.DisConnected, UiInterfaceAndroid.GetCurrentStatus());
        assertEquals("Connect", text(main, R.id.tv_conn_text));
    }
}
