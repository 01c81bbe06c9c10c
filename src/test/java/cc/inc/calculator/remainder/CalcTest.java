/*
 * Drives MainActivity under Robolectric by handing key views straight to onClickButton, then reads
 * the TextViews to check the input, remainder, formula, memory, tax and rate areas. Each test
 * builds a fresh activity with "," and "." stored as separator and point, and starts from an
 * all-clear press. restart() destroys and rebuilds the activity, so the state tests see only what
 * the activity saved. One test also reads today's CSV list to check which key presses record a
 * row.
 */
package cc.inc.calculator.remainder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.opencsv.CSVReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.util.List;
import java.util.Locale;

/** Keys, memory, tax, rate, saved state and the recording of each result: keys pressed through MainActivity.onClickButton. */
@RunWith(RobolectricTestRunner.class)
public class CalcTest {

    /**
     * Short aliases for layout ids, so that each key sequence reads like the keys a user would
     * press.
     */
    private static final int AC = R.id.allclear, EQ = R.id.equal, DIV = R.id.divide,
            PLUS = R.id.plus, TIMES = R.id.times, N0 = R.id.zero, N1 = R.id.one, N2 = R.id.two,
            N3 = R.id.three, N5 = R.id.five, N7 = R.id.seven, N8 = R.id.eight;

