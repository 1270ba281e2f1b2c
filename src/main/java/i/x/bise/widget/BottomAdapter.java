/*
 * Serves a list of fragments, with optional titles, to a view pager. The lists are held by
 * reference. A null or empty list is treated as having no pages, and an index past the end of the
 * fragment list yields null instead of throwing.
 */
package i.x.bise.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BottomAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public BottomAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public BottomAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public BottomAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, otherwise the list size. For example, 3 fragments give 3.
        return fragments != null && fragments.size() > 0 ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null && fragments.size() > position ? fragments.get(position) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is non-empty, position must be below its size, because titles.get is called
        // unchecked. A null or empty titles list gives "".
        return titles != null && titles.size() > 0 ? titles.get(position) : "";
    }

    /**
     * Only swaps the reference. The caller must notify the pager of the change for it to show the
     * new list.
     */
    public void setFragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
