/*
 * Values are read from the config loader's Other strings. getDouble maps a null or empty value to
 * 0.
 */
package remote;

import android.text.TextUtils;

import core.Services;

/**
 * Remote values. No remote service is here, so each value is its default from the config's
 * "Other" section.
 */
public class RemoteConfig {
    public static String getString(String key) {
        return Services.getConfigLoader().getOtherString(key);
    }

    public static double getDouble(String key) {
        String value = getString(key);
        // Text that is not a number makes Double.parseDouble throw NumberFormatException.
        return TextUtils.isEmpty(value) ? 0d : Double.parseDouble(value);
    }
}
