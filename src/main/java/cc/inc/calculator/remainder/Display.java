/*
 * Keeps the number being typed as a stack of one-character digit strings plus comma-mode,
 * decimal-count and sign flags, and renders it into the input/output TextView; it also writes the
 * operator, formula, remainder and error areas and saves or restores every area through
 * SharedPreferences. Key presses go through setStackCharIncreaseNumber and
 * setStackCharDecreaseNumber, results through setStackChar, and stackCharFormat turns the state
 * into a string in which "!" marks the decimal point, used both for the display refresh and for
 * getStackChar. The stack and flags are static in DisplayAbstract, so every Display instance
 * shares them and constructing one clears them.
 */
package cc.inc.calculator.remainder;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.math.BigDecimal;

public class Display extends DisplayAbstract {

    // ----コンストラクタ メインアクティビティから 8つの表示エリアを受け取る。

    public Display() {
        AppCalcLog.d("Displayのコンストラクタ（引数なし）");

        // The no-argument form builds TextViews on the application context that belong to no
        // layout, so display calls still work; unlike the other constructor it leaves memory, rate
        // and tax text empty.
        this.opText = new TextView(App.getContext());
        this.inputOutputText = new TextView(App.getContext());
        this.formulaText = new TextView(App.getContext());
        this.memoryText = new TextView(App.getContext());
        this.rateText = new TextView(App.getContext());
        this.taxText = new TextView(App.getContext());
        this.formulaAllText = new TextView(App.getContext());
        this.remainderText = new TextView(App.getContext());

        this.clearAll();
    }
    public Display(TextView opTxt, TextView inputTxt, TextView formulaTxt, TextView memoryTxt, TextView rateTxt, TextView taxTxt, TextView formulaAllTxt, TextView remainderTxt) {

        AppCalcLog.d("Displayのコンストラクタ（引数あり）");
        // The views must be assigned before clearAll, which writes to inputOutputText, formulaText
        // and remainderText.
        this.opText = opTxt;
        this.inputOutputText = inputTxt;
        this.formulaText = formulaTxt;
        this.memoryText = memoryTxt;
        this.rateText = rateTxt;
        this.taxText = taxTxt;
        this.formulaAllText = formulaAllTxt;
        this.remainderText = remainderTxt;

        this.clearAll();
        // clearAll leaves memory, rate and tax untouched, so they get "0" here; remainder is
        // blanked by clearAll and then set to "0".
        this.memoryText.setText("0");
        this.rateText.setText("0");
        this.taxText.setText("0");
        this.remainderText.setText("0");
    }

    // -------------スタックに数字を push pop する。 テキスト表示は他のメソッドで。

    //押されたボタンからEnumクラスを受け取り、実際のスタックの数字にpush で加える
    @Override
    public void setStackCharIncreaseNumber(Number num) {
        AppCalcLog.d("Number:" + num.getValue());
        switch (num) {
            case DOUBLE_ZERO:
                // Each addNumber call checks the digit limit on its own, so with 11 of 12 digits
                // used a double zero adds only one "0".
                this.addNumber(num);
                this.addNumber(num);
                break;
            case COMMA:
                // Only the first comma press enters comma mode and zeroes the decimal count; later
                // presses are ignored, so a number holds at most one point.
                if (!commaMode) {
                    commaMode = true;
                    decimalPlaces = 0;
                }
                break;
            default:
                this.addNumber(num);
        }

    }

    /**
     * Reads the digit limit from the preference on every call (default "12") and pushes only while
     * the stack is below it, so digits past the limit are dropped without notice; in comma mode
     * each accepted digit also raises decimalPlaces, the count stackCharFormat uses to place the
     * point.
     */
    private void addNumber(Number num) {

        // 有効桁数を本体設定で決めたとおりに。
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        //　有効桁数を設定情報より取得。
        String number_of_digits_using_display = pref.getString("number_of_digits_using_display_preference", "12");
        AppCalcLog.d("有効桁数（number_of_digits_using_display） :" + number_of_digits_using_display + "☆☆☆");

        if (stackChar.size() < Integer.valueOf(number_of_digits_using_display)) {
            stackChar.push(num.getValue());
            if (commaMode) {
                decimalPlaces++;
            }
        }
    }

