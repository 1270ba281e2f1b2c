/*
 * Supplies the tab bar with one TabView per Tabs entry, each wired to a TabClickListener that
 * switches the pager to its index. A null list gives zero tabs. getIndicator returns null, so no
 * moving indicator is drawn under the titles.
 */
package i.x;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import i.x.bise.bean.Tabs;
import i.x.bise.widget.TabView;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    public final FragmentsCallback callback;
    public final List tabs;

    public TabNavigatorAdapter(FragmentsCallback callback, List tabs) {
        this.callback = callback;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        TabView titleView = new TabView(context);
        // The raw list is cast item by item, so each entry must be a Tabs.
        Tabs tabs = (Tabs) this.tabs.get(index);
        titleView.setTab(tabs);
        titleView.setOnClickListener(new TabClickListener(this, index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }
}
