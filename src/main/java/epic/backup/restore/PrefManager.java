package epic.backup.restore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the stored ad-free purchase. Nothing in the app buys it, so it stays false.
 */
public class PrefManager {

    static final String PREF_NAME = "pref_purchase";
    static final String KEY_PURCHASED = "is_purchased";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getvalue() {
        return pref.getBoolean(KEY_PURCHASED, false);
    }
}
