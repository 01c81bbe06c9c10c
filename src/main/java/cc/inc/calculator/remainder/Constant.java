/*
 * Converts numbers between the digit-stack text, plain file text and the locale's display text, in
 * both directions. The stack and plain forms both pass through changeBigDecimal, and plain text
 * reaches the display form by first being turned into stack text. The class also maps operator
 * symbols for the list files, names the list folder and today's file, scales text in a view tree,
 * triggers key vibration from preferences and checks the install-based trial period.
 */
package cc.inc.calculator.remainder;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定数と、数値の表示形式の変換など共通の処理。
 * Files and preferences hold plain numbers ("1234.5"); screens hold the locale's display text
 * ("1,234.5"). Inside the digit stack text "!" marks the decimal point.
 */
public class Constant {

    // 画面に表示する演算子(全角)。CSVには半角の + - * / で保存する。
    public static final char PLUS = '＋';
    public static final char MINUS = '－';
    public static final char TIMES = '×';
    public static final char DIVIDE = '÷';

    /**
     * Returned by changeBigDecimal for null, empty or sign-only input.
     */
    public static final BigDecimal DECIMAL_ZERO = BigDecimal.ZERO;
    public static final String ERROR_MESSAGE = "Error";

    // ストアのページ
    public static final String MENU_ADVICE_URI =
            "https://play.google.com/store/apps/details?id=cc.inc.calculator.remainder";
    // 共有するメッセージ
    public static final String MENU_ANNOUNCE_MESSAGE =
            "Remainder Calculator: ÷ gives the quotient and the remainder. " + MENU_ADVICE_URI;

    // 試用期間(日)。この間は広告を出さない。
    private static final long TRIAL_DAYS = 7;

    /**
     * Looked up on every call, so each conversion follows the current default locale; a German
     * locale, for example, gives '.' for grouping and ',' for the decimal point.
     */
    private static DecimalFormatSymbols symbols() {
        return DecimalFormatSymbols.getInstance(Locale.getDefault());
    }

    /**
     * スタックの文字列("-1234!5")を表示用("-1,234.5")にする。"12!" は "12."、"!" は "0." になる。
     */
    public static String changeFormatgetStack(String stack) {
        DecimalFormatSymbols dfs = symbols();
        // The sign is split off before parsing because BigInteger("-0") would lose it; "-0!5"
        // keeps its minus and shows "-0.5".
        boolean minus = stack.startsWith("-");
        String body = minus ? stack.substring(1) : stack;
        // -1 when the stack has no decimal point, in which case only the integer part is shown.
        int point = body.indexOf('!');
        String integer = point < 0 ? body : body.substring(0, point);

        StringBuilder sb = new StringBuilder();
        if (minus) {
            sb.append('-');
        }
        DecimalFormat df = new DecimalFormat("#,##0", dfs);
        // An empty integer part, as in "!5" or "!", is formatted as 0. With US symbols, "1234567"
        // shows as "1,234,567".
        sb.append(df.format(new BigInteger(integer.isEmpty() ? "0" : integer)));
        if (point >= 0) {
            sb.append(dfs.getDecimalSeparator());
            // 小数部は桁区切りをつけず、ロケールの数字にだけ置き換える。
            for (char c : body.substring(point + 1).toCharArray()) {
                // Each fractional character is shifted by its offset from '0' onto the locale's
                // zero digit, so trailing zeros stay ("12!50" shows "12.50"). Only ASCII digits
                // map to digits this way.
                sb.append((char) (dfs.getZeroDigit() + (c - '0')));
            }
        }
        return sb.toString();
    }

    /**
     * スタックの文字列("-12!5")をBigDecimalにする。数字がなければ0。
     */
    public static BigDecimal changeBigDecimalgetStack(String stack) {
        // "12!" becomes "12.", and changeBigDecimal then drops the trailing point.
        return changeBigDecimal(stack.replace('!', '.'));
    }

    /**
     * 数値の文字列("1234.5")を表示用("1,234.5")にする。
     */
    public static String changeFormat(String plain) {
        // Null and empty text give an empty display, not "0".
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        // toPlainString avoids exponent form, so "1E+3" becomes "1000" and shows as "1,000".
        // Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        return changeFormatgetStack(new BigDecimal(plain).toPlainString().replace('.', '!'));
    }

    /**
     * 数値の文字列("1234.5")をBigDecimalにする。空なら0。
     */
    public static BigDecimal changeBigDecimal(String plain) {
        if (plain == null) {
            return DECIMAL_ZERO;
        }
        // Only one trailing point is dropped, so a half-typed "12." parses as 12.
        String s = plain.endsWith(".") ? plain.substring(0, plain.length() - 1) : plain;
        // A bare minus sign, typed before any digit, counts as zero.
        if (s.isEmpty() || s.equals("-")) {
            return DECIMAL_ZERO;
        }
        // Any other non-numeric text throws NumberFormatException.
        return new BigDecimal(s);
    }

