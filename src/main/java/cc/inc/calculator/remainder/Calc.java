/*
 * Keeps the state of one running calculation and turns each key into changes of that state and of
 * the display areas. Every key method returns at once while error is set, and among the keys only
 * AC, or C which calls it, clears it. Three flags steer the next key: newInput makes a digit
 * replace the shown value, lastOp makes an operator replace the pending one, and equaled makes a
 * digit start over. eval and divide turn arithmetic failures into showError, which resets the
 * calculation and hands callers a null to stop on. setDisp must run before any key, and
 * saveSharedPreferences and getSharedPreferences must use the same keys.
 */
package cc.inc.calculator.remainder;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 電卓の本体。キー(MainActivity.onClickButton, CalcService)から呼ばれ、表示は displayAbstract を通す。
 * Operators work left to right: each operator key first evaluates the pending one
 * (12 + 3 × 2 = gives 30). ÷ gives the integer quotient; Operation.DIVIDE leaves the remainder in
 * memoryC, which the remainder area shows. Memory, tax rate and rate live in their display areas,
 * which Display saves; Calc saves only its own pending state.
 */
public class Calc {

    /**
     * Static, so the activity and the widget service share one display; whoever assigns last wins.
     */
    static DisplayAbstract displayAbstract;

    // 割り算の余り。Operation.DIVIDE が書き込む。新しい計算を始めると0に戻る。
    static BigDecimal memoryC = Constant.DECIMAL_ZERO;

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private BigDecimal memoryA;      // 左の値(途中結果)。計算していないときは null
    /**
     * Set together with memoryA and cleared together with it on every path here, so a non-null
     * operation means memoryA holds the left value, which onButtonPercent relies on.
     */
    private Operation operation;     // 待っている演算子。なければ null
    private String formulaAll = "";  // この計算の式全体(表示用の演算子)
    private String operandText;      // √や%で作った入力値の式での書き方。null なら値そのもの
    private boolean newInput;        // 入力エリアは結果を表示中: 次の数字で置き換える
    private boolean lastOp;          // 直前のキーが演算子: 続けて押すと演算子を置き換える
    private boolean equaled;         // = のあと: 数字で新しい計算、演算子で結果から続ける
    private boolean error;           // エラー表示中: AC(か C)まで他のキーは効かない

    public Calc() {
        AppCalcLog.d("Calcのコンストラクタ");
    }

    // 表示エリア8つを受け取って Display を作る。
    public void setDisp(TextView opTxt, TextView inputTxt, TextView formulaTxt, TextView memoryTxt,
                        TextView rateTxt, TextView taxTxt, TextView formulaAllTxt, TextView remainderTxt) {
        AppCalcLog.d("setDisp");
        // Must run before any key method, since all of them reach the display areas through
        // displayAbstract.
        displayAbstract = new Display(opTxt, inputTxt, formulaTxt, memoryTxt, rateTxt, taxTxt, formulaAllTxt, remainderTxt);
    }

    // ---------- 数字キー

    public void onButtonNumber(Number num) {
        AppCalcLog.d("onButtonNumber:" + num);
        if (error) {
            return;
        }
        // A digit after = begins a new calculation.
        if (equaled) {
            startOver();
        }
        // newInput is also true after =, so pressing 5 while 30 is shown gives 5, not 305.
        if (newInput) {
            displayAbstract.clearInputOutputText();
            newInput = false;
        }
        // A typed digit drops any √ or % spelling, so the formula shows the number as typed.
        operandText = null;
        lastOp = false;
        displayAbstract.setStackCharIncreaseNumber(num);
        displayAbstract.setInputOutputTextGetStackChar(false);
    }

    // ---------- 演算子キー

