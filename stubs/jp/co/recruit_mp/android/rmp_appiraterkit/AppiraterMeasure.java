/*
 * A stand-in for AppiraterMeasure of the review-prompt library rmp_appiraterkit, which no
 * registry here serves. Only the members the app calls: it counts the app's launches and keeps
 * the count in its own SharedPreferences file.
 */
package jp.co.recruit_mp.android.rmp_appiraterkit;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppiraterMeasure {

    /** The stand-in's own preference file and the key of the stored launch count. */
    static final String PREFS_NAME = "rmp_appiraterkit";
    static final String KEY_LAUNCH_COUNT = "app_launch_count";

    private static AppLaunchedResult lastResult;

    private AppiraterMeasure() {
    }

    /** Counts one more launch, stores the new count and keeps it as the last result. */
    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long count = prefs.getLong(KEY_LAUNCH_COUNT, 0L) + 1L;
        prefs.edit().putLong(KEY_LAUNCH_COUNT, count).commit();
        lastResult = new AppLaunchedResult(count);
    }

    /** The result of the latest appLaunched call, or null before the first one. */
    public static AppLaunchedResult getLastAppLaunchedResult() {
        return lastResult;
    }
}
