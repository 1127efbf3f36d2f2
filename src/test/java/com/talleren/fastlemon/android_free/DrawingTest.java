/*
 * Checks the geometry of two custom views by drawing them onto a canvas that records circle radii
 * and line endpoints instead of pixels. The connect circle must stay a square set by the smaller
 * side of its size. The grid must draw a line every four pixels in both directions.
 */
package com.talleren.fastlemon.android_free;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.talleren.fastlemon.android_free.View.XCircleView;
import com.talleren.fastlemon.android_free.View.XGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    /** A canvas that keeps the circles' radii and the lines drawn on it. */
    private static class Drawn extends Canvas {
        /**
         * Calls are recorded in drawing order, so index 0 is the first circle or line drawn.
         */
        final List<Float> radii = new ArrayList<>();
        final List<float[]> lines = new ArrayList<>();

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            radii.add(radius);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(new float[]{startX, startY, stopX, stopY});
        }
    }

    private static Drawn draw(View view, int width, int height) {
        // EXACTLY specs give the view the size asked for, unless its onMeasure picks another, as
        // the circle does.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Drawn canvas = new Drawn();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void theConnectCircleStaysInsideItsSquare() {
        XCircleView circle = AppRun.start().findViewById(R.id.xcv_circle_view);
        // Both the portrait and the landscape size must measure to a square 300 wide. The radius
        // 150 is half of 300, and the first line starts at x 150, the centre.
        for (int[] size : new int[][]{{300, 400}, {400, 300}}) {
            Drawn drawn = draw(circle, size[0], size[1]);
            assertEquals(300, circle.getMeasuredWidth());
            assertEquals(150f, drawn.radii.get(0), 0);
            assertEquals(150f, drawn.lines.get(0)[0], 0);
        }
    }

    @Test
    public void theGridsLinesAreFourPixelsApart() {
        Drawn drawn = draw(new XGridView(RuntimeEnvironment.getApplication()), 40, 20);
        // A 40 by 20 view with 4-pixel spacing gives 40 / 4 = 10 vertical lines at x 0 to 36. It
        // also gives 20 / 4 = 5 horizontal lines at y 0 to 16, drawn after the vertical ones.
        assertEquals(10 + 5, drawn.lines.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(4f * i, drawn.lines.get(i)[0], 0);
        }
        for (int i = 0; i < 5; i++) {
            assertEquals(4f * i, drawn.lines.get(10 + i)[1], 0);
        }
    }
}
