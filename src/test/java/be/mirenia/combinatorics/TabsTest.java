/*
 * Walks each of the six tabs with a small input and checks the count, the LaTeX formula and the
 * listed results. It then checks how input, n and k carry over and are limited.
 */
package be.mirenia.combinatorics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * The toast shown when a character repeats.
     */
    private static final String DUPLICATES =
            "The input contains a character more than once: each is counted as a different one.";

    private static void assertTab(Screen screen, String count, String formula, String output) {
        assertEquals(count, screen.text(R.id.count));
        assertEquals(formula, screen.text(R.id.count_formula));
        assertEquals(output, screen.text(R.id.output));
    }

    @Test
    public void permutationsCountEveryCharacterAsDistinctAndWarnOfRepeats() throws Exception {
        Screen screen = new Screen().type(R.id.input, "AAB");
        // AAB counts as three distinct items, so all 3!=6 orders are listed, repeats included.
        assertTab(screen, "6", "${}^{3}P_{3}=6$", "AAB ABA BAA BAA ABA AAB ");
        assertEquals(View.GONE, screen.view(R.id.k_layout).getVisibility());
        assertEquals(DUPLICATES, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anagramsListEachDistinctArrangementOnce() throws Exception {
        Screen screen = new Screen().select(1).type(R.id.input, "AAB");
        // 3!/(2!·1!)=3, since the two A's are not told apart, and no toast is shown.
        assertTab(screen, "3", "${}^{3}P_{2, 1}=3$", "AAB ABA BAA ");
        assertEquals(View.GONE, screen.view(R.id.k_layout).getVisibility());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void kPermutationsListOrderedPicksWithKHeldAtN() throws Exception {
        Screen screen = new Screen().select(2);
        // The default ABC with k 2 gives 3!/1!=6 ordered pairs.
        assertTab(screen, "6", "${}^{3}P_{2}=6$", "AB BA AC CA BC CB ");
        // Typing 7 with three characters caps k back at n, 3.
        screen.type(R.id.k, "7");
        assertEquals("3", screen.text(R.id.k));
        assertTab(screen, "6", "${}^{3}P_{3}=6$", "ABC ACB CAB CBA BCA BAC ");
    }

    @Test
    public void permutationsWithRepetitionLetKPassN() throws Exception {
        Screen screen = new Screen().select(3).type(R.id.input, "AB").type(R.id.k, "3");
        // k keeps 3 with two characters because this tab does not limit k, so there are 2^3=8
        // words.
        assertEquals("3", screen.text(R.id.k));
        assertTab(screen, "8", "${}^{2}\\bar{P}_{3}=8$", "AAA BAA ABA BBA AAB BAB ABB BBB ");
    }

    @Test
    public void combinationsListUnorderedPicks() throws Exception {
        Screen screen = new Screen().select(4).type(R.id.input, "ABCD");
        assertTab(screen, "4", "${}^{4}C_{3}=4$", "ABC ABD ACD BCD ");
    }

    @Test
    public void combinationsWithRepetitionListMultisets() throws Exception {
        Screen screen = new Screen().select(5).type(R.id.input, "AB").type(R.id.k, "3");
        // Multisets of size 3 from two letters: 4!/(3!·1!)=4.
        assertTab(screen, "4", "${}^{2}\\bar{C}_{3}=4$", "AAA AAB ABB BBB ");
        // a k past an int is taken as n, as getK() reads it
        screen.type(R.id.k, "99999999999");
        // k falls back to n=2, giving 3 multisets.
        assertTab(screen, "3", "${}^{2}\\bar{C}_{2}=3$", "AA AB BB ");
    }

    @Test
    public void inputAndKFollowTheUserToOtherTabsAndAcrossRecreation() throws Exception {
        // Input and k set on the k-permutation tab show unchanged on the combinations tab.
        Screen screen = new Screen().select(2).type(R.id.input, "ABCD").type(R.id.k, "1").select(4);
        assertEquals("ABCD", screen.text(R.id.input));
        assertEquals("1", screen.text(R.id.k));
        assertTab(screen, "4", "${}^{4}C_{1}=4$", "A B C D ");
        MainActivity recreated = screen.recreate().activity();
        assertEquals("ABCD", recreated.getCurrentInput());
        assertEquals(1, recreated.getCurrentK());
    }

    @Test
    public void nShortensTheInputAndTheSeekBarSetsK() throws Exception {
        // Setting n to 2 cuts the input to its first two characters.
        Screen screen = new Screen().select(2).type(R.id.n, "2");
        assertEquals("AB", screen.text(R.id.input));
        assertTab(screen, "2", "${}^{2}P_{1}=2$", "A B ");
        // An n above the input length, or past an int, is refused and the field returns to 2.
        screen.type(R.id.n, "5");
        assertEquals("2", screen.text(R.id.n));
        screen.type(R.id.n, "99999999999");
        assertEquals("2", screen.text(R.id.n));
        // A right key on the seek bar raises k from 1 to 2.
        screen.view(R.id.k_seek_bar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Screen.settle();
        assertTab(screen, "2", "${}^{2}P_{2}=2$", "AB BA ");
    }
}
