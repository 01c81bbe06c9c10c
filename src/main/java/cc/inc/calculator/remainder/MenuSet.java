package cc.inc.calculator.remainder;

import android.content.Context;
import android.os.Vibrator;

public class MenuSet {

    private static Vibrator vib;

    /**
     * min is passed as milliseconds. false cancels any vibration in progress.
     */
    public static void vibrateSetAction(boolean vibrate, int min) {

        AppCalcLog.d("vibrate:" + String.valueOf(vibrate));
        AppCalcLog.d("min:" + String.valueOf(min));

        vib = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrate) {
            vib.vibrate(min);

            AppCalcLog.d("vibration -ON");

        } else {
            vib.cancel();
            AppCalcLog.d("vibration -OFF");
        }

    }


}
