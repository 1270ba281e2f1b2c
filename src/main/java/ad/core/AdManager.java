/*
 * Static entry point for the ad SDK. It initializes the SDK, gates loads through isSupport, and
 * routes each format to its loader singleton with the placement from AdCodeConfig. Video and
 * splash are shown by starting a dedicated activity after the caller's AdCallback is registered
 * with AdEventDispatcher, whose single slot holds it until onClose. Interstitial and native calls
 * go straight to their loaders. The SDK is initialized by initAdSdk, so it must run before cache
 * or show calls reach the SDK.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.anythink.core.api.ATCommonConfig;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import ad.core.api.AdEventDispatcher;
import ad.core.api.AdResult;
import ad.core.api.InterstitialAdLoader;
import ad.core.api.NativeAdLoader;
import ad.core.api.RewardVideoLoader;
import ad.core.api.SplashAdLoader;
import ad.core.callback.AdCallback;
import app.task.TaskManager;
import ad.util.AppContext;
import ad.util.BaseUtils;
import ad.util.KvStore;
import app.config.UserSession;

import i.v.adv.widgets.AdSplashActivity;
import i.v.adv.widgets.VideoActivity;

//广告管理类
public class AdManager {

    public static final String CODE_BANNER = ""; // 横幅代码

    public static final String CODE_EXPRESS = ""; // 信息流代码

    public static final String CODE_INSERT = ""; // 插屏代码

    public static final String CODE_SPLASH = ""; // 开屏代码

    public static final String CODE_VIDEO = "YOUR_PLACEMENT_ID";   // 视频代码

    /**
     * Read once when the class is first loaded, so a key stored after that is not seen by
     * initAdSdk or isSupport.
     */
    public static final String topKey = BaseUtils.getUserData().getKeyTopKey();

    /**
     * Plain static flag with no synchronization; only setShowVideo changes it, and only
     * isShowVideo reads it here.
     */
    public static boolean showingVideo = false;


    /**
     * 初始化广告sdk
     */
    public static void initAdSdk(Context context) {
        String channelId = BaseUtils.getChannelId();
        initAdSdk(context, channelId);
    }


    /**
     * Stops without touching the SDK when the key is empty. SDK network logging and the ad logo
     * follow the develop flag, and the channel is set after init and before start.
     */
    public static void initAdSdk(Context context, String channelId) {
        if (TextUtils.isEmpty("YOUR_APP_ID") || TextUtils.isEmpty(topKey)) {
            return;
        }
        ATCommonConfig.isShowInitErrorTips = false;
        ATSDK.setNetworkLogDebug(AppContext.getInstance().isDevelop());
        ATSDK.setAdLogoVisible(AppContext.getInstance().isDevelop());
        ATSDK.init(context, "YOUR_APP_ID", topKey);
        ATSDK.setChannel(channelId);
        ATSDK.start();
    }



    //缓存插屏
    public static void cacheInsert(final Activity context) {
        InterstitialAdLoader.getInstance().cache(context, AdCodeConfig.getInstance().getCodeInsert());
    }

    //展示插屏
    public static void showInsert(Activity context, final AdCallback listener) {
        // A delay of 0 makes the loader show at once instead of posting to its handler.
        showInsert(context, 0L, listener);
    }

    public static void showInsert(Activity context, long delay, final AdCallback listener) {
        InterstitialAdLoader.getInstance().showInsert(context, AdCodeConfig.getInstance().getCodeInsert(), delay, listener);
    }

    /**
     * 缓存视频广告
     *
     * @param activity 任意一个依赖activity均可
     */
    public static void cacheVideo(Activity activity) {
        RewardVideoLoader.getInstance().cache(activity, AdCodeConfig.getInstance().getCodeVideo());
    }

    /**
     * 展示视频广告
     *
     * @param context 任意Context对象
     * @param scene   场景值
     * @param flag    广告窗口标识
     */
    public static void showVideo(Context context, String scene, int flag, final AdCallback listener) {
        showVideo(context, true, scene, flag, listener);
    }


    public static void showVideo(Context context, String scene, final AdCallback listener) {
        showVideo(context, scene, 0, listener);
    }


    /**
     * With unique true, a call that TaskManager intercepts ends at once. The listener gets a
     * closure whose result carries only the text "task intercept", and no activity starts.
     */
    public static void showVideo(Context context, boolean unique, String scene, int flag, final AdCallback listener) {
        if (unique && TaskManager.getInstance().isInterceptTask(context)) {
            if (listener != null) {
                listener.onClosure(new AdResult("task intercept"));
            }
            return;
        }
        // Registering replaces any listener still waiting in the dispatcher, so only the latest
        // caller hears the outcome.
        AdEventDispatcher.getInstance().registerShowListener(listener);

        Intent i = new Intent();
        i.setClass(context, VideoActivity.class);
        i.putExtra("scene", scene);
        i.putExtra("window", flag);
        i.putExtra("id", AdCodeConfig.getInstance().getCodeVideo());
        i.putExtra("intercept", unique);
        // Needed because the context may be an Application or service rather than an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


    public static void showSplash(AdCallback listener) {
        // Splash always launches from the application context, which is why the intent carries the
        // new-task flag.
        AdEventDispatcher.getInstance().registerShowListener(listener);
        Context context = AppContext.getInstance().getContext();
        Intent intent = new Intent(context, AdSplashActivity.class);
        intent.putExtra("id", AdCodeConfig.getInstance().getCodeSplash());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void cacheSplash() {
        SplashAdLoader.getInstance().cache(AdCodeConfig.getInstance().getCodeSplash());
    }

    public static void cacheStream(Context context) {
        NativeAdLoader.getInstance().cache(context, AdCodeConfig.getInstance().getCodeStream());
    }

    /**
     * Ads are off when the online config closes them or the stored adv_status flag is true.
     * Otherwise they depend on the keys being non-empty.
     */
    public static boolean isSupport() {
        if(UserSession.getInstance().getOnLineConfig().isCloseAd()){
            return false;
        }
        if (KvStore.getInstance().getBoolean("adv_status", false)) {
            return false;
        }
        return !TextUtils.isEmpty("YOUR_APP_ID") && !TextUtils.isEmpty(topKey);
    }


    public static boolean isShowVideo() {
        return showingVideo;
    }


    public static void setShowVideo(boolean show) {
        showingVideo = show;
    }


    /**
     * Turns the SDK's string error code into an int through BaseUtils.parseInt.
     */
    public static int errorCode(AdError error) {
        return BaseUtils.parseInt(error.getCode());
    }
}
