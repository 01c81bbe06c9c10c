package cc.inc.calculator.remainder;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * スタックビューのウィジェットにカードを渡すサービス。
 */
public class StackViewWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		AppCalcLog.d("onGetViewFactory");
		return new StackRemoteViewsFactory(getApplicationContext());
	}

	/**
	 * One card per saved list in Constant.filePath(), newest first as CsvDataAccess sorts them.
	 */
	static class StackRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

		private final Context context;
		private final List<String> fileNames = new ArrayList<String>();

		StackRemoteViewsFactory(Context context) {
			this.context = context;
		}

		/**
		 * Reads the file names again. Called when the factory is created and whenever a provider
		 * broadcast makes the widget call notifyAppWidgetViewDataChanged.
		 */
		private void loadFileNames() {
			fileNames.clear();
			for (File file : new CsvDataAccess().readFileList()) {
				fileNames.add(file.getName());
			}
			AppCalcLog.d("stack view fileNames:" + fileNames.size());
		}

		@Override
		public void onCreate() {
			AppCalcLog.d("StackRemoteViewsFactory onCreate");
			loadFileNames();
		}

		@Override
		public void onDataSetChanged() {
			AppCalcLog.d("StackRemoteViewsFactory onDataSetChanged");
			loadFileNames();
		}

		@Override
		public void onDestroy() {
			fileNames.clear();
		}

		@Override
		public int getCount() {
			return fileNames.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			String fileName = fileNames.get(position);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_stack_item);
			remoteViews.setTextViewText(R.id.stack_item_name, fileName);

			// Filled into the provider's template, so the tap opens ActivityGrandTotal on this list.
			Intent fillInIntent = new Intent();
			fillInIntent.putExtra("ACTIVITY_GRAND_TOTAL", fileName);
			remoteViews.setOnClickFillInIntent(R.id.stack_item, fillInIntent);
			return remoteViews;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}
}
