/*
 * Keeps credit counts in a private preferences file named credits. Both counts are read back as
 * decimal strings and default to zero, and only the total has a setter.
 */
package com.ellato.articlespinnerrewriter.credits;

import android.content.Context;
import android.content.SharedPreferences;

public class CreditsManager {
    private final SharedPreferences prefs;

    public CreditsManager(Context context) {
        prefs = context.getSharedPreferences("credits", Context.MODE_PRIVATE);
    }

    public String getTotalCredits() {
        return String.valueOf(prefs.getInt("total", 0));
    }

    public String getUsedCredits() {
        return String.valueOf(prefs.getInt("used", 0));
    }

    /**
     * Each call adds to the stored total, so adding 5 and then 40 leaves 45.
     */
    public void addCredits(int amount) {
        prefs.edit().putInt("total", prefs.getInt("total", 0) + amount).apply();
    }
}