    /**
     * 表示用の文字列("1,234.50")をBigDecimalにして、末尾の0を取る。
     */
    public static BigDecimal changeBigDecimalTrim(String display) {
        DecimalFormatSymbols dfs = symbols();
        StringBuilder sb = new StringBuilder();
        // Reverses the display form: grouping separators are dropped, the locale's decimal
        // separator becomes '.', the locale's digits become ASCII, and other characters such as
        // '-' are kept.
        for (char c : display.toCharArray()) {
            if (c == dfs.getGroupingSeparator()) {
                continue;
            } else if (c == dfs.getDecimalSeparator()) {
                sb.append('.');
            } else if (c >= dfs.getZeroDigit() && c <= dfs.getZeroDigit() + 9) {
                sb.append((char) ('0' + (c - dfs.getZeroDigit())));
            } else {
                sb.append(c);
            }
        }
        // "1,234.50" gives 1234.5. Stripping also turns 100 into 1E+2, so callers need
        // toPlainString to print it as "100".
        return changeBigDecimal(sb.toString()).stripTrailingZeros();
    }

    /**
     * 全角の演算子を半角にする(CSV保存用)。
     */
    public static String operatorFromEmToHalfSize(String formula) {
        // Every half-width minus becomes the full-width MINUS. That includes a leading sign, so
        // "-5" read back becomes "－5".
        return formula.replace(PLUS, '+').replace(MINUS, '-').replace(TIMES, '*').replace(DIVIDE, '/');
    }

    /**
     * 半角の演算子を全角にする(CSV読み込み用)。
     */
    public static String operatorFromHalfSizeToEm(String formula) {
        return formula.replace('+', PLUS).replace('-', MINUS).replace('*', TIMES).replace('/', DIVIDE);
    }

    /**
     * 計算リストを保存するフォルダ。最後は "/"。
     */
    public static String filePath() {
        // The folder lies in app-private storage. Callers append a file name directly, which is
        // why the path ends in "/".
        return App.getContext().getFilesDir().getPath() + "/csv/";
    }

    /**
     * 今日の計算リストのファイル名。
     */
    public static String fileNameToday() {
        // Locale.US keeps ASCII digits on any device, and year-month-day order makes the names
        // sort by date as plain text.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * グループ内の全てのTextView(ボタンも)の文字サイズを factor 倍にする。
     */
    public static void setTextSizes(ViewGroup group, double factor) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Recursion reaches TextViews in nested layouts at any depth.
                setTextSizes((ViewGroup) child, factor);
            } else if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // getTextSize is in pixels, so the size is set back in pixels to avoid scaling by
                // density again; factor 1.5 turns 20px into 30px. Calling this twice compounds the
                // factor.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textView.getTextSize() * factor));
            }
        }
    }

    /**
     * ボタンを押したときの振動。feeling_preference が "up" なら離したとき、それ以外は押したとき。
     * Always returns false, so the touch goes on to the click.
     */
    public static boolean viburatMotion(MotionEvent event, boolean viblation) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // A missing preference counts as "down". Move and cancel events never match either action.
        int action = "up".equals(pref.getString("feeling_preference", "down"))
                ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN;
        if (viblation && event.getAction() == action) {
            // Nothing vibrates when viblation is false, whatever the event.
            MenuSet.vibrateSetAction(true, getInterval(pref.getString("interval_preference", "small")));
        }
        return false;
    }

    /**
     * 振動の長さ(ミリ秒)。
     */
    public static int getInterval(String interval) {
        // Any value other than "large" or "middle", including null and "small", gives 20 ms.
        if ("large".equals(interval)) {
            return 100;
        } else if ("middle".equals(interval)) {
            return 50;
        }
        return 20;
    }

    /**
     * インストールから試用期間のうちは true。
     */
    public static boolean traial() {
        try {
            PackageInfo info = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            // firstInstallTime is milliseconds since the epoch, so the difference is also in
            // milliseconds.
            long elapsed = System.currentTimeMillis() - info.firstInstallTime;
            AppCalcLog.d("firstInstallTime:" + info.firstInstallTime);
            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. A clock set before the install time gives
            // a negative elapsed time, which still counts as trial.
            return elapsed < TRIAL_DAYS * 24L * 60L * 60L * 1000L;
        } catch (PackageManager.NameNotFoundException e) {
            AppCalcLog.e("traial: " + e);
            // If the package lookup fails, the trial counts as over.
            return false;
        }
    }
}