    public void onButtonOp(Operation op) {
        AppCalcLog.d("onButtonOp:" + op);
        if (error) {
            return;
        }
        if (operation != null && lastOp) {
            // 演算子を続けて押したら置き換える。
            operation = op;
            // formulaAll ends with the previous operator here, so its last character is replaced:
            // 12+ followed by × gives 12×.
            formulaAll = formulaAll.substring(0, formulaAll.length() - 1) + op.getValue();
            showFormula(format(memoryA) + op.getValue(), op);
            return;
        }
        // The operand is whatever the digit stack holds now, whether typed or left there by a
        // function key.
        BigDecimal entry = displayAbstract.getStackChar();
        String entryText = entryText(entry);
        if (operation == null) {
            // 新しい計算(= のあとは結果から続ける)。
            memoryA = entry;
            formulaAll = entryText;
            // A new chain starts, so a remainder from an earlier ÷ is cleared from memoryC and
            // from its area.
            memoryC = Constant.DECIMAL_ZERO;
            displayAbstract.setRemainderText("0");
        } else {
            // 待っている演算子を先に計算する(左から順に)。
            BigDecimal result = eval(operation, memoryA, entry);
            // eval has already shown the error and reset every field, so nothing more is done.
            if (result == null) {
                return;
            }
            memoryA = result;
            formulaAll = formulaAll + entryText;
            // The intermediate result is shown at once: 12 + 3 × shows 15 while × waits.
            showValue(result);
        }
        operation = op;
        formulaAll = formulaAll + op.getValue();
        operandText = null;
        // The shown 15 will be replaced by the next digit, and a second operator key replaces ×
        // instead of evaluating again.
        newInput = true;
        lastOp = true;
        equaled = false;
        // For 12 + 3 × this leaves memoryA 15, formulaAll "12+3×" and the formula area "15×".
        showFormula(format(memoryA) + op.getValue(), op);
    }

    /**
     * record is true for the = key: the finished calculation is then appended to today's list.
     * Internal callers (percent) pass false.
     */
    public void onButtonEquale(boolean record) {
        AppCalcLog.d("onButtonEquale:" + record);
        // Nothing is pending after = has run, so a second = does nothing; it does not repeat the
        // last step.
        if (error || operation == null) {
            return;
        }
        BigDecimal entry = displayAbstract.getStackChar();
        String entryText = entryText(entry);
        // Only the last step goes to the formula area (15×2 for 12 + 3 × 2 =), while formulaAll
        // keeps the whole chain 12+3×2.
        String formula = format(memoryA) + operation.getValue() + entryText;
        BigDecimal result = eval(operation, memoryA, entry);
        if (result == null) {
            return;
        }
        formulaAll = formulaAll + entryText;
        showValue(result);
        displayAbstract.setFormulText(formula);
        displayAbstract.setFormulAllText(formulaAll);
        displayAbstract.setOpText("");

        if (record) {
            try {
                // Appends the full formula, the result and the remainder as plain strings to
                // today's list; a write failure is only logged and the result stays on screen.
                new CsvDataAccess().openCSVWrite(Constant.fileNameToday(), formulaAll, plain(result), plain(memoryC));
            } catch (CalcException e) {
                AppCalcLog.e("onButtonEquale: 計算リストに書き込めません " + e);
            }
        }

        // With memoryA and operation null, the next operator takes the shown result as its left
        // value, and equaled makes a digit start over instead.
        memoryA = null;
        operation = null;
        operandText = null;
        newInput = true;
        lastOp = false;
        equaled = true;
    }

    // ---------- クリア

    // メモリー、税率、レートは残す。
    public void onButtonAllClear() {
        AppCalcLog.d("onButtonAllClear");
        memoryA = null;
        operation = null;
        formulaAll = "";
        operandText = null;
        newInput = false;
        lastOp = false;
        equaled = false;
        error = false;
        memoryC = Constant.DECIMAL_ZERO;
        displayAbstract.clearError();
        displayAbstract.clearAll();
        displayAbstract.setOpText("");
        displayAbstract.setRemainderText("0");
    }

    // 入力中の値だけ消す(エラー中は AC と同じ)。
    public void onButtonClear() {
        AppCalcLog.d("onButtonClear");
        if (error) {
            onButtonAllClear();
            return;
        }
        // memoryA and the pending operator are kept, so 12 + 5 C 3 = gives 15.
        displayAbstract.clearInputOutputText();
        operandText = null;
        newInput = false;
        lastOp = false;
    }

    // 入力中の最後の1桁を消す。結果の表示中は何もしない。
    public void onButtonBackspace() {
        AppCalcLog.d("onButtonBackspace");
        // A shown result is not being typed, so backspace is ignored until a digit starts a new
        // entry.
        if (error || newInput) {
            return;
        }
        displayAbstract.setStackCharDecreaseNumber();
        displayAbstract.setInputOutputTextGetStackChar(false);
    }

    // ---------- 入力値を変える関数キー

