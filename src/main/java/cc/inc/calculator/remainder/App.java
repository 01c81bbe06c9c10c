/*
 * Saves the application context in a static field when the app process starts, so classes without
 * a Context, such as Calc reading its rounding setting, can reach preferences and resources.
 */
package cc.inc.calculator.remainder;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * アプリケーションクラス。どこからでも Context と画面サイズを取れるようにする。
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppCalcLog.d("App onCreate");
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 画面の対角線の長さ(インチ)を返す。文字サイズの基準に使う。
     */
    public static double getSizeByInch() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        // The diagonal by Pythagoras: a screen 3 inches wide and 4 inches high gives 5.
        return Math.sqrt(width * width + height * height);
    }
}
