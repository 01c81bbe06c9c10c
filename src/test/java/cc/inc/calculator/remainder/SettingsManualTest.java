/*
 * Tests the settings screen, its effect on MainActivity and the manual screen with Robolectric.
 * setUp fixes the locale, stores the separator and point, and resets DisplayAbstract's static
 * fields, so each test starts from a known state. The helpers chain: select runs an activity's own
 * options-menu callbacks and returns the Intent it started, open checks that Intent's target class
 * and builds that activity, and fragment idles the main looper before fetching the
 * PreferenceFragment under android.R.id.content. The tests read and change ListPreference values
 * through that fragment, then check summaries, stored values and what MainActivity or
 * ActivityManual shows.
 */
package cc.inc.calculator.remainder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screen, its effect on main, and the manual screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsManualTest {

    /**
     * Default shared preferences, where the settings screen keeps its values; separate from the
     * "pref_calculator" file written in setUp.
     */
    private SharedPreferences sp;

    @Before
    public void setUp() {
        // Fixes the JVM default locale so results do not vary with the host machine.
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        // Skips MainActivity's first-launch locale restart.
        context.getSharedPreferences("pref_calculator", Context.MODE_PRIVATE).edit()
                .putString("prefs_separator", ",").putString("prefs_point", ".").commit();
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // These fields are static and outlive each test in the same JVM, so a previous test's
        // stack or mode would leak in without this reset.
        DisplayAbstract.stackChar.clear();
        DisplayAbstract.commaMode = false;
        DisplayAbstract.decimalPlaces = 0;
        DisplayAbstract.minus = false;
    }

    /** Inflates the activity's real options menu and selects the item, as the action bar does. */
    private static Intent select(Activity activity, int itemId) {
        // The PopupMenu only supplies an empty Menu for the activity to inflate into; it is never
        // shown.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        // Fails with a clear assertion when the menu lacks the item, rather than passing null to
        // onOptionsItemSelected.
        assertNotNull(menu.findItem(itemId));
        activity.onOptionsItemSelected(menu.findItem(itemId));
        // Runs whatever the selection posted to the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started; open would then fail on getComponent().
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Checks the target class before building, so a wrong destination fails as an assertion,
        // not a cast error.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static ActivityController<MainActivity> mainController() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static PreferenceFragment fragment(ActivityMenu menu) {
        // Committed fragment transactions execute on the main looper; idling first keeps
        // findFragmentById from returning null.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) menu.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private ActivityMenu openSettings() {
        return open(select(mainController().get(), R.id.menu_set), ActivityMenu.class);
    }

    /**
     * Returns the stored values, not the shown entries; the cast fails if the key is not a
     * ListPreference.
     */
    private static List<String> values(PreferenceFragment f, String key) {
        List<String> values = new ArrayList<>();
        for (CharSequence v : ((ListPreference) f.findPreference(key)).getEntryValues()) {
            values.add(v.toString());
        }
        return values;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsOpenFromMainMenuWithStoredValuesAsSummaries() {
        // Two values are stored before opening, so their summaries prove stored values win over
        // defaults.
        sp.edit().putString("background_color_preference", "blue")
                .putString("mail_preference", "me@example.com").commit();
        PreferenceFragment f = fragment(openSettings());
        String[][] expected = {
                {"feeling_preference", "down"}, {"interval_preference", "small"},
                {"name_preference", "☆Remainder Calculator☆"}, {"mail_preference", "me@example.com"},
                {"viblation_checkbox_preference", "false"}, {"keep_screen_checkbox_preference", "true"},
                {"font_preference", "default_mormal"}, {"auxiliary_equation_preference", "formula"},
                {"background_color_preference", "blue"}, {"text_color_preference", "white"},
                {"clear_text_color_preference", "mossgreen"}, {"remainder_color_preference", "red"},
                {"number_of_digits_using_round_preference", "10"},
                {"how_to_rounding_preference", "round_half_up"}};
        // Each assertion message is the key, naming the preference that failed.
        for (String[] e : expected) {
            Preference p = f.findPreference(e[0]);
            assertEquals(e[0], e[1], p.getSummary().toString());
            if (p instanceof ListPreference) {
                // Every value the code stores is one the list offers.
                ListPreference list = (ListPreference) p;
                // findIndexOfValue returns -1 for a value not among the entry values.
                assertTrue(e[0], list.findIndexOfValue(list.getValue()) >= 0);
            }
        }
        // The lists offer exactly the names MainActivity and MenuColor match.
        assertEquals(Arrays.asList("universal", "stylish", "default_mormal", "default_italic",
                "default_bold", "serif_mormal", "serif_italic", "serif_bold", "sans_serif_mormal",
                "sans_serif_italic", "sans_serif_bold"), values(f, "font_preference"));
        // All four colour lists must offer the same fourteen names, in the same order.
        for (String key : new String[] {"background_color_preference", "text_color_preference",
                "clear_text_color_preference", "remainder_color_preference"}) {
            assertEquals(Arrays.asList("white", "black", "red", "blue", "green", "yellow", "gray",
                    "cyan", "magenta", "mossgreen", "brown", "orange", "pink", "lightgreen"),
                    values(f, key));
        }
        // Shown only when prefs_digits is stored false.
        assertEquals(null, f.findPreference("number_of_digits_using_display_preference"));
    }

    @Test
    public void changingAListValueUpdatesItsSummary() {
        PreferenceFragment f = fragment(openSettings());
        ListPreference rounding = (ListPreference) f.findPreference("how_to_rounding_preference");
        // setValue stores the value and notifies listeners; idling lets posted updates run before
        // both the summary and the stored string are checked.
        rounding.setValue("round_down");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("round_down", rounding.getSummary().toString());
        assertEquals("round_down", sp.getString("how_to_rounding_preference", ""));
    }

    @Test
    public void displayDigitsListLimitsTheInputOnMain() {
        // Stored before the settings screen opens, so the display-digits list is there to find.
        sp.edit().putBoolean("prefs_digits", false).commit();
        ActivityMenu menu = openSettings();
        ListPreference digits = (ListPreference) fragment(menu)
                .findPreference("number_of_digits_using_display_preference");
        // "12" is the summary before any change.
        assertEquals("12", digits.getSummary().toString());
        digits.setValue("4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", digits.getSummary().toString());

        // Returning to main through the menu finishes the settings activity and builds a new
        // MainActivity.
        MainActivity main = open(select(menu, R.id.go_to_main), MainActivity.class);
        assertTrue(menu.isFinishing());
        // Five digits are pressed under a limit of 4: 1, 2, 3, 4 are taken, 5 is dropped, and 1234
        // shows grouped with the stored comma as "1,234".
        for (int id : new int[] {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five}) {
            main.findViewById(id).performClick();
        }
        assertEquals("1,234", text(main, R.id.textview_input));
    }

    @Test
    public void changedColourAndFontApplyWhenMainResumes() {
        // The controller is kept so the same MainActivity instance can be paused and resumed.
        ActivityController<MainActivity> controller = mainController();
        MainActivity main = controller.get();
        PreferenceFragment f = fragment(open(select(main, R.id.menu_set), ActivityMenu.class));
        // Main is paused before the change, as it is while the settings screen covers it.
        controller.pause();
        ((ListPreference) f.findPreference("background_color_preference")).setValue("blue");
        ((ListPreference) f.findPreference("font_preference")).setValue("serif_bold");

        // On resume main sees the new settings, finishes and starts itself again; the checks run
        // on the new instance built from that Intent.
        controller.resume();
        assertTrue(main.isFinishing());
        MainActivity restarted = open(shadowOf(main).getNextStartedActivity(), MainActivity.class);
        ColorDrawable background = (ColorDrawable) restarted
                .findViewById(R.id.linear_layout_activity_main).getBackground();
        // getValueBackground gives a colour string that Color.parseColor turns into the int the
        // ColorDrawable holds.
        assertEquals(Color.parseColor(CalcColor.BLUE.getValueBackground()), background.getColor());
        assertEquals(Typeface.create(Typeface.SERIF, Typeface.BOLD),
                ((TextView) restarted.findViewById(R.id.textview_input)).getTypeface());
    }

    @Test
    public void manualOpensFromMainMenuWithEverySectionAndReturnsToMain() {
        ActivityManual manual = open(select(mainController().get(), R.id.menu_manual), ActivityManual.class);
        // Each pair is a view id and the string id it must show; the text must also be non-empty.
        int[][] sections = {
                {R.id.manual_wideget_top, R.string.manual_wideget_top},
                {R.id.manual_wideget_attention, R.string.manual_wideget_attention},
                {R.id.manual_list_top, R.string.manual_list_top},
                {R.id.manual_gt_top, R.string.manual_gt_top},
                {R.id.manual_operational_precision_top, R.string.manual_operational_precision_top},
                {R.id.manual_copy_top, R.string.manual_copy_top},
                {R.id.manual_companey_top, R.string.manual_companey_top},
                {R.id.manual_companey_5, R.string.manual_companey_5}};
        for (int[] s : sections) {
            String shown = text(manual, s[0]);
            assertTrue(shown.length() > 0);
            assertEquals(manual.getString(s[1]), shown);
        }
        // This line is shown with a "(8) " prefix before its string.
        assertEquals("(8) " + manual.getString(R.string.google_appeal_thanks),
                text(manual, R.id.google_appeal_thanks));

        // The Intent back to main carries FLAG_ACTIVITY_CLEAR_TOP, so an existing MainActivity is
        // brought to the top with the activities above it closed, and the manual finishes.
        Intent back = select(manual, R.id.go_to_main);
        assertTrue(manual.isFinishing());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
