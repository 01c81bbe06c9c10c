/*
 * Main calculator screen: it works out the locale's digit, grouping and decimal characters, loads
 * the saved look-and-feel settings, builds the keypad, and sends every key press to a single Calc
 * instance. onCreate relaunches the activity when the stored separator or point no longer matches
 * the locale, and onResume relaunches it when any preference differs from the snapshot taken in
 * onCreate. Calc state is loaded from "pref_calculator" in onStart and written back in onStop,
 * which also broadcasts widget updates unless the stop comes from a rotation or resize. The static
 * viblation and font_typeface fields are shared with the static SimpleFragment pages shown in the
 * portrait pager, so they must be set before those pages are created.
 */
package cc.inc.calculator.remainder;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

import jp.co.recruit_mp.android.rmp_appiraterkit.AppiraterDialogBuilder;
import jp.co.recruit_mp.android.rmp_appiraterkit.AppiraterMeasure;
import jp.co.recruit_mp.android.rmp_appiraterkit.AppiraterUtils;

public class MainActivity extends Activity
{

    /**
     * Created in onCreate before calcSetDisp binds its eight display views to it; onClickButton
     * forwards every key to it, onStart restores its state and onStop saves it.
     */
    private Calc         calc;

    /**
     * Wraps the ad container layout; it is paused in onPause, resumed in onResume and destroyed in
     * onDestroy, so it must be created in onCreate before any of those run.
     */
    private Ads     ads;
    /**
     * This view and the next seven are the display views handed to Calc.setDisp, in the order op,
     * input, formula, memory, rate, tax, formula-all, remainder.
     */
    private TextView opTxt;
    private TextView inputTxt;
    private TextView formulaTxt;
    private TextView memoryTxt;
    private TextView rateTxt;
    private TextView taxTxt;
    private TextView formulaAllTxt;
    private TextView remainderTxt;

    // Menu設定----------------- ここから
    private static boolean          viblation; ///< 触覚フィードバックを返すかどうかboolean値
    /**
     * Holds the grouping character saved on the last run, or the locale's character once onCreate
     * has detected a change; onCreate compares it with the character the locale produces now.
     */
    private String                  separator; ///< DBに保存した数値の場合のdecimalformat.formatの桁区切りを保存するString
    /**
     * Decimal-point counterpart of separator; a mismatch in either one triggers the
     * save-and-relaunch path in onCreate.
     */
    private String                  point;     ///< DBに保存した数値の場合のdecimalformat.formatの小数点を保存するString
    /**
     * Static so that SimpleFragment, which has no outer instance, can apply the same face to its
     * page buttons; a font value matching no branch in onCreate leaves it unchanged.
     */
    private static Typeface         font_typeface; ///< フォントのタイポスを保持する変数

    // 下記はプリファレンスの設定項目----------------
    private String font; ///< スピナーで選択したフォントの値を保持する変数
    /**
     * Read as "all", "formula" or "button" to choose which of the formula, formula-all and op
     * views are visible; any other value leaves the layout's own visibility in place.
     */
    private String auxiliaryEquation; ///< 補助計算式を総合、計算式、ボタンどれ にするのかの値を保持する
    /**
     * This field and the string, boolean and int fields after it are a snapshot from onCreate;
     * onResume reads each preference again and relaunches the activity if any one differs.
     */
    private String backgroundColor; ///< 背景の表示色を保持する
    private String textColor; ///< 文字の表示色を保持する
    private String clearTextColor; ///< クリアボタンなど黄緑になっているところの色を保持する。
    private String remainderColor; ///< 設定で余剰金の色を変更の色を保持する。
    private boolean adViewSetting; ///< 広告表示を保持する変数
    /**
     * Stored as the preference value divided by 10 with integer division, so a saved 25 becomes 2
     * and any value from 20 to 29 compares equal in onResume.
     */
    private int border; ///< ボタンのふちの太さを変更する際の数値を保持する変数 ×10
    /**
     * Same scaling as border but with a default of 100, which gives 10 when the preference has
     * never been saved.
     */
    private int borderTouch; ///< ボタンのタッチ枠の幅を変更する際の数値を保持する変数 ×10
    /**
     * Taken as saved, with no scaling, and only used in the onResume comparison.
     */
    private int radius; ///< ボタンの角の丸さを変更する際の数値を保持する変数
    private boolean keepScreen; ///< 画面を暗くしないかチェックボックスの値を保持する
    // -----------------------------------------

    private TextView text_memory;
    private TextView text_rate;
    private TextView text_tax;
    private TextView text_parsent_tax;
    private TextView text_remainder;
    /**
     * Assigned only in the portrait branch of onCreate, so it stays null in landscape.
     */
    private LoopViewPager mPager;

    // Menu設定----------------- ここまで

    private Configuration config;
    /**
     * Assigned in onCreate and used only to read the current orientation for the layout switch.
     */
    private Resources resources;


    // AppiraterDialogBuilder start
    private Dialog dialog;

    /**
     * Decides whether to show a rating prompt, using the "Settings" preference file. The launch
     * count modulo 100 equal to 88 (launches 88, 188, 288 and so on) sets a persisted open_dialog
     * flag, which stays set across launches until a dialog button clears it. While it is set, the
     * first prompt is built if "evaluated" is false, otherwise a thanks prompt if "5evaluated" is
     * false. It reads AppiraterMeasure's last launch result, so it has to run after
     * AppiraterMeasure.appLaunched in onCreate.
     */
    private void showDialog() {

        final SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);

        // Long objects are used so counter.equals(openDialogRemainder) compares values; equals on
        // two Long objects is true only when both hold the same long.
        Long openDialogCounter = 100L;
        Long openDialogRemainder = 88L;
        // Stays 0 if the launch count cannot be read, and 0 never equals 88, so a failed read
        // never sets the flag.
        Long counter = 0L;
        try {
            // For example 188 % 100 gives 88 and sets the flag, while 187 gives 87 and does not.
            counter =  AppiraterMeasure.getLastAppLaunchedResult().getAppLaunchCount() %openDialogCounter;
        } catch (Exception e) {
            AppCalcLog.d("カウントエラー：MainActivity.java:showDialog(): " +
                    "AppiraterMeasure.getLastAppLaunchedResult().getAppLaunchCount()" + e);
        }
        AppCalcLog.d("counter" + counter);
        // 起動回数を100で割った余りが88のときにダイアログ表示フラグを立てる
        if (counter.equals(openDialogRemainder)) {
            AppCalcLog.d("レビューダイアログをセットスタートのフラグON");
            // commit writes synchronously, so the getBoolean just below already sees true.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("open_dialog", true);
            prefsEditor.commit();
        }

