package cc.inc.calculator.remainder;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * 保存した計算リストをスタックビューで表示するウィジェット。
 * カードをタップするとそのリストのグランドトータル画面を開く。
 */
public class StackViewAppWidgetProvider extends AppWidgetProvider {

	/**
	 * MainActivity.onStop and ActivityGrandTotal (after "save") send ACTION_APPWIDGET_UPDATE
	 * straight to this class with the extra GRAND_TOTAL_ACITIVITY=START_STACK_VIEW and no widget
	 * ids. The set of list files may have changed, so every placed stack asks its factory to
	 * reload.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppCalcLog.d("StackViewAppWidgetProvider onReceive");
		super.onReceive(context, intent);
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
				&& "START_STACK_VIEW".equals(intent.getStringExtra("GRAND_TOTAL_ACITIVITY"))) {
			AppCalcLog.d("スタックビューのウィジェット更新");
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, StackViewAppWidgetProvider.class));
			if (appWidgetIds != null && appWidgetIds.length > 0) {
				manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stack_view);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AppCalcLog.d("StackViewAppWidgetProvider onUpdate");
		for (int appWidgetId : appWidgetIds) {
			// The cards come from StackViewWidgetService. The widget id is put into the data so
			// each placed widget gets its own adapter intent.
			Intent serviceIntent = new Intent(context, StackViewWidgetService.class);
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_stack_view);
			remoteViews.setRemoteAdapter(R.id.stack_view, serviceIntent);
			remoteViews.setEmptyView(R.id.stack_view, R.id.stack_empty_view);

			// One template for all cards. Each card's fill-in intent adds the extra
			// ACTIVITY_GRAND_TOTAL with its file name, which ActivityGrandTotal reads.
			Intent gtIntent = new Intent(context, ActivityGrandTotal.class);
			PendingIntent gtPendingIntent = PendingIntent.getActivity(context, 0, gtIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setPendingIntentTemplate(R.id.stack_view, gtPendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
