package be.mirenia.android;

import androidx.fragment.app.Fragment;

/**
 * A fragment shown as a page of a {@link ViewPagerFragmentPagerAdapter}.
 */
public abstract class ViewPagerFragment extends Fragment {
}
