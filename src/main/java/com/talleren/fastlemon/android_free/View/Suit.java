/*
 * Converts sizes to pixels. getDip turns the horizontal dpi into a whole-number density factor,
 * and transPx scales a design value by that factor over 3. DPToPX and SPToPX use the platform's
 * TypedValue conversion instead.
 */
package com.talleren.fastlemon.android_free.View;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Suit {

    public static int transPx(int dip, int value) {
        if (dip == 1) {
            // A factor of 1 is treated as 2/3; for example, value 30 gives 20 px.
            return value * 2 / 3;
        }
        // Example: dip 3 and value 10 give 10 px; integer division truncates.
        return value * dip / 3;
    }

    public static int getDip(Context context) {
        int p = 10;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: xdpi 480 gives round(30) = 30, then 30 / 10 = 3. Xdpi 420 gives round(26.25) =
        // 26, which truncates to 2.
        int px = Math.round(p * (dm.xdpi / 160f));
        return px / p;
    }

    public static int DPToPX(Context c, float dp) {
        Resources r = c.getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics()));
        return px;
    }

    public static int SPToPX(Context c, float dp) {
        Resources r = c.getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                dp, r.getDisplayMetrics()));
        return px;
    }

}
