/*
 * Stand-in for the app store's billing service, which is not served here. The user is unpaid
 * and a purchase never completes; only a test's own call to setPaidForTest makes the user paying.
 */
package store;

import android.app.Activity;

public final class Billing {
    private static boolean paid = false;

    public static boolean isPaid() {
        return paid;
    }

    /**
     * Asks the store to buy the full version.
     *
     * @return True when the purchase completed, which it never does here.
     */
    public static boolean buyFullVersion(Activity activity) {
        return false;
    }

    public static void setPaidForTest(boolean paid) {
        Billing.paid = paid;
    }
}
