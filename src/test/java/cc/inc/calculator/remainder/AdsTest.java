/*
 * Robolectric tests that drive the real activities from MainActivity's menu and then check started
 * intents, views, preferences and dialogs. setUp fixes a US locale and writes the separator
 * preferences, so each launch goes straight to the calculator. Each test reads the shared
 * preference files through helpers. Ad visibility depends on the "prefs_adView" default preference
 * and on the package install time, and the rating prompt depends on the stored launch count and
 * the "Settings" flags. tearDown clears the paid answer, so no test inherits ad removal from
 * another.
 */
package cc.inc.calculator.remainder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cc.inc.calculator.remainder.ads.AdBannerView;
import cc.inc.calculator.remainder.billing.BillingStandIn;

/** Main menu links, encourage screen, ad removal, ad banner, review prompt. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Context ctx;

    @Before
    public void setUp() {
        // Fixes the display symbols to ',' grouping and '.' decimal for any formatted text the
        // screens show.
        Locale.setDefault(Locale.US);
        ctx = RuntimeEnvironment.getApplication();
        // Skips MainActivity's first-launch restart.
        ctx.getSharedPreferences("pref_calculator", Context.MODE_PRIVATE).edit()
                .putString("prefs_separator", ",").putString("prefs_point", ".").commit();
    }

    @After
    public void tearDown() {
        // answerPaidForTest is static state, so without this reset a paid answer would carry into
        // later tests.
        BillingStandIn.answerPaidForTest(false);
    }

    private MainActivity main() {
        // setup runs create, start and resume. Idling the main looper then runs posted work, such
        // as showing the rating dialog, before the test looks.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Activity grandTotal() {
        // Opens the grand-total screen on today's list file name, as the stack widget's fill-in
        // intent does.
        Intent i = new Intent(ctx, ActivityGrandTotal.class)
                .putExtra("ACTIVITY_GRAND_TOTAL", Constant.fileNameToday());
        return Robolectric.buildActivity(ActivityGrandTotal.class, i).setup().get();
    }

    private SharedPreferences defaults() {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    private SharedPreferences settings() {
        return ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    /**
     * Seeds the launch count the rating prompt reads, so a test can start just before the
     * prompting launch.
     */
    private void storeLaunchCount(long count) {
        ctx.getSharedPreferences("rmp_appiraterkit", Context.MODE_PRIVATE).edit()
                .putLong("app_launch_count", count).commit();
    }

    private static void assertBanner(Activity a, int visibility) {
        // The banner must be the last child of layout_ad and carry non-empty text, whatever
        // visibility is expected.
        LinearLayout ad = (LinearLayout) a.findViewById(R.id.layout_ad);
        assertEquals(visibility, ad.getVisibility());
        View banner = ad.getChildAt(ad.getChildCount() - 1);
        assertTrue(banner instanceof AdBannerView);
        assertFalse(((TextView) banner).getText().toString().isEmpty());
    }

    private static void click(Dialog dialog, int textId) {
        ArrayList<View> found = new ArrayList<View>();
        // Matches by the button's label in the current locale. Only a Button is clicked, and a
        // missing one fails the test.
        dialog.getWindow().getDecorView().findViewsWithText(found,
                dialog.getContext().getString(textId), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + dialog.getContext().getString(textId));
    }

    private static String started(ShadowActivity sa, String action) {
        // Pops the next started activity, checks its action and returns the shared text for a
        // send, or the data URI otherwise.
        Intent i = sa.getNextStartedActivity();
        assertEquals(action, i.getAction());
        return action.equals(Intent.ACTION_SEND)
                ? i.getStringExtra(Intent.EXTRA_TEXT) : i.getDataString();
    }

    @Test
    public void menuSharesTheAppAndOpensStorePages() {
        ShadowActivity sa = shadowOf(main());
        sa.clickMenuItem(R.id.menu_announce);
        // The share intent must carry exactly the announce message.
        assertEquals(Constant.MENU_ANNOUNCE_MESSAGE, started(sa, Intent.ACTION_SEND));
        sa.clickMenuItem(R.id.menu_advise);
        assertEquals(Constant.MENU_ADVICE_URI, started(sa, Intent.ACTION_VIEW));
        sa.clickMenuItem(R.id.menu_other);
        // Only the host of the other-apps link is checked, not its full path.
        assertEquals("play.google.com", Uri.parse(started(sa, Intent.ACTION_VIEW)).getHost());
    }

    @Test
    public void encourageScreenShowsThanksWithBanner() {
        ShadowActivity sa = shadowOf(main());
        sa.clickMenuItem(R.id.menu_encourage);
        // Builds the encourage screen from the very intent the menu started, so any extras it
        // needs are present.
        Activity e = Robolectric.buildActivity(ActivityEncourage.class, sa.getNextStartedActivity())
                .setup().get();
        assertEquals(ctx.getString(R.string.encourage_text),
                ((TextView) e.findViewById(R.id.encourage_text)).getText().toString());
        assertBanner(e, View.VISIBLE);

        shadowOf(e).clickMenuItem(R.id.go_to_main);
        // Going to main must both finish this screen and start MainActivity.
        assertTrue(e.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(e).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adRemovalTakesEffectOnlyOnPaidAnswer() {
        ShadowActivity sa = shadowOf(main());
        sa.clickMenuItem(R.id.menu_ad_removal);
        Activity b = Robolectric.buildActivity(ActivityBilling.class, sa.getNextStartedActivity())
                .setup().get();
        TextView result = (TextView) b.findViewById(R.id.billing_result);

        // With the paid answer still false, the click must leave "prefs_adView" unwritten and show
        // the unpaid text.
        b.findViewById(R.id.billing_button).performClick();
        assertFalse(defaults().contains("prefs_adView"));
        assertEquals(ctx.getString(R.string.billing_unpaid), result.getText().toString());

        BillingStandIn.answerPaidForTest(true);
        b.findViewById(R.id.billing_button).performClick();
        assertFalse(defaults().getBoolean("prefs_adView", true));
        assertEquals(ctx.getString(R.string.billing_paid), result.getText().toString());
        // A fresh launch after payment must hide the banner.
        assertBanner(main(), View.GONE);
    }

    @Test
    public void bannerShowsAfterTrialAndHidesWhenRemoved() {
        // The install time is left as the test package reports it, so the banner being visible
        // here means Constant.traial returns false.
        assertBanner(main(), View.VISIBLE);
        assertBanner(grandTotal(), View.VISIBLE);

        // Writing false by hand hides the banner on both screens, with no purchase needed.
        defaults().edit().putBoolean("prefs_adView", false).commit();
        assertBanner(main(), View.GONE);
        assertBanner(grandTotal(), View.GONE);
    }

    @Test
    public void bannerHiddenDuringTrial() {
        // An install time of now makes the elapsed time about 0 ms, under the seven-day trial, so
        // both screens hide the banner.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        assertBanner(main(), View.GONE);
        assertBanner(grandTotal(), View.GONE);
    }

    @Test
    public void ratePromptOnLaunch88AndRateNowOpensStore() {
        // From a stored count of 86, the first launch must show no dialog and the second must show
        // one; the test name ties this to launch 88.
        storeLaunchCount(86);
        main();
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity a = main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, R.string.rate_dialog_rate_now);
        // "Rate now" must set "evaluated", close the dialog and open a view intent that names this
        // package.
        assertTrue(settings().getBoolean("evaluated", false));
        assertFalse(dialog.isShowing());
        assertTrue(started(shadowOf(a), Intent.ACTION_VIEW).contains(ctx.getPackageName()));
    }

    @Test
    public void laterClearsTheFlagSoTheNextLaunchAsksNothing() {
        // From 87, a single launch reaches the prompt.
        storeLaunchCount(87);
        main();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.string.rate_dialog_later);
        // "Later" must write open_dialog as false and close the dialog.
        assertFalse(settings().getBoolean("open_dialog", true));
        assertFalse(dialog.isShowing());

        main();
        // The latest dialog is still the one from the earlier launch, so this launch showed no new
        // prompt.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
