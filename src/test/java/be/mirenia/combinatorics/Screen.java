/*
 * Test helper that builds MainActivity with Robolectric and drives it. It selects tabs, types into
 * the current tab's views, reads menu items and runs menu actions. Each action ends with settle(),
 * so assertions see generation finished.
 */
package be.mirenia.combinatorics;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives MainActivity as a user would: its tabs, their fields and the toolbar's menu.
 */
class Screen {
    final ActivityController<MainActivity> controller;

    Screen() throws Exception {
        // FileProvider caches the files directory per authority; each test has a new one
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // setup() runs create, start, postCreate, resume and visible, so the menu and first tab
        // exist before settle().
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    MainActivity activity() {
        return controller.get();
    }

    Screen recreate() throws Exception {
        controller.recreate();
        settle();
        return this;
    }

    Screen select(int tab) throws Exception {
        ((TabLayout) activity().findViewById(R.id.sliding_tabs)).getTabAt(tab).select();
        settle();
        return this;
    }

    Fragment tab() {
        ViewPager pager = activity().findViewById(R.id.viewpager);
        // For a page already added, the adapter returns its existing fragment, so this reads the
        // live tab.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    <T extends View> T view(int id) {
        // Searches only the current tab's view, so ids repeated across tabs resolve to the visible
        // one.
        return tab().getView().findViewById(id);
    }

    String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    Screen type(int id, String text) throws Exception {
        this.<TextView>view(id).setText(text);
        settle();
        return this;
    }

    MenuItem item(int id) {
        return ((Toolbar) activity().findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    Screen click(int id) throws Exception {
        ((Toolbar) activity().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        settle();
        return this;
    }

    /**
     * Runs the main looper until every AsyncTask, generation included, is done.
     */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets pool threads advance between idles; the loop ends once
            // completed tasks catch up with submitted ones.
            Thread.sleep(2);
        } while (pool.getTaskCount() > pool.getCompletedTaskCount());
        // A last idle delivers what finishing tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
