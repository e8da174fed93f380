/*
 * Robolectric tests of the paying flow. They check when an unpaid user is asked to pay and what
 * RequestPaymentActivity's buttons start. They also check that a failed purchase sets the nag
 * flag, so the next start shows a donate snackbar, and what a paying user sees. unpaid() resets
 * Billing's paid state after each test.
 */
package be.mirenia.combinatorics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import store.Billing;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @After
    public void unpaid() {
        Billing.setPaidForTest(false);
    }

    private static String started(Activity activity) {
        // Takes the next started intent off Robolectric's queue, so a second call sees the one
        // after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void overOneHundredTwentyResultsAnUnpaidUserIsAskedToPay() throws Exception {
        // Six characters give 720 permutations, more than the 120 of five; past that, an unpaid
        // user sees the request item instead of share.
        Screen screen = new Screen().type(R.id.input, "ABCDEF");
        assertTrue(screen.item(R.id.menu_item_request_payment).isVisible());
        assertFalse(screen.item(R.id.menu_item_share).isVisible());
        screen.type(R.id.input, "ABCDE");
        assertFalse(screen.item(R.id.menu_item_request_payment).isVisible());
        assertTrue(screen.item(R.id.menu_item_share).isVisible());
    }

    @Test
    public void theRequestOpensRequestPaymentWhoseOkGoesToBillingAndCloseLeaves() throws Exception {
        Screen screen = new Screen().type(R.id.input, "ABCDEF").click(R.id.menu_item_request_payment);
        Intent request = shadowOf(screen.activity()).getNextStartedActivity();
        assertEquals(RequestPaymentActivity.class.getName(), request.getComponent().getClassName());

        // The same intent opens a fresh RequestPaymentActivity, whose dialog is the latest alert
        // dialog.
        Activity ok = Robolectric.buildActivity(RequestPaymentActivity.class, request).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        // OK starts BillingActivity and finishes the request activity.
        assertEquals(BillingActivity.class.getName(), started(ok));
        assertTrue(ok.isFinishing());

        // A second instance checks the negative button, which starts nothing and only finishes.
        Activity close = Robolectric.buildActivity(RequestPaymentActivity.class, request).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.settle();
        assertNull(shadowOf(close).getNextStartedActivity());
        assertTrue(close.isFinishing());
    }

    @Test
    public void donateEndsUnpaidAndTheNextStartNagsWithADonateAction() throws Exception {
        Screen screen = new Screen().click(R.id.action_donate);
        assertFalse(Prefs.getNagForPay());
        assertEquals(BillingActivity.class.getName(), started(screen.activity()));

        // Here the purchase does not complete, so BillingActivity shows a toast, sets the nag flag
        // and finishes.
        Activity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        assertTrue(billing.isFinishing());
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());
        assertTrue(Prefs.getNagForPay());

        Screen nagged = new Screen();
        // On the next start the nag is a Material snackbar; its action clears the flag and starts
        // BillingActivity.
        TextView snackbar = nagged.activity().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Enjoying the app? Please consider a donation.", snackbar.getText().toString());
        nagged.activity().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertFalse(Prefs.getNagForPay());
        assertEquals(BillingActivity.class.getName(), started(nagged.activity()));
    }

    @Test
    public void aPayingUserSharesEveryResultAndIsNotAskedToDonate() throws Exception {
        Screen screen = new Screen().type(R.id.input, "ABCDEF");
        // The pause and resume let the activity pick up the new paid state.
        Billing.setPaidForTest(true);
        screen.controller.pause().resume();
        assertTrue(screen.item(R.id.menu_item_share).isVisible());
        assertFalse(screen.item(R.id.menu_item_request_payment).isVisible());

        // A fresh screen for a paying user shows share for 720 results and hides donate.
        Screen paying = new Screen().type(R.id.input, "ABCDEF");
        assertTrue(paying.item(R.id.menu_item_share).isVisible());
        assertFalse(paying.item(R.id.action_donate).isVisible());
    }
}