    public void changeSign() {
        AppCalcLog.d("changeSign");
        if (error) {
            return;
        }
        BigDecimal entry = displayAbstract.getStackChar();
        // Zero has no sign to flip, so the display is left as it is.
        if (entry.signum() == 0) {
            return;
        }
        // newInput is kept: a typed number can still be extended, a result is still replaced.
        operandText = null;
        lastOp = false;
        showValue(entry.negate());
    }

    /**
     * With + or − pending the input becomes that percentage of the left value (200 + 10 % gives
     * 220), with × or ÷ it becomes input/100 (50 × 20 % gives 10); the pending operation is then
     * finished without recording. With nothing pending the input is divided by 100.
     */
    public void onButtonPercent() {
        AppCalcLog.d("onButtonPercent");
        if (error) {
            return;
        }
        BigDecimal entry = displayAbstract.getStackChar();
        String text = entryText(entry) + "%";
        BigDecimal value;
        if (operation == Operation.PLUS || operation == Operation.MINUS) {
            // movePointLeft(2) divides by 100 exactly, with no rounding: 200 × 10 gives 2000,
            // moved to 20, and = then makes 220.
            value = memoryA.multiply(entry).movePointLeft(2);
        } else {
            value = entry.movePointLeft(2);
        }
        showValue(value);
        // Set after showValue so that = or the next operator writes "10%" into the formulas
        // instead of the computed 20.
        operandText = text;
        newInput = true;
        lastOp = false;
        if (operation != null) {
            // record is false, so a percent step finishes the calculation without adding it to
            // today's list.
            onButtonEquale(false);
        }
    }

    // 平方根。負の数はエラー。
    public void onButtonSqrt() {
        AppCalcLog.d("onButtonSqrt");
        if (error) {
            return;
        }
        BigDecimal entry = displayAbstract.getStackChar();
        if (entry.signum() < 0) {
            showError();
            return;
        }
        String text = "√" + entryText(entry);
        // Taken through double and rounded to 12 significant digits: √2 gives 1.41421356237, and
        // √9 shows as 3 because showValue strips trailing zeros.
        showValue(new BigDecimal(Math.sqrt(entry.doubleValue()), new MathContext(12, RoundingMode.HALF_UP)));
        // Set after showValue so the formula shows √9 rather than 3.
        operandText = text;
        newInput = true;
        lastOp = false;
    }

    // ---------- メモリー(値はメモリーエリアの表示)

    public void onButtonMemoryClear() {
        AppCalcLog.d("onButtonMemoryClear");
        if (error) {
            return;
        }
        // Memory has no field of its own: the value is the memory area's text, written with format
        // and read back with getArea.
        setArea(displayAbstract.memoryText, Constant.DECIMAL_ZERO);
    }

    public void onButtonMemoryRecall() {
        AppCalcLog.d("onButtonMemoryRecall");
        if (error) {
            return;
        }
        setInputValue(getArea(displayAbstract.memoryText));
    }

    public void onButtonMemoryPlus() {
        AppCalcLog.d("onButtonMemoryPlus");
        if (error) {
            return;
        }
        setArea(displayAbstract.memoryText, getArea(displayAbstract.memoryText).add(displayAbstract.getStackChar()));
        // The input keeps showing the value just added, but the next digit replaces it.
        newInput = true;
    }

    public void onButtonMemoryMinus() {
        AppCalcLog.d("onButtonMemoryMinus");
        if (error) {
            return;
        }
        setArea(displayAbstract.memoryText, getArea(displayAbstract.memoryText).subtract(displayAbstract.getStackChar()));
        newInput = true;
    }

    // ---------- 税(税率%は税率エリアの表示)

    public void onButtonTaxSet() {
        AppCalcLog.d("onButtonTaxSet");
        if (error) {
            return;
        }
        // The rate is kept as a percentage, such as 8 for 8%.
        setArea(displayAbstract.taxText, displayAbstract.getStackChar());
        newInput = true;
    }

    // 税込み: 100 → 108 (税率8)
    public void onButtonTaxPlus() {
        AppCalcLog.d("onButtonTaxPlus");
        if (error) {
            return;
        }
        BigDecimal entry = displayAbstract.getStackChar();
        // 100 with rate 8: 100 × 8 = 800, moved two places to 8, plus 100 gives 108.
        setInputValue(entry.add(entry.multiply(getArea(displayAbstract.taxText)).movePointLeft(2)));
    }

