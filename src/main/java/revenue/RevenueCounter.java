/*
 * A lazily created singleton that adds each revenue value to a double total kept across launches.
 */
package revenue;

import android.content.Context;
import android.content.SharedPreferences;

import util.ContextHolder;

/**
 * Running total of ad revenue (per mille), saved in the "nf_common_lib" preferences.
 */
public class RevenueCounter {
    private static final String KEY = "ad_revenue_total";
    private static RevenueCounter instance;

    public static synchronized RevenueCounter getInstance() {
        if (instance == null) {
            instance = new RevenueCounter();
        }
        return instance;
    }

    public synchronized void addRevenue(double value) {
        // ContextHolder.init must have run before this; otherwise get() is null and this line
        // throws.
        SharedPreferences prefs = ContextHolder.get().getSharedPreferences("nf_common_lib", Context.MODE_PRIVATE);
        // SharedPreferences has no double type, so the total is stored as the raw bits of a long.
        // The default 0L decodes to 0.0, so a first add of 0.0025 stores 0.0025.
        double total = Double.longBitsToDouble(prefs.getLong(KEY, 0L)) + value;
        prefs.edit().putLong(KEY, Double.doubleToRawLongBits(total)).apply();
    }
}
