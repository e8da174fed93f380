package be.mirenia.combinatorics;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Simple class to get/set the different preferences of the app.
 */
public final class Prefs {

    /**
     * Indicates if the application should nag the user about paying to unlock the full
     * functionality.
     *
     * @return True when user should nag to pay the application, false if otherwise or if the
     * user is already a paying user.
     */
    public static boolean getNagForPay() {
        // Paying users are never nagged, whatever the stored flag says.
        if (App.isPayingUser()) {
            // no nagging is needed
            return false;
        }
        // The flag defaults to false, so the nag shows only after something stores true.
        return getSharedPreferences().getBoolean("nag_for_pay", false);
    }

    /**
     * Updates the nag preference for paying to unlock the full functionality.
     *
     * @param nag True if user should be nag to pay, false if otherwise.
     */
    public static void setNagForPay(boolean nag) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("nag_for_pay", nag);
        // apply() writes to disk asynchronously, but later reads see the new value at once.
        editor.apply();
    }

    /**
     * Returns the string of the preference identifier.
     *
     * @param id Preference id
     * @return Actual preference strings.
     */
    private static String getResourceString(int id) {
        return App.getAppContext().getResources().getString(id);
    }

    /**
     * Get the default shared preferences of the app.
     *
     * @return SharedPreferences instance.
     */
    private static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }
}