    //　DeleteBack
    @Override
    public void setStackCharDecreaseNumber() {

        // Delete Back 、pop
        if (stackChar.size() > 0) {
            // 小数点だけがある状態で、モードもぬける。
            if (decimalPlaces == 0 && commaMode) {
                // A point with nothing after it is removed first: only comma mode is left and no
                // digit is popped.
                commaMode = false;
                // 小数点の場合は0を打ち消したときにも、0が入った状態になるので再び0を消す。
                if (stackChar.firstElement().equals("0")) {
                    // For example after 0 then comma, backspace leaves comma mode and empties the
                    // stack, so the next digit starts a fresh number instead of following a
                    // leading "0".
                    stackChar.clear();
                }
            } else {
                // Otherwise the top digit is popped and, in comma mode, the decimal count follows
                // it down but never below zero; on an empty stack backspace changes nothing, comma
                // mode included.
                stackChar.pop();
                if (commaMode && decimalPlaces > 0) {
                    decimalPlaces--;
                }
            }
        }
    }

    // スタックの中身を整形して、入力表示エリアに表示する。
    @Override
    public void setInputOutputTextGetStackChar(boolean format) {
        // With format false trailing decimal zeros stay visible, so a typed 1.50 keeps its last 0;
        // with true they are trimmed as stackCharFormat describes.
        StringBuffer sb = stackCharFormat(format);
        AppCalcLog.d("sb:stackCharから数字をとりだして、小数点や符号をつけて、さらに小数点がすべて０の場合はトリムした結果出力:" + sb.toString());
        // 数字フォーマットを適用したら テキストボックスに文字を表示。

        String text = Constant.changeFormatgetStack(sb.toString());
        inputOutputText.setText(text);
        AppCalcLog.d("スタックから取り出して、インプットテキストに表示出力:" + text);
    }

    // stackCharから数字をとりだして、小数点や符号をつけて、さらに小数点がすべて０の場合はトリムした結果出力
    // 1．利用者がテキストボックスに見せるための改変
    // 2. クラス内部で右から消す、左から消す場合に改変

    // formatをつける場合は、formatはtrueをいれる。
    private StringBuffer stackCharFormat(boolean format){
        // Joins the stack bottom to top, inserts "!" decimalPlaces characters from the end, writes
        // "0" for an empty buffer, then prefixes "-". Example: stack 1,2,5,0 in comma mode with 2
        // decimals and minus set gives "1250", then "12!50", then "-12!50".
        StringBuffer sb = new StringBuffer();

        // 文字化します。
        int i;
        for (i = 0; i < stackChar.size(); i++) {
            String str = stackChar.get(i);
            sb.append(str);
        }
        AppCalcLog.d("StringBuffer-before:" + sb.toString());


        // commamode true の場合は、小数点つける。
        if (commaMode && decimalPlaces >= 0) {
            // lengthで、insertは指定したオフセット位置にいれる　sb.lengthだと最後にくっつける
            sb.insert(sb.length() - decimalPlaces, "!");
        }


        // An empty stack outside comma mode reads as "0", or "-0" when minus is set; in comma mode
        // the inserted "!" already makes the buffer non-empty.
        if (sb.length() == 0) {
            sb.append("0");
        }

        // - --------------------
        if (minus) {
            sb.insert(0, "-");
        }

        // format をつけるかどうか
        // formatをつける場合
        // 末尾のゼロは削除。小数部がすべてゼロなら「!」も削除。
        if (format) {

            // commamode true の場合は、小数点つける。 !の右に0のみの場合で、!のみを削除。
            if (commaMode && decimalPlaces > 0) {
                // Scanning right to left, zeros are dropped until the first other character; a "!"
                // met first is dropped as well, and from then on everything is copied. Example:
                // "-12!50" gives "-12!5" and "100!00" gives "100", whose integer zeros survive
                // because copying starts at the "!".
                StringBuffer sbOut = new StringBuffer();
                boolean commaFlag = false;
                // right to left ループ 末尾からチェックをして、文字があらわれたらフラグたてて強制コピー （さらに!にあたるときだけフラグたてて強制コピー無視）
                // 0以外の文字や!が探して出たら以降強制コピー
                for (i = sb.length() - 1; i >= 0; i--) {
                    if (commaFlag) {
                        sbOut.insert(0, sb.charAt(i));
                    } else {
                        // 0以外と!を探す。
                        if (sb.charAt(i) != '0') {
                            // !をさがしたらコピーしない。
                            if (sb.charAt(i) == '!') {
                                commaFlag = true;
                            } else {
                                commaFlag = true;
                                sbOut.insert(0, sb.charAt(i));
                            }
                        }
                    }

                }
                sb = sbOut;
            }
        }

        AppCalcLog.d("StringBuffer-after:" + sb.toString());
        return sb;
    }

