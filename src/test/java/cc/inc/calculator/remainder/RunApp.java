/*
 * Drives MainActivity under Robolectric from the command line: it builds and resumes the activity,
 * replaces it once if the first launch restarted itself, then turns each character of the "keys"
 * system property into a button id through idOf and clicks that button. Clicks run synchronously,
 * so the three text views read afterwards already hold the final input, formula and remainder. The
 * restart check must come before any click, or the keys would go to an activity that is finishing.
 */
package cc.inc.calculator.remainder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start under Robolectric, its host here (not one of the tests):
 * mvn -q test -Dtest=RunApp -Dkeys="7/2="
 * Launches MainActivity, presses the keys through the layout's buttons and prints the screen.
 * Keys: 0-9 . + - * / = and a (AC), c (C), b (backspace).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        // setup() runs create, start and resume, so the layout's buttons exist before anything is
        // clicked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The first launch stores the locale's characters and restarts itself once.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // Both conditions are needed: a finishing activity that started nothing has nowhere to go,
        // and the first instance is kept whenever no restart happened.
        if (activity.isFinishing() && restart != null) {
            // The first instance is torn down before the second is built, so only one activity's
            // views are left to click.
            controller.pause().stop().destroy();
            activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        }
        // With no property the default is empty, so nothing is clicked and the initial screen is
        // printed.
        String keys = System.getProperty("keys", "");
        for (char key : keys.toCharArray()) {
            // For "7/2=" this clicks seven, divide, two and equal in order; an unmapped character
            // throws from idOf before anything is printed.
            activity.findViewById(idOf(key)).performClick();
        }
        System.out.println("keys:      " + keys);
        System.out.println("input:     " + text(activity, R.id.textview_input));
        System.out.println("formula:   " + text(activity, R.id.textview_formula));
        System.out.println("remainder: " + text(activity, R.id.textview_remainder));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The match is case-sensitive: 'A' or 'C' throws, and '.' maps to the button id named comma.
     */
    private static int idOf(char key) {
        switch (key) {
            case '0': return R.id.zero;
            case '1': return R.id.one;
            case '2': return R.id.two;
            case '3': return R.id.three;
            case '4': return R.id.four;
            case '5': return R.id.five;
            case '6': return R.id.six;
            case '7': return R.id.seven;
            case '8': return R.id.eight;
            case '9': return R.id.nine;
            case '.': return R.id.comma;
            case '+': return R.id.plus;
            case '-': return R.id.minus;
            case '*': return R.id.times;
            case '/': return R.id.divide;
            case '=': return R.id.equal;
            case 'a': return R.id.allclear;
            case 'c': return R.id.clear;
            case 'b': return R.id.backspace;
            default: throw new IllegalArgumentException("unknown key: " + key);
        }
    }
}
