/*
 * A monotonic clock; its values only make sense as differences within one boot.
 */
package util;

import android.os.SystemClock;

public class TimeHelper {
    // Milliseconds since boot: for intervals such as cooldowns, unaffected by clock changes.
    public static long now() {
        return SystemClock.elapsedRealtime();
    }
}
