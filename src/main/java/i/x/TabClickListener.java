/*
 * Click handler for one tab title that moves MainActivity's pager to that tab's index, and does
 * nothing if the pager has not been set yet.
 */
package i.x;

import android.view.View;

public class TabClickListener implements View.OnClickListener {

    public final TabNavigatorAdapter adapter;
    public final int index;

    public TabClickListener(TabNavigatorAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (MainActivity.getPager(adapter.callback.mainActivity) != null) {
            MainActivity.getPager(adapter.callback.mainActivity).setCurrentItem(index);
        }
    }
}
