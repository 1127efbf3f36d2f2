/*
 * Prints the main page's status, IP and button text after launch and draws its window into a PNG,
 * for looking at the page; it asserts nothing.
 */
package com.talleren.fastlemon.android_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher under Robolectric, prints what the main page shows and saves a
 * screenshot to target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppRun.start();
        System.out.println("status: " + text(main, R.id.tv_line1_text) + text(main, R.id.tv_line1_status));
        System.out.println("ip:     " + text(main, R.id.tv_ip_text));
        // Reports whichever of the two buttons is visible: Install Profile while that layout
        // shows, otherwise the connect button's text.
        System.out.println("button: " + (main.findViewById(R.id.rl_install_profile).getVisibility() == View.VISIBLE
                ? "Install Profile" : text(main, R.id.tv_conn_text)));

        View root = main.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels; a decor view not yet laid out
        // has size 0, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist the stream
        // cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