    // 計算結果のBigDecimalをスタックに格納する。
    @Override
    public void setStackChar(BigDecimal resultMemoryAOpMemoryB) {
        // Rebuilds the stack from a result so later keys and getStackChar work on it; the display
        // is not redrawn here, so callers follow with setInputOutputTextGetStackChar.
        AppCalcLog.d("resultMemoryAOpMemoryB:" + resultMemoryAOpMemoryB.toPlainString());

        //　結果が０の場合はスタックを全部リセット。
        if (resultMemoryAOpMemoryB.compareTo(Constant.DECIMAL_ZERO ) == 0) {
            AppCalcLog.d("resultMemoryAOpMemoryB:０の場合は、スタックにつまない。");
            // A zero result empties the stack, leaves comma mode and drops the sign, so it renders
            // as "0". Unlike the other branch it does not call clearAll, so the formula and
            // remainder areas keep their text.
            stackChar.clear();
            commaMode = false;
            decimalPlaces = 0;
            minus = false;
        } else {
            AppCalcLog.d("resultMemoryAOpMemoryB:０以外なので、スタックにつみます。");
            // clearAll resets the flags and stack, so digits before the "." are pushed without
            // being counted; it also blanks formulaText and remainderText.
            clearAll();
            AppCalcLog.d("resultMemoryAOpMemoryB;" + resultMemoryAOpMemoryB.toPlainString());
            String resultString = resultMemoryAOpMemoryB.abs().toPlainString();
            AppCalcLog.d("resultMemoryAOpMemoryB.abs();" + resultString);

            AppCalcLog.d("commaMode;" + String.valueOf(commaMode));
            AppCalcLog.d("decimalPlaces;" + String.valueOf(decimalPlaces));

            // Example: -12.5 gives "12.5", pushed as 1,2,5 with comma mode switched on at the "."
            // and decimalPlaces ending at 1; minus is set below. No digit limit applies here, and
            // scale zeros as in 2.50 are pushed and counted.
            for (int i = 0; i < resultString.length(); i++) {
                char chr = resultString.charAt(i);
                if (!(chr == '.')) {
                    stackChar.push(String.valueOf(chr));
                    if (commaMode) {
                        decimalPlaces++;
                    }
                } else {
                    commaMode = true;
                }
            }
            // マイナス値の場合は abs で - を消しているので、つける
            if (resultMemoryAOpMemoryB.compareTo(Constant.DECIMAL_ZERO ) < 0) {
                minus = true;
            }

            AppCalcLog.d("commaMode; AFTER:" + String.valueOf(commaMode));
            AppCalcLog.d("decimalPlaces; AFTER:" + String.valueOf(decimalPlaces));
            AppCalcLog.d("minus; AFTER:" + String.valueOf(minus));
        }
    }

    // ---------- 以下はスタックからText表示するメソッドとスタックから文字数とる メソッド

    //スタックのなかみをBigDecimalにして返す。
    @Override
    public BigDecimal getStackChar() {
        // Uses the trimmed form with "!" and sign, so a typed 12.50 reaches
        // Constant.changeBigDecimalgetStack as "12!5".
        StringBuffer sb = this.stackCharFormat(true);

        return Constant.changeBigDecimalgetStack(sb.toString());
    }

    //  全部のAreaをクリアします。
    @Override
    public void clearAll() {
        // Resets the typed number and blanks the formula and remainder areas; opText and
        // formulaAllText keep their text, as do memory, rate and tax.
        commaMode = false;
        decimalPlaces = 0;
        minus = false;
        stackChar.clear();
        // スタックなので表示も消す。
        setInputOutputTextGetStackChar(false);
        formulaText.setText("");
        remainderText.setText("");

        // メモリー、レート、税率、の短い桁は消さない。
    }

