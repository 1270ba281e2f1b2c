/*
 * Gathers device and app facts through one lazily created shared instance: identifiers, package
 * details, network state and a channel config stored inside the installed APK. getDeviceId tries
 * the IMEI, then the OAID that setOaid keeps in memory and in KvStore, then the Android ID, and
 * caches the first usable one in deviceId. getChannelId and getSoftId share the Channel that
 * getConfigInfo parses once. Most lookups swallow failures and return fallbacks such as "0", "", 0
 * or an empty Channel.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;

import ad.util.BaseUtils;
import ad.util.KvStore;

import i.x.App;
import i.x.bise.bean.Channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class AppInfo {

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * object.
     */
    public static volatile AppInfo instance;
    public Channel channel;

    public String oaid;

    public String deviceId;

    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    @SuppressLint("HardwareIds")
    public final String readImei(Context context) {
        String imei = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //没有获取手机信息的权限
                return imei;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
            if (TextUtils.isEmpty(imei)) {
                return "0";
            }
            return imei;
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
        return imei;
    }

    /**
     * Decodes with the platform default charset and adds "\n" after every line, so input "a\nb"
     * returns "a\nb\n". The stream is left open for the caller.
     */
    public final String readStream(InputStream is) throws Exception {
        InputStreamReader isr;
        isr = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(isr);
        String line;
        StringBuffer stringBuffer = new StringBuffer();
        while ((line = bufferedReader.readLine()) != null) {
            stringBuffer.append(line + "\n");
        }
        return stringBuffer.toString();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(App.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getAppName() {
        Context context = App.getInstance().getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    public String getChannelId() {
        return getConfigInfo(App.getInstance().getContext()).getSite_id();
    }

    /**
     * On the first call, opens the APK at sourceDir as a zip, reads the entry named by
     * BaseUtils.getUserData().getChannelPath() and parses its JSON into Channel. A missing entry,
     * a bad zip or bad JSON falls into the empty catch and an empty Channel is cached. The read is
     * therefore never retried, and later mContext arguments are ignored.
     */
    public Channel getConfigInfo(Context mContext) {
        if (null == channel) {
            ZipFile zip = null;
            try {
                zip = new ZipFile(mContext.getApplicationInfo().sourceDir);
                String config = readStream(zip.getInputStream(zip.getEntry(BaseUtils.getUserData().getChannelPath())));
                channel = JSON.parseObject(config, Channel.class);
            } catch (Exception e) {
                ;
            } finally {
                try {
                    if (zip != null) {
                        zip.close();
                    }
                } catch (IOException e2) {
                }
            }
            if (channel == null) {
                channel = new Channel();
            }
        }
        return channel;

    }

    public String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Context context = App.getInstance().getContext();
        String deviceId = readImei(context);
        // "0" means no IMEI could be read, so fall back to the OAID and then the Android ID
        if (!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
            this.deviceId = deviceId;
            return deviceId;
        }
        deviceId = getOaid();
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
            return deviceId;
        }
        // Cached even if null or empty, in which case the next call repeats the whole chain.
        deviceId = getAndroidId();
        this.deviceId = deviceId;
        return deviceId;
    }

    /**
     * Returns the manifest meta-data value through toString, so an integer entry 42 becomes "42".
     * A missing key, no metadata bundle or a failed lookup gives "".
     */
    public String getMetaDataValue(Context context, String key) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
        }
        return (value == null ? new String() : value).toString();
    }

    /**
     * Reads KvStore only while the field is empty, then returns null for values that contain
     * "0000" or equal "0". A rejected value stays in the field, so KvStore is not read again until
     * setOaid replaces it.
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = KvStore.getInstance().getString("oaid");
        }
        if (!TextUtils.isEmpty(oaid) && !oaid.contains("0000") && !"0".equals(oaid)) {
            return oaid;
        }
        return null;
    }

    public String getPackageName() {
        return App.getInstance().getContext().getPackageName();
    }

    public String getSoftId() {
        return getConfigInfo(App.getInstance().getContext()).getSoft_id();
    }

    public int getVersionCode() {
        Context context = App.getInstance().getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return 0;
    }

    public String getVersionName() {
        Context context = App.getInstance().getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "0";
    }

    /**
     * True only when the active network is mobile or Wi-Fi. No active network, or another type
     * such as Ethernet, gives false, and an exception gives true.
     */
    public boolean hasNetwork() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) App.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
            return type == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable th) {
            th.printStackTrace();
            return true;
        }
    }

    /**
     * Keeps the package names of installed apps without FLAG_SYSTEM. That flag is a single bit, so
     * the masked value is 0 or the flag, and "<= 0" drops all system apps, updated ones included.
     */
    public List<String> queryAllPackages() {
        PackageManager packageManager = App.getInstance().getContext().getPackageManager();
        List<ApplicationInfo> list = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> listf = new ArrayList<>();
        for (ApplicationInfo applicationInfo : list) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                listf.add(applicationInfo.packageName);
            }
        }
        return listf;
    }

    /**
     * The field takes any value, but only a non-empty one is persisted. Setting "" therefore makes
     * the next getOaid reload the stored OAID.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
        if (!TextUtils.isEmpty(oaid)) {
            KvStore.getInstance().putString("oaid", oaid);
        }
    }
}