    // 税抜き: 108 → 100 (税率8)
    public void onButtonTaxMinus() {
        AppCalcLog.d("onButtonTaxMinus");
        if (error) {
            return;
        }
        BigDecimal entry = displayAbstract.getStackChar();
        // Input × 100 ÷ (100 + rate), so rate 10 turns 100 into 10000 ÷ 110 = 90.9090909091 at the
        // default 10 digits.
        BigDecimal value = divide(entry.multiply(HUNDRED), HUNDRED.add(getArea(displayAbstract.taxText)));
        // null means divide has already shown the error.
        if (value != null) {
            setInputValue(value);
        }
    }

    // 税額: 100 → 8 (税率8)
    public void onButtonTaxTimes() {
        AppCalcLog.d("onButtonTaxTimes");
        if (error) {
            return;
        }
        BigDecimal entry = displayAbstract.getStackChar();
        setInputValue(entry.multiply(getArea(displayAbstract.taxText)).movePointLeft(2));
    }

    // ---------- レート(レートエリアの表示)

    public void onButtonRateSet() {
        AppCalcLog.d("onButtonRateSet");
        if (error) {
            return;
        }
        setArea(displayAbstract.rateText, displayAbstract.getStackChar());
        newInput = true;
    }

    public void onButtonRateTimes() {
        AppCalcLog.d("onButtonRateTimes");
        if (error) {
            return;
        }
        // Multiplies by the rate area's value: 100 at rate 1.5 gives 150.
        setInputValue(displayAbstract.getStackChar().multiply(getArea(displayAbstract.rateText)));
    }

    public void onButtonRateDivide() {
        AppCalcLog.d("onButtonRateDivide");
        if (error) {
            return;
        }
        // A rate of 0 makes divide throw inside and show the error.
        BigDecimal value = divide(displayAbstract.getStackChar(), getArea(displayAbstract.rateText));
        if (value != null) {
            setInputValue(value);
        }
    }

    // ---------- プリファレンス("pref_calculator" に Display の項目と並べて保存)

    public void saveSharedPreferences(SharedPreferences.Editor editor) {
        AppCalcLog.d("Calc saveSharedPreferences");
        // Every value goes in as a string, with "NULL" standing for a null field so it can be told
        // apart from a value.
        editor.putString("prefs_calc_memoryA", memoryA == null ? "NULL" : memoryA.toPlainString());
        editor.putString("prefs_calc_operation", operation == null ? "NULL" : operation.name());
        editor.putString("prefs_calc_formulaAll", formulaAll);
        editor.putString("prefs_calc_operandText", operandText == null ? "NULL" : operandText);
        editor.putString("prefs_calc_newInput", String.valueOf(newInput));
        editor.putString("prefs_calc_lastOp", String.valueOf(lastOp));
        editor.putString("prefs_calc_equaled", String.valueOf(equaled));
        editor.putString("prefs_calc_error", String.valueOf(error));
        // memoryC is static but is still saved here, so the remainder is kept with the rest of the
        // state.
        editor.putString("prefs_calc_memoryC", memoryC.toPlainString());
    }

    // Missing keys give the state of a fresh calculator.
    public void getSharedPreferences(SharedPreferences prefs) {
        AppCalcLog.d("Calc getSharedPreferences");
        String data = prefs.getString("prefs_calc_memoryA", "NULL");
        memoryA = "NULL".equals(data) ? null : new BigDecimal(data);
        data = prefs.getString("prefs_calc_operation", "NULL");
        // The saved text is an enum constant name, so renaming an Operation constant makes valueOf
        // throw on older saved state.
        operation = "NULL".equals(data) ? null : Operation.valueOf(data);
        formulaAll = prefs.getString("prefs_calc_formulaAll", "");
        data = prefs.getString("prefs_calc_operandText", "NULL");
        operandText = "NULL".equals(data) ? null : data;
        // Boolean.valueOf is true only for "true" in any case, so a missing key gives false.
        newInput = Boolean.valueOf(prefs.getString("prefs_calc_newInput", "false"));
        lastOp = Boolean.valueOf(prefs.getString("prefs_calc_lastOp", "false"));
        equaled = Boolean.valueOf(prefs.getString("prefs_calc_equaled", "false"));
        error = Boolean.valueOf(prefs.getString("prefs_calc_error", "false"));
        memoryC = new BigDecimal(prefs.getString("prefs_calc_memoryC", "0"));
        AppCalcLog.d("memoryA:" + memoryA + " operation:" + operation + " formulaAll:" + formulaAll + " memoryC:" + memoryC);
    }

