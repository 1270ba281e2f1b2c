/*
 * Thin wrapper over MMKV's default instance. init must run once with a context before any get or
 * put, and every accessor fetches the default MMKV on demand and delegates to it. Single-key
 * getters return false, 0 or null when the key is absent. The put and remove calls return this, so
 * writes can be chained.
 */
package ad.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * KV存储
 */
public class KvStore {
    /**
     * Created when the class loads, so getInstance only returns this shared object.
     */
    public static KvStore instance = new KvStore();
    public MMKV mmkv;

    public static synchronized KvStore getInstance(){
        return instance;
    }

    /**
     * 初始化配置
     */
    public static void init(Context context){
        MMKV.initialize(context);
    }

    /**
     * The store is resolved on first access rather than in a constructor, because the instance is
     * created at class load, possibly before init has run.
     */
    public final MMKV getMmkv(){
        if(mmkv == null){
            mmkv = MMKV.defaultMMKV();
        }
        return mmkv;
    }

    /**
     * key是否存在
     * @param key
     * @return
     */
    public boolean exists(String key){
        return getMmkv().contains(key);
    }

    /**
     * 获取全部Key
     */
    public String[] getAll(){
        return getMmkv().allKeys();
    }

    public boolean getBoolean(String key){
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return getMmkv().getBoolean(key, defaultValue);
    }

    public float getFloat(String key){
        return getFloat(key, 0);
    }

    public float getFloat(String key, float defaultValue){
        return getMmkv().getFloat(key, defaultValue);
    }

    public int getInt(String key){
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue){
        return getMmkv().getInt(key, defaultValue);
    }

    public long getLong(String key){
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue){
        return getMmkv().getLong(key, defaultValue);
    }

    /**
     * Unlike the other getters, this one has no single-argument overload, so callers always pass
     * the fallback set.
     */
    public Set<String> getSet(String key, Set<String> defaultValue){
        return getMmkv().getStringSet(key, defaultValue);
    }

    public String getString(String key){
        return getString(key, null);
    }

    public String getString(String key, String defaultValue){
        return getMmkv().getString(key, defaultValue);
    }

    public KvStore putBoolean(String key, boolean value){
        getMmkv().putBoolean(key, value);
        return this;
    }

    public KvStore putFloat(String key, float value){
        getMmkv().putFloat(key, value);
        return this;
    }

    public KvStore putInt(String key, int value){
        getMmkv().putInt(key, value);
        return this;
    }

    public KvStore putLong(String key, long value){
        getMmkv().putLong(key, value);
        return this;
    }

    public KvStore putSet(String key, Set<String> value){
        getMmkv().putStringSet(key, value);
        return this;
    }

    public KvStore putString(String key, String value){
        getMmkv().putString(key, value);
        return this;
    }

    public KvStore remove(String key){
        getMmkv().removeValueForKey(key);
        return this;
    }

    /**
     * clearAll removes every key in the default store, including keys not written through this
     * class.
     */
    public KvStore removeAll(){
        getMmkv().clearAll();
        return this;
    }
}
