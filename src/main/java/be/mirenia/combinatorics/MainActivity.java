/*
 * Hosts the tabbed pager of combinatorics pages and holds the input string and k that the pages
 * share through the getters and setters, keeping both across recreation via the saved instance
 * state. Callers report generation progress through setGeneratedProgress, which swaps the progress
 * icon. They report finished results through setGeneratedOutput, which writes them to a private
 * file and exposes it through a FileProvider URI in the share intent. The share, progress and
 * request-payment menu items only exist after onCreateOptionsMenu, so both reporting methods do
 * nothing until the menu is inflated. Paying status and result size decide which of those items is
 * shown.
 */
package be.mirenia.combinatorics;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import be.mirenia.combinatorics.adapters.CombinatoricsPagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;

import net.vrallev.android.cat.Cat;

public class MainActivity extends AppCompatActivity {
    /**
     * The three menu item fields stay null until onCreateOptionsMenu runs; every method that
     * touches them either checks for null first or is reached only after the menu exists.
     */
    private ViewPager viewPager;
    private MenuItem shareMenuItem;
    private MenuItem progressMenuItem;
    private MenuItem requestPaymentItem;

    static final String STATE_INPUT_TEXT = "inputText";
    static final String STATE_K = "k";
    /**
     * Defaults used on a fresh start; a restored state overwrites both in onCreate.
     */
    private String currentInput = "ABC";
    private int currentK = 2;
    /**
     * Replaced in onCreate before the menu is built, so the share provider receives the instance
     * created there, which setGeneratedOutput later fills with the file URI.
     */
    private Intent shareIntent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both keys are always written together in onSaveInstanceState, so a non-null bundle
        // carries both values.
        if (savedInstanceState != null) {
            currentInput = savedInstanceState.getString(STATE_INPUT_TEXT);
            currentK = savedInstanceState.getInt(STATE_K);
        }

        setContentView(R.layout.main_activity);

        // Set the viewPager
        viewPager = findViewById(R.id.viewpager);
        // The adapter is given the pager itself so it can read resources for the tab titles from
        // the pager's context.
        viewPager.setAdapter(new CombinatoricsPagerAdapter(getSupportFragmentManager(), viewPager));

