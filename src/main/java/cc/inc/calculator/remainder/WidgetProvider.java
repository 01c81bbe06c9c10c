package cc.inc.calculator.remainder;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 電卓ウィジェット。描画と計算はCalcServiceが行うので、ここではサービスを起動するだけ。
 */
public class WidgetProvider extends AppWidgetProvider {

	/**
	 * MainActivity.onStop sends ACTION_APPWIDGET_UPDATE straight to this class with the extra
	 * MAIN_ACITIVITY=START_SERVICE but without widget ids, so AppWidgetProvider.onReceive does not
	 * call onUpdate for it. The ids are looked up here and the widget is redrawn from the state the
	 * activity has just saved.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppCalcLog.d("WidgetProvider onReceive");
		super.onReceive(context, intent);
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
				&& "START_SERVICE".equals(intent.getStringExtra("MAIN_ACITIVITY"))) {
			AppCalcLog.d("MainActivityからウィジェット更新");
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
			// With no widget on the home screen there is nothing to redraw.
			if (appWidgetIds != null && appWidgetIds.length > 0) {
				onUpdate(context, manager, appWidgetIds);
			}
		}
	}

	/**
	 * CalcService restores the calculator state in onCreate and redraws every instance of the
	 * widget at the end of each start command, so an action-free start only redraws.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AppCalcLog.d("WidgetProvider onUpdate");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, CalcService.class));
	}
}