    // ---------- 内部

    // 演算。0での割り算などは ArithmeticException になるので、エラー表示にして null を返す。
    private BigDecimal eval(Operation op, BigDecimal x, BigDecimal y) {
        try {
            return op.eval(x, y);
        } catch (ArithmeticException | NumberFormatException e) {
            AppCalcLog.e("eval: " + e);
            showError();
            return null;
        }
    }

    // 税・レートの割り算。桁数は ÷ と同じ設定(number_of_digits_using_round_preference)、四捨五入。
    private BigDecimal divide(BigDecimal x, BigDecimal y) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            // The digit setting is stored as a string with default 10; text that is not a number
            // raises NumberFormatException and shows the error.
            int scale = Integer.valueOf(pref.getString("number_of_digits_using_round_preference", "10"));
            // HALF_UP at scale 10: 2 ÷ 3 gives 0.6666666667.
            return x.divide(y, scale, RoundingMode.HALF_UP);
        } catch (ArithmeticException | NumberFormatException e) {
            AppCalcLog.e("divide: " + e);
            showError();
            return null;
        }
    }

    /**
     * Resets the calculation like AC, but leaves the error flag on and newInput true; the memory,
     * tax and rate areas are left alone.
     */
    private void showError() {
        memoryA = null;
        operation = null;
        formulaAll = "";
        operandText = null;
        newInput = true;
        lastOp = false;
        equaled = false;
        error = true;
        memoryC = Constant.DECIMAL_ZERO;
        displayAbstract.clearInputOutputText();
        displayAbstract.setOpText("");
        displayAbstract.setError();
    }

    // = のあと数字を押したとき: 式と余りを消して新しい計算へ。
    private void startOver() {
        // The input area is not touched here; onButtonNumber clears it right after, since = left
        // newInput true.
        memoryA = null;
        operation = null;
        formulaAll = "";
        operandText = null;
        equaled = false;
        memoryC = Constant.DECIMAL_ZERO;
        displayAbstract.setFormulText("");
        displayAbstract.setFormulAllText("");
        displayAbstract.setOpText("");
        displayAbstract.setRemainderText("0");
    }

    // 関数キー(MR, 税, レート)の結果を入力値にする。
    private void setInputValue(BigDecimal value) {
        showValue(value);
        operandText = null;
        newInput = true;
        lastOp = false;
    }

    /**
     * Puts a value on the digit stack and the input area. Display.setStackChar blanks the formula
     * and remainder areas for a non-zero value, so they are put back; a zero value goes through
     * clearInputOutputText, which also drops a minus sign left on the stack.
     */
    private void showValue(BigDecimal value) {
        if (value.signum() == 0) {
            displayAbstract.clearInputOutputText();
        } else {
            String formula = displayAbstract.formulaText.getText().toString();
            // stripTrailingZeros makes 2.50 show as 2.5.
            displayAbstract.setStackChar(value.stripTrailingZeros());
            displayAbstract.setFormulText(formula);
        }
        // Put back from memoryC, which holds the remainder of the last ÷, or 0.
        displayAbstract.setRemainderText(plain(memoryC));
        displayAbstract.setInputOutputTextGetStackChar(true);
    }

    private void showFormula(String formula, Operation op) {
        displayAbstract.setOpText(String.valueOf(op.getValue()));
        displayAbstract.setFormulText(formula);
        displayAbstract.setFormulAllText(formulaAll);
    }

    private String entryText(BigDecimal entry) {
        // A √ or % spelling wins over the number, so 200+10% is written rather than 200+20.
        return operandText != null ? operandText : format(entry);
    }

    private static BigDecimal getArea(TextView area) {
        return Constant.changeBigDecimalTrim(area.getText().toString());
    }

    private static void setArea(TextView area, BigDecimal value) {
        area.setText(format(value));
    }

    // 数値を保存用の文字列に("3.50" → "3.5")。
    private static String plain(BigDecimal value) {
        // Zero of any scale is written as 0, and toPlainString avoids exponents: 1000 strips to
        // 1E+3 but is written as 1000.
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    // 数値を表示用の文字列に("1234.5" → "1,234.5")。
    private static String format(BigDecimal value) {
        return Constant.changeFormat(plain(value));
    }
}
