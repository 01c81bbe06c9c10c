/*
 * Starts MainActivity under Locale.GERMANY while "," and "." are stored as separator and point.
 * The first activity stores the locale's own characters, finishes and starts itself again. The
 * second one labels the comma key and formats input and remainder with those characters. A rebuild
 * without the restart Intent then shows the saved numbers in the same form and does not restart
 * again.
 */
package cc.inc.calculator.remainder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** The locale's characters label the keys and format every area; a change restarts once. */
@RunWith(RobolectricTestRunner.class)
public class LocaleTest {

    /**
     * Puts back the US default so that later tests do not start under the German locale.
     */
    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void press(MainActivity main, int... ids) {
        for (int id : ids) {
            main.onClickButton(main.findViewById(id));
        }
    }

    @Test
    public void changedLocaleIsStoredRestartsOnceAndFormatsTheAreas() {
        // The same "pref_calculator" file the activity updates; the test reads the new characters
        // back from it.
        SharedPreferences prefs = App.getContext().getSharedPreferences("pref_calculator", Context.MODE_PRIVATE);
        prefs.edit().putString("prefs_separator", ",").putString("prefs_point", ".").commit();
        // Germany groups digits with "." and writes decimals with ",", the reverse of the stored
        // values.
        Locale.setDefault(Locale.GERMANY);

        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Because the stored characters differ from the locale's, the first activity finishes and
        // requests a MainActivity restart.
        assertTrue(first.isFinishing());
        Intent restart = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(".", prefs.getString("prefs_separator", null));
        assertEquals(",", prefs.getString("prefs_point", null));

        // Built from the restart Intent. The stored characters now match the locale, so this
        // activity stays open.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        MainActivity main = controller.get();
        assertFalse(main.isFinishing());
        assertEquals(",", text(main, R.id.comma));
        assertEquals("00", text(main, R.id.doublezero));

        // 1234,5 shows grouped with "." and with "," as the point.
        press(main, R.id.allclear, R.id.one, R.id.two, R.id.three, R.id.four, R.id.comma, R.id.five);
        assertEquals("1.234,5", text(main, R.id.textview_input));
        // 1234.5 ÷ 2 gives quotient 617 (617 × 2 = 1234) and remainder 0.5, shown as "0,5".
        press(main, R.id.divide, R.id.two, R.id.equal);
        assertEquals("617", text(main, R.id.textview_input));
        assertEquals("0,5", text(main, R.id.textview_remainder));

        // The state is saved as plain numbers and shown again in the locale's form.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertEquals("617", text(main, R.id.textview_input));
        assertEquals("0,5", text(main, R.id.textview_remainder));
        // The comma pressed after a shown result starts a new number from 0, giving 0,25.
        press(main, R.id.comma, R.id.two, R.id.five);
        assertEquals("0,25", text(main, R.id.textview_input));
    }
}
