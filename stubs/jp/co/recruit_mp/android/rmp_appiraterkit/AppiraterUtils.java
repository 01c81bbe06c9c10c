/*
 * A stand-in for AppiraterUtils of the review-prompt library rmp_appiraterkit, which no registry
 * here serves. Only the member the app calls: it opens the app's page in the store.
 */
package jp.co.recruit_mp.android.rmp_appiraterkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppiraterUtils {

    private AppiraterUtils() {
    }

    /** Opens the store app on this package's page, or the store's web page without a store app. */
    public static void launchStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(viewIntent(context, "market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(viewIntent(context,
                    "https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    private static Intent viewIntent(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
