/*
 * Mutable holder for one row of the grand-total screen. Strings are kept exactly as set, with no
 * parsing or formatting, and each starts null until its setter runs, so readers must allow for
 * null.
 */
package cc.inc.calculator.remainder;

/**
 * グランドトータル画面の1行(計算式、結果、コメント、余り、チェック)。
 */
public class CsvData {

    private String formula;
    private String result;
    private String comment;
    private String remainder;
    /**
     * Starts false, so a new row is unchecked.
     */
    private boolean check;

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
