/*
 * getInstance builds the one instance under a class lock with a second null check, and the
 * volatile field makes the finished object visible to every thread. getStringJson is synchronized,
 * so concurrent first calls parse the store only once.
 */
package app.device;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import ad.util.BaseUtils;
import ad.util.DataLoader;

import i.v.bean.ResultInfo;

/**
 * Process-wide singleton. The texts and endpoints come from the bundled store under the key
 * "strings" and are parsed once, on the first getStringJson call.
 */
public class AppConfig {

    public static volatile AppConfig instance;

    public StringJson stringJson;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Never null: when the store has no usable "strings" entry an empty bean is returned (not
     * cached, so a later call tries again).
     */
    public synchronized StringJson getStringJson() {
        if (stringJson == null) {
            try {
                // Reads the stored json through DataLoader.getJsonBySo and unwraps its data
                // through ResultInfo. The anonymous TypeReference keeps the generic StringJson
                // type for fastjson.
                ResultInfo<StringJson> result = JSON.parseObject(DataLoader.getJsonBySo("strings"), new TypeReference<ResultInfo<StringJson>>() {
                }.getType());
                // A null parse result or null data leaves stringJson null, so the next call parses
                // again.
                if (result != null) {
                    stringJson = result.getData();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return stringJson != null ? stringJson : new StringJson();
    }

    /**
     * Delegates to BaseUtils.getActivity.
     */
    public Activity getActivity(Context context) {
        return BaseUtils.getActivity(context);
    }

    /**
     * The image host is stored ready to use, so it is returned unchanged.
     */
    public String decodeString(String content) {
        return content;
    }
}
