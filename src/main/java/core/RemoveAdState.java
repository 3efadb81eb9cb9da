/*
 * Reads the remove-ads flag from private shared preferences through ContextHolder's context,
 * giving false when the flag was never stored.
 */
package core;

import android.content.Context;

import util.ContextHolder;

/**
 * Whether the player removed ads: a flag saved in the "nf_common_lib" preferences.
 */
public class RemoveAdState {
    public static final String PREFS = "nf_common_lib";
    public static final String KEY = "remove_ad";

    public boolean isAdRemoved() {
        return ContextHolder.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }
}