    @Override
    public void clearInputOutputText() {
        // Same reset as clearAll but limited to the number, leaving formula and remainder text in
        // place.
        commaMode = false;
        decimalPlaces = 0;
        minus = false;
        stackChar.clear();
        // スタックなので表示も消す。
        setInputOutputTextGetStackChar(false);
    }

    @Override
    public void clearError() {
        // Clears the text setError writes plus the remainder; the typed number is left as is.
        this.formulaText.setText("");
        this.formulaAllText.setText("");
        this.remainderText.setText("");
    }

    @Override
    public void setError() {
        // Once formulaText holds ERROR_MESSAGE, setFormulText refuses to overwrite it until
        // clearError or clearAll blanks it; formulaAllText has no such guard.
        this.formulaText.setText(Constant.ERROR_MESSAGE);
        this.formulaAllText.setText(Constant.ERROR_MESSAGE);
            AppCalcLog.d("formulaTxt;" + this.formulaText.getText().toString());
            AppCalcLog.d("formulaAllText;" + this.formulaAllText.getText().toString());

    }

    @Override
    public void setFormulAllText(String formula) {
        AppCalcLog.d("formula;" + formula);
        formulaAllText.setText(formula);
    }

    @Override
    public void setFormulText(String formula) {
        AppCalcLog.d("formula:" + formula);
        if (!Constant.ERROR_MESSAGE.equals(this.formulaText.getText().toString())) {
            formulaText.setText(formula);
        }
    }

    @Override
    public void setOpText(String op) {
        AppCalcLog.d(" String op:" + op);
        opText.setText(op);
    }

    // 呼び出すたびに自動的にフォーマットします。
    @Override
    protected void setRemainderText(String remainder) {
        AppCalcLog.d(" String remainder:" + remainder);
        // Unlike the other setters this one is protected, and it passes its input through
        // Constant.changeFormat before showing it.
        remainderText.setText(Constant.changeFormat(remainder));

    }
    @Override
    public void saveSharedPreferences(SharedPreferences.Editor editor) {
        // Every value is stored as a string; the numeric areas go through
        // Constant.changeBigDecimalTrim and toPlainString, while opText, formula and remainder
        // text are saved as shown. Nothing is persisted until the caller applies or commits the
        // editor.
        AppCalcLog.d("saveSharedPreferences");
        // 変数をいろいろプリファレンスに登録だい
        editor.putString("prefs_opText", opText.getText().toString());
        editor.putString("prefs_commaMode", String.valueOf(commaMode));
        editor.putString("prefs_decimalPlaces", String.valueOf(decimalPlaces));
        editor.putString("prefs_minus", String.valueOf(minus));
        // trictBigDecimal 入力出力エリアは、StripTrailingZerosが必要。
        String data = Constant.changeBigDecimalTrim(inputOutputText.getText().toString()).toPlainString();
        editor.putString("prefs_inputOutputText", data);
        editor.putString("prefs_formulaText", formulaText.getText().toString());

        data = Constant.changeBigDecimalTrim(memoryText.getText().toString()).toPlainString();
        editor.putString("prefs_memoryText", data);
        data = Constant.changeBigDecimalTrim(rateText.getText().toString()).toPlainString();
        editor.putString("prefs_rateText", data);
        data = Constant.changeBigDecimalTrim(taxText.getText().toString()).toPlainString();
        editor.putString("prefs_taxText", data);
        editor.putString("prefs_formulaAllText", formulaAllText.getText().toString());
        editor.putString("prefs_remainderText", remainderText.getText().toString());

        AppCalcLog.d(" prefs_opText:" + opText.getText().toString());
        AppCalcLog.d(" prefs_commaMode:" + String.valueOf(commaMode));
        AppCalcLog.d(" prefs_decimalPlaces:" + String.valueOf(decimalPlaces));
        AppCalcLog.d(" prefs_minus:" + String.valueOf(minus));
        // trictBigDecimal 入力出力エリアは、StripTrailingZerosが必要。
        data = Constant.changeBigDecimalTrim(inputOutputText.getText().toString()).toPlainString();
        AppCalcLog.d(" prefs_inputOutputText:" + data);
        AppCalcLog.d(" prefs_formulaText:" + formulaText.getText().toString());

        data = Constant.changeBigDecimalTrim(memoryText.getText().toString()).toPlainString();
        AppCalcLog.d(" prefs_memoryText:" + data);
        data = Constant.changeBigDecimalTrim(rateText.getText().toString()).toPlainString();
        AppCalcLog.d(" prefs_rateText:" + data);
        data = Constant.changeBigDecimalTrim(taxText.getText().toString()).toPlainString();
        AppCalcLog.d(" prefs_taxText:" + data);
        AppCalcLog.d(" prefs_formulaAllText:" + formulaAllText.getText().toString());
        AppCalcLog.d(" prefs_remainderText:" + remainderText.getText().toString());

    }