        // Checked on every launch, not just the 88th, so once set the prompt reappears on each
        // launch until a button clears the flag or marks it rated.
        if (prefs.getBoolean("open_dialog",false)) {
            AppCalcLog.d("open_dialogは、true");
            if (!prefs.getBoolean("evaluated",false)) {
                AppCalcLog.d("レビューダイアログを生成する");
                // First prompt with three buttons: rate now, report bugs, later.
                final AppiraterDialogBuilder builder = new AppiraterDialogBuilder(this);
                builder.setTitle(R.string.rate_dialog_title)
                        .setMessage(R.string.rate_dialog_message)
                        .addButton(R.string.rate_dialog_rate_now, new AppiraterDialogBuilder.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // Marks "evaluated" but leaves open_dialog true, so the next
                                // launch skips this prompt and shows the thanks prompt instead.
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                prefsEditor.putBoolean("evaluated", true);
                                prefsEditor.apply();
                                AppiraterUtils.launchStore(MainActivity.this);
                                dialog.dismiss();
                            }
                        })
                        .addButton(R.string.rate_dialog_report_bugs, new AppiraterDialogBuilder.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // Opens a web page with ACTION_VIEW and clears open_dialog without
                                // touching "evaluated", so this first prompt returns the next time
                                // the count reaches a remainder of 88.
                                final Uri uri = Uri.parse("http://support.example/wordpress/androidreport/");
                                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                                dialog.dismiss();
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                prefsEditor.putBoolean("open_dialog", false);
                                prefsEditor.commit();
                            }
                        }).addButton(R.string.rate_dialog_later, new AppiraterDialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Clears only open_dialog, so as with the report button the prompt comes
                        // back at the next remainder of 88.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("open_dialog", false);
                        prefsEditor.commit();
                        dialog.dismiss();
                    }
                });
                // Kept in the field so onStop can dismiss it if it is still showing when the
                // activity stops.
                dialog = builder.create();
                dialog.show();
            } else if(!prefs.getBoolean("5evaluated",false)) {
                AppCalcLog.d("★5まだつけてないのでダイアログ生成");
                final AppiraterDialogBuilder builder = new AppiraterDialogBuilder(this);
                builder.setTitle(R.string.rate_dialog_thanks_title)
                        .setMessage(R.string.rate_dialog_thanks_message)
                        .addButton(R.string.rate_dialog_thanks_rated, new AppiraterDialogBuilder.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // Sets "5evaluated" and leaves open_dialog true; with both flags
                                // true neither branch builds a dialog, so no prompt is shown
                                // again.
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                prefsEditor.putBoolean("5evaluated", true);
                                prefsEditor.commit();
                                dialog.dismiss();
                            }
                        })
                        .addButton(R.string.rate_dialog_thanks_more, new AppiraterDialogBuilder.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // Clears open_dialog and opens the store listing; "5evaluated"
                                // stays false, so a later remainder of 88 brings the thanks prompt
                                // back.
                                SharedPreferences.Editor prefsEditor = prefs.edit();
                                prefsEditor.putBoolean("open_dialog", false);
                                prefsEditor.apply();
                                AppiraterUtils.launchStore(MainActivity.this);
                                dialog.dismiss();
                            }
                        }).addButton(R.string.rate_dialog_thanks_bye, new AppiraterDialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Clears only open_dialog, so the thanks prompt waits for the next
                        // remainder of 88.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("open_dialog", false);
                        prefsEditor.commit();
                        dialog.dismiss();
                    }
                });
                // Replaces any earlier reference; only the most recently built dialog can be
                // dismissed by onStop.
                dialog = builder.create();
                dialog.show();
            }
        }
    }
    // AppiraterDialogBuilder ended

    private void calcSetDisp()
    {
        /// 表示用テキストビューを取得してCalcに設定する
        opTxt = (TextView)findViewById(R.id.textview_op);
        // These lookups depend on setContentView having run, and they return the views of the
        // layout currently inflated for this orientation.
        inputTxt = (TextView)findViewById(R.id.textview_input);
        formulaTxt = (TextView)findViewById(R.id.textview_formula);
        memoryTxt = (TextView)findViewById(R.id.textview_memory);
        rateTxt = (TextView)findViewById(R.id.textview_rate);
        taxTxt = (TextView)findViewById(R.id.textview_tax);
        formulaAllTxt = (TextView)findViewById(R.id.textview_formula_all);
        remainderTxt = (TextView) findViewById(R.id.textview_remainder);

        // Calc keeps these references and writes its output into them; onRestart calls this method
        // again so Calc is bound to the current views before its state is reloaded.
        calc.setDisp(opTxt, inputTxt, formulaTxt, memoryTxt,rateTxt,taxTxt,formulaAllTxt,remainderTxt);
        // The label views from here on are not given to Calc; onCreate uses them only for size,
        // colour and typeface.
        text_memory = (TextView) findViewById(R.id.text_memory);
        text_rate = (TextView) findViewById(R.id.text_rate);
        text_tax = (TextView) findViewById(R.id.text_tax);
        text_parsent_tax = (TextView) findViewById(R.id.text_parsent_tax);
        text_remainder = (TextView) findViewById(R.id.text_remainder);
    }



    /**
     * Runs in order: locale character check with a possible relaunch, super.onCreate and
     * setContentView, the rating count and prompt, ads, Calc creation and view binding, preference
     * reads, orientation-specific layout, then sizes, colours, fonts and touch listeners for the
     * shared keypad. The steps after setContentView depend on it, and calcSetDisp must follow new
     * Calc().
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AppCalcLog.d("onCreate is called");

        // 保存された設定を取り出すObject
        final SharedPreferences prefs = this.getSharedPreferences("pref_calculator", Context.MODE_PRIVATE);

        // The "NULL" default is four characters long and can never equal a one-character separator
        // or point, so the first run always takes the save-and-relaunch path below.
        final String prefs_separator = prefs.getString("prefs_separator", "NULL");
        final String prefs_point = prefs.getString("prefs_point", "NULL");
        AppCalcLog.d("prefs_separator:"+ prefs_separator +"☆☆☆");
        AppCalcLog.d("prefs_point :"+ prefs_point +"☆☆☆");

        separator = prefs_separator;
        point = prefs_point;
        AppCalcLog.d("DBのseparator:" + separator + "☆☆☆");
        AppCalcLog.d("DBのpoint :" + point + "☆☆☆");

        Locale localeDefault = Locale.getDefault();
        AppCalcLog.d("現在のロケールは" + localeDefault.toString());

        // In a locale with comma grouping, 9876543210.9 prints as "9,876,543,210.9". The 9 is at
        // index 0, separators at 1, 5 and 9, the digits 8 down to 0 fill the other positions up to
        // index 12, and index 13 is the decimal point. The digit and separator reads below rely on
        // one-character separators and groups of three.
        DecimalFormat df = new DecimalFormat("#,###.#");
        // Formatted once per onCreate with the default locale, so a locale change between launches
        // changes the characters read below.
        String str = df.format(9876543210.9);
        AppCalcLog.d(" 数値の表示フォーマットを設定:str:" + str);
        // Each position of the sample string is logged from 0 to 14; index 14 holds the fraction
        // digit after the point.
        AppCalcLog.d("str.charAt(0 :" + str.charAt(0));
        AppCalcLog.d("str.charAt(1 :" + str.charAt(1));
        AppCalcLog.d("str.charAt(2 :" + str.charAt(2));
        AppCalcLog.d("str.charAt(3 :" + str.charAt(3));
        AppCalcLog.d("str.charAt(4 :" + str.charAt(4));
        AppCalcLog.d("str.charAt(5 :" + str.charAt(5));
        AppCalcLog.d("str.charAt(6 :" + str.charAt(6));
        AppCalcLog.d("str.charAt(7 :" + str.charAt(7));
        AppCalcLog.d("str.charAt(8 :" + str.charAt(8));
        AppCalcLog.d("str.charAt(9 :" + str.charAt(9));
        AppCalcLog.d("str.charAt(10 :" + str.charAt(10));
        AppCalcLog.d("str.charAt(11 :" + str.charAt(11));
        AppCalcLog.d("str.charAt(12 :" + str.charAt(12));
        AppCalcLog.d("str.charAt(13 :" + str.charAt(13));
        AppCalcLog.d("str.charAt(14 :" + str.charAt(14));


        // ロケールの書式から各数字・桁区切り・小数点の文字を取り出す
        char n0 = str.charAt(12), n1 = str.charAt(11), n2 = str.charAt(10),
                n3 = str.charAt(8),  n4 = str.charAt(7), n5 = str.charAt(6),
                n6 = str.charAt(4), n7 = str.charAt(3), n8 = str.charAt(2);
        // Maps positions to digits for the comma-grouped example above: 12 is '0', 11 is '1', 10
        // is '2', 8 is '3', 7 is '4', 6 is '5', 4 is '6', 3 is '7', 2 is '8', 0 is '9', with sep
        // from 9 and p from 13. The number keys later show these characters, so they follow the
        // locale's own digits.
        char n9 = str.charAt(0), sep = str.charAt(9), p = str.charAt(13);
        AppCalcLog.d("以前：separator:" + separator + "☆☆☆");
        AppCalcLog.d("現在：String.valueOf(s):" + String.valueOf(sep) + "☆☆☆");

        AppCalcLog.d("以前：point:" + point + "☆☆☆");
        AppCalcLog.d("現在：String.valueOf(p):" + String.valueOf(p) + "☆☆☆");

        // True when either character differs from the stored one, for example on the first run or
        // after the device locale changes the point from '.' to ','.
        if (!String.valueOf(sep).equals(separator) || !String.valueOf(p).equals(point)) {
            AppCalcLog.d("MainActivity onCreate ロケールが変わっているので、初期化します。");
            separator = String.valueOf(sep);
            point = String.valueOf(p);
            AppCalcLog.d("初期化：separator:" + separator + "☆☆☆");
            AppCalcLog.d("初期化：point :" + point + "☆☆☆");

            // 設定をセーブするObject
            final SharedPreferences.Editor editor = prefs.edit();

            AppCalcLog.d("ＤＢ初期化：スタート");
            // Saved before the relaunch so the new instance reads matching values and does not
            // relaunch again.
            editor.putString("prefs_separator", String.valueOf(sep));
            editor.putString("prefs_point", String.valueOf(p));

            // 変更を保存
            editor.commit();

            AppCalcLog.d("ＤＢ初期化：完了");
            // finish() does not return from onCreate, so the rest of this method still runs on
            // this instance while the new one is started.
            finish();
            startActivity(new Intent(this, this.getClass()));
            AppCalcLog.d("Activityを再起動します");
        }
        // 画面サイズの取得
        Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Filled in pixels; x sets the memory view width to a third (360 on a 1080-wide screen)
        // and y sets the pager height to a tenth (192 on a 1920-high screen).
        Point displaySize = new Point();
        disp.getSize(displaySize);

        AppCalcLog.d(String.valueOf(displaySize.x));
        AppCalcLog.d(String.valueOf(displaySize.y));


        // Called after the locale and stored-character reads, which need only the activity's
        // context and not its window.
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this inflation; the resources framework picks the
        // portrait or landscape variant, which is why the later switch looks up different ids per
        // orientation.
        setContentView(R.layout.activity_main);

        // AppiraterRater————————————Ratingアクティビティの起動の計算をする
        AppiraterMeasure.appLaunched(this);
        // AppiraterDialogBuilder start
        showDialog();
        // AppiraterDialogBuilder ended
        AppCalcLog.d("アプリの起動回数" + AppiraterMeasure.getLastAppLaunchedResult().getAppLaunchCount());

        // アクションバーが表示されるようにする
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // アクションバーサブタイトルにスペシャルファンクションを表示
        getActionBar().setSubtitle("(±/%√/)");

        // >>>>>
        // AdView実装------
        this.ads = new Ads((LinearLayout) findViewById(R.id.layout_ad));
        // <<<<<

        calc = new Calc();
        // calc must already exist because calcSetDisp calls calc.setDisp; the text views it stores
        // are used by the visibility, size and colour steps that follow.
        calcSetDisp();

        // 保存された設定を取り出すObject
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read from the default preference file, which is not the "pref_calculator" file used for
        // the locale characters and Calc state.
        radius = sp.getInt("corner_radius", 0);
        AppCalcLog.d("radius:" + radius);

        border = sp.getInt("border", 0);
        // Integer division truncates, so 15 becomes 1 and 9 becomes 0.
        border = border / 10;
        AppCalcLog.d("border:" + border);

        // The default of 100 becomes 10 after the division on the next line.
        borderTouch = sp.getInt("border_touch", 100);
        borderTouch = borderTouch / 10;
        AppCalcLog.d("borderTouch:" + borderTouch);

        adViewSetting = sp.getBoolean("prefs_adView", true);

        // The listeners read this static field on every touch rather than keeping a copy, so a new
        // value applies to all keys, including the pager pages.
        viblation = sp.getBoolean("viblation_checkbox_preference", false);
        AppCalcLog.d(String.valueOf(viblation));

        keepScreen = sp.getBoolean("keep_screen_checkbox_preference", true);
        AppCalcLog.d("keepScreen:" + String.valueOf(keepScreen));
        // Sets or clears the window flag explicitly so the window matches the preference whether
        // or not the flag was set before.
        if (keepScreen) {
            AppCalcLog.d("Keep screen on");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            AppCalcLog.d("Keep screen off");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        font = sp.getString("font_preference", "default_mormal");
        AppCalcLog.d(font);
        // Compares exact strings; a value that matches no branch leaves font_typeface as it was,
        // since the field is static and not reset here.
        if (font.equals("universal")) {
            font_typeface = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        } else if (font.equals("stylish")) {
            font_typeface = Typeface.createFromAsset(getAssets(),"LigatureSymbols-2.11.ttf");
        } else if (font.equals("default_mormal")) {
            font_typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (font.equals("default_italic")) {
            font_typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else if (font.equals("default_bold")) {
            font_typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (font.equals("serif_mormal")) {
            font_typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        } else if (font.equals("serif_italic")) {
            font_typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
        } else if (font.equals("serif_bold")) {
            font_typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        } else if (font.equals("sans_serif_mormal")) {
            font_typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        } else if (font.equals("sans_serif_italic")) {
            font_typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
        } else if (font.equals("sans_serif_bold")) {
            font_typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        }


        //サマリーメニューの取り出し
        auxiliaryEquation = sp.getString("auxiliary_equation_preference", "formula");
        AppCalcLog.d(auxiliaryEquation);
        // "all" shows formula, formula-all and op; "formula" shows only the formula line; "button"
        // hides the formula line and shows formula-all and op.
        if (auxiliaryEquation.equals("all")) {
            // 総合バーオンリー
            AppCalcLog.d("auxiliaryEquation:all");
            formulaTxt.setVisibility(View.VISIBLE);
            formulaAllTxt.setVisibility(View.VISIBLE);
            opTxt.setVisibility(View.VISIBLE);
        } else if (auxiliaryEquation.equals("formula")) {
            // 数式のみ
            AppCalcLog.d("auxiliaryEquation:formula");
            formulaTxt.setVisibility(View.VISIBLE);
            formulaAllTxt.setVisibility(View.GONE);
            opTxt.setVisibility(View.GONE);
        } else if (auxiliaryEquation.equals("button")) {
            // ボタンのみ
            AppCalcLog.d("auxiliaryEquation:button");
            formulaTxt.setVisibility(View.GONE);
            formulaAllTxt.setVisibility(View.VISIBLE);
            opTxt.setVisibility(View.VISIBLE);
        }

        backgroundColor = sp.getString("background_color_preference", "brown");
        AppCalcLog.d(backgroundColor);
        // The preference names are handed to MenuColor; the later Color.parseColor calls read
        // MenuColor's fields and throw IllegalArgumentException if a field holds a string
        // parseColor does not accept.
        MenuColor.setBackgroundColor(backgroundColor);
        textColor = sp.getString("text_color_preference", "white");
        AppCalcLog.d(textColor);
        MenuColor.setTextColor(textColor);
        clearTextColor = sp.getString("clear_text_color_preference", "mossgreen");
        AppCalcLog.d(clearTextColor);
        MenuColor.setClearTextColor(clearTextColor);
        remainderColor = sp.getString("remainder_color_preference", "red");
        AppCalcLog.d(remainderColor);
        MenuColor.setRemainderColor(remainderColor);


        LinearLayout linearLayoutAdView = (LinearLayout) findViewById(R.id.layout_ad);
        // In trial the ad area is hidden whatever the setting; outside trial it follows
        // adViewSetting.
        if (Constant.traial()) {
            AppCalcLog.d("試用期間中");
            linearLayoutAdView.setVisibility(View.GONE);
            AppCalcLog.d("linearLayoutAdView @@@ GONE");
        } else {
            AppCalcLog.d("試用期間外");
            if (adViewSetting) {
                linearLayoutAdView.setVisibility(View.VISIBLE);
                AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
            } else {
                linearLayoutAdView.setVisibility(View.GONE);
                AppCalcLog.d("linearLayoutAdView @@@ GONE");
            }
        }

        ViewGroup.LayoutParams params_textview_memory = findViewById(R.id.textview_memory).getLayoutParams();
        // The width is written into the params object and set back on memoryTxt so the new width
        // takes effect.
        params_textview_memory.width = displaySize.x/3;
        memoryTxt.setLayoutParams(params_textview_memory);

        resources = this.getResources();
        config = resources.getConfiguration();

        // The layout ids differ by orientation, so each branch looks up only views that exist in
        // its own layout; any other orientation value skips both setups.
        switch (config.orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                // テキストサイズの設定
                ViewGroup pview= (ViewGroup)findViewById(R.id.linear_layout_activity_main);
                // Portrait scales text by App.getSizeByInch() / 4.0 and landscape by / 5.0, so
                // portrait text comes out larger by a factor of 1.25 for the same device.
                Constant.setTextSizes(pview, App.getSizeByInch() / 4.0);

                // セットされたPreferenceから背景色を取得
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.linear_layout_activity_main);
                AppCalcLog.d(MenuColor.background);
                layout.setBackgroundColor(Color.parseColor(MenuColor.background));
                // Three pages match SimpleFragment's positions 0, 1 and 2: memory, tax and rate.
                final int pageNum = 3;
                mPager = (LoopViewPager)findViewById(R.id.pager);
                MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getFragmentManager(), pageNum);
                mPager.setAdapter(adapter);


                ViewGroup.LayoutParams params_pager = findViewById(R.id.pager).getLayoutParams();
                // Only the height is set; the width comes from the layout.
                params_pager.height = displaySize.y/10;
                mPager.setLayoutParams(params_pager);

                /** メモリレイアウトを非表示にする */
                LinearLayout layout_memory = (LinearLayout)findViewById(R.id.layout_memory);
                // The memory, tax, rate and parts rows are hidden in portrait, where the pager
                // carries the memory, tax and rate keys.
                layout_memory.setVisibility(View.GONE);

                /** 消費税レイアウトを非表示にする */
                LinearLayout layout_tax = (LinearLayout)findViewById(R.id.layout_tax);
                layout_tax.setVisibility(View.GONE);

                /** 割合レイアウトを非表示にする */
                LinearLayout layout_rate = (LinearLayout)findViewById(R.id.layout_rate);
                layout_rate.setVisibility(View.GONE);

                /** パーツレイアウトを非表示にする */
                LinearLayout layout_parts = (LinearLayout)findViewById(R.id.layout_parts);
                layout_parts.setVisibility(View.GONE);

                // 縦画面
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // テキストサイズの設定
                ViewGroup pLandView = (ViewGroup) findViewById(R.id.linear_layout_activity_main_land);
                Constant.setTextSizes(pLandView, App.getSizeByInch() / 5.0);

                // セットされたPreferenceから背景色を取得
                RelativeLayout land_layout = (RelativeLayout) findViewById(R.id.linear_layout_activity_main_land);
                AppCalcLog.d(MenuColor.background);
                land_layout.setBackgroundColor(Color.parseColor(MenuColor.background));

                // メモリークリアボタン
                Button memory_clear = (Button) findViewById(R.id.memory_clear);
                // In landscape the memory, rate and tax keys belong to the main layout, so they
                // are styled here rather than by SimpleFragment.
                memory_clear.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // メモリーリコールボタン
                Button memory_recall = (Button) findViewById(R.id.memory_recall);
                memory_recall.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // メモリープラスボタン
                Button memory_plus = (Button) findViewById(R.id.memory_plus);
                memory_plus.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // メモリーマイナスボタン
                Button memory_minus = (Button) findViewById(R.id.memory_minus);
                memory_minus.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // メモリーの色の変更
                memory_clear.setTextColor(Color.parseColor(MenuColor.text));
                memory_recall.setTextColor(Color.parseColor(MenuColor.text));
                memory_plus.setTextColor(Color.parseColor(MenuColor.text));
                memory_minus.setTextColor(Color.parseColor(MenuColor.text));
                memory_clear.setTypeface(font_typeface);
                memory_recall.setTypeface(font_typeface);
                memory_plus.setTypeface(font_typeface);
                memory_minus.setTypeface(font_typeface);

                // 割合設定
                // 割合設定ボタン
                Button rate_set = (Button) findViewById(R.id.rate_set);
                rate_set.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // 割合X
                Button rate_times = (Button) findViewById(R.id.rate_times);
                rate_times.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // 割合÷
                Button rate_divide = (Button) findViewById(R.id.rate_divide);
                rate_divide.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // <-
                Button rate_backspace = (Button) findViewById(R.id.rate_backspace);
                rate_backspace.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // 割合の色の変更
                rate_set.setTextColor(Color.parseColor(MenuColor.text));
                rate_times.setTextColor(Color.parseColor(MenuColor.text));
                rate_divide.setTextColor(Color.parseColor(MenuColor.text));
                // The backspace key uses the clear colour, like the all-clear and clear keys.
                rate_backspace.setTextColor(Color.parseColor(MenuColor.clearText));
                rate_set.setTypeface(font_typeface);
                rate_times.setTypeface(font_typeface);
                rate_divide.setTypeface(font_typeface);
                rate_backspace.setTypeface(font_typeface);


                // 消費税設定
                // 消費税設定ボタン
                Button tax_set = (Button) findViewById(R.id.tax_set);
                tax_set.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // 消費税X
                Button tax_times = (Button) findViewById(R.id.tax_times);
                tax_times.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // 消費税プラス
                Button tax_plus = (Button) findViewById(R.id.tax_plus);
                tax_plus.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // 消費税マイナス
                Button tax_minus = (Button) findViewById(R.id.tax_minus);
                tax_minus.setBackgroundDrawable(MenuColor.getButtonLoopView());
                // 消費税の色の変更
                tax_set.setTextColor(Color.parseColor(MenuColor.text));
                tax_times.setTextColor(Color.parseColor(MenuColor.text));
                tax_plus.setTextColor(Color.parseColor(MenuColor.text));
                tax_minus.setTextColor(Color.parseColor(MenuColor.text));
                tax_set.setTypeface(font_typeface);
                tax_times.setTypeface(font_typeface);
                tax_plus.setTypeface(font_typeface);
                tax_minus.setTypeface(font_typeface);
                // タッチ
                // Memory
                memory_clear.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Each touch passes the event and the current static viblation value to
                        // Constant.viburatMotion and returns its result; a true result consumes
                        // the event before the view's own click handling.
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                memory_recall.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                memory_plus.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                memory_minus.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                // 割合
                rate_backspace.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                rate_set.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                rate_times.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                rate_divide.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                rate_set.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                rate_times.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                rate_divide.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });

                // 消費税
                tax_set.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                tax_times.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                tax_plus.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });
                tax_minus.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return Constant.viburatMotion(event,viblation);
                    }
                });

                // Hidden once all its styling and its listener are in place.
                rate_backspace.setVisibility(View.GONE);


                /** メモリレイアウトを非表示にする */
                LinearLayout land_layout_memory = (LinearLayout)findViewById(R.id.land_layout_memory);
                // The landscape memory, tax and rate layouts and the three keypad rows below are
                // set to GONE once the landscape keys have been styled.
                land_layout_memory.setVisibility(View.GONE);

                /** 消費税レイアウトを非表示にする */
                LinearLayout land_layout_tax = (LinearLayout)findViewById(R.id.land_layout_tax);
                land_layout_tax.setVisibility(View.GONE);

                /** 割合レイアウトを非表示にする */
                LinearLayout land_layout_rate = (LinearLayout)findViewById(R.id.land_layout_rate);
                land_layout_rate.setVisibility(View.GONE);

                /** フラグメントレイアウト非表示 */
                LinearLayout clacLayoutRowMemory = (LinearLayout)findViewById(R.id.clacLayoutRowMemory);
                clacLayoutRowMemory.setVisibility(View.GONE);
                /** フラグメントレイアウト非表示 */
                LinearLayout clacLayoutRowTax = (LinearLayout)findViewById(R.id.clacLayoutRowTax);
                clacLayoutRowTax.setVisibility(View.GONE);
                /** フラグメントレイアウト非表示 */
                LinearLayout clacLayoutRowRate = (LinearLayout)findViewById(R.id.clacLayoutRowRate);
                clacLayoutRowRate.setVisibility(View.GONE);

                // 横画面
                break;
            default:
                break;
        }


        // Textviewのテキストサイズ切り替え
        remainderTxt.setTextSize((int)(App.getSizeByInch()*5));
        // These sizes scale with App.getSizeByInch() in both orientations, after the
        // per-orientation Constant.setTextSizes pass.
        text_remainder.setTextSize((int)(App.getSizeByInch()*3));

        // Here the cast is applied before the multiplication: with a size of 2.7, (int) 2.7 * 6
        // gives 12, while the lines below compute the product first, so (int)(2.7 * 5) gives 13.
        inputTxt.setTextSize((int) App.getSizeByInch() * 6);
        opTxt.setTextSize((int) (App.getSizeByInch() * 5));
        formulaTxt.setTextSize((int) (App.getSizeByInch() * 4));
        memoryTxt.setTextSize((int) (App.getSizeByInch() * 3));
        rateTxt.setTextSize((int) (App.getSizeByInch() * 3));
        taxTxt.setTextSize((int) (App.getSizeByInch() * 3));
        formulaAllTxt.setTextSize((int) (App.getSizeByInch() * 4));
        text_memory.setTextSize((int) (App.getSizeByInch() * 4));
        text_rate.setTextSize((int) (App.getSizeByInch() * 4));
        text_tax.setTextSize((int) (App.getSizeByInch() * 4));
        text_parsent_tax.setTextSize((int) (App.getSizeByInch() * 3));

        // Buttonの背景と表示文字の設定
        // 上段の機能ボタン
        // All Cleear
        Button allclear = (Button) findViewById(R.id.allclear);
        // The top-row function keys and the operator keys use getButtonEdgeState, the number keys
        // use getButton, and the pager and landscape keys use getButtonLoopView.
        allclear.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // Clear
        Button clear = (Button) findViewById(R.id.clear);
        clear.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // +/-
        Button sign = (Button) findViewById(R.id.sign);
        sign.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // %
        Button percent = (Button) findViewById(R.id.percent);
        percent.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // √
        Button sqrt = (Button) findViewById(R.id.sqrt);
        sqrt.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // Start state for the three keys that share one slot: sign visible, percent and sqrt gone;
        // the home item in onOptionsItemSelected cycles this slot.
        sign.setVisibility(View.VISIBLE);
        percent.setVisibility(View.GONE);
        sqrt.setVisibility(View.GONE);

        // 右四角オペレータ
        // /
        Button divide = (Button) findViewById(R.id.divide);
        divide.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // *
        Button times = (Button) findViewById(R.id.times);
        times.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // -
        Button minus = (Button) findViewById(R.id.minus);
        minus.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // +
        Button plus = (Button) findViewById(R.id.plus);
        plus.setBackgroundDrawable(MenuColor.getButtonEdgeState());

        // =
        Button equal = (Button) findViewById(R.id.equal);
        equal.setBackgroundDrawable(MenuColor.getButtonEdgeState());


        // 左中央数字ボタン
        // 9
        Button nine = (Button) findViewById(R.id.nine);
        nine.setBackgroundDrawable(MenuColor.getButton());
        // Each number key shows the locale character read from the sample string, not a fixed
        // ASCII digit.
        nine.setText(String.valueOf(n9));

        // 8
        Button eight = (Button) findViewById(R.id.eight);
        eight.setBackgroundDrawable(MenuColor.getButton());
        eight.setText(String.valueOf(n8));

        // 7
        Button seven = (Button) findViewById(R.id.seven);
        seven.setBackgroundDrawable(MenuColor.getButton());
        seven.setText(String.valueOf(n7));

        // 6
        Button six = (Button) findViewById(R.id.six);
        six.setBackgroundDrawable(MenuColor.getButton());
        six.setText(String.valueOf(n6));

        // 5
        Button five = (Button) findViewById(R.id.five);
        five.setBackgroundDrawable(MenuColor.getButton());
        five.setText(String.valueOf(n5));

        // 4
        Button four = (Button) findViewById(R.id.four);
        four.setBackgroundDrawable(MenuColor.getButton());
        four.setText(String.valueOf(n4));

        // 3
        Button three = (Button) findViewById(R.id.three);
        three.setBackgroundDrawable(MenuColor.getButton());
        three.setText(String.valueOf(n3));

        // 2
        Button two = (Button) findViewById(R.id.two);
        two.setBackgroundDrawable(MenuColor.getButton());
        two.setText(String.valueOf(n2));

        // 1
        Button one = (Button) findViewById(R.id.one);
        one.setBackgroundDrawable(MenuColor.getButton());
        one.setText(String.valueOf(n1));


        // 一番下
        // .
        Button comma = (Button) findViewById(R.id.comma);
        comma.setBackgroundDrawable(MenuColor.getButton());
        // The decimal key shows the locale's point character p, even though onClickButton passes
        // Number.COMMA for it.
        comma.setText(String.valueOf(p));

        // 00
        Button doublezero = (Button) findViewById(R.id.doublezero);
        doublezero.setBackgroundDrawable(MenuColor.getButton());
        // Shows the locale's zero twice, for example "00" in a locale that uses ASCII digits.
        doublezero.setText(String.valueOf(n0) + String.valueOf(n0));

        // 0
        Button zero = (Button) findViewById(R.id.zero);
        zero.setBackgroundDrawable(MenuColor.getButton());
        zero.setText(String.valueOf(n0));

        // テキストサイズBackspace
        Button backspace = (Button) findViewById(R.id.backspace);

        // The backspace key uses the cast-before-multiply form, so a size of 2.7 gives 12.
        backspace.setTextSize((int) (App.getSizeByInch() * 6));
        // The backspace glyph always comes from the LigatureSymbols asset, whatever the font
        // preference says.
        Typeface bs_font = Typeface.createFromAsset(getAssets(), "LigatureSymbols-2.11.ttf");
        backspace.setTypeface(bs_font);

        // A flat colour equal to the screen background is used instead of a button drawable.
        backspace.setBackgroundColor(Color.parseColor(MenuColor.background));


        // 文字色の変更
        text_remainder.setTextColor(Color.parseColor(MenuColor.remainder));
        remainderTxt.setTextColor(Color.parseColor(MenuColor.remainder));

        text_memory.setTextColor(Color.parseColor(MenuColor.text));
      text_rate.setTextColor(Color.parseColor(MenuColor.text));
      text_tax.setTextColor(Color.parseColor(MenuColor.text));
      text_parsent_tax.setTextColor(Color.parseColor(MenuColor.text));
      opTxt.setTextColor(Color.parseColor(MenuColor.text));
      inputTxt.setTextColor(Color.parseColor(MenuColor.text));
      formulaTxt.setTextColor(Color.parseColor(MenuColor.text));
      memoryTxt.setTextColor(Color.parseColor(MenuColor.text));
      rateTxt.setTextColor(Color.parseColor(MenuColor.text));
      taxTxt.setTextColor(Color.parseColor(MenuColor.text));
      formulaAllTxt.setTextColor(Color.parseColor(MenuColor.text));
        allclear.setTextColor(Color.parseColor(MenuColor.clearText));
        clear.setTextColor(Color.parseColor(MenuColor.clearText));
        backspace.setTextColor(Color.parseColor(MenuColor.clearText));
        sign.setTextColor(Color.parseColor(MenuColor.text));
        percent.setTextColor(Color.parseColor(MenuColor.text));
        sqrt.setTextColor(Color.parseColor(MenuColor.text));
        // The divide key takes the remainder colour rather than the text colour, so it matches the
        // remainder display.
        divide.setTextColor(Color.parseColor(MenuColor.remainder));
        times.setTextColor(Color.parseColor(MenuColor.text));
        minus.setTextColor(Color.parseColor(MenuColor.text));
        plus.setTextColor(Color.parseColor(MenuColor.text));
        equal.setTextColor(Color.parseColor(MenuColor.text));
        nine.setTextColor(Color.parseColor(MenuColor.text));
        eight.setTextColor(Color.parseColor(MenuColor.text));
        seven.setTextColor(Color.parseColor(MenuColor.text));
        six.setTextColor(Color.parseColor(MenuColor.text));
        five.setTextColor(Color.parseColor(MenuColor.text));
        four.setTextColor(Color.parseColor(MenuColor.text));
        three.setTextColor(Color.parseColor(MenuColor.text));
        two.setTextColor(Color.parseColor(MenuColor.text));
        one.setTextColor(Color.parseColor(MenuColor.text));
        comma.setTextColor(Color.parseColor(MenuColor.text));
        doublezero.setTextColor(Color.parseColor(MenuColor.text));
        zero.setTextColor(Color.parseColor(MenuColor.text));

        // フォントの変更
        text_memory.setTypeface(font_typeface);
        text_rate.setTypeface(font_typeface);
        text_tax.setTypeface(font_typeface);
        text_parsent_tax.setTypeface(font_typeface);
        opTxt.setTypeface(font_typeface);
        inputTxt.setTypeface(font_typeface);
        formulaTxt.setTypeface(font_typeface);
        memoryTxt.setTypeface(font_typeface);
        rateTxt.setTypeface(font_typeface);
        taxTxt.setTypeface(font_typeface);
        formulaAllTxt.setTypeface(font_typeface);
        allclear.setTypeface(font_typeface);
        clear.setTypeface(font_typeface);
        sign.setTypeface(font_typeface);
        percent.setTypeface(font_typeface);
        sqrt.setTypeface(font_typeface);
        divide.setTypeface(font_typeface);
        times.setTypeface(font_typeface);
        minus.setTypeface(font_typeface);
        plus.setTypeface(font_typeface);
        equal.setTypeface(font_typeface);
        nine.setTypeface(font_typeface);
        eight.setTypeface(font_typeface);
        seven.setTypeface(font_typeface);
        six.setTypeface(font_typeface);
        five.setTypeface(font_typeface);
        four.setTypeface(font_typeface);
        three.setTypeface(font_typeface);
        two.setTypeface(font_typeface);
        one.setTypeface(font_typeface);
        comma.setTypeface(font_typeface);
        doublezero.setTypeface(font_typeface);
        zero.setTypeface(font_typeface);


        // 上段機能ボタン
        allclear.setOnTouchListener(new View.OnTouchListener()
        {
            // Every keypad listener repeats this pattern; returning the result of
            // Constant.viburatMotion decides whether onClickButton is still reached for that key.
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        clear.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        sign.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        percent.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        sqrt.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        // 右四角オペレータ
        divide.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        times.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        minus.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        plus.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        equal.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });

        // 左中央数字ボタン
        nine.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        eight.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        seven.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        six.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        five.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        four.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        three.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        two.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        one.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        comma.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        doublezero.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        zero.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
        backspace.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                return Constant.viburatMotion(event,viblation);
            }
        });
    }

    /**
     * Restores Calc's stored values and then the shared display state from "pref_calculator";
     * onCreate has already created calc by the time this first runs.
     */
    @Override
    public void onStart()
    {
        AppCalcLog.d("onStart is called");
        super.onStart();

        SharedPreferences prefs = this.getSharedPreferences("pref_calculator", Context.MODE_PRIVATE);

        // 保持していた変数の設定
        calc.getSharedPreferences(prefs);
        // displayAbstract is reached through the Calc class rather than the calc instance, so it
        // is loaded and saved separately in both onStart and onStop.
        Calc.displayAbstract.getSharedPreferences(prefs);
    }

    @Override
    public void onPause()
    {
        // The ad is paused before the superclass, and resumed in onResume after it.
        this.ads.pause();
        super.onPause();
    }

    /**
     * Reads every look-and-feel preference again and relaunches the activity if any differs from
     * the onCreate snapshot, so changes made in the settings screen take effect on return. It also
     * runs right after onCreate, when the values match and no relaunch happens.
     */
    @Override
    public void onResume()
    {
        AppCalcLog.d("onResume is called");
        super.onResume();

        this.ads.resume();

        // 保存された設定を取り出すObject
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // Boxed so equals can be used below; equals against the boolean field autoboxes it and
        // compares values.
        Boolean spViblation =  sp.getBoolean("viblation_checkbox_preference", false);
        AppCalcLog.d("viblation:" + viblation);
        AppCalcLog.d("spViblation:" + spViblation);

        Boolean spKeepScreen =  sp.getBoolean("keep_screen_checkbox_preference", true);
        AppCalcLog.d("keepScreen:" + keepScreen);
        AppCalcLog.d("spKeepScreen:" + spKeepScreen);

        final String spFont = sp.getString("font_preference", "default_mormal");
        AppCalcLog.d("font:" + font);
        AppCalcLog.d("spFont:" + spFont);

        final String spAuxiliaryEquation = sp.getString("auxiliary_equation_preference", "formula");
        AppCalcLog.d("auxiliaryEquation:" + auxiliaryEquation);
        AppCalcLog.d("spAuxiliaryEquation:" + spAuxiliaryEquation);

        final String spBackgroundColor = sp.getString("background_color_preference", "brown");
        AppCalcLog.d("backgroundColor:" + backgroundColor);
        AppCalcLog.d("spBackgroundColor:" + spBackgroundColor);

        final String spTextColor = sp.getString("text_color_preference", "white");
        AppCalcLog.d("textColor:" + textColor);
        AppCalcLog.d("spTextColor:" + spTextColor);

        final String spClearTextColor = sp.getString("clear_text_color_preference", "mossgreen");
        AppCalcLog.d("clearTextColor:" + clearTextColor);
        AppCalcLog.d("spClearTextColor:" + spClearTextColor);

        final String spRemainderColor = sp.getString("remainder_color_preference", "red");
        AppCalcLog.d("remainderColor:" + remainderColor);
        AppCalcLog.d("spRemainderColor:" + spRemainderColor);

        Boolean spAdViewSetting = sp.getBoolean("prefs_adView", true);
        AppCalcLog.d("adViewSetting:" + adViewSetting);
        AppCalcLog.d("spAdViewSetting:" + spAdViewSetting);

        int spRadius = sp.getInt("corner_radius", 0);
        AppCalcLog.d("radius:" + radius);
        AppCalcLog.d("spRadius:" + spRadius);

        int spBorder = sp.getInt("border", 0);
        // Divided by 10 just as in onCreate, so a change from 21 to 29 gives 2 on both sides and
        // does not trigger a relaunch.
        spBorder = spBorder / 10;
        AppCalcLog.d("border:" + border);
        AppCalcLog.d("spBorder:" + spBorder);

        int spBorderTouch = sp.getInt("border_touch", 100);
        spBorderTouch = spBorderTouch / 10;
        AppCalcLog.d("borderTouch:" + borderTouch);
        AppCalcLog.d("spBorderTouch:" + spBorderTouch);

        // 数値の比較を行いintentする
        if (!spRemainderColor.equals(remainderColor) ||
                !spFont.equals(font) || spBorderTouch != borderTouch ||
                spBorder != border || spRadius != radius ||
                !spAdViewSetting.equals(adViewSetting) ||
                !spViblation.equals(viblation) || !spKeepScreen.equals(keepScreen) ||
                !spAuxiliaryEquation.equals(auxiliaryEquation) ||
                !spBackgroundColor.equals(backgroundColor) ||
                !spTextColor.equals(textColor) || !spClearTextColor.equals(clearTextColor)) {
            AppCalcLog.d("finish-startActivity");
            // finish followed by startActivity for the same class makes a fresh instance that
            // re-reads all preferences in its onCreate.
            finish();
            startActivity(new Intent(this, this.getClass()));
        }
    }

    /**
     * Closes any open rating dialog, saves Calc state into "pref_calculator" with a synchronous
     * commit, then asks both widget providers to refresh unless the stop is part of a rotation or
     * resize.
     */
    @Override
    public void onStop()
    {
        AppCalcLog.d("onStop is called");
        super.onStop();


        /** ダイアログがnullでない処理かつ 表示処理なら、ダイアログを閉じる。*/
        if (dialog != null && dialog.isShowing()) {
            // dialog stays null until showDialog builds one, hence the null check above before
            // isShowing.
            dialog.dismiss();
            AppCalcLog.d("ダイアログを閉じる");
        }

        SharedPreferences prefs = this.getSharedPreferences("pref_calculator", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();
        // Calc and displayAbstract write into the same editor, so the single commit below stores
        // both before the widget broadcasts are sent.
        calc.saveSharedPreferences(editor);
        Calc.displayAbstract.saveSharedPreferences(editor);
        editor.commit();

        // 横　縦の画面が変わったかの判定
        int change = this.getChangingConfigurations();
        // getChangingConfigurations reports which configuration changes are causing this stop; it
        // is 0 for an ordinary move to the background.
        AppCalcLog.d(String.valueOf(change));
        // Either bit means the activity is being recreated for the new configuration, so the
        // widget broadcasts are skipped.
        if ((change & ActivityInfo.CONFIG_ORIENTATION) != 0 ||
                (change & ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
            AppCalcLog.d("画面向きが変わっただけなので、ウィジット更新よばないよ。");
        } else {
            AppCalcLog.d("バックグラウンドになったので、ウィジット更新呼ぶよ");
            // Each broadcast is an explicit intent to one provider class, carrying
            // ACTION_APPWIDGET_UPDATE and its own extra.
            Intent intent = new Intent(getApplicationContext(), WidgetProvider.class);
            intent.putExtra("MAIN_ACITIVITY", "START_SERVICE");
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            sendBroadcast(intent);

            Intent intentStasckView = new Intent(getApplicationContext(), StackViewAppWidgetProvider.class);
            intentStasckView.putExtra("GRAND_TOTAL_ACITIVITY", "START_STACK_VIEW");
            intentStasckView.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            sendBroadcast(intentStasckView);
        }
    }

    @Override
    public void onRestart()
    {
        AppCalcLog.d("restart is called");
        super.onRestart();
        // Binds Calc to the current views again before onStart reloads its state.
        calcSetDisp();

        onStart();
    }

    @Override
    protected void onDestroy()
    {
        AppCalcLog.d("onDestroy is called");
        // The ad is destroyed before the superclass teardown.
        this.ads.destroy();
        super.onDestroy();

    }

    // 起動時に画面の状態を復帰しないための設定
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // outState is left untouched and super is not called, so on recreation the display comes
        // from the Calc state that onStop saved.
        AppCalcLog.d("Lifecycle " + "onSaveInstanceState()");
        AppCalcLog.d("onSaveInstanceStateのsuper処理を呼びません");
    }



    /**
     * Maps the tapped view's id to one Calc call; ids that match no case do nothing.
     */
    public void onClickButton(View v)
    {
        AppCalcLog.d("onClickButton is called");
        switch (v.getId()) {
            // 関数ボタン行
            case R.id.backspace:
                // The main backspace key and the rate row's backspace both call onButtonBackspace.
                calc.onButtonBackspace();
                break;
            case R.id.allclear:
                calc.onButtonAllClear();
                break;

            // 数字ボタン行
            case R.id.seven:
                calc.onButtonNumber(Number.SEVEN);
                break;
            case R.id.four:
                calc.onButtonNumber(Number.FOUR);
                break;
            case R.id.one:
                calc.onButtonNumber(Number.ONE);
                break;
            case R.id.zero:
                calc.onButtonNumber(Number.ZERO);
                break;

            // 数字列
            case R.id.clear:
                calc.onButtonClear();
                break;
            case R.id.eight:
                calc.onButtonNumber(Number.EIGHT);
                break;
            case R.id.five:
                calc.onButtonNumber(Number.FIVE);
                break;
            case R.id.two:
                calc.onButtonNumber(Number.TWO);
                break;
            case R.id.doublezero:
                // The double-zero key sends one DOUBLE_ZERO value rather than two ZERO presses.
                calc.onButtonNumber(Number.DOUBLE_ZERO);
                break;
            case R.id.sign:
                calc.changeSign();
                break;
            case R.id.percent:
                calc.onButtonPercent();
                break;
            case R.id.sqrt:
                calc.onButtonSqrt();
                break;
            case R.id.nine:
                calc.onButtonNumber(Number.NINE);
                break;
            case R.id.six:
                calc.onButtonNumber(Number.SIX);
                break;
            case R.id.three:
                calc.onButtonNumber(Number.THREE);
                break;
            case R.id.comma:
                calc.onButtonNumber(Number.COMMA);
                break;

            // 演算子
            case R.id.divide:
                calc.onButtonOp(Operation.DIVIDE);
                break;
            case R.id.times:
                calc.onButtonOp(Operation.TIMES);
                break;
            case R.id.minus:
                calc.onButtonOp(Operation.MINUS);
                break;
            case R.id.plus:
                calc.onButtonOp(Operation.PLUS);
                break;
            case R.id.equal:
                // Only the equal key passes true here.
                calc.onButtonEquale(true);
                break;

            // メモリ

            case R.id.memory_minus:
                calc.onButtonMemoryMinus();
                break;
            case R.id.memory_plus:
                calc.onButtonMemoryPlus();
                break;
            case R.id.memory_recall:
                calc.onButtonMemoryRecall();
                break;
            case R.id.memory_clear:
                calc.onButtonMemoryClear();
                break;
            case R.id.tax_minus:
                calc.onButtonTaxMinus();
                break;
            case R.id.tax_plus:
                calc.onButtonTaxPlus();
                break;
            case R.id.tax_times:
                calc.onButtonTaxTimes();
                break;
            case R.id.tax_set:
                calc.onButtonTaxSet();
                break;

            case R.id.rate_backspace:
                calc.onButtonBackspace();
                break;
            case R.id.rate_divide:
                calc.onButtonRateDivide();
                break;

            case R.id.rate_times:
                calc.onButtonRateTimes();
                break;

            case R.id.rate_set:
                calc.onButtonRateSet();
                break;

        }

    }

    // Menu ここから

    /** アクションバーにメニュー項目を追加 */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated items appear in the action bar.
        AppCalcLog.d("onCreateOptionsMenu is called");

        // xmlに記述されたメニュー項目をアクションバーに追加
        getMenuInflater().inflate(R.menu.main, menu);

        return (true);
    }

    ///** アクションバーがタッチされた時の処理 */
    public boolean onOptionsItemSelected(MenuItem item) {
        // メニューアイテムを取得
        AppCalcLog.d(String.valueOf(item.getItemId()));
        // それぞれの選択時の処理を記述
        switch (item.getItemId()) {
            // Homeボタンアイコン
            case android.R.id.home:
                // The home icon cycles the shared slot: sign shown goes to percent, percent goes
                // to sqrt, sqrt goes back to sign. If none of the three is visible, nothing
                // changes.
                AppCalcLog.d("HomeButtonアイコンがタップされた");
                Button sign = (Button) findViewById(R.id.sign);
                Button percent = (Button) findViewById(R.id.percent);
                Button sqrt = (Button) findViewById(R.id.sqrt);
                if (percent.getVisibility() == View.VISIBLE) {
                    sqrt.setVisibility(View.VISIBLE);
                    sign.setVisibility(View.GONE);
                    percent.setVisibility(View.GONE);
                } else if (sqrt.getVisibility() == View.VISIBLE) {
                    sign.setVisibility(View.VISIBLE);
                    percent.setVisibility(View.GONE);
                    sqrt.setVisibility(View.GONE);
                } else if  (sign.getVisibility() == View.VISIBLE) {
                    percent.setVisibility(View.VISIBLE);
                    sign.setVisibility(View.GONE);
                    sqrt.setVisibility(View.GONE);
                }
                break;
            case R.id.menu_list:
                // メニューのリスト
                AppCalcLog.d("menu_list");
                // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target that is already in the
                // task and finishes the activities above it, instead of stacking a second copy.
                Intent intent = new Intent(this, ActivityCalcList.class);
                /** アクティビティのインスタンスをひとつだけにするフラグ*/
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.menu_gt:
                // メニューのリスト
                AppCalcLog.d("menu_gt");
                Intent intentGT = new Intent(this, ActivityGrandTotal.class);
                /** アクティビティのインスタンスをひとつだけにするフラグ*/
                intentGT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The grand-total screen receives Constant.fileNameToday() under
                // "ACTIVITY_GRAND_TOTAL".
                intentGT.putExtra("ACTIVITY_GRAND_TOTAL", Constant.fileNameToday());
                startActivity(intentGT);
                break;
            case R.id.menu_set:
                // メニューのリスト
                AppCalcLog.d("menu_list");
                Intent intentSet = new Intent(this, ActivityMenu.class);
                /** アクティビティのインスタンスをひとつだけにするフラグ*/
                intentSet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSet);
                break;
            case R.id.menu_announce:
                AppCalcLog.d("menu_announce");
                // An ACTION_SEND intent with type text/plain lets the user choose the app that
                // receives the message.
                Intent intentAnnounce  = new Intent(android.content.Intent.ACTION_SEND);
                intentAnnounce.setType("text/plain");
                intentAnnounce.putExtra(Intent.EXTRA_TEXT,
                        Constant.MENU_ANNOUNCE_MESSAGE
                                .replaceAll("(http://|https://){1}[\\w\\.\\-/:]+", "$0"));
                startActivity(intentAnnounce);
                break;
            case R.id.menu_advise:
                AppCalcLog.d("menu_advise");
                // Opens Constant.MENU_ADVICE_URI with ACTION_VIEW in whichever app handles that
                // URI.
                Uri uriGooglePlay = Uri.parse(Constant.MENU_ADVICE_URI);
                Intent intentGooglePlay = new Intent(Intent.ACTION_VIEW, uriGooglePlay);
                startActivity(intentGooglePlay);
                break;
            case R.id.menu_encourage:
                AppCalcLog.d("menu_encourage");
                Intent intentEncourage = new Intent(this, ActivityEncourage.class);
                /** アクティビティのインスタンスをひとつだけにするフラグ*/
                intentEncourage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentEncourage);
                break;
            case R.id.menu_ad_removal:
                AppCalcLog.d("menu_ad_removal");
                Intent intentAdRemoval = new Intent(this, ActivityBilling.class);
                /** アクティビティのインスタンスをひとつだけにするフラグ*/
                intentAdRemoval.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentAdRemoval);
                break;
            case R.id.menu_manual:
                AppCalcLog.d("menu_manual");
                Intent intentManual = new Intent(this, ActivityManual.class);
                /** アクティビティのインスタンスをひとつだけにするフラグ*/
                intentManual.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentManual);
                break;
            case R.id.menu_other:
                AppCalcLog.d("menu_other");
                Uri uriGooglePlayOther = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
                Intent intentGooglePlayOther = new Intent(Intent.ACTION_VIEW, uriGooglePlayOther);
                startActivity(intentGooglePlayOther);
                break;
            default:
                // 上記以外（何を選択しても反応しないボタン※今回は）の場合true
        }
        AppCalcLog.d("onOptionsItemSelected return true");
        // Returns true for every item, including ids with no case, so the item is always reported
        // as handled.
        return true;
    }






    /**
     * One pager page of memory, tax or rate keys, chosen by the "position" argument. Because it is
     * a static nested class it reads the outer class's static viblation and font_typeface, and it
     * styles its keys the same way onCreate does for the landscape keys.
     */
    public static class SimpleFragment extends Fragment implements View.OnClickListener
    {

        /**
         * The position goes into the arguments Bundle rather than a field, since a Fragment's
         * arguments are kept when the framework recreates it.
         */
        public static SimpleFragment newInstance(int position) {
            AppCalcLog.d("position" + String.valueOf(position));

            Bundle args = new Bundle();
            args.putInt("position", position);
            SimpleFragment sf = new SimpleFragment();
            sf.setArguments(args);
            return (sf);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // 引数はLayoutのリソースID、全体を囲んでいるコンテナ、そして添付するかどうか
            AppCalcLog.d("inflater,container,savedInstanceState");
            // getArguments assumes the fragment was created by newInstance; one made another way
            // would have no arguments.
            int position = getArguments().getInt("position");

            View view = null;
            switch (position) {
                case 0:
                    // Inflated with attachToRoot false because the pager adds the returned view to
                    // the container itself.
                    view = inflater.inflate(R.layout.memory, container, false);
                    AppCalcLog.d("memory" + String.valueOf(position));
                    // メモリーボタン
                    // メモリークリアボタン
                    Button memory_clear = (Button) view.findViewById(R.id.memory_clear);
                    memory_clear.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // メモリーリコールボタン
                    Button memory_recall = (Button) view.findViewById(R.id.memory_recall);
                    memory_recall.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // メモリープラスボタン
                    Button memory_plus = (Button) view.findViewById(R.id.memory_plus);
                    memory_plus.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // メモリーマイナスボタン
                    Button memory_minus = (Button) view.findViewById(R.id.memory_minus);
                    memory_minus.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    memory_clear.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    memory_recall.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    memory_plus.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    memory_minus.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    memory_clear.setTextColor(Color.parseColor(MenuColor.text));
                    memory_recall.setTextColor(Color.parseColor(MenuColor.text));
                    memory_plus.setTextColor(Color.parseColor(MenuColor.text));
                    memory_minus.setTextColor(Color.parseColor(MenuColor.text));
                    memory_clear.setTypeface(font_typeface);
                    memory_recall.setTypeface(font_typeface);
                    memory_plus.setTypeface(font_typeface);
                    memory_minus.setTypeface(font_typeface);

                    // Cast before multiplying, as for inputTxt, so a size of 2.7 gives 8.
                    memory_clear.setTextSize((int)App.getSizeByInch()*4);
                    memory_recall.setTextSize((int)App.getSizeByInch()*4);
                    memory_plus.setTextSize((int)App.getSizeByInch()*4);
                    memory_minus.setTextSize((int)App.getSizeByInch()*4);

                    break;
                case 1:
                    view = inflater.inflate(R.layout.tax, container, false);
                    AppCalcLog.d("tax" + String.valueOf(position));
                    // 消費税設定
                    // 消費税設定ボタン
                    Button tax_set = (Button) view.findViewById(R.id.tax_set);
                    tax_set.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // 消費税X
                    Button tax_times = (Button) view.findViewById(R.id.tax_times);
                    tax_times.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // 消費税プラス
                    Button tax_plus = (Button) view.findViewById(R.id.tax_plus);
                    tax_plus.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // 消費税マイナス
                    Button tax_minus = (Button) view.findViewById(R.id.tax_minus);
                    tax_minus.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    tax_set.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    tax_times.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    tax_plus.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    tax_minus.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    tax_set.setTextColor(Color.parseColor(MenuColor.text));
                    tax_times.setTextColor(Color.parseColor(MenuColor.text));
                    tax_plus.setTextColor(Color.parseColor(MenuColor.text));
                    tax_minus.setTextColor(Color.parseColor(MenuColor.text));
                    tax_set.setTypeface(font_typeface);
                    tax_times.setTypeface(font_typeface);
                    tax_plus.setTypeface(font_typeface);
                    tax_minus.setTypeface(font_typeface);

                    tax_set.setTextSize((int)App.getSizeByInch()*4);
                    tax_times.setTextSize((int)App.getSizeByInch()*4);
                    tax_plus.setTextSize((int)App.getSizeByInch()*4);
                    tax_minus.setTextSize((int)App.getSizeByInch()*4);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.rate, container, false);
                    AppCalcLog.d("rate" + String.valueOf(position));
                    // 割合設定
                    // 割合設定ボタン
                    Button rate_set = (Button) view.findViewById(R.id.rate_set);
                    rate_set.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // 割合X
                    Button rate_times = (Button) view.findViewById(R.id.rate_times);
                    rate_times.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // 割合÷
                    Button rate_divide = (Button) view.findViewById(R.id.rate_divide);
                    rate_divide.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    // <-
                    Button backspace = (Button) view.findViewById(R.id.backspace);
                    // This page's backspace uses the clear-text colour, matching the main clear
                    // keys.
                    backspace.setBackgroundDrawable(MenuColor.getButtonLoopView());

                    rate_set.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    rate_times.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    rate_divide.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    backspace.setOnTouchListener(new View.OnTouchListener()
                    {
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            return Constant.viburatMotion(event,viblation);
                        }
                    });

                    rate_set.setTextColor(Color.parseColor(MenuColor.text));
                    rate_times.setTextColor(Color.parseColor(MenuColor.text));
                    rate_divide.setTextColor(Color.parseColor(MenuColor.text));
                    backspace.setTextColor(Color.parseColor(MenuColor.clearText));
                    rate_set.setTypeface(font_typeface);
                    rate_times.setTypeface(font_typeface);
                    rate_divide.setTypeface(font_typeface);
                    backspace.setTypeface(font_typeface);

                    rate_set.setTextSize((int)App.getSizeByInch()*4);
                    rate_times.setTextSize((int)App.getSizeByInch()*4);
                    rate_divide.setTextSize((int)App.getSizeByInch()*4);
                    backspace.setTextSize((int)App.getSizeByInch()*4);
                    break;
                default:
                    break;
            }

            // Positions other than 0, 1 or 2 return null.
            return (view);
        }


        @Override
        public void onClick(View v)
        {
            AppCalcLog.d("onClick is called");
        }
    }


    // Menu ここまで

    class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Number of pages reported by getCount; set from the constructor and changed only by
         * addPage and removePage.
         */
        int mPageNum = 0;

        @Override
        // 表示幅を設定
        public float getPageWidth(int position) {
            // The superclass result is discarded, and each page takes the full pager width.
            super.getPageWidth(position);
            return 1.0f;
        }

        public MyFragmentStatePagerAdapter(FragmentManager fm, int pageNum)
        {
            super(fm);
            this.mPageNum = pageNum;
        }

        @Override
        public Fragment getItem(int position)
        {
            // A new fragment is created for each request, with the position as its only input.
            return (SimpleFragment.newInstance(position));
        }

        @Override
        public int getCount()
        {
            return (this.mPageNum);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // データが変更されたことを示すため、固定値を返す
            return (POSITION_NONE);
        }

        // ページを追加
        public void addPage() {
            // Raising the count above 3 would request positions that SimpleFragment maps to a null
            // view.
            this.mPageNum++;
        }

        // ページを削除
        public void removePage() {
            // Never goes below 1: a count of 1 stays 1 and a count of 3 becomes 2.
            if (this.mPageNum > 1) {
                this.mPageNum--;
            }

        }
    }
}
