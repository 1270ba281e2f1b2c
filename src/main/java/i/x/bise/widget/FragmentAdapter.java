/*
 * Serves a list of fragments, with optional titles, to a view pager through the same rules as
 * BottomAdapter. Lists are held by reference, and a null or empty fragment list means zero pages.
 * Out-of-range fragment lookups return null.
 */
package i.x.bise.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public FragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list. Otherwise it returns the list size, for example 2
        // for two fragments.
        return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position at or past the list size returns null rather than throwing.
        return fragments != null && fragments.size() > position ? fragments.get(position) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles.get is unguarded once titles is non-empty, so every page position needs a title
        // entry.
        return titles != null && titles.size() > 0 ? titles.get(position) : "";
    }

    /**
     * Replaces the list without refreshing. The caller has to notify the adapter afterwards.
     */
    public void setFragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
