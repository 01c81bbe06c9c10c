/*
 * Starts or cancels a device vibration through the system Vibrator service.
 */
package cc.inc.calculator.remainder;

import android.content.Context;
import android.os.Vibrator;

public class MenuSet {

    private static Vibrator vib;

    /**
     * millis is the length in milliseconds. false cancels any vibration in progress.
     */
    public static void vibrateSetAction(boolean vibrate, int millis) {

        AppCalcLog.d("vibrate:" + String.valueOf(vibrate));
        AppCalcLog.d("millis:" + String.valueOf(millis));

        // The service is looked up from the application context on every call and stored in the
        // static vib field.
        vib = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrate) {
            vib.vibrate(millis);

            AppCalcLog.d("vibration -ON");

        } else {
            vib.cancel();
            AppCalcLog.d("vibration -OFF");
        }

    }


}
