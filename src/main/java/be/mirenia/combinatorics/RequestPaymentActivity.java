/*
 * Shows a dialog as soon as the activity is created; the back key cannot dismiss it. OK starts the
 * billing screen and closes this activity, while Close only closes it. The main menu's
 * request-payment item opens this activity.
 */
package be.mirenia.combinatorics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Give the user the option to make a clean cut between the free and the pay version.
 */
public class RequestPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayAlert();
    }

    private void displayAlert() {
        new AlertDialog.Builder(this)
                .setInverseBackgroundForced(true)
                .setTitle("Become paying user")
                .setMessage(
                        "To make use of the full functionality we ask you to become a paying user.")
                .setCancelable(false).setPositiveButton("OK", (dialog, id) -> {
                    // finish() after starting billing keeps this screen off the back stack.
                    startActivity(new Intent(this, BillingActivity.class));
                    finish();
                    dialog.cancel();
                }).setNegativeButton("Close", (dialog, id) -> {
                    finish();
                    dialog.cancel();
                }).create().show();
    }
}
