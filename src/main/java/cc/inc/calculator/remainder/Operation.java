/*
 * Defines the four arithmetic operations as enum constants over BigDecimal. Each constant gives a
 * result, a display character taken from Constant, and an ASCII character for CSV output. DIVIDE
 * reads scale and rounding mode from default SharedPreferences and returns the integer quotient
 * truncated toward zero. It also stores the remainder in Calc.memoryC, so a caller must read
 * memoryC after eval and before the next division.
 */
package cc.inc.calculator.remainder;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.math.BigDecimal;

/** 
 * 四則演算を表します。
 * 
 */
public enum Operation {
  PLUS {BigDecimal eval(BigDecimal x, BigDecimal y) { return x.add(y); }
        char getValue() {return Constant.PLUS;}
        char getValueCsv() {return '+';}},

  MINUS {BigDecimal eval(BigDecimal x, BigDecimal y) { return x.subtract(y); }
         char getValue() {return Constant.MINUS;}
         char getValueCsv() {return '-';}},

  TIMES {BigDecimal eval(BigDecimal x, BigDecimal y) {

      AppCalcLog.d("TIMES: x,:" + x.toString());
      AppCalcLog.d("TIMES: y:" + y.toString());
      AppCalcLog.d("TIMES: x*y:" + (x.multiply(y)).toString());

      return x.multiply(y);
  }
         char getValue() {return Constant.TIMES;}
         char getValueCsv() {return '*';}},

  DIVIDE {

      //商の整数部を返す。余りはCalc.memoryCに渡す。
      BigDecimal eval(BigDecimal x, BigDecimal y) {

      int scale;
      BigDecimal resultDivide;
      BigDecimal remainder;
      BigDecimal seisu;


      int roundMode;

      SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(App.getContext());

          String number_of_digits_using_round = data.getString("number_of_digits_using_round_preference", "10");
          AppCalcLog.d(number_of_digits_using_round);
          // Integer.valueOf throws NumberFormatException if the stored preference is not an
          // integer string; the default is 10 digits.
          scale = Integer.valueOf(number_of_digits_using_round);

          String how_to_rounding = data.getString("how_to_rounding_preference", "round_half_up");
          AppCalcLog.d(how_to_rounding);


      if ("round_half_up".equals(how_to_rounding)) {
          roundMode = BigDecimal.ROUND_HALF_UP;

      } else if ("round_down".equals(how_to_rounding)) {
          roundMode = BigDecimal.ROUND_DOWN;

      } else if ("round_up".equals(how_to_rounding)) {
          roundMode = BigDecimal.ROUND_UP;
      }else{
          // Any other stored value selects ROUND_UNNECESSARY. Under that mode the divide below
          // throws ArithmeticException when the quotient does not fit exactly in scale digits,
          // e.g. 1 divided by 3.
          roundMode = BigDecimal.ROUND_UNNECESSARY;
      }


          // resultDivide is only logged, and the returned value comes from seisu.
          // BigDecimal.divide throws ArithmeticException when y is zero.
          resultDivide =  x.divide(y, scale, roundMode);

          AppCalcLog.d("割り算の正確結果" + resultDivide);

          // Truncates the exact quotient toward zero, not the one rounded to scale digits, so
          // rounding never raises the integer quotient.
          seisu =  x.divide(y, 0, BigDecimal.ROUND_DOWN);

          AppCalcLog.d("割り算の整数部" + seisu);

          // The remainder is x minus quotient times y, so it takes the sign of x: 7 / 2 gives 3
          // remainder 1, and -7 / 2 gives -3 remainder -1.
          remainder = x.subtract(seisu.multiply(y));


          AppCalcLog.d("割り算の余り" + remainder);

          // Each division overwrites this shared field, so only the latest remainder is kept.
          Calc.memoryC = remainder;

          return seisu;
  }

      char getValue() {return Constant.DIVIDE;}

      char getValueCsv() {return '/';}};

  // どのenum定数にもすべて対応する抽象メソッドを用意する
  abstract BigDecimal eval(BigDecimal x, BigDecimal y);

  // 表示に使う文字を返す
  abstract char getValue();

  abstract char getValueCsv();

}
