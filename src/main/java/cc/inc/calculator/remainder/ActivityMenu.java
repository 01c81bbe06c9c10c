/*
 * Hosts the settings screen. onCreate replaces the activity's content with a PreferenceFragment
 * built from the preferences XML. When the fragment is created, it reads each stored setting,
 * using a default when none is stored, copies it into its widget's value and shows the raw value
 * as the summary. It adds one more list at runtime only when prefs_digits is stored as false.
 * While the fragment is resumed, a change listener rewrites the summaries from the widgets'
 * current values. The static con field hands the activity to the fragment so it can build that
 * runtime list.
 */
package cc.inc.calculator.remainder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;

/**
*** メニュー
*/
public class ActivityMenu extends Activity  {
	/**
	 * Holds the fragment committed in onCreate.
	 */
	private SimplePrefFragment fragment;
	/**
	 * Set to this activity in onCreate and cleared in onDestroy. The static fragment uses it as
	 * the Context for the ListPreference it builds at runtime.
	 */
	private static Context con;
	
	//プロパティー名定義
	public static final String BORDER = "border";
	public static final String BORDER_TOUCH = "border_touch";
	public static final String CORNER_RADIUS = "corner_radius";

	
	/**
	* オプションメニュー関係
	*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The same common menu resource is used by the manual screen.
		AppCalcLog.d("onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppCalcLog.d("item.getItemId():" + String.valueOf(item.getItemId()));
		switch (item.getItemId()) {
			// Only this id is acted on; other items still return true.
			case R.id.go_to_main:
				AppCalcLog.d("go_to_main");
				// Closes this screen, then clears anything above an existing MainActivity in the
				// task, so the user lands back on the calculator without extra screens in between.
				finish();
				Intent intent = new Intent(ActivityMenu.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
		}
    return true;
	}		
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because, when the activity is recreated, super.onCreate
		// restores saved fragments and can run their onCreate. A restored fragment therefore
		// already finds con set.
		con = this;
		super.onCreate(savedInstanceState);
		// Preferenceデータを、フラグメントとしてアクティビティにセット
		fragment = new SimplePrefFragment();
		// No layout file is used: the fragment fills android.R.id.content. There is no
		// savedInstanceState check, so each onCreate commits a fresh fragment over any restored
		// one.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have set con in its onCreate.
		if (con == this) {
			con = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Static nested class so the framework can recreate it with its no-argument constructor. For
	 * that reason it cannot reach the enclosing activity directly and reads ActivityMenu.con
	 * instead.
	 */
	public static class SimplePrefFragment
								extends PreferenceFragment
								implements SharedPreferences.OnSharedPreferenceChangeListener {
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must run before any findPreference below. Every key looked up afterwards has to be
			// defined in this XML, or the cast result is null and the next call throws.
			addPreferencesFromResource(R.xml.preferences);
			
			// 表示部分    
			ListPreference list_preference;                 //リスト型
			
			EditTextPreference text_preference;             //テキスト型
			CheckBoxPreference checkbox_preference;             //チェックボックス型	
		
			// The second argument of each getString or getBoolean is used only when the key has
			// never been stored.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getContext());
			// 設定の取得
			// 気持ちの設定の取得.
			String spFeeling = settings.getString("feeling_preference", "down");
			AppCalcLog.d("spFeeling:" + spFeeling);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("feeling_preference");
			// setValue also stores the value, so a missing key gets its default written here. The
			// summary shows the raw stored value, for example "down", not the entry's display
			// label.
			list_preference.setValue(spFeeling);
			list_preference.setSummary(spFeeling);
		
			// 間隔の設定の取得.
			String spInterval = settings.getString("interval_preference", "small");
			AppCalcLog.d("spInterval:" + spInterval);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("interval_preference");
			list_preference.setValue(spInterval);
			list_preference.setSummary(spInterval);

			//---
			// 表題の設定の取得.
			String spNamePreference = settings.getString("name_preference", "☆Remainder Calculator☆");
			AppCalcLog.d("spNamePreference:" + spNamePreference);
			text_preference = (EditTextPreference) getPreferenceScreen().findPreference("name_preference");
			// setText also stores the text. When the mail key is unset, the empty default makes
			// the summary blank.
			text_preference.setText(spNamePreference);
			text_preference.setSummary(spNamePreference);
		
			// メールアドレスの設定の取得.
			String spMailPreference = settings.getString("mail_preference", "");
			AppCalcLog.d("spMailPreference:" + spMailPreference);
			text_preference = (EditTextPreference) getPreferenceScreen().findPreference("mail_preference");
			text_preference.setText(spMailPreference);
			text_preference.setSummary(spMailPreference);

			//---
			// 振動の設定の取得.
			Boolean spViblation = settings.getBoolean("viblation_checkbox_preference", false);
			AppCalcLog.d("spViblation:" + spViblation);
			
			checkbox_preference = (CheckBoxPreference) getPreferenceScreen().findPreference("viblation_checkbox_preference");
			checkbox_preference.setChecked(spViblation);
			checkbox_preference.setSummary(String.valueOf(spViblation));

			//画面を常に点灯.
			Boolean spKeepScreen = settings.getBoolean("keep_screen_checkbox_preference", true);
			AppCalcLog.d("spKeepScreen:" + spKeepScreen);
			checkbox_preference = (CheckBoxPreference) getPreferenceScreen().findPreference("keep_screen_checkbox_preference");
			checkbox_preference.setChecked(spKeepScreen);
			checkbox_preference.setSummary(String.valueOf(spKeepScreen));

			//---
			// 表示フォント設定の取得.
			String spFont = settings.getString("font_preference", "default_mormal");
			AppCalcLog.d("spFont:" + spFont);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("font_preference");
			list_preference.setValue(spFont);
			list_preference.setSummary(spFont);

			// 補助公式の表示設定の取得.
			String spAuxiliaryEquation = settings.getString("auxiliary_equation_preference", "formula");
			AppCalcLog.d("spAuxiliaryEquation:" + spAuxiliaryEquation);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("auxiliary_equation_preference");
			list_preference.setValue(spAuxiliaryEquation);
			list_preference.setSummary(spAuxiliaryEquation);

			// 背景の色.
			String spBackgroundColor = settings.getString("background_color_preference", "brown");
			AppCalcLog.d("spBackgroundColor:" + spBackgroundColor);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("background_color_preference");
			list_preference.setValue(spBackgroundColor);
			list_preference.setSummary(spBackgroundColor);
			
			//---
			// 電卓の文字の色.
			String spTextColor = settings.getString("text_color_preference", "white");
			AppCalcLog.d("spTextColor:" + spTextColor);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("text_color_preference");
			list_preference.setValue(spTextColor);
			list_preference.setSummary(spTextColor);
			
			// クリア/キャンセル/エントリーの色.
			String spClearTextColor = settings.getString("clear_text_color_preference", "mossgreen");
			AppCalcLog.d("spClearTextColor:" + spClearTextColor);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("clear_text_color_preference");
			list_preference.setValue(spClearTextColor);
			list_preference.setSummary(spClearTextColor);
			
			// 余りの色.
			String spRemainderTextColor = settings.getString("remainder_color_preference", "red");
			AppCalcLog.i("spRemainderTextColor:" + spRemainderTextColor);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("remainder_color_preference");
			list_preference.setValue(spRemainderTextColor);
			list_preference.setSummary(spRemainderTextColor);

			//---
			// 四捨五入する桁の設定の取得.
			String spNumberOfDigitsUsingRound = settings.getString("number_of_digits_using_round_preference", "10");
			AppCalcLog.d("spNumberOfDigitsUsingRound:" + spNumberOfDigitsUsingRound);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("number_of_digits_using_round_preference");
			list_preference.setValue(spNumberOfDigitsUsingRound);
			list_preference.setSummary(spNumberOfDigitsUsingRound);
			
			// 端数処理方法.
			String spHowToRounding = settings.getString("how_to_rounding_preference", "round_half_up");
			AppCalcLog.d("spHowToRounding:" + spHowToRounding);
			list_preference = (ListPreference) getPreferenceScreen().findPreference("how_to_rounding_preference");
			list_preference.setValue(spHowToRounding);
			list_preference.setSummary(spHowToRounding);
			
			
			//---
			// 画面に保留中の数値を表示させるか否か
			boolean prefsDigits = settings.getBoolean("prefs_digits", true);
			if (prefsDigits) {
				AppCalcLog.d("桁数設定非表示");
			} else {
				AppCalcLog.d("桁数設定を表示");
				
				// プレファレンスインスタンス生成
				PreferenceScreen root = getPreferenceScreen();
				// リストプリファレンスを動的に生成
				ListPreference list = new ListPreference(ActivityMenu.con);
				list.setTitle(App.getContext().getString(R.string.name_number_of_digits_using_display));
				list.setDialogTitle(App.getContext().getString(R.string.name_number_of_digits_using_display));
				
				//ListPreferenceの選択肢
				String[] number_of_digits_using_round_list_preference = getResources().getStringArray(R.array.number_of_digits_using_round_list_preference);	
				list.setEntries(number_of_digits_using_round_list_preference);
				//ListPreferenceの値
				String[] number_of_digits_using_round_values_list_preference = getResources().getStringArray(R.array.number_of_digits_using_round_values_list_preference);
				list.setEntryValues(number_of_digits_using_round_values_list_preference);
				
				// The key makes the list store its choice under this name and lets findPreference
				// below locate it.
				list.setKey("number_of_digits_using_display_preference");

				// 階層構造に追加
				root.addPreference(list);
				// プリファレンス画面適用
				this.setPreferenceScreen(root);
				
				
				// 画面に保留中の数値を表示させる数値の設定の取得.
				String spNumberOfDigitsUsingDisplay = settings.getString("number_of_digits_using_display_preference", "12");
				// Defaults to "12" when nothing is stored; setValue then writes that value through
				// the newly attached list.
				AppCalcLog.d("spNumberOfDigitsUsingDisplay:" + spNumberOfDigitsUsingDisplay);
				list_preference = (ListPreference) getPreferenceScreen().findPreference("number_of_digits_using_display_preference");
				list_preference.setValue(spNumberOfDigitsUsingDisplay);
				list_preference.setSummary(spNumberOfDigitsUsingDisplay);
			}
		} //onCreate end        
		
