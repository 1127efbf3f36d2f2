package com.talleren.fastlemon.android_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherInitialisesAndOpensTheMainPage() {
        MainActivity main = AppRun.start();
        assertEquals("Exposed", AppRun.text(main, R.id.tv_line1_status));
        assertEquals("127.0.0.1", AppRun.text(main, R.id.tv_ip_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_install_profile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_conn_btn).getVisibility());
    }

    @Test
    public void aPageOpenedBeforeInitialisationGoesToTheLauncher() {
        // Only create runs and AppRun.start is never called, so the app is not initialised.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).create().get();
        assertTrue(more.isFinishing());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
