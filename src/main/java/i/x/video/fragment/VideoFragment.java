/*
 * Builds the video screen: a tab strip over a ViewPager whose pages are VideoListFragment
 * instances, one per category read from the app config when the view is created. A CommonNavigator
 * adapter draws the tab titles and the line indicator, and ViewPagerHelper keeps the strip and the
 * pager in step. The fragment registers as a ConfigManager observer. The first "e" notification,
 * which VideoListFragment posts after it shows a list, looks up the AnchorView, starts its
 * animation and unregisters. After that, show and resume start the animation, and hide, pause and
 * destroy stop it.
 */
package i.x.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lack.sunrise.presentation.R;

import app.config.ConfigManager;
import app.device.ScreenHelper;
import app.core.video.widget.ColorTitleView;

import i.x.base.BaseFragment;
import i.x.bise.bean.Tabs;
import i.x.bise.widget.BottomAdapter;
import i.x.video.widget.AnchorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class VideoFragment extends BaseFragment implements Observer {
    /**
     * One VideoListFragment per tab, in tab order, so a pager position indexes both this list and
     * tabs; stays null when the config has no categories.
     */
    public List<Fragment> fragments;
    public List<Tabs> tabs;
    /**
     * Last selected page; it is updated after the jump check in onPageSelected, so that check
     * compares against the previous page.
     */
    public int currentPosition;
    public ViewPager pager;
    /**
     * Null until the first "e" notification arrives; every lifecycle hook null-checks it, so
     * animation calls before then do nothing.
     */
    public AnchorView anchorView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initViews() {
        // Sizes the placeholder view to the status bar so the tab strip starts below it.
        findView(R.id.fg_status_bar).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());//状态栏高度
    }

    @Override
    public void onHide() {
        super.onHide();
        if (null != anchorView) {
            anchorView.stopAni();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (null != anchorView) {
            anchorView.startAni();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed when no "e" ever arrived, because otherwise only the update handler removes this
        // observer.
        ConfigManager.getInstance().removeObserver(this);
        if (null != anchorView) {
            anchorView.stopAni();
            anchorView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != anchorView) {
            anchorView.stopAni();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != anchorView) {
            anchorView.startAni();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConfigManager.getInstance().addObserver(this);
        tabs = ConfigManager.getInstance().getAppConfig().getVideo_category();
        // With no categories nothing is built: pager and fragments stay null, and refreshFragment
        // then does nothing.
        if (tabs != null && tabs.size() > 0) {
            MagicIndicator fgWorldTabLayout = (MagicIndicator) findView(R.id.fg_tab_layout);
            pager = (ViewPager) findView(R.id.fg_view_pager);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reloads only pages reached by a jump of two or more. For example, tapping
                    // tab 3 from tab 0 gives |3-0| = 3 and reloads, while a swipe from 0 to 1
                    // gives 1 and does not.
                    if (Math.abs(position - currentPosition) >= 2) {
                        refreshFragment(position);
                    }
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            fragments = new ArrayList<>();
            for (int i = 0; i < tabs.size(); i++) {
                // The index becomes the page's position, and VideoListFragment loads at once only
                // for position 0.
                fragments.add(new VideoListFragment(tabs.get(i).getType(), i));
            }
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            // Sets the tab strip's scroll pivot to 0.65 of its width, which decides where the
            // selected title settles when the strip scrolls.
            commonNavigator.setScrollPivotX(0.65f);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Matches the fragments list size, because both lists are built from the same
                    // tabs.
                    return tabs == null ? 0 : tabs.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ColorTitleView colorTitleView = new ColorTitleView(context);
                    colorTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.white));
                    colorTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    colorTitleView.setTextSize(ScreenHelper.getInstance().dpToPxInt(16f));
                    colorTitleView.setText(tabs.get(index).getText());
                    colorTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selecting the page here also fires onPageSelected above, so a tapped
                            // jump of two or more tabs reloads the target page.
                            pager.setCurrentItem(index);
                        }
                    });
                    return colorTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY gives the line the fixed 20dp width set below instead of the
                    // title's width.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    return indicator;
                }
            });
            fgWorldTabLayout.setNavigator(commonNavigator);
            BottomAdapter bottomAdapter = new BottomAdapter(getChildFragmentManager(), fragments);
            pager.setAdapter(bottomAdapter);
            // Forwards pager scrolling and selection to the indicator, so swipes move the
            // highlighted title too.
            ViewPagerHelper.bind(fgWorldTabLayout, pager);
        }
    }

    /**
     * 刷新fragment
     */
    public final void refreshFragment(int position) {
        // Positions past the end are ignored: with 3 pages, position 3 fails the size check.
        if (null != fragments && fragments.size() > position) {
            Fragment fragment = fragments.get(position);
            if (null != fragment && fragment instanceof VideoListFragment) {
                ((VideoListFragment) fragment).reload();
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (null != arg && arg instanceof String) {
            String operate = (String) arg;
            if ("e".equals(operate)) {
                // Only the first "e" acts, because once anchorView is set, later notifications
                // skip this block.
                if (null == anchorView) {
                    //网络视频列表加载出来之后开始播放动画
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            anchorView = (AnchorView) findView(R.id.anchor_avatar);
                            anchorView.startAni();
                            // Unregisters after the first hit, so the removal in onDestroy then
                            // repeats it harmlessly.
                            ConfigManager.getInstance().removeObserver(VideoFragment.this);
                        }
                    });
                }
            }
        }
    }
}
