/*
 * Checks a first start: the six tab titles in order, the default input ABC with k 2, and the first
 * tab's count and six listed permutations. A new start after destroy lists the same again.
 */
package be.mirenia.combinatorics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithSixTabsAndTheFirstCountingAndListing() throws Exception {
        Screen screen = new Screen();
        TabLayout tabs = screen.activity().findViewById(R.id.sliding_tabs);
        String[] titles = {"Permutations", "Anagrams", "k-Permutations",
                "Permutations with repetitions", "Combinations", "Combinations with repetitions"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        assertEquals("ABC", screen.text(R.id.input));
        assertEquals("2", screen.text(R.id.k));
        assertEquals("6", screen.text(R.id.count));
        // Each result is followed by a space, the last one included.
        assertEquals("ABC ACB CAB CBA BCA BAC ", screen.text(R.id.output));
        assertNotNull(screen.activity().getSupportActionBar());

        // Closed and started again, it lists again
        screen.controller.pause().stop().destroy();
        // A new Screen builds a new activity whose first tab lists the same six results.
        assertEquals("ABC ACB CAB CBA BCA BAC ", new Screen().text(R.id.output));
    }
}
