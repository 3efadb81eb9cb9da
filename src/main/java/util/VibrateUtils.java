/*
 * A one-shot vibration at default strength. A device without a vibrator does nothing.
 * VibrationEffect needs API 26, and vibrating needs the VIBRATE permission.
 */
package util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateUtils {
    public static void vibrate(Context context, int millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
