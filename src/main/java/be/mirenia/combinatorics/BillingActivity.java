package be.mirenia.combinatorics;

import android.app.Activity;
import android.os.Bundle;

import be.mirenia.android.ToastBuilder;

import net.vrallev.android.cat.Cat;

import store.Billing;

/**
 * Asks the app store to buy the full version. When the purchase does not complete the user is
 * told so and will be nagged to pay again.
 */
public class BillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!App.isPayingUser() && !Billing.buyFullVersion(this)) {
            Cat.d("Purchase not completed.");
            new ToastBuilder(this)
                    .setText(R.string.purchase_not_completed)
                    .setDuration(ToastBuilder.Duration.LONG)
                    .build().show();
            Prefs.setNagForPay(true);
        }
        finish();
    }
}