        // Set the tab layout
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Setup our own toolbar
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Display the nag for pay snackbar
        if (Prefs.getNagForPay()) {
            CoordinatorLayout coordinatorLayout = findViewById(R.id.snackbar_position);
            // set duration to infinite constant value (-2), so it stays on the screen until
            // it is dismissed
            Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.ask_for_pay_snackbar,
                    Snackbar.LENGTH_INDEFINITE);
            // The snackbar's action starts the same donation flow as the donate menu item, which
            // also turns the nag off for later launches.
            snackbar.setAction(R.string.donate, view -> doDonation());
            snackbar.show();
        }

        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_INPUT_TEXT, currentInput);
        outState.putInt(STATE_K, currentK);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from billing may have made the user a paying one; this reveals sharing and
        // hides the payment request, but never reverses them for a non-paying user.
        if (shareMenuItem != null && requestPaymentItem != null) {
            if (App.isPayingUser()) {
                shareMenuItem.setVisible(true);
                requestPaymentItem.setVisible(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        progressMenuItem = menu.findItem(R.id.menu_item_progress);
        // The progress icon starts visible and is hidden once progress reaches 100, a drawable is
        // missing, or output arrives.
        progressMenuItem.setVisible(true);
        requestPaymentItem = menu.findItem(R.id.menu_item_request_payment);
        requestPaymentItem.setVisible(false);

        Intent intent = new Intent(this, RequestPaymentActivity.class);
        requestPaymentItem.setIntent(intent);
        shareMenuItem = menu.findItem(R.id.menu_item_share);
        ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat
                .getActionProvider(shareMenuItem);
        actionProvider.setShareIntent(shareIntent);
        // Sharing stays hidden until setGeneratedOutput receives non-empty output.
        shareMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each display of the menu, so donating takes effect the next time the menu is
        // opened.
        if (App.isPayingUser()) {
            menu.findItem(R.id.action_donate).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog dialog;
        switch (item.getItemId()) {
            case R.id.action_about:
                String message = String.format(getString(R.string.about_dlg_message),
                        App.getVersionName(), App.getBuildDate());
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.about_dlg_title)
                        .setMessage(Html.fromHtml(message))
                        .setPositiveButton(getText(android.R.string.ok), null)
                        .create();
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message))
                        .setMovementMethod(LinkMovementMethod.getInstance());
                break;
            case R.id.action_feedback:
                String body = "Device: " + android.os.Build.MODEL + "\n" +
                        "Android version: " + android.os.Build.VERSION.RELEASE +
                        "-" + android.os.Build.VERSION.SDK_INT + "\n" +
                        "Application: " + getPackageName() + "\n" +
                        "Application version: " + App.getVersionName() +
                        " - " + "10901" + "\n" +
                        "Feedback: " + "\n" + "_";
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@combinatorics.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Combinatorics feedback");
                email.putExtra(Intent.EXTRA_TEXT, body);
                email.setType("message/rfc822");
                startActivity(email);

                break;
            case R.id.action_donate:
                doDonation();
                break;
        }
        // Every item, handled or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void doDonation() {
        Cat.d("Started donation process.");
        // set nag to false, and start the billing activity
        Prefs.setNagForPay(false);
        startActivity(new Intent(this, BillingActivity.class));
    }

    /**
     * Moves the fragment view to the desired page
     *
     * @param page Page to display.
     */
    public void setCurrentPage(CombinatoricsPagerAdapter.Page page) {
        // The ordinal works as a pager position because the adapter builds its pages from
        // Page.values() in declaration order.
        viewPager.setCurrentItem(page.ordinal(), true);
    }

    /**
     * Sets the current input string for combinatorics
     *
     * @param input Current input string for combinatorics
     */
    public void setCurrentInput(String input) {
        Cat.d("Updating current input to " + input);
        currentInput = input;
    }

    /**
     * Returns the current input used for combinatorics
     *
     * @return Current input used for combinatorics
     */
    public String getCurrentInput() {
        Cat.d("Returning current input: " + currentInput);
        return currentInput;
    }

    /**
     * Sets the current k for combinatorics
     *
     * @param k Current used to generate combinatorics
     */
    public void setCurrentK(int k) {
        Cat.d("Updating current k to " + k);
        currentK = k;
    }

    /**
     * Returns the current k used for combinatorics
     *
     * @return Current k used for combinatorics
     */
    public int getCurrentK() {
        Cat.d("Returning current k: " + currentK);
        return currentK;
    }

    /**
     * Updates the sharing part of the action bar and save the results to a file which
     * can be used to share on other apps.
     *
     * @param numberOfLines Number of generated results.
     * @param output The output that should be written to a file.
     */
    public void setGeneratedOutput(long numberOfLines, String output) {
        // the menu might not be inflated yet
        if (shareMenuItem == null) {
            return;
        }

        // Empty output hides sharing and returns before the file write and before the payment
        // check below.
        if (output.equals("")) {
            shareMenuItem.setVisible(false);
            return;
        }

        try {
            // MODE_PRIVATE replaces the previous file on each call, so the shared file always
            // holds only the latest output.
            FileOutputStream fileos = openFileOutput("combinatorics.txt",
                    MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fileos);
            try {
                osw.write(output);
            } finally {
                // Closing in finally flushes the writer even when write throws, and before the URI
                // is handed out.
                osw.close();
            }
            // The authority string must match a FileProvider declared with that authority, or
            // getUriForFile throws.
            final Uri uri = FileProvider.getUriForFile(this, "be.mirenia.combinatorics",
                    new File(getFilesDir(), "combinatorics.txt") );

            shareIntent.setType("text/plain").setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra(Intent.EXTRA_SUBJECT, "combinatorics.txt");
            shareMenuItem.setVisible(true);
            progressMenuItem.setVisible(false);
        } catch (IOException e) {
            Cat.d(e.getMessage());
            shareMenuItem.setVisible(false);
        }

        // Large results lock sharing for non-paying users: 121 lines show the request-payment item
        // instead of share, while 120 lines keep share visible even though the file was written
        // either way.
        if (numberOfLines > 120 && !App.isPayingUser()) {
            Cat.d("Setting shareIntent to nag user to pay up");
            requestPaymentItem.setVisible(true);
            shareMenuItem.setVisible(false);
            progressMenuItem.setVisible(false);
        } else {
            requestPaymentItem.setVisible(false);
        }
    }

    /**
     * Update the progress menu icon with the new progress value of generating all
     * combinatorics.
     *
     * @param progress Display progress icon for progress%
     */
    public void setGeneratedProgress(int progress) {
        Cat.d("Progress = " + progress);
        // the menu might not be inflated yet
        if (progressMenuItem == null)
            return;

        // The drawable name is built from the percentage padded to three digits, for example 5
        // gives action_progress_005p and 100 gives action_progress_100p; Locale.US keeps the
        // digits ASCII.
        String resourceString = String.format(Locale.US, "action_progress_%03dp",
                progress);
        int resourceInt = getResources().getIdentifier(resourceString, "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so any percentage without a
        // matching icon hides the item.
        if (resourceInt == 0) {
            Cat.w("Unable to load resource to show progress.");
            progressMenuItem.setVisible(false);
            return;
        }
        progressMenuItem.setIcon(resourceInt);
        progressMenuItem.setVisible(progress < 100);
    }
}
