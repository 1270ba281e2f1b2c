/*
 * Receives the fragment and tab lists from ConfigManager and wires MainActivity's pager and tab
 * bar to them. It stores the count and list on the activity and looks up the pager and indicator
 * views. It then gives the indicator a CommonNavigator whose adapter builds the tab titles. The
 * pager gets a fragment adapter and a page listener that recolours the bars. A null or empty
 * fragment list leaves everything untouched.
 */
package i.x;

import androidx.fragment.app.Fragment;

import com.lack.sunrise.presentation.R;

import app.config.ConfigManager;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import i.x.bise.bean.Tabs;
import i.x.bise.widget.FragmentAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentsCallback implements ConfigManager.FragmentsListener {

    public MagicIndicator magicIndicator;
    public final MainActivity mainActivity;

    public FragmentsCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public static MagicIndicator getMagicIndicator(FragmentsCallback callback) {
        return callback.magicIndicator;
    }

    @Override
    public void onFragments(List<Fragment> fragments, List<Tabs> tabs) {
        if (null != fragments && fragments.size() > 0) {
            //用于条目逻辑
            MainActivity.setFragmentCount(mainActivity, fragments.size());
            MainActivity.setFragments(mainActivity, fragments);
            //设置 ViewPager
            MainActivity.setPager(mainActivity, mainActivity.findViewById(R.id.main_pager));
            //获取 MagicIndicator
            magicIndicator = mainActivity.findViewById(R.id.main_tab);
            //初始化CommonNavigator
            CommonNavigator commonNavigator = new CommonNavigator(MainActivity.getPager(mainActivity).getContext());
            commonNavigator.setSkimOver(false);
            // Adjust mode spreads the tab titles across the full width instead of letting them
            // scroll.
            commonNavigator.setAdjustMode(true);
            //设置适配器
            commonNavigator.setAdapter(new TabNavigatorAdapter(this, tabs));
            //关联MagicIndicator
            magicIndicator.setNavigator(commonNavigator);
            //创建适配器
            FragmentAdapter adapter = new FragmentAdapter(mainActivity.getSupportFragmentManager(), fragments);
            //设置适配器
            MainActivity.getPager(mainActivity).setAdapter(adapter);
            //回调监听
            MainActivity.getPager(mainActivity).addOnPageChangeListener(new PageChangeListener(this));
            // Binding makes the indicator's selection follow the pager's swipes and page changes.
            ViewPagerHelper.bind(magicIndicator, MainActivity.getPager(mainActivity));
            // An offscreen limit equal to the fragment count keeps every page alive once created;
            // with 4 fragments, all 4 stay in memory.
            MainActivity.getPager(mainActivity).setOffscreenPageLimit(fragments.size());
        }
    }
}
