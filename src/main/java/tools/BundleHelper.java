/*
 * Debug-logs each key and value of a Bundle; nothing is written while Logger is off.
 */
package tools;

import android.os.Bundle;

import util.Logger;

public class BundleHelper {
    // Logs each entry of a message's data.
    public static void process(Bundle data) {
        for (String key : data.keySet()) {
            Logger.debug("nf_common_lib", "bundle ", key, "=", data.get(key));
        }
    }
}
