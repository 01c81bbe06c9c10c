/*
 * Builds MainActivity under Robolectric to check the portrait and landscape layouts, the memory,
 * tax and rate pager, the home button, each colour and font setting, and the restart that follows
 * a changed setting. Settings go into the default shared preferences before the activity is built.
 * Colours are compared through CalcColor values parsed with Color.parseColor. Keys are pressed
 * with performClick, so each key's click listener is exercised as well.
 */
package cc.inc.calculator.remainder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowTypeface;

/** The main screen's layouts, pager, colours, fonts and menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Lower-case CalcColor constant names; color() maps them back with toUpperCase(Locale.US).
     */
    private static final String[] COLORS = {"white", "black", "red", "blue", "green", "yellow",
            "gray", "cyan", "magenta", "mossgreen", "brown", "orange", "pink", "lightgreen"};
    /**
     * Values of font_preference as they stand. The test derives the expected style from each
     * value's suffix and the expected family from its prefix.
     */
    private static final String[] FONTS = {"universal", "stylish", "default_mormal",
            "default_italic", "default_bold", "serif_mormal", "serif_italic", "serif_bold",
            "sans_serif_mormal", "sans_serif_italic", "sans_serif_bold"};

    private Context app;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        // The locale's separators are already stored, so onCreate does not restart itself.
        app.getSharedPreferences("pref_calculator", Context.MODE_PRIVATE).edit()
                .putString("prefs_separator", ",").putString("prefs_point", ".").commit();
    }

    /**
     * idleFor moves the main looper clock forward 100 ms and runs delayed tasks as well, such as
     * the pager's settling scroll.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A null Intent builds the activity with its default launch Intent.
     */
    private static MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void press(Activity a, int... ids) {
        for (int id : ids) {
            // performClick returns true only when a click listener is set, so every pressed key
            // must have one.
            assertTrue(a.findViewById(id).performClick());
        }
    }

    private static int background(Activity a, int rootId) {
        // The cast expects the root's background to be a plain ColorDrawable.
        return ((ColorDrawable) a.findViewById(rootId).getBackground()).getColor();
    }

    @Test
    public void portraitOpensWithLabelledKeysAndMenu() {
        MainActivity a = open(null);
        int[] ids = {R.id.allclear, R.id.clear, R.id.sign, R.id.divide, R.id.times, R.id.minus,
                R.id.plus, R.id.equal, R.id.backspace, R.id.seven, R.id.zero, R.id.doublezero, R.id.comma};
        String[] labels = {"AC", "C", "+/−", "÷", "×", "−", "+", "=", "⌫", "7", "0", "00", "."};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], text(a, ids[i]));
            assertTrue(labels[i], a.findViewById(ids[i]).isShown());
        }
        assertTrue(a.findViewById(R.id.pager).isShown());
        // In portrait these layouts are gone, while the pager is shown.
        for (int id : new int[]{R.id.layout_memory, R.id.layout_tax, R.id.layout_rate, R.id.layout_parts}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        // Default settings: brown background, only the formula line of the three.
        assertEquals(Color.parseColor(CalcColor.BROWN.getValueBackground()),
                background(a, R.id.linear_layout_activity_main));
        assertEquals(View.GONE, a.findViewById(R.id.textview_formula_all).getVisibility());

        RoboMenu menu = new RoboMenu(a);
        assertTrue(a.onCreateOptionsMenu(menu));
        // The menu has nine items, and each listed one has a title.
        assertEquals(9, menu.size());
        for (int id : new int[]{R.id.menu_list, R.id.menu_gt, R.id.menu_set, R.id.menu_announce,
                R.id.menu_advise, R.id.menu_encourage, R.id.menu_ad_removal, R.id.menu_manual, R.id.menu_other}) {
            assertNotNull(menu.findItem(id).getTitle());
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsWorkingMemoryTaxAndRateKeys() {
        MainActivity a = open(null);
        for (int id : new int[]{R.id.memory_clear, R.id.memory_recall, R.id.memory_plus, R.id.memory_minus,
                R.id.tax_set, R.id.tax_times, R.id.tax_plus, R.id.tax_minus,
                R.id.rate_set, R.id.rate_times, R.id.rate_divide, R.id.allclear, R.id.seven}) {
            assertTrue(a.findViewById(id).isShown());
        }
        // rate_backspace exists in this layout but is not shown.
        assertFalse(a.findViewById(R.id.rate_backspace).isShown());
        assertEquals("TAX+", text(a, R.id.tax_plus));

        // Memory 5 survives AC and is recalled. An 8% tax on 100 gives 108. Rate 2 times 3 gives
        // 6.
        press(a, R.id.allclear, R.id.memory_clear, R.id.five, R.id.memory_plus, R.id.allclear, R.id.memory_recall);
        assertEquals("5", text(a, R.id.textview_input));
        press(a, R.id.allclear, R.id.eight, R.id.tax_set, R.id.one, R.id.zero, R.id.zero, R.id.tax_plus);
        assertEquals("108", text(a, R.id.textview_input));
        press(a, R.id.allclear, R.id.two, R.id.rate_set, R.id.three, R.id.rate_times);
        assertEquals("6", text(a, R.id.textview_input));
    }

    /** The page whose left edge is at the pager's scroll position: memory, tax or rate. */
    private static String pageOnScreen(ViewPager pager) {
        // Returns null when no child lines up with scrollX, or when the child that does holds none
        // of the three keys.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                if (page.findViewById(R.id.memory_clear) != null) return "memory";
                if (page.findViewById(R.id.tax_set) != null) return "tax";
                if (page.findViewById(R.id.rate_set) != null) return "rate";
            }
        }
        return null;
    }

    /** A slow drag of one page width: -1 towards the next page, +1 towards the previous one. */
    private static void swipe(ViewPager pager, int direction) {
        assertTrue(pager.beginFakeDrag());
        idle();
        // A negative distance drags the content left, towards the next page. Idling after
        // endFakeDrag lets the pager settle before it is read.
        pager.fakeDragBy(direction * pager.getWidth());
        pager.endFakeDrag();
        idle();
    }

    @Test
    public void pagerShowsMemoryTaxRateAndWrapsAround() {
        MainActivity a = open(null);
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertTrue(pager.getWidth() > 0);
        assertEquals("memory", pageOnScreen(pager));
        // Forward past the last page and on, then back past the first page and on.
        String[] forward = {"tax", "rate", "memory", "tax", "rate", "memory"};
        String[] back = {"rate", "tax", "memory", "rate", "tax", "memory", "rate"};
        for (String page : forward) {
            swipe(pager, -1);
            assertEquals("forward", page, pageOnScreen(pager));
        }
        for (String page : back) {
            swipe(pager, 1);
            assertEquals("back", page, pageOnScreen(pager));
        }

        // A page's key works and is labelled.
        View rateSet = pager.findViewById(R.id.rate_set);
        assertEquals("SET", ((Button) rateSet).getText().toString());
        press(a, R.id.allclear, R.id.four, R.id.rate_set);
        assertEquals("4", text(a, R.id.textview_rate));
    }

    @Test
    public void homeButtonCyclesSignPercentSqrt() {
        MainActivity a = open(null);
        // Each home press shows the next key of the three and hides the other two. sign is shown
        // first, so three presses end on sign again.
        int[] order = {R.id.percent, R.id.sqrt, R.id.sign};
        assertEquals(View.VISIBLE, a.findViewById(R.id.sign).getVisibility());
        for (int shown : order) {
            assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            for (int id : order) {
                assertEquals(id == shown ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void everyColourAndFontOpensTheScreen() {
        for (int i = 0; i < COLORS.length; i++) {
            // Offsets 1, 2 and 3 give each text colour a value different from the background. The
            // 14 colours cycle through the 11 fonts, so the first three fonts are used twice.
            String text = COLORS[(i + 1) % COLORS.length];
            String clear = COLORS[(i + 2) % COLORS.length];
            String remainder = COLORS[(i + 3) % COLORS.length];
            String font = FONTS[i % FONTS.length];
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("background_color_preference", COLORS[i])
                    .putString("text_color_preference", text)
                    .putString("clear_text_color_preference", clear)
                    .putString("remainder_color_preference", remainder)
                    .putString("font_preference", font).commit();
            MainActivity a = open(null);
            assertEquals(COLORS[i], Color.parseColor(color(COLORS[i]).getValueBackground()),
                    background(a, R.id.linear_layout_activity_main));
            TextView input = (TextView) a.findViewById(R.id.textview_input);
            assertEquals(Color.parseColor(color(text).getValueText()), input.getCurrentTextColor());
            assertEquals(Color.parseColor(color(clear).getValueClearText()),
                    ((TextView) a.findViewById(R.id.allclear)).getCurrentTextColor());
            // The remainder colour is checked against getValueClearText, not getValueText.
            assertEquals(Color.parseColor(color(remainder).getValueClearText()),
                    ((TextView) a.findViewById(R.id.textview_remainder)).getCurrentTextColor());
            ShadowTypeface.FontDesc face = shadowOf(input.getTypeface()).getFontDescription();
            // Expected style: BOLD for a _bold suffix, ITALIC for _italic, otherwise 0.
            assertEquals(font, (font.endsWith("_bold") ? Typeface.BOLD : 0)
                    | (font.endsWith("_italic") ? Typeface.ITALIC : 0), face.getStyle());
            // universal and stylish expect asset font files, serif and sans prefixes expect the
            // system families, and the default_ values expect no family name.
            String family = font.equals("universal") ? "fontawesome-webfont.ttf"
                    : font.equals("stylish") ? "LigatureSymbols-2.11.ttf"
                    : font.startsWith("serif") ? "serif" : font.startsWith("sans") ? "sans-serif" : null;
            assertEquals(font, family, face.getFamilyName());
        }
    }

    private static CalcColor color(String name) {
        return CalcColor.valueOf(name.toUpperCase(Locale.US));
    }

    @Test
    public void changedSettingRestartsTheScreenWithIt() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The settings change after the activity is resumed. The pause and resume then let it
        // notice them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("background_color_preference", "blue")
                .putString("auxiliary_equation_preference", "all").commit();
        c.pause().resume();
        // The changed settings make the activity finish and start a new MainActivity.
        assertTrue(c.get().isFinishing());
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity a = open(next);
        assertEquals(Color.parseColor(CalcColor.BLUE.getValueBackground()),
                background(a, R.id.linear_layout_activity_main));
        // The "all" value of auxiliary_equation_preference shows all three formula areas.
        for (int id : new int[]{R.id.textview_formula, R.id.textview_formula_all, R.id.textview_op}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }
}
