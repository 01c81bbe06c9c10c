/*
 * Shows the rows of one saved calculation CSV file as a checkable list, with the grand totals of
 * its result and remainder columns above it. onCreate reads the file named in the launching intent
 * into CsvData rows, then sums the two columns into gtSum and gtRemainder. Editing a comment by
 * long press, or deleting the checked rows, changes the adapter first. The handler then recomputes
 * both totals from every remaining row and rewrites the whole file under the same name. The menu
 * can save the rows under a new name, send the file by mail, or return to the main screen.
 */
package cc.inc.calculator.remainder;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCheckedChangeListener so that the select-all checkbox ch can be handled by
 * onCheckedChanged in this class.
 */
public class ActivityGrandTotal extends Activity implements CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Sum of the result column over the rows currently in the adapter; it is reset to zero and
	 * summed again after every comment edit and every deletion.
	 */
	private BigDecimal gtSum;
	/**
	 * Sum of the remainder column, kept in step with gtSum by the same handlers.
	 */
	private BigDecimal gtRemainder;
	/**
	 * Name of the file from the intent extra; every read, rewrite, mail attachment and rename on
	 * this screen uses it.
	 */
	private String fileName;
    /**
     * The adapter's item order is the order in which rows are written back to the file.
     */
    private CsvDataListAdapter csvDataListAdapter;
    private CsvDataAccess csvDataAccess;
    private ListView csvListView;
    
    private TextView gtSumTxt;
    private TextView gtRemainderTxt;
    
    /**
     * Select-all checkbox; its state is copied into every row by onCheckedChanged.
     */
    private CheckBox ch;
    private Ads ads;			//広告
	
	// メニュー選択時の処理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Each case handles one menu entry; the method returns true for every item id, unknown
		// ones included.
		AppCalcLog.d("item.getItemId():" + String.valueOf(item.getItemId()));
		switch (item.getItemId()) {
		// 設定項目が押されたときの処理
		case R.id.save_grand_total:
		
			AppCalcLog.d("fileName: " + fileName);
			// 名前をつけて保存時に表示するエディットボックスの作成
			final EditText saveFileName = new EditText(ActivityGrandTotal.this);
						
			// The box is filled with the current name, so pressing SAVE without editing it
			// rewrites the same file.
			saveFileName.setText(this.fileName);

			// エディットボックス付きアラートダイアログを表示
			new AlertDialog.Builder(ActivityGrandTotal.this)
					.setIcon(android.R.drawable.ic_menu_save) // アイコン設定
					.setTitle("SAVE FILE") // タイトル設定
							// ビュー設定
					.setView(saveFileName)
					// OK ボタンの設定
					.setPositiveButton("SAVE",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Toast表示
									Toast toast = Toast.makeText(
											App.getContext(), saveFileName
													.getText().toString(),
											Toast.LENGTH_LONG);
									// The toast shows the entered name before the write is tried,
									// so it appears even if saving then fails.
									toast.show();
									// 保存したいデータの取得＝リストビューのデータの取得
									List<String[]> strList = new ArrayList<String[]>();
									// Rows are rebuilt in adapter order as formula, result,
									// comment, remainder, the same column order onCreate reads.
									for (int position = 0; position < csvDataListAdapter
											.getCount(); position++) {

										AppCalcLog.d("Result⇒"
												+ csvDataListAdapter.getItem(
														position).getResult());
										AppCalcLog.d("Formula⇒"
												+ csvDataListAdapter.getItem(
														position).getFormula());
										AppCalcLog.d("Comment⇒"
												+ csvDataListAdapter.getItem(
														position).getComment());
										

										String[] replaceStr = new String[4];
										replaceStr[0] = csvDataListAdapter.getItem(position).getFormula(); // 式
										replaceStr[1] = csvDataListAdapter.getItem(position).getResult(); // 合計
										replaceStr[2] = csvDataListAdapter.getItem(position).getComment(); // コメント
										AppCalcLog.d("csvDataListAdapter.getItem(position).getRemainder():" + csvDataListAdapter.getItem(position).getRemainder());
										// The remainder is held in the changeFormat form made at
										// load, so it goes back through changeBigDecimalTrim;
										// toPlainString writes it without exponent notation.
										replaceStr[3] = Constant.changeBigDecimalTrim(csvDataListAdapter.getItem(position).getRemainder()).toPlainString(); // 残り
										
										AppCalcLog.d("replaceStr[3]:" + replaceStr[3]);
										strList.add(replaceStr);
									}
									try {
										// 不要な項目を削除した一覧を名前をつけて保存
										AppCalcLog
												.d("saveFileName.getText().toString(): "
														+ saveFileName.getText()
																.toString());
										
										// The rows are written under the entered name first, and
										// only then is the file this screen was opened with
										// deleted, so a failed write keeps it. The rows end up
										// only under the new name, and entering the same name
										// simply rewrites it.
										csvDataAccess.openCSVWriteAll(
												saveFileName.getText()
														.toString(), strList);
										// 元のファイル削除
										if (!saveFileName.getText().toString().equals(fileName)) {
											csvDataAccess.deleteFile(fileName);
										}
										
										// グランドトータル画面の再起動（計算リスト画面に遷移）
										// 通常呼び出し作成
										Intent intent = getIntent();
										// 遷移アニメーションなし
										overridePendingTransition(0, 0);
										intent.addFlags(
												Intent.FLAG_ACTIVITY_NO_ANIMATION);
										finish();
										
										// This screen finishes first, then the list screen starts
										// with NEW_TASK and CLEAR_TOP, so any activities above an
										// existing ActivityCalcList in its task are cleared.
										Intent intentGT = new Intent(
												getApplicationContext(),
												ActivityCalcList.class);
										// フラグ設定
										intentGT.setFlags(
												Intent.FLAG_ACTIVITY_NEW_TASK | 
												Intent.FLAG_ACTIVITY_CLEAR_TOP
												);
										startActivity(intentGT);
										
										/*start スタックビューのウィジットを更新する*/
										AppCalcLog.d("ＧＴ画面：バックグラウンドになったので、スタックビューのウィジット更新呼ぶよ");
										// This explicit APPWIDGET_UPDATE broadcast to the stack
										// view provider, tagged with the screen that sent it, is
										// reached only when the write and delete above did not
										// throw.
										Intent widgetUpdateStasckView = new Intent(getApplicationContext(),StackViewAppWidgetProvider.class);
										// 画面の種類の情報を詰め込む
										widgetUpdateStasckView.putExtra("GRAND_TOTAL_ACITIVITY", "START_STACK_VIEW");
										widgetUpdateStasckView.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
										ActivityGrandTotal.this.sendBroadcast(widgetUpdateStasckView);
										/*end スタックビューのウィジットを更新する*/
									} catch (CalcException e) {
										// If writing or deleting throws, only the stack trace is
										// printed; the screen stays open and no navigation or
										// widget update happens.
										e.printStackTrace();
									}
								}
							})

					// Cancel ボタンの設定
					.setNegativeButton("CANCEL",
							new DialogInterface.OnClickListener() {
								// Cancel only closes the dialog; nothing is written.
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();

			break;
		case R.id.mail_grand_total:
			AppCalcLog.d("Constant.filePath() + fileName: "
					+ Constant.filePath() + fileName);

			// The recipient comes from the default preference mail_preference, and is an empty
			// string when it was never set.
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			String mail_address = prefs.getString(
					"mail_preference", "");
			AppCalcLog.d("mail_address:" + mail_address);
			// The attachment is a file Uri built from Constant.filePath() plus fileName; the
			// subject and body are just the file name.
			File sendFile = new File(Constant.filePath() + fileName);

			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_SEND);
			intent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {mail_address});
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, fileName);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, fileName);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(sendFile));
			startActivity(intent);
			break;
		case R.id.go_to_main:
			AppCalcLog.d("go_to_main");
			// ActivityGrandTotal の終了
			finish();
			// This screen is finished before MainActivity starts with CLEAR_TOP, which removes
			// activities above an existing MainActivity in the task.
			Intent intentMain = new Intent(this, MainActivity.class);
			intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentMain);

			break;
		default:

		}

		return true;
	}

	/* MenuButton押下時 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppCalcLog.d("onCreateOptionsMenu");
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.grand_total, menu);
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: screen and ad settings come first, then the file is read and totals
		// shown, and only then are the adapter and the listeners that use it attached.
		AppCalcLog.d("ActivityGrandTotal:onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grand_total);

		// Ads wraps the ad layout; onPause, onResume and onDestroy below forward to it.
		ads = new Ads((LinearLayout) findViewById(R.id.layout_ad));
		
		// 画面を点灯したままにするか
		// Preferenceで設定を参照する
		SharedPreferences prefs = PreferenceManager
		.getDefaultSharedPreferences(this);
		// Default true: when the preference was never set, the screen stays on.
		boolean keepScreen = prefs.getBoolean(
		"keep_screen_checkbox_preference", true);
		AppCalcLog.d("keepScreen:" + String.valueOf(keepScreen));
		//  === チェックされている場合は画面を点灯したままにする ===
		if (keepScreen) {
			AppCalcLog.d("Keep screen on");
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			AppCalcLog.d("Keep screen off");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		/*広告の表示制御 start*/
		LinearLayout linearLayoutAdView = (LinearLayout) findViewById(R.id.layout_ad);
		// During the trial the ad area is hidden whatever prefs_adView says; otherwise that
		// preference decides, showing ads by default.
		if(Constant.traial()){
			AppCalcLog.d("試用期間中");
			 linearLayoutAdView.setVisibility(View.GONE);
			 AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
		}
		else{ 
			AppCalcLog.d("試用期間外");
			Boolean adView = prefs.getBoolean("prefs_adView", true );
			if (adView){
				//表示する　：　今までどおり
				linearLayoutAdView.setVisibility(View.VISIBLE);
				AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
			}else{
				//表示しない
				linearLayoutAdView.setVisibility(View.GONE);
				AppCalcLog.d("linearLayoutAdView @@@ GONE");
			}
		}
		/*広告の表示制御 end*/

		// 合計テキストを動的に大きくする
		gtRemainderTxt = (TextView)findViewById(R.id.gt_remainder);
		// The cast applies before the multiplication, so a size of 4.7 becomes 4 and the text size
		// is 20.
		gtRemainderTxt.setTextSize((int)App.getSizeByInch()*5);
		gtSumTxt = (TextView)findViewById(R.id.gt_sum);
		gtSumTxt.setTextSize((int) App.getSizeByInch() * 5);
		
		// チェックボックステキストを動的に大きくする
		final CheckBox checkbox_category = (CheckBox) findViewById(R.id.checkbox_category);
		checkbox_category.setTextSize((int) App.getSizeByInch() * 5);

		// 削除ボタンの文字サイズを動的に大きくする
		Button delete_element_button = (Button) findViewById(R.id.delete_element_button);
		delete_element_button.setTextSize((int) App.getSizeByInch() * 5);

		// CalcListから渡された値を取得する
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent; fileName is then passed on as
		// null.
		fileName = intent.getStringExtra("ACTIVITY_GRAND_TOTAL");
		AppCalcLog.d(" fileName: " + fileName);

		// IO用クラスの呼び出し
		csvDataAccess = new CsvDataAccess();
		ArrayList<CsvData> csvDatalist = new ArrayList<CsvData>();

		try {
			// Totals are zeroed before the read so the text views below always get a value, even
			// when the read throws.
			gtRemainder = Constant.DECIMAL_ZERO;
			gtSum = Constant.DECIMAL_ZERO;
			// ファイル読み込み
			// *** 同名ファイル取り込み ***
			List<String[]> csvList = csvDataAccess.openCSVReadAll(fileName);
			AppCalcLog.d("csvList.size():" + csvList.size());

			if (csvList != null) {
				// 取得したデータを１行ずつ処理
				for (int i = 0; i < csvList.size(); i++) {
					//１行ずつ処理
					String[] nextLine = csvList.get(i);
					// Each row is indexed 0 to 3, so every row must have at least four columns; a
					// shorter row throws ArrayIndexOutOfBoundsException, which the CalcException
					// catch does not handle.
					AppCalcLog.d("nextLine.length:" + nextLine.length);
					AppCalcLog.d("式：nextLine[0]:" + nextLine[0]);
					AppCalcLog.d("合計：nextLine[1]:" + nextLine[1]);
					AppCalcLog.d("コメント：nextLine[2]:" + nextLine[2]);
					AppCalcLog.d("余り：nextLine[3]:" + nextLine[3]);
					// CSVデータ格納用クラス
					CsvData csvdata = new CsvData();
					csvdata.setFormula(nextLine[0]);
					csvdata.setResult(nextLine[1]);
					csvdata.setComment(nextLine[2]);
					// The row keeps the remainder in changeFormat form for display, while the
					// total below is summed from the raw column.
					csvdata.setRemainder(Constant.changeFormat(nextLine[3]));

					csvDatalist.add(csvdata);
					
					// Results are converted with changeBigDecimalTrim and remainders with
					// changeBigDecimal before adding.
					gtSum = gtSum.add(Constant.changeBigDecimalTrim(nextLine[1]));
					gtRemainder = gtRemainder.add(Constant.changeBigDecimal(nextLine[3]));
				}
			}
		} catch (CalcException e1) {
			// On a failed read only a toast is shown; the screen is still built, with whatever
			// rows and totals were collected before the exception.
			AppCalcLog.d("エラー、ファイルが存在しません。");
			Toast toast = Toast.makeText(getApplicationContext(),
					"FILE NOT EXIST!", Toast.LENGTH_LONG);
			toast.show();
		}
		// 合計テキストの場所に出力
		gtSumTxt.setText(Constant.changeFormat(gtSum.toPlainString()));
		gtRemainderTxt.setText(Constant.changeFormat(gtRemainder.toPlainString()));

		//　クラス　CsvDataListAdapterのコンストラクタを呼び出し
		csvDataListAdapter = new CsvDataListAdapter(
				ActivityGrandTotal.this, 0, csvDatalist);

		// リストビューにアダプターをセット
		csvListView = (ListView) findViewById(R.id.csv_list_View);
		csvListView.setAdapter(csvDataListAdapter);
		
		// クリックリスナーの実装
		csvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				AppCalcLog
						.d("ActivityCalcList: onCreate: setOnItemClickListener onItemClick");
				// The tap toggles the row's checkbox view and copies the new state into the
				// CsvData item, which the delete button and select-all read.
				CheckBox chk = (CheckBox) view
						.findViewById(R.id.checkbox);
				chk.setChecked(!chk.isChecked());

				CsvData csvData = csvDataListAdapter.getItem(position);

				csvData.setCheck(chk.isChecked());
				AppCalcLog.d(String.valueOf(csvData.getCheck()));

			}
		});

		// リスナーの実装
		csvListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, final int position, final long id) {
				AppCalcLog
						.d("ActivityGrandTotal: onCreate: setOnItemLongClickListener:position onItemLongClick");

				AppCalcLog.d("position：" + String.valueOf(position));
				AppCalcLog
						.d(" id ：" + String.valueOf(id));
				AppCalcLog
						.d(" editView.setText ："
								+ csvDataListAdapter
										.getItem(position).getComment());

				// Preferenceを取得する
				final SharedPreferences settings = getSharedPreferences(
						"pref_calculator", Activity.MODE_PRIVATE);
				// settingsを編集するためにEditor取得
				final SharedPreferences.Editor editor = settings.edit();
				// 選択されたlongpressされたidを保存する
				editor.putString("pref_long_click_id",String.valueOf(position));
				editor.commit();

				final EditText editView = new EditText(ActivityGrandTotal.this);
				editView.setText(csvDataListAdapter
						.getItem(position).getComment());
				// エディット表示
				new AlertDialog.Builder(ActivityGrandTotal.this)
						.setIcon(
								android.R.drawable.ic_dialog_dialer)
						.setTitle("COMMENT").setView(editView)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// CSVファイル更新のためリスト作成
										List<String[]> strList = new ArrayList<String[]>();
										// 合計
										gtSum = Constant.DECIMAL_ZERO;
										//あまり
										gtRemainder = Constant.DECIMAL_ZERO;

										// 新しく入れたコメントを反映して
										// strList（ fileNameという名前のファイル に保存する値）を作成する
										for (int posit = 0; posit < csvDataListAdapter
												.getCount(); posit++) {
											// The stored position is compared as text, e.g.
											// long-pressing row 2 stores "2", which matches only
											// when posit is 2.
											String position = settings
													.getString(
															"pref_long_click_id",
															"");
											AppCalcLog.d("position:"
													+ position);

											AppCalcLog
													.d(" posit ："
															+ String.valueOf(posit));

											String[] replaceStr = new String[4];
											replaceStr[0] = csvDataListAdapter
													.getItem(posit)
													.getFormula();// 式
											replaceStr[1] = csvDataListAdapter
													.getItem(posit)
													.getResult();// 結果
											if (String.valueOf(posit)
													.equals(position)) {
												// コメントを入れ替える
												AppCalcLog.d(" IF");
												replaceStr[2] = editView
														.getText().toString();
												// The adapter item is updated too, so the list shows
												// the new comment after notifyDataSetChanged.
												csvDataListAdapter
														.getItem(posit)
														.setComment(
																editView.getText().toString());// コメントのアップデート処理

											} else {
												AppCalcLog.d(" ELSE");
												replaceStr[2] = csvDataListAdapter
														.getItem(posit)
														.getComment();
											}
											//　あまり
											AppCalcLog.d("csvDataListAdapter.getItem(posit).getRemainder():" + csvDataListAdapter.getItem(posit).getRemainder());
											replaceStr[3] = Constant.changeBigDecimalTrim(csvDataListAdapter.getItem(posit).getRemainder()).toPlainString(); // 残り

											AppCalcLog.d("replaceStr[3]:" + replaceStr[3]);
											AppCalcLog.d("式：replaceStr[0]:" + replaceStr[0]);
											AppCalcLog.d("合計：replaceStr[1]:" + replaceStr[1]);
											AppCalcLog.d("コメント：replaceStr[2]:" + replaceStr[2]);
											AppCalcLog.d("あまり：replaceStr[3]:" + replaceStr[3]);
											AppCalcLog.d("replaceStr[]:" + replaceStr);
											gtSum = gtSum.add(Constant.changeBigDecimalTrim(replaceStr[1]));
											gtRemainder = gtRemainder.add(Constant.changeBigDecimal(replaceStr[3]));
											strList.add(replaceStr);// csvListViewと新しく入れた、コメント情報を
										}// for

										// The whole file is rewritten with every row; a failure is
										// only printed, and the on-screen comment and totals are
										// updated either way.
										try {
											// CsvDataAccess で処理する
											csvDataAccess
													.openCSVWriteAll(fileName,
															strList);
										} catch (CalcException e) {
											e.printStackTrace();
										}

										// 画面表示の書き換え
										gtSumTxt = 
												(TextView)findViewById(R.id.gt_sum);
										gtSumTxt.setText(Constant.changeFormat(gtSum.toPlainString()));
										gtRemainderTxt = 
												(TextView)findViewById(R.id.gt_remainder);
										gtRemainderTxt.setText(Constant.changeFormat(gtRemainder.toPlainString()));

										csvDataListAdapter
												.notifyDataSetChanged();
									}
								})
						.setNegativeButton("CANCEL",
								new DialogInterface.OnClickListener() {
									// Cancel changes nothing, though the stored long-press
									// position stays in preferences.
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
				return true;
			}// onItemLongClick

		});

		// 削除処理

		// 指定した項目を削除する
		// ボタン押下時の処理
		Button button = (Button) findViewById(R.id.delete_element_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 一括削除要素のリスト
				List<CsvData> delItems = new ArrayList<CsvData>();

				// アダプタの要素を繰り返す
				AppCalcLog.d("adapter.getCount(): "
						+ String.valueOf(csvDataListAdapter.getCount()));
				// Checked rows are collected first and removed in a second loop, so removal does
				// not shift the indexes this loop is still walking.
				for (int position1 = 0; position1 < csvDataListAdapter
						.getCount(); position1++) {
					AppCalcLog.d("position:" + String.valueOf(position1));
					AppCalcLog.d("csvDataListAdapter.getItemId(position)) :"
							+ String.valueOf(csvDataListAdapter
									.getItemId(position1)));
					AppCalcLog.d("csvDataListAdapter.getItem(position) :"
							+ String.valueOf(csvDataListAdapter
									.getItem(position1)));
					AppCalcLog.d("csvDataListAdapter.getCheck(position) :"
							+ csvDataListAdapter.getItem(position1).getCheck());

					// チェックがついている要素は削除
					if (csvDataListAdapter.getItem(position1).getCheck()) {
						AppCalcLog.d(" 削除アイテム追加:"
								+ String.valueOf(csvDataListAdapter
										.getItemId(position1)));
						delItems.add(csvDataListAdapter.getItem(position1));
					}
				}

				// 選択された項目の削除
				for (int i = 0; i < delItems.size(); i++) {
					AppCalcLog.d(" 削除実行:"
							+ String.valueOf(delItems.get(i)));
					// 削除処理実施
					csvDataListAdapter.remove(delItems.get(i));
				}

				// ファイル更新のためリスト作成
				List<String[]> strList = new ArrayList<String[]>();
				// Totals are recomputed over the rows left; with nothing checked the file is still
				// rewritten with the same rows.
				gtSum = Constant.DECIMAL_ZERO;
				gtRemainder = Constant.DECIMAL_ZERO;

				for (int position = 0; position < csvDataListAdapter
						.getCount(); position++) {
					AppCalcLog.d("Result⇒"
							+ csvDataListAdapter.getItem(position)
									.getResult());
					AppCalcLog.d("Formula⇒"
							+ csvDataListAdapter.getItem(position)
									.getFormula());
					AppCalcLog.d("Comment⇒"
							+ csvDataListAdapter.getItem(position)
									.getComment());
					AppCalcLog.d("Remainder⇒"
							+ csvDataListAdapter.getItem(position)
									.getRemainder());

					String[] replaceStr = new String[4];
					replaceStr[0] = csvDataListAdapter.getItem(position).getFormula(); // 式
					replaceStr[1] = csvDataListAdapter.getItem(position).getResult(); // 合計
					replaceStr[2] = csvDataListAdapter.getItem(position).getComment(); // コメント
					AppCalcLog.d("csvDataListAdapter.getItem(position).getRemainder():" + csvDataListAdapter.getItem(position).getRemainder());
					replaceStr[3] = Constant.changeBigDecimalTrim(csvDataListAdapter.getItem(position).getRemainder()).toPlainString(); // 残り
					
					AppCalcLog.d("replaceStr[3]:" + replaceStr[3]);
					gtSum = gtSum.add(Constant.changeBigDecimalTrim(csvDataListAdapter.getItem(position).getResult()));
					gtRemainder = gtRemainder.add(Constant.changeBigDecimalTrim(csvDataListAdapter.getItem(position).getRemainder()));
					strList.add(replaceStr);
				}

				// CsvDataAccess で処理する
				try {
					// A write failure is only printed; the list and totals still show the
					// deletion.
					csvDataAccess.openCSVWriteAll(fileName, strList);
				} catch (CalcException e) {
					e.printStackTrace();
				}

				// 画面表示の書き換え
				gtSumTxt = (TextView)findViewById(R.id.gt_sum);
				gtSumTxt.setText(Constant.changeFormat(gtSum.toPlainString()));
				gtRemainderTxt = (TextView)findViewById(R.id.gt_remainder);
				gtRemainderTxt.setText(Constant.changeFormat(gtRemainder.toPlainString()));
			}
		});

		// チェックをすべてつけるメソッドを呼ぶ
		ch = (CheckBox) findViewById(R.id.checkbox_category);
		// Registered after the adapter exists, since onCheckedChanged walks the adapter.
		ch.setOnCheckedChangeListener(this);

		AppCalcLog.d("ActivityGrandTotal onCreate-END");
	}

	/**
	 * チェックボタンを押した場合の処理
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppCalcLog.d("onCheckedChangedCompoundButton::isChecked" + isChecked);
		// Only the select-all checkbox ch triggers the bulk change; other buttons reaching this
		// listener are ignored.
		if (this.ch == buttonView) { // chによって呼び出されているかをチェックする
			AppCalcLog.d("onCheckedChanged");
			if (isChecked) {
				AppCalcLog.d("checked true");
				for (int i = 0; i < csvDataListAdapter.getCount(); i++) {
					csvDataListAdapter.getItem(i).setCheck(true);
				}

			} else {
				AppCalcLog.d("checked false");
				for (int i = 0; i < csvDataListAdapter.getCount(); i++) {
					csvDataListAdapter.getItem(i).setCheck(false);
				}
			}
			// Rows are redrawn so each row's checkbox shows the state just set on its item.
			csvDataListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Activityが非表示になった場合
	 */
	@Override
	public void onStop() {
		AppCalcLog.d("onStop is called");
		super.onStop();
	}

	/* 【広告表示】 start */
	@Override
	public void onPause() {
		// Ads are paused before the framework pause, resumed after the framework resume, and
		// destroyed before the framework destroy.
		ads.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		AppCalcLog.d("onResume is called");
		super.onResume();
		ads.resume();
	}

	@Override
	protected void onDestroy() {
		AppCalcLog.d("onDestroy is called");
		ads.destroy();
		super.onDestroy();
	}
	/* 【広告表示】 end */

	/**
	 * super処理を呼ばず、状態を保存しない
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Since nothing goes into outState, a recreated screen has only what onCreate rebuilds
		// from the file named in the intent.
		AppCalcLog.d("Lifecycle onSaveInstanceState()");
		AppCalcLog.d("onSaveInstanceStateのsuper処理を呼びません");

	}

}
