/*
 * Tests the home-screen calculator widget and the stack widget of saved lists under Robolectric
 * with a custom AppWidgetManager shadow. Placing the calculator widget runs WidgetProvider, which
 * starts CalcService; the test builds that service from the started Intent and delivers each key
 * as an action in a new start command to the same service, then reads the views the shadow
 * recorded for the first placed widget. For the stack widget it writes CSV lists with fixed
 * modification times, drives StackViewWidgetService's factory directly, and reproduces a host tap
 * by sending the stack's PendingIntent template with a card's fill-in Intent.
 */
package cc.inc.calculator.remainder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.StackView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.util.Locale;

/** The calculator widget and the stack view widget of saved lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ShadowWidgetManager.class)
public class WidgetTest {

    /**
     * Robolectric records only the id forms of updateAppWidget; CalcService uses the
     * ComponentName form. Also records what the stack provider asks the host to reload.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetManager extends ShadowAppWidgetManager {
        /**
         * Arguments of the last notifyAppWidgetViewDataChanged call; null and 0 until it is
         * called, overwritten by each call.
         */
        int[] changedIds;
        int changedViewId;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Resolves the provider to its placed widget ids so the id form records the views for
            // every widget of that provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] ids, int viewId) {
            // Only records the arguments: nothing is reloaded, so the test calls the factory's
            // onDataSetChanged itself.
            changedIds = ids;
            changedViewId = viewId;
        }
    }

    private Application app;
    private AppWidgetManager manager;

    @Before
    public void setUp() {
        // Fixes the JVM default locale so results do not vary with the host machine.
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        // The stored separator and point let MainActivity, opened from the widget, skip its
        // first-launch restart.
        app.getSharedPreferences("pref_calculator", Context.MODE_PRIVATE).edit()
                .putString("prefs_separator", ",").putString("prefs_point", ".").commit();
    }

    /** Places the calculator widget; its provider starts CalcService, which draws it. */
    private ServiceController<CalcService> placeCalculatorWidget() {
        // createWidget runs the provider's update, which starts CalcService; getNextStartedService
        // takes that start off the queue.
        shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_init);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CalcService.class.getName(), start.getComponent().getClassName());
        // create() then one command with the provider's Intent (flags 0, start id 1) makes the
        // service draw the widget.
        return Robolectric.buildService(CalcService.class, start).create().startCommand(0, 1);
    }

    private void tap(ServiceController<CalcService> service, String... actions) {
        for (String action : actions) {
            // Each action gets a new Intent but the same service instance, so the calculator's
            // state carries over from tap to tap.
            service.withIntent(new Intent(app, CalcService.class).setAction(action)).startCommand(0, 1);
        }
    }

    private View widget() {
        int[] ids = manager.getAppWidgetIds(new ComponentName(app, WidgetProvider.class));
        // Reads the first placed widget only; with none placed ids is empty and this throws.
        return shadowOf(manager).getViewFor(ids[0]);
    }

    private String widgetText(int id) {
        return ((TextView) widget().findViewById(id)).getText().toString();
    }

    @Test
    public void calculatorWidgetCalculatesInChosenColourAndOpensApp() {
        // The colour is stored before placing, so the first draw already uses red.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("background_color_preference", "red").commit();
        ServiceController<CalcService> service = placeCalculatorWidget();
        assertEquals("0", widgetText(R.id.textview_input_widget));
        View background = widget().findViewById(R.id.linear_layout_widget_layout);
        assertEquals(Color.parseColor(CalcColor.RED.getValueBackground()),
                ((ColorDrawable) background.getBackground()).getColor());

        // 7 ÷ 2 gives quotient 3 and remainder 1, shown in the two widget views.
        tap(service, "seven", "divide", "two", "equal");
        assertEquals("3", widgetText(R.id.textview_input_widget));
        assertEquals("1", widgetText(R.id.textview_remainder_widget));

        // The title saves the state and opens the app on it.
        tap(service, "main_action");
        // The app opens on the widget's state: the MainActivity built from this Intent shows the
        // same 3 and 1.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("3", ((TextView) main.findViewById(R.id.textview_input)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.textview_remainder)).getText().toString());
    }

    @Test
    public void leavingTheAppRedrawsPlacedWidget() {
        // Placing the widget already took its service start off the queue, so the next start found
        // must come from leaving the app.
        placeCalculatorWidget();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Idling runs what pausing and stopping MainActivity posted before the started service is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalcService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The TAX× key gives the tax amount (it once typed a 5). */
    @Test
    public void taxTimesKeyGivesTaxAmount() {
        ServiceController<CalcService> service = placeCalculatorWidget();
        // With the rate keyed as 100, the expected amount equals the entered 8.
        tap(service, "eight", "tax_set", "one", "zero", "zero", "tax_times");
        assertEquals("8", widgetText(R.id.textview_input_widget));
    }

    @Test
    public void stackWidgetShowsSavedListsAndOpensTheTappedOne() throws Exception {
        // Each list gets a fixed modification time, so their order is known: the larger time is
        // newer.
        saveList("2024-01-01", 1000000L);
        int id = shadowOf(manager).createWidget(StackViewAppWidgetProvider.class, R.layout.widget_stack_view);
        // The factory is taken straight from the service; onCreate loads the saved lists, one so
        // far.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(StackViewWidgetService.class)
                .create().get().onGetViewFactory(new Intent());
        factory.onCreate();
        assertEquals(1, factory.getCount());

        // Saving another list under a new name on the grand total screen refreshes the stack.
        saveList("shopping", 2000000L);
        // The extra marks the update as coming from the grand total screen, which makes the
        // provider ask the host to reload the stack for each placed widget.
        app.sendBroadcast(new Intent(app, StackViewAppWidgetProvider.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra("GRAND_TOTAL_ACITIVITY", "START_STACK_VIEW"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWidgetManager host = Shadow.extract(manager);
        assertArrayEquals(new int[] {id}, host.changedIds);
        assertEquals(R.id.stack_view, host.changedViewId);
        // The shadow only records that request, so the factory is reloaded here; it now counts
        // both lists.
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());

        // Newest first; tapping a card fills the widget's template with that list's name.
        StackView stack = shadowOf(manager).getViewFor(id).findViewById(R.id.stack_view);
        String[] names = new String[2];
        View[] cards = new View[2];
        for (int i = 0; i < 2; i++) {
            // Each card is applied with the stack as parent; the collection-child flag makes its
            // click become a fill-in Intent tag instead of a direct click.
            RemoteViews card = factory.getViewAt(i);
            card.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as RemoteViewsService does
            cards[i] = card.apply(app, stack);
            names[i] = ((TextView) cards[i].findViewById(R.id.stack_item_name)).getText().toString();
        }
        // The list with the larger modification time comes first.
        assertArrayEquals(new String[] {"shopping", "2024-01-01"}, names);
        // What the host does on a tap: the card's fill-in goes into the stack's template.
        RemoteViews.RemoteResponse tapped =
                (RemoteViews.RemoteResponse) cards[1].getTag(com.android.internal.R.id.fillInIntent);
        ((PendingIntent) stack.getTag()).send(app, 0, tapped.getLaunchOptions(cards[1]).first);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityGrandTotal.class.getName(), open.getComponent().getClassName());
        // The opened grand total screen receives the tapped card's list name in this extra.
        assertEquals("2024-01-01", open.getStringExtra("ACTIVITY_GRAND_TOTAL"));
    }

    private void saveList(String name, long modified) throws CalcException {
        // Writes a list under this name with formula "7÷2", quotient "3" and remainder "1"; may
        // throw CalcException.
        new CsvDataAccess().openCSVWrite(name, "7÷2", "3", "1");
        // The saved file sits at Constant.filePath() plus the name; setLastModified's result is
        // not checked.
        new File(Constant.filePath() + name).setLastModified(modified);
    }
}
