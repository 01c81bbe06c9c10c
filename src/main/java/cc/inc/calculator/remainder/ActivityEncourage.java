package cc.inc.calculator.remainder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

/**
*** 応援画面：お礼の文と広告バナー
*/
public class ActivityEncourage extends Activity {

	private Ads ads;			//広告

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
				Intent toMainActivityIntent = new Intent(ActivityEncourage.this, MainActivity.class);
				toMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(toMainActivityIntent);
				break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppCalcLog.d("ActivityEncourage:onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encourage);

		ads = new Ads((LinearLayout) findViewById(R.id.layout_ad));

		/*広告の表示制御 start*/
		// The same rule as the main and grand total screens: hidden during the trial period,
		// otherwise shown unless prefs_adView is false.
		LinearLayout linearLayoutAdView = (LinearLayout) findViewById(R.id.layout_ad);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (Constant.traial() || !prefs.getBoolean("prefs_adView", true)) {
			linearLayoutAdView.setVisibility(View.GONE);
			AppCalcLog.d("linearLayoutAdView @@@ GONE");
		} else {
			linearLayoutAdView.setVisibility(View.VISIBLE);
			AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
		}
		/*広告の表示制御 end*/
	}

	/* 【広告表示】 start */
	@Override
	public void onPause() {
		ads.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ads.resume();
	}

	@Override
	protected void onDestroy() {
		ads.destroy();
		super.onDestroy();
	}
	/* 【広告表示】 end */
}