    @Override
    public void getSharedPreferences(SharedPreferences prefs) {

        // "NULL" is the default that marks an absent key, so each area is restored only when it
        // was saved, and the others keep their current text.
        AppCalcLog.d("getSharedPreferences");
        // 変数をいろいろプリファレンスから参照だい、
        String prefs_opText = prefs.getString("prefs_opText", "NULL");
        AppCalcLog.d(" prefs_opText:" + prefs_opText);
        if (!prefs_opText.equals("NULL")) {
            opText.setText(prefs_opText);
            AppCalcLog.d(" opText:" + opText.getText().toString());
        }

        String prefs_commaMode = prefs.getString("prefs_commaMode", "NULL");
        AppCalcLog.d("prefs_commaMode:" + prefs_commaMode);
        if (!prefs_commaMode.equals("NULL")) {
            commaMode = Boolean.valueOf(prefs_commaMode);
        }
        String prefs_decimalPlaces = prefs.getString("prefs_decimalPlaces", "NULL");
        AppCalcLog.d("prefs_decimalPlaces:" + prefs_decimalPlaces);
        if (!prefs_decimalPlaces.equals("NULL")) {
            decimalPlaces = Integer.parseInt(prefs_decimalPlaces);
        }
        String prefs_minus = prefs.getString("prefs_minus", "NULL");
        AppCalcLog.d("prefs_minus:" + prefs_minus);
        if (!prefs_minus.equals("NULL")) {
            minus = Boolean.valueOf(prefs_minus);
        }
        String prefs_inputOutputText = prefs.getString("prefs_inputOutputText", "NULL");
        AppCalcLog.d("prefs_inputOutputText:" + prefs_inputOutputText);
        if (!prefs_inputOutputText.equals("NULL")) {
            // BigDecimalにしてスタックに積み直し、表示する。
            setStackChar(Constant.changeBigDecimal(prefs_inputOutputText));
            setInputOutputTextGetStackChar(true);
        }
        String prefs_formulaText= prefs.getString("prefs_formulaText", "NULL");
        AppCalcLog.d("prefs_formulaText:" + prefs_formulaText);
        if (!prefs_formulaText.equals("NULL")) {
            formulaText.setText(prefs_formulaText);
        }


        String prefs_memoryText = prefs.getString("prefs_memoryText", "NULL");
        AppCalcLog.d("prefs_memoryText:" + prefs_memoryText);
        if (!prefs_memoryText.equals("NULL")) {
            // Memory, rate and tax were saved as plain numbers, so they are formatted again here;
            // the remainder was saved as shown and goes back unchanged.
            memoryText.setText(Constant.changeFormat(prefs_memoryText));
        }
        String prefs_rateText = prefs.getString("prefs_rateText", "NULL");
        AppCalcLog.d("prefs_rateText:" + prefs_rateText);
        if (!prefs_rateText.equals("NULL")) {
            rateText.setText(Constant.changeFormat(prefs_rateText));
        }
        String prefs_taxText = prefs.getString("prefs_taxText", "NULL");
        AppCalcLog.d("prefs_taxText:" + prefs_taxText);
        if (!prefs_taxText.equals("NULL")) {
            taxText.setText(Constant.changeFormat(prefs_taxText));
        }

        String prefs_formulaAllText = prefs.getString("prefs_formulaAllText", "NULL");
        AppCalcLog.d(" prefs_formulaAllText:" + prefs_formulaAllText);
        if (!prefs_formulaAllText.equals("NULL")) {
            formulaAllText.setText(prefs_formulaAllText);
        }
        String prefs_remainderText = prefs.getString("prefs_remainderText", "NULL");
        AppCalcLog.d(" prefs_remainderText:" + prefs_remainderText);
        if (!prefs_remainderText.equals("NULL")) {
            remainderText.setText(prefs_remainderText);
        }


    }


}
