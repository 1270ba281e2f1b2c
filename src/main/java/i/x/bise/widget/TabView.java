/*
 * Tab title view for a MagicIndicator navigator. It inflates an icon-and-label layout and fills it
 * from a Tabs entry. A target id is mapped to one of five selector drawables. Selection state is
 * pushed onto the icon and label so their selectors switch appearance. Scroll progress callbacks
 * are ignored.
 */
package i.x.bise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import i.x.bise.bean.Tabs;

public class TabView extends LinearLayout implements IPagerTitleView {

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_tab_custom, this);
    }

    /**
     * Unknown ids fall back to the video selector, for example "9" gives tab_selector_video. A
     * null target_id throws, because a switch on a null String fails.
     */
    public final int getIconResId(String target_id) {
        int imageRes = R.drawable.tab_selector_video;
        switch (target_id) {
            case "1":
                imageRes = R.drawable.tab_selector_video;
                break;
            case "2":
                imageRes = R.drawable.tab_selector_girlfriend;
                break;
            case "3":
                imageRes = R.drawable.tab_selector_movie;
                break;
            case "4":
                imageRes = R.drawable.tab_selector_box;
                break;
            case "5":
                imageRes = R.drawable.tab_selector_mine;
                break;
        }

        return imageRes;
    }

    public void setTabWidth(int width) {
        // Replaces any existing layout params, fixing the width and filling the parent's height.
        this.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
    }

    /**
     * Looks the child views up on every call, so it can be called repeatedly to rebind a tab.
     */
    public void setTab(Tabs tab) {
        ImageView tab_iv = findViewById(R.id.tab_iv);
        tab_iv.setImageResource(getIconResId(tab.getTarget_id()));
        TextView tab_tv = findViewById(R.id.tab_tv);
        tab_tv.setText(tab.getText());
    }

    @Override
    public void onSelected(int index, int total) {
        // Toggling the selected state lets the drawable and text selectors show their selected
        // look.
        findViewById(R.id.tab_iv).setSelected(true);
        findViewById(R.id.tab_tv).setSelected(true);
    }

    @Override
    public void onDeselected(int index, int total) {
        findViewById(R.id.tab_iv).setSelected(false);
        findViewById(R.id.tab_tv).setSelected(false);
    }

    /**
     * Left empty, so the tab changes only on select or deselect and not during a swipe.
     */
    @Override
    public void onEnter(int index, int total, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int total, float leavePercent, boolean leftToRight) {
    }
}
