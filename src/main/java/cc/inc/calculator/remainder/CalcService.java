/*
 * Runs a home-screen calculator widget from a started service. Each tapped control fires a
 * PendingIntent that restarts this service with an action string. onStartCommand passes that
 * action to the shared Calc instance, then rebuilds the whole widget view and pushes it through
 * AppWidgetManager. The calculation lives in calc and the static Calc.displayAbstract display;
 * onCreate loads both from the private "pref_calculator" file, and they are written back there in
 * onDestroy and before MainActivity opens. Every command also rereads colours, vibration, text
 * size and formula-line visibility, and localises the digit labels, so each redraw reflects the
 * current settings and locale.
 */
package cc.inc.calculator.remainder;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.util.Locale;

public class CalcService extends Service {

	/**
	 * Calculator state kept between widget presses for as long as this service instance lives. It
	 * is created once in onCreate, so successive presses act on the same object and build up one
	 * calculation.
	 */
	private Calc calc;
	/**
	 * Application context from App.getContext(). It is the target context for every button Intent
	 * and PendingIntent, for the MainActivity launch and for the widget ComponentName.
	 */
	private Context context;
	private Resources resources;
	private Configuration config;
	/**
	 * Base text unit that every label size is scaled from: 5 units for most labels and 8 for the
	 * main input line. It is set only in the portrait and landscape cases, so any other
	 * orientation value keeps the previous value, which is 0 before the first command.
	 */
	private int textSize;
	/**
	 * Whether button presses vibrate. It is reread from the default preferences on every command
	 * and defaults to true.
	 */
	private boolean viblation;
	/**
	 * Colour names read from preferences on each command and passed to MenuColor. backgroundColor
	 * also chooses which widget layout is inflated.
	 */
	private String remainderColor,backgroundColor,textColor,clearTextColor;

	/**
	 * Action strings that tell onStartCommand which control fired. Each PendingIntent carries one
	 * as its Intent action, and all of them use request code 0. The system therefore tells them
	 * apart only by action, so the strings must stay distinct or two buttons would share one
	 * PendingIntent.
	 */
	private static final String main_action = "main_action";
    private static final String minus = "minus";
    private static final String plus = "plus";
    private static final String divide = "divide";
    private static final String times = "times";
    private static final String comma = "comma";
    private static final String sign = "sign";
    private static final String percent = "percent";
    private static final String sqrt = "sqrt";
    private static final String equal = "equal";
    private static final String zero = "zero";
    private static final String double_zero = "double_zero";
    private static final String one = "one";
    private static final String two = "two";
    private static final String three = "three";
    private static final String four = "four";
    private static final String five = "five";
    private static final String six = "six";
    private static final String seven = "seven";
    private static final String eight = "eight";
    private static final String nine = "nine";
    private static final String clear = "clear";
    private static final String clear_all = "clear_all";
    private static final String memory_clear = "memory_clear";
    private static final String memory_recall = "memory_recall";
    private static final String memory_plus = "memory_plus";
    private static final String memory_minus = "memory_minus";
    private static final String tax_plus = "tax_plus";
    private static final String tax_minus = "tax_minus";
    private static final String tax_times = "tax_times";
    private static final String tax_set = "tax_set";
    private static final String rate_times = "rate_times";
    private static final String rate_divide = "rate_divide";
    private static final String rate_set = "rate_set";
    private static final String backspace = "backspace";

	/**
	 * Runs once per service instance, before its first onStartCommand. It creates calc, installs a
	 * new Display into the static Calc.displayAbstract, then restores both from "pref_calculator".
	 * The display is assigned before its restore call so the saved state goes into the new Display
	 * and not into one left over from an earlier instance.
	 */
	public void onCreate() {
		AppCalcLog.d("onCreate");
		context = App.getContext();
		super.onCreate();
		calc = new Calc();
		Calc.displayAbstract=new Display();
		// This is the same private file that onDestroy and the main_action branch write to, so a
		// new instance resumes the calculation the last one saved.
		SharedPreferences sharedPreferencesData =getSharedPreferences("pref_calculator", Context.MODE_PRIVATE);		
		calc.getSharedPreferences(sharedPreferencesData);	
		Calc.displayAbstract.getSharedPreferences(sharedPreferencesData);
	}

