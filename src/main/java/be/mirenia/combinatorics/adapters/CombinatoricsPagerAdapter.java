/*
 * Supplies the pager with one fragment per Page constant, creating it by reflection from the
 * stored class and taking its tab title from the stored string resource. The order of the
 * constants fixes the tab positions and the page count. setPrimaryItem tells the outgoing page it
 * lost focus and the incoming page it gained it.
 */
package be.mirenia.combinatorics.adapters;

import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import be.mirenia.android.ViewPagerFragmentPagerAdapter;
import be.mirenia.combinatorics.R;
import be.mirenia.combinatorics.fragments.AnagramFragment;
import be.mirenia.combinatorics.fragments.BaseCombinatoricsFragment;
import be.mirenia.combinatorics.fragments.CombinationFragment;
import be.mirenia.combinatorics.fragments.KPermutationFragment;
import be.mirenia.combinatorics.fragments.MultiCombinationFragment;
import be.mirenia.combinatorics.fragments.PermutationFragment;
import be.mirenia.combinatorics.fragments.PermutationWithRepetitionFragment;

import net.vrallev.android.cat.Cat;

/**
 * A {@link ViewPagerFragmentPagerAdapter} to supply the tab layout with views.
 */
public class CombinatoricsPagerAdapter extends ViewPagerFragmentPagerAdapter {

    /**
     * Toggles on each call for a new object: the first call only clears it and returns, the second
     * performs the switch and sets it again, so every change of page needs two calls before
     * anything is notified.
     */
    private boolean mSkip = true; // skip the first call to setPrimaryItem()
    private BaseCombinatoricsFragment mCurrentPrimaryFragment;
    private Resources mResources;

    public CombinatoricsPagerAdapter(FragmentManager fm, ViewPager vp) {
        super(fm, vp);
        mResources = vp.getContext().getResources();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Trace: pages A then B; the first call with A returns early, the second selects A; the
        // first call with B returns, the second unselects A and selects B. The early return also
        // skips the superclass call.
        if (mCurrentPrimaryFragment != object) {
            // Prevent the initial item to get selected twice
            if (mSkip) {
                mSkip = false;
                return;
            } else {
                mSkip = true;
                if (mCurrentPrimaryFragment != null) {
                    mCurrentPrimaryFragment.onFragmentUnselected();
                }
                // Every page fragment must extend BaseCombinatoricsFragment, or this cast throws.
                mCurrentPrimaryFragment = (BaseCombinatoricsFragment) object;
                mCurrentPrimaryFragment.onFragmentSelected();
            }
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        Cat.d("Getting fragment : " + position);
        try {
            // newInstance needs an accessible no-argument constructor; any failure is printed and
            // null is returned.
            return (Fragment) Page.values()[position].fragment.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return Page.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes Page.values() directly, so it must be below getCount().
        return mResources.getString(Page.values()[position].title);
    }

    /**
     * All the pages this pager can hold.
     */
    public enum Page {
        /**
         * Declaration order defines the tab positions used by getItem, getPageTitle and
         * setCurrentPage.
         */
        PERMUTATIONS(PermutationFragment.class, R.string.page_title_permutations),
        ANAGRAMS(AnagramFragment.class, R.string.page_title_anagrams),
        KPERMUTATIONS(KPermutationFragment.class, R.string.page_title_kpermutations),
        PERMUTATIONSWITHREPETITIONS(PermutationWithRepetitionFragment.class,
                R.string.page_title_permutations_with_repetitions),
        COMBINATIONS(CombinationFragment.class, R.string.page_title_combinations),
        MULTICOMBINATIONS(MultiCombinationFragment.class,
                R.string.page_title_combinations_with_repetitions);

        final Class fragment;
        final int title;

        Page(Class fragment, int title) {
            this.fragment = fragment;
            this.title = title;
        }
    }
}