		//プリファレンス変更時処理
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
			// Ignores key: any single change rewrites every summary below from the widgets'
			// current values.
			AppCalcLog.d("onSharedPreferenceChanged:");
			ListPreference list_preference;                 //リスト型
			CheckBoxPreference checkbox_preference;             //チェックボックス型	
			
			//リスト型
			list_preference = (ListPreference) getPreferenceScreen().findPreference("feeling_preference");
			// Uses getValue, so the summary shows the raw stored value, as onCreate does.
			list_preference.setSummary(list_preference.getValue());
			list_preference = (ListPreference) getPreferenceScreen().findPreference("interval_preference");
			list_preference.setSummary(list_preference.getValue());
			
			//テキスト型
			EditTextPreference text_preference;
      // Text preferences take their summary from getText, so a blank entry gives a blank summary.
      text_preference = (EditTextPreference) getPreferenceScreen().findPreference("name_preference");
      text_preference.setSummary(text_preference.getText());
      
      text_preference = (EditTextPreference) getPreferenceScreen().findPreference("mail_preference");
      text_preference.setSummary(text_preference.getText());
			
			//チェックボックス型
			checkbox_preference = (CheckBoxPreference) getPreferenceScreen().findPreference("viblation_checkbox_preference");
			
			// Logs the preference object itself, not its value.
			AppCalcLog.d(checkbox_preference.toString());
			// Writes the same "true"/"false" words that onCreate produced with String.valueOf.
			if (checkbox_preference.isChecked()) {
					checkbox_preference.setSummary("true");
			} else {
					checkbox_preference.setSummary("false");
			}

