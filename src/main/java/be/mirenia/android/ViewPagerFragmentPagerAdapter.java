package be.mirenia.android;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A {@link FragmentPagerAdapter} that supplies a {@link ViewPager} with
 * {@link ViewPagerFragment}s.
 */
public abstract class ViewPagerFragmentPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerFragmentPagerAdapter(FragmentManager fm, ViewPager vp) {
        super(fm);
    }
}