	/**
	 * Handles every widget press and every plain restart. It derives localised digit glyphs and
	 * the text size, rereads settings, inflates a fresh RemoteViews and wires its clicks, then
	 * applies the incoming action to calc. Last, it copies the display text into the views and
	 * replaces the widget. The whole view is rebuilt each time because updateAppWidget replaces
	 * the widget's views outright, so any colour, size or handler not set again would revert to
	 * the layout's defaults.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppCalcLog.d("onStartCommand:");
		
		  // The locale is only logged here; the DecimalFormat below takes the default locale's
		  // symbols by itself.
		  Locale locale = Locale.getDefault();
		  AppCalcLog.d("現在のロケールは" + locale.toString());

		  //ロケールによって数字・桁区切り・小数点の表示をコントロールする
		  DecimalFormat decimalformat = new DecimalFormat("#,###.#");
		  // The number holds each digit 9 to 0 once, so the locale's digit glyphs, grouping symbol
		  // and decimal symbol can be read back by position. With ',' and '.' as symbols the
		  // result is "9,876,543,210.9". In it, index 0 is '9', indices 2-4 are '8','7','6',
		  // indices 6-8 are '5','4','3', and indices 10-12 are '2','1','0'. Indices 1, 5 and 9 are
		  // separators, 13 is the point and 14 is the fractional '9'.
		  String str = decimalformat.format(9876543210.9);
		  AppCalcLog.d(" 数値の表示フォーマットを設定:str:"+str);
		  // These debug lines read positions 0 to 14, so the formatted string must be at least 15
		  // characters long or charAt throws StringIndexOutOfBoundsException.
		  AppCalcLog.d("str.charAt(0 :"+str.charAt(0));
		  AppCalcLog.d("str.charAt(1 :"+str.charAt(1));
		  AppCalcLog.d("str.charAt(2 :"+str.charAt(2));
		  AppCalcLog.d("str.charAt(3 :"+str.charAt(3));
		  AppCalcLog.d("str.charAt(4 :"+str.charAt(4));
		  AppCalcLog.d("str.charAt(5 :"+str.charAt(5));
		  AppCalcLog.d("str.charAt(6 :"+str.charAt(6));
		  AppCalcLog.d("str.charAt(7 :"+str.charAt(7));
		  AppCalcLog.d("str.charAt(8 :"+str.charAt(8));
		  AppCalcLog.d("str.charAt(9 :"+str.charAt(9));
		  AppCalcLog.d("str.charAt(10 :"+str.charAt(10));
		  AppCalcLog.d("str.charAt(11 :"+str.charAt(11));
		  AppCalcLog.d("str.charAt(12 :"+str.charAt(12));
		  AppCalcLog.d("str.charAt(13 :"+str.charAt(13));
		  AppCalcLog.d("str.charAt(14 :"+str.charAt(14));

		  // Each digit is taken by its fixed index in the formatted string. The mapping assumes
		  // one-character grouping and decimal symbols and groups of three digits, which the
		  // "#,###" pattern fixes. For example, zero is the last integer digit at 12 and nine is
		  // the first at 0.
		  char zero_c=str.charAt(12);
		  char one_c=str.charAt(11);
		  char two_c=str.charAt(10);
		  char three_c=str.charAt(8);
		  char four_c=str.charAt(7);
		  char five_c=str.charAt(6);
		  char six_c=str.charAt(4);
		  char seven_c=str.charAt(3);
		  char eight_c=str.charAt(2);
		  char nine_c=str.charAt(0);
		  char separator_c=str.charAt(9);
		  // The locale's decimal symbol; it later becomes the label of the decimal-point key.
		  char point_c=str.charAt(13);
		  AppCalcLog.d("現在：String.valueOf(s):"+String.valueOf(separator_c)+"☆☆☆");
		  AppCalcLog.d("現在：String.valueOf(p):"+String.valueOf(point_c)+"☆☆☆");

		//テキストサイズの設定(縦向き、横向きに対応、縦横比２:３)
		resources = getResources();
		config = resources.getConfiguration();
		// Text scales with orientation at a portrait-to-landscape ratio of 3:2. In the landscape
		// case the cast binds before the multiplication, so integer division truncates: a
		// getSizeByInch() result of 4.7 becomes 4, then 4*2/3 = 8/3 = 2.
		switch (config.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			// 画面縦向き
			textSize=(int)App.getSizeByInch();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			// 画面横向き
			textSize=(int)App.getSizeByInch()*2/3;
			break;
		}
	
		//設定の画面
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		//ボタン押す振動の設定
		viblation = pref.getBoolean("viblation_checkbox_preference",true);
		AppCalcLog.d("viblation: "+String.valueOf(viblation));
		//背景の色
		backgroundColor=pref.getString("background_color_preference", "brown");
		AppCalcLog.d("backgroundColor:"+backgroundColor);
		// MenuColor takes the colour names here, and the redraw later reads its background, text,
		// clearText and remainder fields through Color.parseColor. That call throws
		// IllegalArgumentException for a string it cannot parse, so those fields must hold colour
		// strings it accepts.
		MenuColor.setBackgroundColor(backgroundColor);
		//文字の色
		textColor=pref.getString("text_color_preference","white");
		AppCalcLog.d("textColor:"+textColor);	
		MenuColor.setTextColor(textColor);
		//消すボタンの色
		clearTextColor=pref.getString("clear_text_color_preference","mossgreen");
		AppCalcLog.d("clearTextColor: "+clearTextColor);
		MenuColor.setClearTextColor(clearTextColor);
		//余りの色
		remainderColor=pref.getString("remainder_color_preference", "red");
		AppCalcLog.d(remainderColor);
		MenuColor.setRemainderColor(remainderColor);

		// One explicit Intent per control, each aimed back at this service. Only the action set
		// below tells them apart when a press arrives.
		Intent buttonIntent_minus = new Intent(context, CalcService.class);
		Intent buttonIntent_plus = new Intent(context, CalcService.class);
        Intent buttonIntent_divide= new Intent(context, CalcService.class);
        Intent buttonIntent_times = new Intent(context, CalcService.class);
        Intent buttonIntent_comma = new Intent(context, CalcService.class);
        Intent buttonIntent_sign = new Intent(context, CalcService.class);
        Intent buttonIntent_percent= new Intent(context, CalcService.class);
        Intent buttonIntent_sqrt = new Intent(context, CalcService.class);
        Intent buttonIntent_equal = new Intent(context, CalcService.class);
        Intent buttonIntent_zero = new Intent(context, CalcService.class);
        Intent buttonIntent_double_zero= new Intent(context, CalcService.class);
        Intent buttonIntent_one = new Intent(context, CalcService.class);
        Intent buttonIntent_two = new Intent(context, CalcService.class);
        Intent buttonIntent_three= new Intent(context, CalcService.class);
        Intent buttonIntent_four = new Intent(context, CalcService.class);
        Intent buttonIntent_five = new Intent(context, CalcService.class);
        Intent buttonIntent_six= new Intent(context, CalcService.class);
        Intent buttonIntent_seven = new Intent(context, CalcService.class);
        Intent buttonIntent_eight = new Intent(context, CalcService.class);
        Intent buttonIntent_nine= new Intent(context, CalcService.class);
        Intent buttonIntent_clear = new Intent(context, CalcService.class);
        Intent buttonIntent_clear_all = new Intent(context, CalcService.class);
        Intent buttonIntent_memory_clear = new Intent(context, CalcService.class);
        Intent buttonIntent_memory_recall= new Intent(context, CalcService.class);
        Intent buttonIntent_memory_plus = new Intent(context, CalcService.class);
        Intent buttonIntent_memory_minus = new Intent(context, CalcService.class);
        Intent buttonIntent_tax_plus = new Intent(context, CalcService.class);
        Intent buttonIntent_tax_minus= new Intent(context, CalcService.class);
        Intent buttonIntent_tax_times = new Intent(context, CalcService.class);
        Intent buttonIntent_tax_set = new Intent(context, CalcService.class);
        Intent buttonIntent_rate_times= new Intent(context, CalcService.class);
        Intent buttonIntent_rate_divide = new Intent(context, CalcService.class);
        Intent buttonIntent_rate_set = new Intent(context, CalcService.class);
        Intent buttonIntent_backspace = new Intent(context, CalcService.class);        

        buttonIntent_minus.setAction(minus); 
        buttonIntent_plus.setAction(plus); 
        buttonIntent_divide.setAction(divide); 
        buttonIntent_times.setAction(times); 
        buttonIntent_comma.setAction(comma); 
        buttonIntent_sign.setAction(sign); 
        buttonIntent_percent.setAction(percent); 
        buttonIntent_sqrt.setAction(sqrt);         
        buttonIntent_equal.setAction(equal); 
        buttonIntent_zero.setAction(zero); 
        buttonIntent_double_zero.setAction(double_zero); 
        buttonIntent_one.setAction(one);         
        buttonIntent_two.setAction(two); 
        buttonIntent_three.setAction(three); 
        buttonIntent_four.setAction(four); 
        buttonIntent_five.setAction(five); 
        buttonIntent_six.setAction(six); 
        buttonIntent_seven.setAction(seven); 
        buttonIntent_eight.setAction(eight);         
        buttonIntent_nine.setAction(nine); 
        buttonIntent_clear.setAction(clear); 
        buttonIntent_clear_all.setAction(clear_all); 
        buttonIntent_memory_clear.setAction(memory_clear); 
        buttonIntent_memory_recall.setAction(memory_recall); 
        buttonIntent_memory_plus.setAction(memory_plus);        
        buttonIntent_memory_minus.setAction(memory_minus); 
        buttonIntent_tax_plus.setAction(tax_plus); 
        buttonIntent_tax_minus.setAction(tax_minus); 
        buttonIntent_tax_times.setAction(tax_times); 
        buttonIntent_tax_set.setAction(tax_set); 
        buttonIntent_rate_times.setAction(rate_times);         
        buttonIntent_rate_divide.setAction(rate_divide); 
        buttonIntent_rate_set.setAction(rate_set); 
        buttonIntent_backspace.setAction(backspace);

        // PendingIntent.getService restarts this service with the wrapped intent when the control
        // is tapped. FLAG_UPDATE_CURRENT lets every rebuild reuse the matching existing
        // PendingIntent instead of piling up new ones, and the differing actions keep the 0
        // request codes from colliding.
        PendingIntent pendingIntent_minus = PendingIntent.getService(context, 0, buttonIntent_minus, PendingIntent.FLAG_UPDATE_CURRENT);       	        
        PendingIntent pendingIntent_plus = PendingIntent.getService(context, 0, buttonIntent_plus, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_divide=PendingIntent.getService(context, 0, buttonIntent_divide, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_times=PendingIntent.getService(context, 0, buttonIntent_times, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_comma=PendingIntent.getService(context, 0, buttonIntent_comma, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_sign=PendingIntent.getService(context, 0, buttonIntent_sign, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_percent=PendingIntent.getService(context, 0, buttonIntent_percent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_sqrt=PendingIntent.getService(context, 0, buttonIntent_sqrt, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_equal=PendingIntent.getService(context, 0, buttonIntent_equal, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_zero=PendingIntent.getService(context, 0, buttonIntent_zero, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_double_zero=PendingIntent.getService(context, 0, buttonIntent_double_zero, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_one=PendingIntent.getService(context, 0, buttonIntent_one, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_two=PendingIntent.getService(context, 0, buttonIntent_two, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_three=PendingIntent.getService(context, 0, buttonIntent_three, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_four=PendingIntent.getService(context, 0, buttonIntent_four, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_five=PendingIntent.getService(context, 0, buttonIntent_five, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_six=PendingIntent.getService(context, 0, buttonIntent_six, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_seven=PendingIntent.getService(context, 0, buttonIntent_seven, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_eight=PendingIntent.getService(context, 0, buttonIntent_eight, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_nine=PendingIntent.getService(context, 0, buttonIntent_nine, PendingIntent.FLAG_UPDATE_CURRENT);  
        PendingIntent pendingIntent_clear=PendingIntent.getService(context, 0, buttonIntent_clear, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_clear_all=PendingIntent.getService(context, 0, buttonIntent_clear_all, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent_backspace=PendingIntent.getService(context, 0, buttonIntent_backspace, PendingIntent.FLAG_UPDATE_CURRENT);
    
        AppCalcLog.d("backgroundColor色:"+backgroundColor);
        RemoteViews remoteViews = null;
        // Picks the widget layout from the background colour name; each known name has its own
        // layout. Any other value falls through to widget_init with an error log, so remoteViews
        // always ends up assigned before the calls below use it.
        if(backgroundColor.equals("white")){
        	AppCalcLog.d("widget_white色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_white);
    		}
    		else if(backgroundColor.equals("black")){
    			AppCalcLog.d("black色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_black);
    		}	
    		else if(backgroundColor.equals("blue")){
    			AppCalcLog.d("blue色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_blue);
    		}
    		else if(backgroundColor.equals("brown")){
    			AppCalcLog.d("brown色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_brown);
    		}
    		else if(backgroundColor.equals("cyan")){
    			AppCalcLog.d("cyan色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_cyan);
    		}
    		else if(backgroundColor.equals("gray")){
    			AppCalcLog.d("gray色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_gray);
    		}	
    		else if(backgroundColor.equals("green")){
    			AppCalcLog.d("green色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_green);
    		}	
    		else if(backgroundColor.equals("lightgreen")){
    			AppCalcLog.d("lightgreen色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_lightgreen);
    		}
    		else if(backgroundColor.equals("magenta")){
    			AppCalcLog.d("magenta色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_magenta);
    		}
    		else if(backgroundColor.equals("mossgreen")){
    			AppCalcLog.d("mossgreen色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_mossgreen);
    		}
    		else if(backgroundColor.equals("orange")){
    			AppCalcLog.d("orange色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_orange);
    		}
    		else if(backgroundColor.equals("pink")){
    			AppCalcLog.d("pink色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_pink);
    		}
    		else if(backgroundColor.equals("red")){
    			AppCalcLog.d("red色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_red);
    		}	
    		else if(backgroundColor.equals("yellow")){
    			AppCalcLog.d("yellow色:"+backgroundColor);
        	remoteViews= new RemoteViews(getPackageName(), R.layout.widget_yellow);
    		}
    		else{	
    			AppCalcLog.e("デフォ色:どこかのソースの設定間違っています"+backgroundColor);
    		 remoteViews = new RemoteViews(getPackageName(), R.layout.widget_init);
    		}

        // Click handlers are attached on every rebuild, because the freshly inflated RemoteViews
        // starts without any. Only the controls wired here respond to taps in this layout.
        remoteViews.setOnClickPendingIntent(R.id.minus_widget,pendingIntent_minus);
        remoteViews.setOnClickPendingIntent(R.id.plus_widget,pendingIntent_plus);
        remoteViews.setOnClickPendingIntent(R.id.divide_widget,pendingIntent_divide);
        remoteViews.setOnClickPendingIntent(R.id.times_widget,pendingIntent_times);
        remoteViews.setOnClickPendingIntent(R.id.comma_widget,pendingIntent_comma);
        remoteViews.setOnClickPendingIntent(R.id.sign_widget,pendingIntent_sign);
        remoteViews.setOnClickPendingIntent(R.id.percent_widget,pendingIntent_percent);
        remoteViews.setOnClickPendingIntent(R.id.sqrt_widget,pendingIntent_sqrt);
        remoteViews.setOnClickPendingIntent(R.id.equal_widget,pendingIntent_equal);
        remoteViews.setOnClickPendingIntent(R.id.zero_widget,pendingIntent_zero);
        remoteViews.setOnClickPendingIntent(R.id.doublezero_widget,pendingIntent_double_zero);
        remoteViews.setOnClickPendingIntent(R.id.one_widget,pendingIntent_one);
        remoteViews.setOnClickPendingIntent(R.id.two_widget,pendingIntent_two);
        remoteViews.setOnClickPendingIntent(R.id.three_widget,pendingIntent_three);
        remoteViews.setOnClickPendingIntent(R.id.four_widget,pendingIntent_four);
        remoteViews.setOnClickPendingIntent(R.id.five_widget,pendingIntent_five);
        remoteViews.setOnClickPendingIntent(R.id.six_widget,pendingIntent_six);
        remoteViews.setOnClickPendingIntent(R.id.seven_widget,pendingIntent_seven);
        remoteViews.setOnClickPendingIntent(R.id.eight_widget,pendingIntent_eight);
        remoteViews.setOnClickPendingIntent(R.id.nine_widget,pendingIntent_nine);
        remoteViews.setOnClickPendingIntent(R.id.clear_widget,pendingIntent_clear);
        remoteViews.setOnClickPendingIntent(R.id.allclear_widget,pendingIntent_clear_all);
        remoteViews.setOnClickPendingIntent(R.id.backspace_widget,pendingIntent_backspace);

		// The title text doubles as a button. Tapping it sends main_action, which saves the
		// calculation and opens MainActivity.
		Intent buttonIntent_activity = new Intent(context, CalcService.class);
		buttonIntent_activity.setAction(main_action); 
        PendingIntent pendingIntent_activity = PendingIntent.getService(context, 0, buttonIntent_activity, PendingIntent.FLAG_UPDATE_CURRENT); 
        remoteViews.setOnClickPendingIntent(R.id.widget_go_to_main, pendingIntent_activity);

        // main_action saves calc and the display into "pref_calculator" before launching the
        // activity, so MainActivity can load the same calculation. The method does not return
        // here, so the widget is still redrawn afterwards.
        if(main_action.equals(intent.getAction())) {
        	AppCalcLog.d("main_action");
        SharedPreferences sharedPreferences=getSharedPreferences("pref_calculator",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		calc.saveSharedPreferences(editor);
		Calc.displayAbstract.saveSharedPreferences(editor);
		// commit() writes synchronously, so the saved state is in the file before startActivity
		// runs.
		editor.commit();

		Intent intentMain = new Intent(context, MainActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
		// FLAG_ACTIVITY_CLEAR_TASK clears any existing task so the activity starts at the root of
		// a new one.
		intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intentMain);
		}

		String interval_preference=pref.getString("interval_preference","small");
		AppCalcLog.d("interval_preference:"+interval_preference+"☆☆☆");
		// The vibration length comes from Constant.getInterval for the stored interval name, which
		// defaults to "small". It is read once before the dispatch so every button branch uses the
		// same value.
		int vibrateTime=Constant.getInterval(interval_preference);	
		// Dispatch: each branch compares the incoming action with one constant. Because the
		// constants are distinct, at most one branch matches. An intent with no action, such as
		// the restart from onConfigurationChanged, matches none of them and only leads to a
		// redraw.
		if(minus.equals(intent.getAction())) {
			AppCalcLog.d(minus);
			// Each branch asks MenuSet for a vibration, gated by the viblation flag, before it
			// changes calc. The feedback therefore comes before the calculation work of that
			// press.
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonOp(Operation.MINUS);
		}
		if(plus.equals(intent.getAction())) {
			AppCalcLog.d(plus);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonOp(Operation.PLUS);
		}
		if(divide.equals(intent.getAction())) {
			AppCalcLog.d(divide);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonOp(Operation.DIVIDE);
		}
		if(times.equals(intent.getAction())) {
			AppCalcLog.d(times);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonOp(Operation.TIMES);
		}
		if(comma.equals(intent.getAction())) {
			AppCalcLog.d(comma);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			// The decimal-point key goes through onButtonNumber as Number.COMMA, the same entry
			// point as the digit keys.
			calc.onButtonNumber(Number.COMMA);
		}
		if(sign.equals(intent.getAction())) {
			AppCalcLog.d(sign);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.changeSign();
		}
		if(percent.equals(intent.getAction())) {
			AppCalcLog.d(percent);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonPercent();
		}
		if(sqrt.equals(intent.getAction())) {
			AppCalcLog.d(sqrt);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonSqrt();
		}
		if(equal.equals(intent.getAction())) {
			AppCalcLog.d(equal);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonEquale(true);
		}
		if(zero.equals(intent.getAction())) {
			AppCalcLog.d(zero);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.ZERO);
		}
		if(double_zero.equals(intent.getAction())) {
			AppCalcLog.d(double_zero);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			// Double zero is passed as its own Number value in a single call, so calc handles it
			// in one step rather than as two ZERO presses.
			calc.onButtonNumber(Number.DOUBLE_ZERO);
		}
		if(one.equals(intent.getAction())) {
			AppCalcLog.d(one);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.ONE);
		}
		if(two.equals(intent.getAction())) {
			AppCalcLog.d(two);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.TWO);
		}
		if(three.equals(intent.getAction())) {
			AppCalcLog.d(three);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.THREE);
		}
		if(four.equals(intent.getAction())) {
			AppCalcLog.d(four);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.FOUR);
		}
		if(five.equals(intent.getAction())) {
			AppCalcLog.d(five);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.FIVE);
		}
		if(six.equals(intent.getAction())) {
			AppCalcLog.d(six);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.SIX);
		}
		if(seven.equals(intent.getAction())) {
			AppCalcLog.d(seven);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.SEVEN);
		}
		if(eight.equals(intent.getAction())) {
			AppCalcLog.d(eight);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.EIGHT);
		}
		if(nine.equals(intent.getAction())) {
			AppCalcLog.d(nine);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonNumber(Number.NINE);
		}
		if(clear.equals(intent.getAction())) {
			AppCalcLog.d(clear);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonClear();
		}
		if(clear_all.equals(intent.getAction())) {
			AppCalcLog.d(clear_all);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonAllClear();
		}
		if(memory_clear.equals(intent.getAction())) {
			AppCalcLog.d(memory_clear);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonMemoryClear();
		}
		if(memory_recall.equals(intent.getAction())) {
			AppCalcLog.d(memory_recall);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonMemoryRecall();
		}
		if(memory_plus.equals(intent.getAction())) {
			AppCalcLog.d(memory_plus);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonMemoryPlus();
		}
		if(memory_minus.equals(intent.getAction())) {
			AppCalcLog.d(memory_minus);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonMemoryMinus();
		}
		if(tax_plus.equals(intent.getAction())) {
			AppCalcLog.d(tax_plus);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonTaxPlus();
		}
		if(tax_minus.equals(intent.getAction())) {
			AppCalcLog.d(tax_minus);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonTaxMinus();
		}
		if(tax_times.equals(intent.getAction())) {
			AppCalcLog.d(tax_times);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonTaxTimes();
		}
		if(tax_set.equals(intent.getAction())) {
			AppCalcLog.d(tax_set);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonTaxSet();
		}
		if(rate_times.equals(intent.getAction())) {
			AppCalcLog.d(rate_times);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonRateTimes();
		}
		if(rate_divide.equals(intent.getAction())) {
			AppCalcLog.d(rate_divide);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonRateDivide();
		}
		if(rate_set.equals(intent.getAction())) {
			AppCalcLog.d(rate_set);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonRateSet();
		}
		if(backspace.equals(intent.getAction())) {
			AppCalcLog.d(backspace);
			MenuSet.vibrateSetAction(viblation, vibrateTime);
			calc.onButtonBackspace();
		}
	
				    // 背景
        remoteViews.setInt(R.id.linear_layout_widget_layout,"setBackgroundColor", Color.parseColor(MenuColor.background));
	    //名前
	    String namePreference= pref.getString("name_preference","☆Remainder Calculator☆");
						
		// The title shows the name chosen in preferences, defaulting to "☆Remainder Calculator☆".
		// It is also the main_action target wired above.
		remoteViews.setTextViewText(R.id.widget_go_to_main, namePreference);	
		remoteViews.setInt(R.id.widget_go_to_main,"setTextColor", Color.parseColor(MenuColor.text));
		// Each label size is a multiple of textSize; with textSize 4 this title gets 20 and the
		// input line gets 32. setFloat invokes TextView.setTextSize(float), which reads the value
		// as scaled pixels (sp).
		remoteViews.setFloat(R.id.widget_go_to_main, "setTextSize", textSize*5);																

		//全体表示画面
		remoteViews.setTextViewText(R.id.textview_input_widget, Calc.displayAbstract.inputOutputText.getText().toString());
		remoteViews.setInt(R.id.textview_input_widget,"setTextColor", Color.parseColor(MenuColor.text));
		// The main input line is the only view sized at 8 units; every other label uses 5.
		remoteViews.setFloat(R.id.textview_input_widget, "setTextSize", textSize*8);
		
		remoteViews.setInt(R.id.textview_formula_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.textview_formula_widget, "setTextSize", textSize*5);
		
		remoteViews.setInt(R.id.textview_formula_all_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.textview_formula_all_widget, "setTextSize", textSize*5);
		
		remoteViews.setInt(R.id.textview_op_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.textview_op_widget, "setTextSize", textSize*5);
		
		// The remainder readout and its caption use the remainder colour rather than the general
		// text colour.
		remoteViews.setInt(R.id.textview_remainder_widget,"setTextColor", Color.parseColor(MenuColor.remainder));
		remoteViews.setFloat(R.id.textview_remainder_widget, "setTextSize", textSize*5);
		remoteViews.setInt(R.id.text_remainder_widget,"setTextColor", Color.parseColor(MenuColor.remainder));
		
		//ボタン表示画面
		//1段目
		remoteViews.setInt(R.id.allclear_widget,"setTextColor", Color.parseColor(MenuColor.clearText));
		remoteViews.setFloat(R.id.allclear_widget, "setTextSize", textSize*5);
			
		// Clear takes the same clear colour as all-clear, separate from the text colour used by
		// the other keys.
		remoteViews.setInt(R.id.clear_widget,"setTextColor", Color.parseColor(MenuColor.clearText));
		remoteViews.setFloat(R.id.clear_widget, "setTextSize", textSize*5);

		remoteViews.setInt(R.id.sign_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.sign_widget, "setTextSize", textSize*5);
		
		// The divide key is drawn in the remainder colour, unlike the other operator keys, which
		// use the text colour.
		remoteViews.setInt(R.id.divide_widget,"setTextColor", Color.parseColor(MenuColor.remainder));
		remoteViews.setFloat(R.id.divide_widget, "setTextSize", textSize*5);
		
		//2段目
		remoteViews.setInt(R.id.seven_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.seven_widget, "setTextSize", textSize*5);
		// Digit keys are labelled with the locale glyphs taken from the formatted number at the
		// start. The text set here replaces whatever label the layout defines.
		remoteViews.setTextViewText(R.id.seven_widget,String.valueOf(seven_c));
		remoteViews.setInt(R.id.eight_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.eight_widget, "setTextSize", textSize*5);
		remoteViews.setTextViewText(R.id.eight_widget,String.valueOf(eight_c));
		remoteViews.setInt(R.id.nine_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.nine_widget, "setTextSize", textSize*5);
		remoteViews.setTextViewText(R.id.nine_widget,String.valueOf(nine_c));
		remoteViews.setInt(R.id.times_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.times_widget, "setTextSize", textSize*5);
		
		//3段目
		remoteViews.setInt(R.id.four_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.four_widget, "setTextSize", textSize*5);
		remoteViews.setTextViewText(R.id.four_widget,String.valueOf(four_c));
		remoteViews.setInt(R.id.five_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.five_widget, "setTextSize", textSize*5);
		remoteViews.setTextViewText(R.id.five_widget,String.valueOf(five_c));
		remoteViews.setInt(R.id.six_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.six_widget, "setTextSize", textSize*5);
		remoteViews.setTextViewText(R.id.six_widget,String.valueOf(six_c));
		remoteViews.setInt(R.id.minus_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.minus_widget, "setTextSize", textSize*5);
		
		//4段目
		remoteViews.setInt(R.id.one_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.one_widget, "setTextSize", textSize*5);
		remoteViews.setTextViewText(R.id.one_widget,String.valueOf(one_c));
		remoteViews.setInt(R.id.two_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.two_widget, "setTextSize", textSize*5);
		remoteViews.setTextViewText(R.id.two_widget,String.valueOf(two_c));
		remoteViews.setInt(R.id.three_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.three_widget, "setTextSize", textSize*5);
		remoteViews.setTextViewText(R.id.three_widget,String.valueOf(three_c));
		remoteViews.setInt(R.id.plus_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.plus_widget, "setTextSize", textSize*5);
		
		//5段目
		remoteViews.setInt(R.id.zero_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.zero_widget, "setTextSize", textSize*5);
		// Zero gets the glyph taken from index 12 of the formatted number.
		remoteViews.setTextViewText(R.id.zero_widget,String.valueOf(zero_c));
		remoteViews.setInt(R.id.doublezero_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.doublezero_widget, "setTextSize", textSize*5);
		// The double-zero key shows the zero glyph twice, so it follows the locale just as the
		// single zero key does.
		remoteViews.setTextViewText(R.id.doublezero_widget,String.valueOf(zero_c)+String.valueOf(zero_c));
		remoteViews.setInt(R.id.comma_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.comma_widget, "setTextSize", textSize*5);
		// The decimal-point key shows the locale's decimal symbol, for example '.' or ','.
		remoteViews.setTextViewText(R.id.comma_widget,String.valueOf(point_c));
		remoteViews.setInt(R.id.equal_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.equal_widget, "setTextSize", textSize*5);

		remoteViews.setInt(R.id.percent_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.percent_widget, "setTextSize", textSize*5);
		remoteViews.setInt(R.id.sqrt_widget,"setTextColor", Color.parseColor(MenuColor.text));
		remoteViews.setFloat(R.id.sqrt_widget, "setTextSize", textSize*5);

		    //計算式
		    String auxiliaryEquation= pref.getString("auxiliary_equation_preference","formula");
			// The helper-line setting defaults to "formula" and decides, further below, which of
			// the three formula-related lines are visible.
			AppCalcLog.d(auxiliaryEquation);				    
			
																					
		// All four helper lines get their text from the shared display even when some are hidden.
		// A change of the visibility setting therefore shows current content on the next redraw.
		remoteViews.setTextViewText(R.id.textview_formula_widget, Calc.displayAbstract.formulaText.getText().toString());
		remoteViews.setTextViewText(R.id.textview_formula_all_widget, Calc.displayAbstract.formulaAllText.getText().toString());
		remoteViews.setTextViewText(R.id.textview_op_widget, Calc.displayAbstract.opText.getText().toString());
		remoteViews.setTextViewText(R.id.textview_remainder_widget, Calc.displayAbstract.remainderText.getText().toString());
	    
		// "all" shows the formula, formula-all and operator lines. "formula" shows only the
		// formula line, and "button" hides the formula line and shows the other two. Any other
		// value sets no visibility, leaving each line as the chosen layout defines it.
		if(auxiliaryEquation.equals("all")){
			AppCalcLog.d("auxiliaryEquation:all");
			remoteViews.setViewVisibility(R.id.textview_formula_widget, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.textview_formula_all_widget, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.textview_op_widget, View.VISIBLE);
		}else if(auxiliaryEquation.equals("formula")){
			AppCalcLog.d("auxiliaryEquation:formula");
			remoteViews.setViewVisibility(R.id.textview_formula_widget, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.textview_formula_all_widget, View.GONE);
			remoteViews.setViewVisibility(R.id.textview_op_widget, View.GONE);
		}else if(auxiliaryEquation.equals("button")){
			AppCalcLog.d("auxiliaryEquation:button");
			remoteViews.setViewVisibility(R.id.textview_formula_widget, View.GONE);
			remoteViews.setViewVisibility(R.id.textview_formula_all_widget, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.textview_op_widget, View.VISIBLE);
		}
		
		
		// updateAppWidget with the provider's ComponentName replaces the views of every placed
		// WidgetProvider instance, so all copies of the widget show the same calculation.
		ComponentName myWidget = new ComponentName(context, WidgetProvider.class);
	    AppWidgetManager manager = AppWidgetManager.getInstance(this);
	    manager.updateAppWidget(myWidget, remoteViews);
	    AppCalcLog.d("intent:intentEND");

		// START_NOT_STICKY means the system does not restart the service by itself if the process
		// is killed. The next tap restarts it through its PendingIntent, and onCreate then reloads
		// the saved state.
		return Service.START_NOT_STICKY;
	}

	/**
	 * Returns null, so the service cannot be bound; it works only through startService and the
	 * widget's PendingIntents.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Saves calc and the display into the file onCreate reads, so a later instance started by the
	 * next tap resumes the same calculation.
	 */
	public void onDestroy() {
		AppCalcLog.d("onDestroy");
		super.onDestroy();
		SharedPreferences sharedPreferences=getSharedPreferences("pref_calculator",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		calc.saveSharedPreferences(editor);
		Calc.displayAbstract.saveSharedPreferences(editor);
		editor.commit();
	}
	
	/**
	 * Restarts the service with an intent that has no action. onStartCommand then runs no button
	 * branch and only rebuilds the widget, recomputing textSize from the new orientation.
	 */
	public void onConfigurationChanged(Configuration config){
		//画面の向きが変わったらサービスを再度起動してウィジェットを描き直す
		super.onConfigurationChanged(config);
		startService(new Intent(this, CalcService.class));
		}

}
