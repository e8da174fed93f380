/*
 * Robolectric tests of MainActivity's toolbar menu, each built on Screen. They cover the share
 * item and the file it points to, the progress icon and bar, the about dialog, the feedback email,
 * and a count past a long. Assertions run after Screen has let generation finish.
 */
package be.mirenia.combinatorics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import be.mirenia.combinatorics.fragments.BaseCombinatoricsFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void shareOffersTheListedResultsAsAFileAndHidesForNone() throws Exception {
        Screen screen = new Screen();
        assertTrue(screen.item(R.id.menu_item_share).isVisible());
        // shareIntent is private, so reflection reads the intent prepared for the share item.
        Field field = MainActivity.class.getDeclaredField("shareIntent");
        field.setAccessible(true);
        Intent intent = (Intent) field.get(screen.activity());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI with the package name as authority, pointing to
        // combinatorics.txt in the files directory.
        assertEquals("be.mirenia.combinatorics", uri.getAuthority());
        assertEquals("/files/combinatorics.txt", uri.getPath());
        // The default input ABC lists six permutations, each followed by a space, and the file
        // holds exactly that text.
        assertEquals("ABC ACB CAB CBA BCA BAC ", new String(Files.readAllBytes(
                new File(screen.activity().getFilesDir(), "combinatorics.txt").toPath())));
        // An empty input lists nothing, and the share item hides.
        screen.type(R.id.input, "");
        assertFalse(screen.item(R.id.menu_item_share).isVisible());
    }

    @Test
    public void progressMovesTheBarAndIconAndHidesWhenDone() throws Exception {
        // progress reported before the menu is inflated is not shown
        Robolectric.buildActivity(MainActivity.class).create().get().setGeneratedProgress(40);
        // 5040 results report progress from the 1024th on, in tenths: the last at 90%
        Screen screen = new Screen().type(R.id.input, "ABCDEFG");
        assertEquals(R.drawable.action_progress_090p,
                shadowOf(screen.item(R.id.menu_item_progress).getIcon()).getCreatedFromResId());
        // The progress item is hidden once generation ends, while the bar stays at 100.
        assertFalse(screen.item(R.id.menu_item_progress).isVisible());
        assertEquals(100, screen.<android.widget.ProgressBar>view(R.id.progress).getProgress());
        // Reporting 40 shows the item again and 100 hides it, so its visibility follows the
        // reported value.
        screen.activity().setGeneratedProgress(40);
        assertTrue(screen.item(R.id.menu_item_progress).isVisible());
        screen.activity().setGeneratedProgress(100);
        assertFalse(screen.item(R.id.menu_item_progress).isVisible());
    }

    @Test
    public void aboutShowsTheVersionAndBuildDateWithLinks() throws Exception {
        new Screen().click(R.id.action_about);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The message starts with the version and the build date, which the next line requires to
        // be four-digit year, two-digit month and two-digit day.
        assertTrue(message.getText().toString().startsWith("Version 1.9.1\nBuilt on " + App.getBuildDate()));
        assertTrue(App.getBuildDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        // LinkMovementMethod makes the links in the message clickable.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void feedbackStartsAnEmailWithDeviceAndVersion() throws Exception {
        Screen screen = new Screen().click(R.id.action_feedback);
        Intent email = shadowOf(screen.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Device: " + Build.MODEL + "\n"));
        // The body holds the device model and the version line exactly as shown.
        assertTrue(body.contains("Application version: 1.9.1 - 10901\n"));
    }

    @Test
    public void aCountPastALongIsShownWithAWarning() throws Exception {
        Screen screen = new Screen();
        screen.<TextView>view(R.id.input).setText("ABCDEFGHIJKLMNOPQRSTU");
        shadowOf(Looper.getMainLooper()).idle();
        // 21 characters give 21!, which is past Long.MAX_VALUE, so the count is shown in full and
        // a toast says the results are too many to list.
        assertEquals("51090942171709440000", screen.text(R.id.count));
        assertEquals("Sorry, the number of results is too large to generate them all.",
                ShadowToast.getTextOfLatestToast());
        ((BaseCombinatoricsFragment) screen.tab()).onFragmentUnselected();
        Screen.settle();
    }
}
