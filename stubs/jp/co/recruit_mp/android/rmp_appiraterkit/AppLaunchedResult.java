/*
 * A stand-in for the launch result of the review-prompt library rmp_appiraterkit, which no
 * registry here serves: what AppiraterMeasure.appLaunched counted.
 */
package jp.co.recruit_mp.android.rmp_appiraterkit;

public final class AppLaunchedResult {

    private final long appLaunchCount;

    AppLaunchedResult(long appLaunchCount) {
        this.appLaunchCount = appLaunchCount;
    }

    /** How many times the app has been launched, this launch included. */
    public long getAppLaunchCount() {
        return appLaunchCount;
    }
}
