/*
 * Mutable holder for one search hit. Every field starts null, and strings are kept as set with no
 * parsing or formatting.
 */
package cc.inc.calculator.remainder;

/**
 * 検索結果の1行(ファイル名、計算式、結果、コメント、余り)。
 */
public class SearchData {

    /**
     * Name of the list file the hit came from, so each row can be traced to its list.
     */
    private String fileName;
    private String formula;
    private String result;
    private String comment;
    private String remainder;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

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
}