    /**
     * Kept so that restart() can walk this same activity through pause, stop and destroy; start()
     * replaces both fields each time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Pins the default locale to US so that it matches the "," separator and "." point stored
        // on the next line.
        Locale.setDefault(Locale.US);
        // commit() writes synchronously, so the values are already stored when onCreate runs in
        // start(). MainScreenTest notes that stored separators matching the locale stop onCreate
        // from restarting itself.
        App.getContext().getSharedPreferences("pref_calculator", Context.MODE_PRIVATE).edit()
                .putString("prefs_separator", ",").putString("prefs_point", ".").commit();
        start();
        // Every test then begins from a cleared input line.
        press(AC);
    }

    private void start() {
        // setup() takes the activity through create, start and resume. Idling the main looper runs
        // any tasks those steps posted before the test reads views.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void restart() {
        // A full teardown, so the next start() must rebuild the screen from saved state rather
        // than from the live instance.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        start();
    }

    /**
     * Keys are pressed one after another and the looper is idled once, after the last key.
     */
    private void press(int... ids) {
        for (int id : ids) {
            View key = main.findViewById(id);
            // The failure message is the id's resource name, so a key missing from the current
            // layout names itself.
            assertNotNull(main.getResources().getResourceEntryName(id), key);
            main.onClickButton(key);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String input() {
        return text(R.id.textview_input);
    }

    private String remainder() {
        return text(R.id.textview_remainder);
    }

    /** AC, then the keys; checks the input line. */
    private void assertKeys(String expected, int... ids) {
        // Memory, tax and rate values survive AC (memoryKeys checks this), so a rate or tax set
        // earlier in a test still applies inside later assertKeys calls.
        press(AC);
        press(ids);
        assertEquals(expected, input());
    }

    /**
     * Writes to the default shared preferences. errorsShowTheTextUntilAllClear changes a setting
     * and presses keys with no restart, and expects the new setting to take effect.
     */
    private static void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString(key, value).commit();
    }

    @Test
    public void basicKeys() {
        // 7 ÷ 2 leaves quotient 3 and remainder 1. The formula line shows the operands joined by
        // ÷.
        assertKeys("3", N7, DIV, N2, EQ);
        assertEquals("1", remainder());
        assertEquals("7÷2", text(R.id.textview_formula));
        assertKeys("3", N1, N0, DIV, N3, EQ);
        assertEquals("1", remainder());
        // Operators apply in the order pressed, not by precedence: (12 + 3) × 2 = 30, not 18.
        assertKeys("30", N1, N2, PLUS, N3, TIMES, N2, EQ);
        assertEquals("0", remainder());
        assertEquals("12＋3×2", text(R.id.textview_formula_all));
        // The comma key enters the point stored as ".", so 1.5 + 2 shows 3.5.
        assertKeys("3.5", N1, R.id.comma, N5, PLUS, N2, EQ);
        // Digits are grouped in threes with the stored "," separator.
        assertKeys("1,234,567", N1, N2, N3, R.id.four, N5, R.id.six, N7);
        assertKeys("-5", N5, R.id.sign);
        assertKeys("3", R.id.nine, R.id.sqrt);
        // 50 × 20% is 50 × 0.2 = 10.
        assertKeys("10", N5, N0, TIMES, N2, N0, R.id.percent, EQ);
        assertKeys("12", N1, N2, N3, R.id.backspace);
        // C clears only the last entry (5), so the sum uses 3 instead: 12 + 3 = 15.
        assertKeys("15", N1, N2, PLUS, N5, R.id.clear, N3, EQ);
        press(AC);
        assertEquals("0", input());
        assertEquals("", text(R.id.textview_formula));
        assertEquals("", text(R.id.textview_formula_all));
        assertEquals("0", remainder());
    }

    @Test
    public void errorsShowTheTextUntilAllClear() {
        // Dividing by zero shows Constant.ERROR_MESSAGE in the formula line.
        press(N5, DIV, N0, EQ);
        assertEquals(Constant.ERROR_MESSAGE, text(R.id.textview_formula));
        press(N1, PLUS, N1, EQ);   // ignored while the error shows
        assertEquals(Constant.ERROR_MESSAGE, text(R.id.textview_formula));
        assertEquals("0", input());
        press(AC, N2, PLUS, N3, EQ);
        assertEquals("5", input());
        assertEquals("2＋3", text(R.id.textview_formula));

        // The square root of −4 also gives the error text.
        press(AC, R.id.four, R.id.sign, R.id.sqrt);
        assertEquals(Constant.ERROR_MESSAGE, text(R.id.textview_formula));

        // An unknown rounding mode is ROUND_UNNECESSARY in Operation.DIVIDE: 10 ÷ 3 throws inside.
        setting("how_to_rounding_preference", "none");
        press(AC, N1, N0, DIV, N3, EQ);
        assertEquals(Constant.ERROR_MESSAGE, text(R.id.textview_formula));
    }

    @Test
    public void memoryKeys() {
        // M+ adds 5, then 3, so memory holds 8. MR copies 8 into the input.
        press(N5, R.id.memory_plus, N3, R.id.memory_plus, R.id.memory_recall);
        assertEquals("8", input());
        assertEquals("8", text(R.id.textview_memory));
        // M− subtracts the 2 just entered: 8 − 2 = 6. AC leaves memory alone, while MC sets it to
        // 0.
        press(N2, R.id.memory_minus);
        assertEquals("6", text(R.id.textview_memory));
        press(AC);
        assertEquals("6", text(R.id.textview_memory));
        press(R.id.memory_clear);
        assertEquals("0", text(R.id.textview_memory));
    }

    @Test
    public void taxKeys() {
        // Stores 8 as the tax rate. Then 100 TAX+ = 108, 108 TAX− = 100, and 100 TAX× gives only
        // the tax, 8. The stored rate is unchanged afterwards.
        press(N8, R.id.tax_set);
        assertEquals("8", text(R.id.textview_tax));
        assertKeys("108", N1, N0, N0, R.id.tax_plus);
        assertKeys("100", N1, N0, N8, R.id.tax_minus);
        assertKeys("8", N1, N0, N0, R.id.tax_times);
        assertEquals("8", text(R.id.textview_tax));
    }

    @Test
    public void rateKeys() {
        // Stores 150 as the rate. Then 2 RATE× = 300 and 300 RATE÷ = 2.
        press(N1, N5, N0, R.id.rate_set);
        assertEquals("150", text(R.id.textview_rate));
        assertKeys("300", N2, R.id.rate_times);
        assertKeys("2", N3, N0, N0, R.id.rate_divide);
        assertEquals("150", text(R.id.textview_rate));
    }

    @Test
    public void stateSurvivesRestart() {
        // A single key run sets memory 5, tax 8 and rate 150, then computes 7 ÷ 2. All of these
        // values must survive the restart.
        press(N5, R.id.memory_plus, N8, R.id.tax_set, N1, N5, N0, R.id.rate_set, N7, DIV, N2, EQ);
        restart();
        assertEquals("3", input());
        assertEquals("1", remainder());
        assertEquals("5", text(R.id.textview_memory));
        assertEquals("8", text(R.id.textview_tax));
        assertEquals("150", text(R.id.textview_rate));

        // The pending operand and operator are Calc's own state.
        press(N1, N2, PLUS);
        restart();
        press(N3, EQ);
        assertEquals("15", input());
    }

    @Test
    public void eachEqualAppendsOneRowToTodaysList() throws Exception {
        // Two finished sums, then a division by zero and a percent calculation. Only the first two
        // should be recorded.
        press(N7, DIV, N2, EQ, N1, N0, PLUS, N5, EQ);
        press(N5, DIV, N0, EQ, AC);                        // error: no row
        press(N5, N0, TIMES, N2, N0, R.id.percent, EQ);    // % finishes internally: no row
        List<String[]> rows;
        // Today's list lives at Constant.filePath() + Constant.fileNameToday(). Each row holds the
        // formula with ASCII / and +, the result, an empty comment and the remainder.
        try (CSVReader r = new CSVReader(new FileReader(Constant.filePath() + Constant.fileNameToday()))) {
            rows = r.readAll();
        }
        assertEquals(2, rows.size());
        assertArrayEquals(new String[] {"7/2", "3", "", "1"}, rows.get(0));
        assertArrayEquals(new String[] {"10+5", "15", "", "0"}, rows.get(1));
    }

    @Test
    public void operatorsChainFromTheResultAndReplaceEachOther() {
        // + after = continues from the result 3: 3 + 1 = 4. The remainder is 0 because the last
        // operation is an addition.
        press(N7, DIV, N2, EQ, PLUS, N1, EQ);
        assertEquals("4", input());
        assertEquals("0", remainder());
        assertEquals("3＋1", text(R.id.textview_formula_all));
        press(N5);  // a digit after = starts over
        assertEquals("5", input());
        assertEquals("", text(R.id.textview_formula_all));

        // A second operator key replaces the first, so 12 + × 2 computes 12 × 2 = 24.
        assertKeys("24", N1, N2, PLUS, TIMES, N2, EQ);
        // % finishes the sum without =: 200 + 10% of 200 = 220.
        assertKeys("220", N2, N0, N0, PLUS, N1, N0, R.id.percent);
    }

    @Test
    public void divisionFollowsTheRoundingPreference() {
        setting("number_of_digits_using_round_preference", "0");
        assertKeys("3", N7, DIV, N2, EQ);    // 3.5 rounds half up to 4, the quotient stays 3
        assertEquals("1", remainder());
        // With round_down the quotient and remainder are still 3 and 1.
        setting("how_to_rounding_preference", "round_down");
        assertKeys("3", N7, DIV, N2, EQ);
        assertEquals("1", remainder());
    }
}
