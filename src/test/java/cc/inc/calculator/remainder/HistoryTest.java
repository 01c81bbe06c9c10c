/*
 * Checks the CSV row written on each =, the grand total screen (ActivityGrandTotal) and the list
 * screen (ActivityCalcList). Screens are reached the way a user reaches them: a menu item starts
 * an Intent, Robolectric's shadow records it, and the test builds the target activity from that
 * Intent. Files are read back with opencsv's CSVReader under Constant.filePath(). Dialog answers
 * go into the custom EditText view of the latest AlertDialog.
 */
package cc.inc.calculator.remainder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.opencsv.CSVReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Today's CSV list, the list screen, the grand total screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        Context c = App.getContext();
        c.getSharedPreferences("pref_calculator", Context.MODE_PRIVATE).edit()
                .putString("prefs_separator", ",").putString("prefs_point", ".").commit();
        // No controller is kept, because no test here restarts the main screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(R.id.allclear);
    }

    /**
     * Unlike CalcTest, a missing key is not checked here, and the looper is idled once after all
     * keys.
     */
    private void press(int... ids) {
        for (int id : ids) {
            main.onClickButton(main.findViewById(id));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 7 ÷ 2 = then 10 + 5 = */
    private void twoResults() {
        press(R.id.seven, R.id.divide, R.id.two, R.id.equal);
        press(R.id.one, R.id.zero, R.id.plus, R.id.five, R.id.equal);
    }

    /**
     * readAll returns every row as an array of its fields. try-with-resources closes the reader
     * even when reading throws.
     */
    private static List<String[]> rows(String name) throws Exception {
        try (CSVReader r = new CSVReader(new FileReader(Constant.filePath() + name))) {
            return r.readAll();
        }
    }

    /**
     * Selects the menu item directly. getNextStartedActivity returns the Intent the activity asked
     * to start and removes it from the shadow's queue, so a second call sees the next Intent.
     */
    private static Intent started(Activity a, int menuId) {
        a.onOptionsItemSelected(new RoboMenuItem(menuId));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into the latest dialog's EditText and presses its positive button. */
    private static void answerDialog(String value) {
        // The cast expects the dialog's custom view to be an EditText.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachEqualsAppendsARowToTodaysList() throws Exception {
        twoResults();
        List<String[]> rows = rows(Constant.fileNameToday());
        assertEquals(2, rows.size());
        assertEquals("7/2", rows.get(0)[0]);
        // subList(1, 4) takes the result, comment and remainder fields. The comment is empty until
        // one is set.
        assertEquals(Arrays.asList("3", "", "1"), Arrays.asList(rows.get(0)).subList(1, 4));
        assertEquals("10+5", rows.get(1)[0]);
        assertEquals(Arrays.asList("15", "", "0"), Arrays.asList(rows.get(1)).subList(1, 4));
    }

    @Test
    public void grandTotalSumsDeletesCommentsAndSaves() throws Exception {
        twoResults();
        // The extra "ACTIVITY_GRAND_TOTAL" carries the name of the list file to show.
        Intent gtIntent = started(main, R.id.menu_gt);
        assertEquals(Constant.fileNameToday(), gtIntent.getStringExtra("ACTIVITY_GRAND_TOTAL"));
        ActivityGrandTotal gt = Robolectric.buildActivity(ActivityGrandTotal.class, gtIntent).setup().get();
        // The sum adds the results, 3 + 15 = 18. The remainder total adds the remainders, 1 + 0 =
        // 1.
        assertEquals("18", text(gt, R.id.gt_sum));
        assertEquals("1", text(gt, R.id.gt_remainder));

        // tap the 7 ÷ 2 row, delete
        ListView list = gt.findViewById(R.id.csv_list_View);
        // getView with a null convertView builds row 0 (7/2), and performItemClick selects it for
        // the delete button.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        gt.findViewById(R.id.delete_element_button).performClick();
        // After the delete, only 10+5 is left: the totals drop to 15 and 0, and the file is
        // rewritten with one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("15", text(gt, R.id.gt_sum));
        assertEquals("0", text(gt, R.id.gt_remainder));
        assertEquals(1, rows(Constant.fileNameToday()).size());

        // long-press comment
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        answerDialog("lunch");
        assertEquals("lunch", rows(Constant.fileNameToday()).get(0)[2]);

        // a save that can't be written keeps the list
        gt.onOptionsItemSelected(new RoboMenuItem(R.id.save_grand_total));
        // A name inside a folder that does not exist cannot be saved, and today's file still holds
        // its one row.
        answerDialog("no_such_folder/trip");
        assertEquals(1, rows(Constant.fileNameToday()).size());

        // save as trip
        gt.onOptionsItemSelected(new RoboMenuItem(R.id.save_grand_total));
        // After saving as "trip", today's file is gone, "trip" holds the commented row, and the
        // list screen is started.
        answerDialog("trip");
        assertFalse(new File(Constant.filePath() + Constant.fileNameToday()).exists());
        assertEquals(Arrays.asList("10+5", "15", "lunch", "0"), Arrays.asList(rows("trip").get(0)));
        assertEquals(ActivityCalcList.class.getName(),
                shadowOf(gt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listScreenNewestFirstOpensSearchesAndDeletes() throws Exception {
        // Writes a "trip" list through CsvDataAccess, then appends a raw row with only three
        // fields.
        List<String[]> trip = new ArrayList<String[]>();
        trip.add(new String[]{"10+5", "15", "lunch", "0"});
        new CsvDataAccess().openCSVWriteAll("trip", trip);
        try (FileWriter w = new FileWriter(Constant.filePath() + "trip", true)) {
            w.write("7/2,3,snack\n");   // a row with no remainder field
        }
        // Backdating "trip" by a minute makes today's file, written next, the newer one. The list
        // is expected newest first.
        new File(Constant.filePath() + "trip").setLastModified(System.currentTimeMillis() - 60000);
        press(R.id.seven, R.id.divide, R.id.two, R.id.equal);

        ActivityCalcList screen = Robolectric.buildActivity(ActivityCalcList.class,
                started(main, R.id.menu_list)).setup().get();
        ListView files = screen.findViewById(R.id.file_list_View);
        assertEquals(2, files.getAdapter().getCount());
        assertEquals(Constant.fileNameToday(), ((FileData) files.getAdapter().getItem(0)).getFile().getName());
        assertEquals("trip", ((FileData) files.getAdapter().getItem(1)).getFile().getName());

        // tap opens that list's grand total
        files.performItemClick(files.getAdapter().getView(1, null, files), 1, 1);
        assertEquals("trip", shadowOf(screen).getNextStartedActivity().getStringExtra("ACTIVITY_GRAND_TOTAL"));

        // search comments of every list
        ListView hits = screen.findViewById(R.id.search_list_View);
        ((EditText) screen.findViewById(R.id.search_word)).setText("lunch");
        screen.findViewById(R.id.search_button).performClick();
        assertEquals(1, hits.getAdapter().getCount());
        assertEquals("trip", ((SearchData) hits.getAdapter().getItem(0)).getFileName());
        ((EditText) screen.findViewById(R.id.search_word)).setText("snack");
        screen.findViewById(R.id.search_button).performClick();
        // The appended row has no fourth field, so its hit has a null remainder.
        assertNull(((SearchData) hits.getAdapter().getItem(0)).getRemainder());
        ((EditText) screen.findViewById(R.id.search_word)).setText("dinner");
        screen.findViewById(R.id.search_button).performClick();
        // No comment matches, so the result list is empty.
        assertEquals(0, hits.getAdapter().getCount());

        // long-press checks today's list, delete removes its file
        files.getOnItemLongClickListener().onItemLongClick(files, files.getAdapter().getView(0, null, files), 0, 0);
        screen.findViewById(R.id.delete_file_button).performClick();
        assertFalse(new File(Constant.filePath() + Constant.fileNameToday()).exists());
        assertTrue(new File(Constant.filePath() + "trip").exists());
        assertEquals(1, files.getAdapter().getCount());
    }

    @Test
    public void selectAllDeletesEveryRow() throws Exception {
        twoResults();
        ActivityGrandTotal gt = Robolectric.buildActivity(ActivityGrandTotal.class,
                started(main, R.id.menu_gt)).setup().get();
        ((android.widget.CheckBox) gt.findViewById(R.id.checkbox_category)).setChecked(true);
        gt.findViewById(R.id.delete_element_button).performClick();
        assertEquals("0", text(gt, R.id.gt_sum));
        assertEquals(0, rows(Constant.fileNameToday()).size());
    }

    @Test
    public void missingListShowsToastAndZeroTotals() {
        // Names a list for which no file exists.
        Intent intent = new Intent(App.getContext(), ActivityGrandTotal.class)
                .putExtra("ACTIVITY_GRAND_TOTAL", "no_such_list");
        ActivityGrandTotal gt = Robolectric.buildActivity(ActivityGrandTotal.class, intent).setup().get();
        // The screen shows the toast and zero totals instead of failing.
        assertEquals("FILE NOT EXIST!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(gt, R.id.gt_sum));
        assertEquals("0", text(gt, R.id.gt_remainder));
    }
}
