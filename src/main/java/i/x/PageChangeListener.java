/*
 * Recolours the status bar text, the tab indicator background and the tab divider line each time
 * the pager settles on a page. It reads the fragment count and views through the callback's
 * activity, so it depends on onFragments having stored them. Scroll callbacks are ignored.
 */
package i.x;

import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lack.sunrise.presentation.R;

import app.device.StatusBarUtils;

//ViewPager页面监听
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final FragmentsCallback callback;

    public PageChangeListener(FragmentsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Last page only, e.g. page 3 of 4 fragments: setStatusTextColor(true), a white tab
        // background and a transparent tab line.
        if (position == MainActivity.getFragmentCount(callback.mainActivity) - 1) {
            StatusBarUtils.setStatusTextColor(true, callback.mainActivity);
            if (FragmentsCallback.getMagicIndicator(callback) != null)
                FragmentsCallback.getMagicIndicator(callback).setBackgroundColor(ContextCompat.getColor(MainActivity.getHostContext(callback.mainActivity), R.color.white));
            callback.mainActivity.findViewById(com.lack.sunrise.presentation.R.id.tab_line).setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            // Every other page gets setStatusTextColor(false), a black_style tab background and a
            // tab line of white at alpha 0x66.
            StatusBarUtils.setStatusTextColor(false, callback.mainActivity);
            if (FragmentsCallback.getMagicIndicator(callback) != null)
                FragmentsCallback.getMagicIndicator(callback).setBackgroundColor(ContextCompat.getColor(MainActivity.getHostContextForColor(callback.mainActivity), com.lack.sunrise.presentation.R.color.black_style));
            callback.mainActivity.findViewById(com.lack.sunrise.presentation.R.id.tab_line).setBackgroundColor(Color.parseColor("#66FFFFFF"));
        }
    }
}
