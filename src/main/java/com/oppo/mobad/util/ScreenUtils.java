/*
 * Reports screen size in pixels and converts dp to px using display density. Size comes from
 * Display.getRealMetrics, found by reflection, and falls back to the resources' metrics. It is
 * cached once in a static field as short side then long side, so later calls ignore orientation
 * changes and the context they pass.
 */
package com.oppo.mobad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class ScreenUtils {

    private static final String className = "ScreenUtils";
    /**
     * Filled on the first size call and never reset for the life of the process.
     */
    private static int[] orientationSize = null;

    public static int getScreenWidth(final Context context) {
        // Always the shorter side: a 1080x1920 display gives 1080 in portrait and landscape alike.
        return getScreenSizes(context)[0];
    }

    public static int getScreenHeight(final Context context) {
        return getScreenSizes(context)[1];
    }

    // cached as (short side, long side)
    private static int[] getScreenSizes(final Context context) {
        // Only the first call needs a non-null context; after that the cached pair is used.
        if (orientationSize == null) {
            final DisplayMetrics dm = getDisplayMetrics(context);
            orientationSize = new int[] { dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels,
                    dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels };
        }
        // Returns a copy so callers cannot alter the cache.
        return new int[] { orientationSize[0], orientationSize[1] };
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("rawtypes")
    private static DisplayMetrics getDisplayMetrics(final Context context) {
        DisplayMetrics dm = null;
        if (context != null) {
            final Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            dm = new DisplayMetrics();
            try {
                final Class displayClass = Class.forName("android.view.Display");
                final Method m = displayClass.getMethod("getRealMetrics",
                        new Class[] { DisplayMetrics.class });
                // invoke fills dm in place; any reflection failure, including a missing method,
                // lands in the catch.
                m.invoke(display, dm);
            } catch (final Exception e) {
                dm = context.getResources().getDisplayMetrics();
            }
        }
        return dm;
    }

    private static float getDensity(final Context context) {
        float density = 0.0f;
        if (context != null) {
            final DisplayMetrics dm = getDisplayMetrics(context);
            SdkLogger.debug(className, "dm.density=" + (dm != null ? dm.density : "0"));
            // Throws when getDisplayMetrics returns null, despite the null check in the log line
            // above.
            density = dm.density;
        }
        return density;
    }

    // dp => px
    public static int dpToPx(final Context context, final float dpValue) {
        final float scale = getDensity(context);
        // Adding 0.5 before the int cast rounds non-negative results to nearest: 5dp at density
        // 2.75 is 13.75, plus 0.5 is 14.25, giving 14. A null context yields density 0 and so a
        // result of 0.
        return (int)(dpValue * scale + 0.5f);
    }

    // px => dp
    private static int pxToDp(final Context context, final float pxValue) {
        final float scale = getDensity(context);
        return (int)(pxValue / scale + 0.5f);
    }

    // return Configuration.ORIENTATION_PORTRAIT
    private static boolean isPortrait(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        return configuration == null || configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