			//チェックボックス型
			checkbox_preference = (CheckBoxPreference) getPreferenceScreen().findPreference("keep_screen_checkbox_preference");
			if (checkbox_preference.isChecked()) {
					checkbox_preference.setSummary("true");
			} else {
					checkbox_preference.setSummary("false");
			}		
			
			//リスト型
			list_preference = (ListPreference) getPreferenceScreen().findPreference("font_preference");
			list_preference.setSummary(list_preference.getValue());
			
			list_preference = (ListPreference) getPreferenceScreen().findPreference("auxiliary_equation_preference");
			list_preference.setSummary(list_preference.getValue());
			
			list_preference = (ListPreference) getPreferenceScreen().findPreference("background_color_preference");
			list_preference.setSummary(list_preference.getValue());
			
			list_preference = (ListPreference) getPreferenceScreen().findPreference("text_color_preference");
			list_preference.setSummary(list_preference.getValue());
			
			list_preference = (ListPreference) getPreferenceScreen().findPreference("clear_text_color_preference");
			list_preference.setSummary(list_preference.getValue());
			
			list_preference = (ListPreference) getPreferenceScreen().findPreference("remainder_color_preference");
			list_preference.setSummary(list_preference.getValue());
			
			list_preference = (ListPreference) getPreferenceScreen().findPreference("number_of_digits_using_round_preference");
			list_preference.setSummary(list_preference.getValue());
				
			list_preference = (ListPreference) getPreferenceScreen().findPreference("how_to_rounding_preference");
			list_preference.setSummary(list_preference.getValue());

			// 画面に保留中の数値を表示させるか否か
			boolean prefsDigits = sharedPreferences.getBoolean("prefs_digits", true);
			if (prefsDigits) {
				AppCalcLog.d("桁数設定非表示");
			} else {
				AppCalcLog.d("桁数設定を表示");
				list_preference = (ListPreference) getPreferenceScreen().findPreference("number_of_digits_using_display_preference");
				list_preference.setSummary(list_preference.getValue());
			}

			
		}
			
		@Override
		public void onResume() {
					// The listener is registered here, after onCreate's setValue and setText
					// calls, so the values written in onCreate do not trigger the callback.
					super.onResume();
					// リスナーを登録
					getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}
					
		@Override
		public void onPause() {
					// Unregistered on pause so no callbacks arrive while the screen is hidden. It
					// is re-added on the next onResume.
					super.onPause();
					// リスナー登録解除
					getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}
			
	}//fragment end

}
