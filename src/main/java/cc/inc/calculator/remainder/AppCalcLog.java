/*
 * Wraps android.util.Log so every message goes out under one tag, letting the app's output be
 * filtered together.
 */
package cc.inc.calculator.remainder;

import android.util.Log;

/**
 * ログ出力。タグはアプリ共通。
 */
public class AppCalcLog {

    private static final String TAG = "RemainderCalculator";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
