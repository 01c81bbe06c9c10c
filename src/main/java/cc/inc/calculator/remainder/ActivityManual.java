/*
 * Shows a static help screen with no state of its own. onCreate inflates the manual layout, then
 * fills it one section at a time: each TextView is looked up by id and given the string resource
 * of the same name. The options menu offers one action, which closes this screen and returns to
 * MainActivity.
 */
package cc.inc.calculator.remainder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
*** 使い方
*/
public class ActivityManual extends Activity  {
	
	/**
	* オプションメニュー関係
	*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Uses the same common menu resource as the settings screen; returning true is what makes
		// the menu appear.
		AppCalcLog.d("onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppCalcLog.d("item.getItemId():" + String.valueOf(item.getItemId()));
		// Only go_to_main is handled; any other item id falls through and still returns true,
		// which marks the selection as consumed.
		switch (item.getItemId()) {
			case R.id.go_to_main:
				AppCalcLog.d("go_to_main");
				// finish() removes this screen from the back stack. FLAG_ACTIVITY_CLEAR_TOP then
				// closes any activities above an existing MainActivity in the task, so repeated
				// trips between screens do not pile up.
				finish();
				Intent toMainActivityIntent = new Intent(ActivityManual.this, MainActivity.class);
				toMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(toMainActivityIntent);
				break;
		}
		return true;
	}
			
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before any findViewById below; without it every lookup returns
		// null and the first setText throws NullPointerException.
		setContentView(R.layout.activity_manual);
		
		//ウィジェット
		TextView manual_wideget_top, manual_wideget_1, manual_wideget_2, manual_wideget_3, manual_wideget_4, manual_wideget_5, manual_wideget_attention;
		// Each id must exist in activity_manual, or the later setText call on that view fails.
		manual_wideget_top      = (TextView)findViewById(R.id.manual_wideget_top);
		manual_wideget_1        = (TextView)findViewById(R.id.manual_wideget_1);
		manual_wideget_2        = (TextView)findViewById(R.id.manual_wideget_2);
		manual_wideget_3        = (TextView)findViewById(R.id.manual_wideget_3);
		manual_wideget_4        = (TextView)findViewById(R.id.manual_wideget_4);
		manual_wideget_5        = (TextView)findViewById(R.id.manual_wideget_5);
		manual_wideget_attention= (TextView)findViewById(R.id.manual_wideget_attention);
		// The text is fetched through App.getContext() rather than this activity and set in code,
		// so the resource named here is what the user sees, whatever the layout holds.
		manual_wideget_top.setText(       App.getContext().getString(R.string.manual_wideget_top));
		manual_wideget_1.setText(         App.getContext().getString(R.string.manual_wideget_1));
		manual_wideget_2.setText(         App.getContext().getString(R.string.manual_wideget_2));
		manual_wideget_3.setText(         App.getContext().getString(R.string.manual_wideget_3));
		manual_wideget_4.setText(         App.getContext().getString(R.string.manual_wideget_4));
		manual_wideget_5.setText(         App.getContext().getString(R.string.manual_wideget_5));
		manual_wideget_attention.setText( App.getContext().getString(R.string.manual_wideget_attention));

		//リスト
		TextView manual_list_top, manual_list_1, manual_list_2, manual_list_3, manual_list_4, manual_list_attention;
		// The list section follows the same pattern: find all views first, then set each from its
		// matching string resource.
		manual_list_top      = (TextView)findViewById(R.id.manual_list_top);
		manual_list_1        = (TextView)findViewById(R.id.manual_list_1);
		manual_list_2        = (TextView)findViewById(R.id.manual_list_2);
		manual_list_3        = (TextView)findViewById(R.id.manual_list_3);
		manual_list_4        = (TextView)findViewById(R.id.manual_list_4);
		manual_list_attention= (TextView)findViewById(R.id.manual_list_attention);
		manual_list_top.setText(       App.getContext().getString(R.string.manual_list_top));
		manual_list_1.setText(         App.getContext().getString(R.string.manual_list_1));
		manual_list_2.setText(         App.getContext().getString(R.string.manual_list_2));
		manual_list_3.setText(         App.getContext().getString(R.string.manual_list_3));
		manual_list_4.setText(         App.getContext().getString(R.string.manual_list_4));
		manual_list_attention.setText( App.getContext().getString(R.string.manual_list_attention));

		
		//GT
		TextView manual_gt_top, manual_gt_1, manual_gt_2, manual_gt_3, manual_gt_4, manual_gt_attention;
		// The GT section uses the same lookup-then-fill pattern; ids and string names must stay
		// paired one to one.
		manual_gt_top      = (TextView)findViewById(R.id.manual_gt_top);
		manual_gt_1        = (TextView)findViewById(R.id.manual_gt_1);
		manual_gt_2        = (TextView)findViewById(R.id.manual_gt_2);
		manual_gt_3        = (TextView)findViewById(R.id.manual_gt_3);
		manual_gt_4        = (TextView)findViewById(R.id.manual_gt_4);
		manual_gt_attention= (TextView)findViewById(R.id.manual_gt_attention);
		manual_gt_top.setText(       App.getContext().getString(R.string.manual_gt_top));
		manual_gt_1.setText(         App.getContext().getString(R.string.manual_gt_1));
		manual_gt_2.setText(         App.getContext().getString(R.string.manual_gt_2));
		manual_gt_3.setText(         App.getContext().getString(R.string.manual_gt_3));
		manual_gt_4.setText(         App.getContext().getString(R.string.manual_gt_4));
		manual_gt_attention.setText( App.getContext().getString(R.string.manual_gt_attention));
		
		
		//演算の精度
		TextView manual_operational_precision_top, manual_operational_precision_1, manual_operational_precision_2, manual_operational_precision_3, manual_operational_precision_4, manual_operational_precision_5, manual_operational_attention;
		// In the precision section, the last view's id and string name drop the "precision" part
		// used by the other five; keep that exact spelling when editing.
		manual_operational_precision_top  = (TextView)findViewById(R.id.manual_operational_precision_top);
		manual_operational_precision_1    = (TextView)findViewById(R.id.manual_operational_precision_1);
		manual_operational_precision_2    = (TextView)findViewById(R.id.manual_operational_precision_2);
		manual_operational_precision_3    = (TextView)findViewById(R.id.manual_operational_precision_3);
		manual_operational_precision_4    = (TextView)findViewById(R.id.manual_operational_precision_4);
		manual_operational_precision_5    = (TextView)findViewById(R.id.manual_operational_precision_5);
		manual_operational_attention      = (TextView)findViewById(R.id.manual_operational_attention);
		manual_operational_precision_top.setText(    App.getContext().getString(R.string.manual_operational_precision_top));
		manual_operational_precision_1.setText(      App.getContext().getString(R.string.manual_operational_precision_1));
		manual_operational_precision_2.setText(      App.getContext().getString(R.string.manual_operational_precision_2));
		manual_operational_precision_3.setText(      App.getContext().getString(R.string.manual_operational_precision_3));
		manual_operational_precision_4.setText(      App.getContext().getString(R.string.manual_operational_precision_4));
		manual_operational_precision_5.setText(      App.getContext().getString(R.string.manual_operational_precision_5));
		manual_operational_attention.setText(        App.getContext().getString(R.string.manual_operational_attention));
		
		//項目・文字列のコピー
		TextView manual_copy_top, manual_copy_1, manual_copy_attention;
		// The copy section has only a heading, one body line and a note.
		manual_copy_top    = (TextView)findViewById(R.id.manual_copy_top);
		manual_copy_1      = (TextView)findViewById(R.id.manual_copy_1);
		manual_copy_attention= (TextView)findViewById(R.id.manual_copy_attention);
		manual_copy_top.setText(       App.getContext().getString(R.string.manual_copy_top));
		manual_copy_1.setText(         App.getContext().getString(R.string.manual_copy_1));
		manual_copy_attention.setText( App.getContext().getString(R.string.manual_copy_attention));
		
		//会社関係等
		TextView manual_companey_top, manual_companey_1, manual_companey_3,  manual_companey_4,  manual_companey_5;
		// The names in this section go from 1 straight to 3; ids and string names are used exactly
		// as spelled here.
		manual_companey_top      = (TextView)findViewById(R.id.manual_companey_top);
		manual_companey_1        = (TextView)findViewById(R.id.manual_companey_1);
		manual_companey_3        = (TextView)findViewById(R.id.manual_companey_3);
		manual_companey_4        = (TextView)findViewById(R.id.manual_companey_4);
		manual_companey_5        = (TextView)findViewById(R.id.manual_companey_5);
		manual_companey_top.setText(       App.getContext().getString(R.string.manual_companey_top));
		manual_companey_1.setText(         App.getContext().getString(R.string.manual_companey_1));
		manual_companey_3.setText(         App.getContext().getString(R.string.manual_companey_3));
		manual_companey_4.setText(         App.getContext().getString(R.string.manual_companey_4));
		manual_companey_5.setText(         App.getContext().getString(R.string.manual_companey_5));
		
		// CM関係
		TextView google_appeal_thanks;
		google_appeal_thanks = (TextView) findViewById(R.id.google_appeal_thanks);
		// The "(8) " number is added in code, not in the string resource, so it is not translated
		// with the text and must be edited here if the section order changes.
		google_appeal_thanks.setText("(8) " + App.getContext().getString(R.string.google_appeal_thanks));

	}

}
