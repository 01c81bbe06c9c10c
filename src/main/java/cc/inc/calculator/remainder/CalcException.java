package cc.inc.calculator.remainder;

/**
 * CSVの読み書きに失敗したときの例外。
 */
public class CalcException extends Exception {
}
