package cc.inc.calculator.remainder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.inc.calculator.remainder.billing.BillingStandIn;

/**
*** 広告削除の購入画面
*/
public class ActivityBilling extends Activity {

	/** 広告削除の商品ID */
	static final String PRODUCT_AD_REMOVAL = "ad_removal";

	private TextView resultTxt;	//購入結果の表示

	/**
	* オプションメニュー関係
	*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppCalcLog.d("onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppCalcLog.d("item.getItemId():" + String.valueOf(item.getItemId()));
		switch (item.getItemId()) {
			case R.id.go_to_main:
				AppCalcLog.d("go_to_main");
				// As in ActivityManual: leave this screen and bring the existing MainActivity to
				// the top.
				finish();
				Intent toMainActivityIntent = new Intent(ActivityBilling.this, MainActivity.class);
				toMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(toMainActivityIntent);
				break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppCalcLog.d("ActivityBilling:onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billing);

		resultTxt = (TextView) findViewById(R.id.billing_result);
		Button buyButton = (Button) findViewById(R.id.billing_button);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purchaseAdRemoval();
			}
		});
	}

	/**
	 * Asks the billing service for the ad removal. Only a paid answer turns the banner setting
	 * off; an unpaid answer shows a message and leaves every setting as it was.
	 */
	private void purchaseAdRemoval() {
		if (BillingStandIn.purchase(PRODUCT_AD_REMOVAL)) {
			AppCalcLog.d("広告削除：購入済み");
			// MainActivity and ActivityGrandTotal read this from the default preferences.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putBoolean("prefs_adView", false);
			editor.commit();
			resultTxt.setText(R.string.billing_paid);
		} else {
			AppCalcLog.d("広告削除：未購入");
			resultTxt.setText(R.string.billing_unpaid);
		}
	}
}
