/*
 * Holds the process-wide app configuration and a lazily created observable, and turns the
 * configured tab list into fragments. getInstance creates the single instance under a class lock.
 * setAppConfig or updateAppConfig must store a config before getTabs, getFragments, the duration
 * getters, isYX and isAdYX see real values; otherwise getAppConfig hands back a fresh empty
 * AppConfigBean on each call. addObserver creates the SubjectObservable on first use and
 * observerUpdata forwards an object to its observers. hasBlackPackage compares a given package
 * list against the installed packages reported by AppInfo.
 */
package app.config;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lack.sunrise.presentation.R;

import app.device.AppInfo;
import app.device.NumberUtils;
import app.observer2.SubjectObservable;

import i.x.bise.bean.AppConfigBean;
import i.x.bise.bean.CoustomConfig;
import i.x.bise.bean.Tabs;
import i.x.box.fragment.GirlFriendFragment;
import i.x.movie.fragment.MovieFragment;
import i.x.photo.fragment.PhotoFragment;
import i.x.user.fragment.UserCenterFragment;
import i.x.video.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class ConfigManager {

    /**
     * Set by getInstance on first use and not cleared anywhere in this class.
     */
    public static ConfigManager instance;

    public AppConfigBean appConfig;

    public SubjectObservable observable;

    public boolean firstStart;

    /**
     * Compares each element with equals and returns on the first match; an empty list gives false.
     */
    public final boolean containsString(List<String> sourcers, String targets) {
        for (String source : sourcers) {
            if (source.equals(targets)) {
                return true;
            }
        }
        return false;
    }

    public static ConfigManager getInstance() {
        // The null check and the creation both run while the class monitor is held, so concurrent
        // first calls still produce one instance.
        synchronized (ConfigManager.class) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void setAppConfig(AppConfigBean appConfig) {
        this.appConfig = appConfig;
    }

    public void updateAppConfig(AppConfigBean appConfig) {
        this.appConfig = appConfig;
    }

    // 获取配置的tabs
    public List<Tabs> getTabs() {
        return getAppConfig().getTabs();
    }

    /**
     * Never returns null: with no stored config a new empty bean is built on every call, so edits
     * made to that returned bean are not kept.
     */
    public AppConfigBean getAppConfig() {
        if (appConfig != null) {
            return appConfig;
        }
        return new AppConfigBean();
    }

    /**
     * Builds fragments and matching tab entries in one pass, then hands both lists to the listener
     * synchronously. The lists stay index-aligned because every recognised tab adds to both. Tabs
     * with an unrecognised target id are skipped, and with no tabs the listener still receives two
     * empty lists.
     */
    public void getFragments(FragmentsListener listener) {
        List<Tabs> tabs = getTabs();
        List<Fragment> fragments = new ArrayList<>();
        List<Tabs> tabsList = new ArrayList<>();
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                String id = tabs.get(i).getTarget_id();
                int index = -1;
                // Maps target ids "1" to "5" onto selectors 0 to 4; any other id leaves index at
                // -1, which matches no case below.
                switch (id) {
                    case "1":
                        index = 0;
                        break;
                    case "2":
                        index = 1;
                        break;
                    case "3":
                        index = 2;
                        break;
                    case "4":
                        index = 3;
                        break;
                    case "5":
                        index = 4;
                        break;
                }
                switch (index) {
                    case 0:
                        fragments.add(new VideoFragment());
                        // Each Tabs entry records i, the position in the configured list, not in
                        // the filtered list: for ids "1", "9", "3" the MovieFragment gets position
                        // 2 while sitting at index 1 of fragments.
                        tabsList.add(new Tabs(tabs.get(i), i));
                        break;
                    case 1:
                        fragments.add(new GirlFriendFragment(i));
                        tabsList.add(new Tabs(tabs.get(i), i));
                        break;
                    case 2:
                        fragments.add(new MovieFragment(i));
                        tabsList.add(new Tabs(tabs.get(i), i));
                        break;
                    case 3:
                        fragments.add(new PhotoFragment(i));
                        tabsList.add(new Tabs(tabs.get(i), i));
                        break;
                    case 4:
                        fragments.add(new UserCenterFragment());
                        tabsList.add(new Tabs(tabs.get(i), i));
                        break;
                }

            }
        }
        // With a null listener the built lists are discarded.
        if (listener != null) {
            listener.onFragments(fragments, tabsList);
        }
    }

    public void setFirstStart(boolean isFirstStart) {
        this.firstStart = isFirstStart;
    }

    public boolean isFirstStart() {
        return firstStart;
    }


    /**
     * Returns the configured time_space string unparsed, or "10" when no pic_time_config is set.
     */
    public String getIntervalDuration() {
        AppConfigBean appConfig = getAppConfig();
        if (appConfig != null && appConfig.getPic_time_config() != null) {
            return appConfig.getPic_time_config().getTime_space();
        }
        return "10";
    }


    /**
     * Returns the configured time_length string unparsed, or "20" when no pic_time_config is set.
     */
    public String getAnimationDuration() {
        AppConfigBean appConfig = getAppConfig();
        if (appConfig != null && appConfig.getPic_time_config() != null) {
            return appConfig.getPic_time_config().getTime_length();
        }
        return "20";
    }


    /**
     * Creates the observable on the first call even when observer is null, so a later
     * observerUpdata has something to notify.
     */
    public void addObserver(Observer observer) {
        if (null == observable) {
            observable = new SubjectObservable();
        }
        if (observer != null) {
            observable.addObserver(observer);
        }
    }

    public void removeAllObserver() {
        if (null != observable) {
            observable.deleteObservers();
        }
    }

    public void removeObserver(Observer observer) {
        if (null != observable) {
            observable.deleteObserver(observer);
        }
    }

    /**
     * Does nothing until addObserver has run at least once.
     */
    public void observerUpdata(Object object) {
        if (null != observable) {
            observable.updateSubjectObservers(object);
        }
    }

    public int parseInt(String string) {
        return parseInt(string, 0);
    }

    /**
     * Integer.valueOf throws NumberFormatException, a RuntimeException, for null or non-numeric
     * text. The trace is then printed and defaultValue returned, so "abc" through parseInt(String)
     * gives 0.
     */
    public int parseInt(String string, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.valueOf(string);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface FragmentsListener {
        void onFragments(List<Fragment> fragments, List<Tabs> tabsList);
    }

    /**
     * Returns true as soon as any listed package appears among the installed packages; a null or
     * empty list returns false without querying AppInfo.
     */
    public boolean hasBlackPackage(List<String> packageList) {
        if (packageList != null && packageList.size() > 0) {
            List<String> systemPackageList = AppInfo.getInstance().queryAllPackages();
            for (int i = 0; i < packageList.size(); i++) {
                if (containsString(systemPackageList, packageList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the exact string "1" counts as true.
     */
    public boolean isYX() {
        AppConfigBean appConfig = getAppConfig();
        return appConfig != null && "1".equals(appConfig.getIs_youxun());
    }

    public Object getAnchorAvatar() {
        return R.mipmap.ic_anchor_default;
    }

    /**
     * Returns false only while the current time lies between start and end, both ends inclusive; a
     * missing config or an empty start or end time gives true.
     */
    public boolean isAdYX() {
        CoustomConfig coustomConfig = getAppConfig().getYouxun_dingzhi_config();
        boolean hasGetDingzhi = coustomConfig != null
                && !TextUtils.isEmpty(coustomConfig.getStartime())
                && !TextUtils.isEmpty(coustomConfig.getEndtime());
        if (hasGetDingzhi) {
            long start = NumberUtils.formatTimeToMillis(coustomConfig.getStartime());
            long end = NumberUtils.formatTimeToMillis(coustomConfig.getEndtime());
            long current = System.currentTimeMillis();
            if (current >= start && current <= end) {
                return false;
            }
        }
        return true;
    }
}
