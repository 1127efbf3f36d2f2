package com.talleren.fastlemon.android_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talleren.fastlemon.android_free.Model.MapLocation;

import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscallAndroidService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part in a run: starts the app from its launcher, follows the pages it opens, and lets
 * the app's own threads reach the (paused) main looper.
 */
public final class AppRun {

    /** Runs the main looper until done holds, for 20 s at most. */
    public static void waitFor(BooleanSupplier done) {
        // The 20 s limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Posted runnables run before each check, so a condition set by them can be seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The pause gives the app's background threads time to post to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the page that the page from started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with whatever was started instead, including nothing.
        if (intent == null || !intent.getComponent().getClassName().equals(page.getName())) {
            throw new AssertionError("expected " + page.getName() + ", got " + intent);
        }
        // setup() takes the page through create, start and resume.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Taps the main page's More button and waits for the More page's rows. */
    public static ActivityController<MoreActivity> openMore(MainActivity main) {
        // 1 s on the looper clock gets past the shared click debounce.
        pass(1000);
        main.findViewById(R.id.button_more_wrap).performClick();
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = more.get().findViewById(R.id.listView);
        // The More page is ready once its 5 rows are laid out.
        waitFor(() -> list.getChildCount() == 5);
        return more;
    }

    /** Launches the app and returns its main page. */
    public static MainActivity start() {
        return startMain().get();
    }

    /** Launches the app and returns its main page's controller, to drive its lifecycle. */
    public static ActivityController<MainActivity> startMain() {
        final ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The launcher finishes only after init succeeded and MainActivity was started. An init
        // error shows an alert instead, and this times out.
        waitFor(() -> launcher.get().isFinishing());
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The IP text being filled marks the main page as ready.
        waitFor(() -> text(main.get(), R.id.tv_ip_text).length() > 0);
        return main;
    }

    /** The map point that the main page zoomed to. */
    public static MapLocation location(MainActivity main) {
        // This reads the private field by reflection, so renaming mapLocation breaks it.
        return ReflectionHelpers.getField(main, "mapLocation");
    }

    public static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The user grants the VPN consent, and the system runs the VPN service. */
    public static void grantVpn() {
        // A null prepare result means consent is already given, so no consent page is started.
        ShadowVpnService.setPrepareResult(null);
        // create() runs onCreate, which publishes the service instance the core waits for.
        Robolectric.buildService(LayerVpnSyscallAndroidService.class).create();
    }

    /** A request to the feedback service from outside the app (the browser, or support). */
    public static String http(String url, String postBody) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (postBody != null) {
            conn.setDoOutput(true);
            conn.getOutputStream().write(postBody.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            // ISO-8859-1 maps each byte to one char, so any body decodes without error.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread's clock, e.g. past a click debounce or an animation. */
    public static void pass(long ms) {
        // Advances the paused looper's clock and runs every task that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
