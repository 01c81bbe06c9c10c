/*
 * Declares the display operations the calculator drives and holds their state: TextViews for
 * operator, input/output, formula and stored values, and the typed number as a digit stack with
 * comma, decimal-count and sign flags. Those number fields are static, so every subclass instance
 * reads and writes the same stack and flags, and resetting them in one instance resets them for
 * all.
 */
package cc.inc.calculator.remainder;

import android.content.SharedPreferences;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Stack;

public abstract class DisplayAbstract {

    /**
     * Set once a point is entered; together with decimalPlaces it tells where the point falls in
     * the stack.
     */
    protected static boolean commaMode;         // 小数点を押したらコンマモード
    /**
     * Counts only digits pushed after the point, e.g. stack 1,2,5 with a count of 1 reads 12.5.
     */
    protected static int decimalPlaces;         // 小数点を押してからの桁数(カウント)
    // マイナスの場合はフラグたてる
    protected static boolean minus;
    /**
     * One digit string per element, bottom first; the top is the last digit typed and the one
     * backspace removes.
     */
    protected static final Stack<String> stackChar = new Stack<>(); // 数字を加えてゆく。


    // 　最終的な値を一時的に保存して表示するテキストエリア TextViewクラス

    // オペレータ　４つ + - * /を表示する↓
    protected TextView opText;

    // 入力と出力に使う↓
    protected TextView inputOutputText;

    // 計算途中の符号をつづけたものを表す↓
    protected TextView formulaText;

    // -------ここまでで通常の電卓です-------------------------------------


    // いろいろな値を保存するエリア　TextViewクラス
    protected TextView memoryText;
    protected TextView rateText;
    protected TextView taxText;
    protected TextView formulaAllText;
    protected TextView remainderText;


    // --------数字のキーを押して消して、数字ボタンを押した際の menthodの実態です

    // 押された数字をスタックに加えます。
    abstract protected void setStackCharIncreaseNumber(Number num);

    /**
     * Removes the last digit, or the point when no digit follows it.
     */
    abstract protected void setStackCharDecreaseNumber();

    // BigDecimalの結果をうけとって、スタックに格納します。
    abstract protected void setStackChar(BigDecimal resultMemoryAOpMemoryB);

    // スタックの中身を入力表示エリアに表示します。
    abstract protected void setInputOutputTextGetStackChar(boolean format);

    // スタックに入っている数字だけ、BigDecimalに変換して返します。
    abstract protected BigDecimal getStackChar();






    // Areaのクリア、エラー処理のときの表示、入力途中
    abstract protected void clearAll();
    abstract protected void clearInputOutputText();

    abstract protected void clearError();
    // エラーメソッド　「error」を表示
    abstract protected void setError();

    // 計算式などの 表示 ---------------
    abstract protected void setFormulAllText(String formula);
    abstract protected void setFormulText(String formula);
    abstract protected void setOpText(String op);
    abstract protected void setRemainderText(String remainder);

    // プリファレンスから 起動時に復元　と　プリファレンス格納
    // アクティビティから受け取るsharedPref や そのeditorを使用する。
    abstract protected void saveSharedPreferences(SharedPreferences.Editor editor);
    abstract protected void getSharedPreferences(SharedPreferences prefs);


}
