/*
 * Static helpers shared across the app: Glide image caching, dp and pixel conversion and screen
 * metrics, lenient number parsing that logs and falls back instead of throwing, asset URL
 * building, and starting or installing packages. Most helpers read the application context from
 * AppContext, so that must be ready before they run. userData is loaded once from a Base64-encoded
 * JSON blob and reused by parseAssetsPath to format image URLs. cacheImage does nothing until
 * cacheEnabled is true, and it writes its files under getCachePath.
 */
package ad.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.base.view.outline.RoundOutlineProvider;
import app.device.AppInfo;
import i.v.bean.UserData;
import i.x.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import system.IO;

public class BaseUtils {
    public static final String TAG = "BaseUtils";
    /**
     * Cache for getUserData; it stays null until the first call, and setting it back to null
     * forces a reload on the next call.
     */
    public static UserData userData;
    /**
     * Gate read by cacheImage; it is false by default, so nothing is cached until something sets
     * it true.
     */
    public static boolean cacheEnabled;

    /**
     * Loads a remote image asynchronously and saves it in the cache folder under the name from
     * getFileName. GIFs keep their raw bytes, and everything else is re-encoded as JPEG at quality
     * 100. Any failure while starting the load is only logged.
     */
    public static void cacheImage(Context context, Object model){
        try {
            if(!cacheEnabled){
                return;
            }
            // Strings without an http: or https: scheme are skipped, so local paths and asset
            // names are never cached; non-String models go on to the bitmap branch.
            if(model instanceof String && !((String) model).contains("http:") && !((String) model).contains("https:")){
                return;
            }
            // The .gif check is a substring match, so a URL containing .gif anywhere, even in its
            // query, takes the GIF branch.
            if(model instanceof String && ((String) model).contains(".gif")){
                Glide.with(context).asGif().load(model).into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        if(resource != null){
                            // The drawable's backing buffer is written as-is, so the file holds
                            // the loaded GIF bytes rather than a re-encoded image.
                            byte[] imgBytes = resource.getBuffer().array();
                            String savePath = getCachePath();
                            // The name drops the query and directory parts, so two URLs with the
                            // same last path segment overwrite the same file.
                            String imgName = getFileName(String.valueOf(model));
                            File file = new File(savePath, imgName);
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                fos.write(imgBytes);
                                fos.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }else{
                Glide.with(context).asBitmap().load(model).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(resource != null){
                            String savePath = getCachePath();
                            String imgName = getFileName(String.valueOf(model));
                            File file = new File(savePath, imgName);
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.0, so 28px. Negative values truncate toward zero instead.
     */
    public static int dpToPxInt(float dipValue) {
        float scale = AppContext.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5F);
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. It
     * returns null for null input, or when the chain ends in a context that is neither an Activity
     * nor a wrapper.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof android.app.Activity) {
            return (android.app.Activity) context;
        } else if (context instanceof android.content.ContextWrapper) {
            android.content.ContextWrapper c = (android.content.ContextWrapper) context;
            return  getActivity(c.getBaseContext());
        }
        return null;
    }

    /**
     * Creates the HuaYanImages folder at the root of external storage on first use. The result of
     * mkdirs is not checked, so the returned path may not exist.
     */
    public static String getCachePath(){
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "HuaYanImages" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getChannelId(){
        return AppInfo.getInstance().getChannelId();
    }

    /**
     * 根据图片URL获取图片名
     * @param url
     * @return
     */
    public static String getFileName(String url){
        // Null or empty input is returned unchanged.
        if(TextUtils.isEmpty(url)){
            return url;
        }else if(url.contains("?")){//图片url后跟有参数时，去除参数部分
            String fileName = url.substring(0,url.indexOf("?"));
            int index = fileName.lastIndexOf(File.separator);
            if(index != -1){
                fileName = fileName.substring(index+1);
            }
            return fileName;
        }else{
            int  index = url.lastIndexOf(File.separator);
            if(index != -1){
                return url.substring(index+1);
            }
        }
        // With no separator, the whole input is used as the name.
        return url;
    }

    public static String getMimeType(File file) {
        String fileName = file.getName();
        // The extension is the text after the last dot, lower-cased. For a name with no dot,
        // lastIndexOf gives -1 and the substring starts at 0, so the whole name is looked up.
        // Unknown extensions give null from MimeTypeMap.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public static int getScreenHeight(){
        return AppContext.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(){
        return AppContext.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the platform status_bar_height dimension. It returns 0 if the identifier is not found,
     * and the 25dp fallback is used only when the lookup throws.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            /*
             * if the resource lookup fails,
             * fall back to 25dp
             */
            e.printStackTrace();
            result = dpToPxInt(25f);
        }
        return result;
    }

    /**
     * IO.getJson supplies Base64 text, which is decoded and parsed by fastjson into UserData and
     * cached in userData for later calls. A decode or parse error propagates to the caller and
     * leaves the cache null.
     */
    public static UserData getUserData(){
        if(userData == null){
            String text = IO.getJson(AppContext.getInstance().getContext());
            userData = JSON.parseObject(new String(Base64.decode(text, Base64.DEFAULT)), UserData.class);
        }
        return userData;
    }

    /**
     * Non-empty input is rendered as HTML. Empty input, null input or a rendering error falls back
     * to plain text, with null turned into an empty string.
     */
    public static Spanned htmlText(String text){
        try {
            if(!TextUtils.isEmpty(text)){
                return Html.fromHtml(text);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return new SpannableString(text == null ? "" : text);
    }

    public static void installApk(File file){
        try{
            Context context = AppContext.getInstance().getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // On API 24 and later the APK is exposed through the FileProvider with authority
            // package name plus ".Provider", and the installer gets temporary read permission,
            // because raw file URIs may not be shared there. Older versions use a file URI typed
            // by getMimeType.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".Provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该 Uri 所代表的文件
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
            }
            // NEW_TASK is required because startActivity is called on the application context
            // rather than on an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e){
            e.printStackTrace();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Returns true when the package manager knows the package; any exception, including
     * NameNotFoundException, is read as not installed.
     */
    public static boolean isInstallApk(String packageName){
        boolean isInstall;
        try {
            AppContext.getInstance().getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            isInstall = true;
        } catch (Throwable t) {
            isInstall = false;
        }

        return isInstall;
    }

    /**
     * type selects the asset folder: 0 for Images, 1 for Avatar and 2 for Gif. Any other type
     * returns the value unchanged.
     */
    public static Object parseAssetsPath(Object value, int type){
        if(type == 0){
            return parseAssetsPath("Images", value);
        }else if(1 == type){
            return parseAssetsPath("Avatar", value);
        }else if(2 == type){
            return parseAssetsPathGif("Gif", value);
        }
        return value;
    }

    /**
     * For a String, only the file name is kept. It is formatted into the image path template from
     * getUserData, with the folder as the first argument and the name as the second, and the
     * result is returned as a Uri. Other values pass through unchanged, and null stays null.
     */
    public static Object parseAssetsPath(String imagePath, Object value){
        if(value == null){
            return null;
        }else if(value instanceof String){
            String fileName = getFileName((String) value);
            if(App.getInstance().isWebpSource()){//使用Webp图片源时替换扩展名
                // In WebP mode, a jpg, jpeg or png extension in any case is swapped for .webp, for
                // example "cat.PNG" becomes "cat.webp". Other extensions are left alone.
                fileName = fileName.replaceAll("(?i)\\.(jpg|jpeg|png)(\\?.*)?$", ".webp");
                return Uri.parse(String.format(BaseUtils.getUserData().getImagePath(), imagePath, fileName));
            }else{
                return Uri.parse(String.format(BaseUtils.getUserData().getImagePath(), imagePath, fileName));
            }
        }
        return value;
    }

    /**
     * Builds a relative "Gif/name" string rather than a Uri, so GIF assets skip the user-data
     * image template. value is expected to be a String here.
     */
    public static String parseAssetsPathGif(String gifPath, Object value){
        return String.format("%s/%s", gifPath,getFileName((String) value));
    }

    /**
     * Any RuntimeException is caught, so both malformed text and null input (NullPointerException)
     * return defaultValue after logging.
     */
    public static double parseDouble(String text, double defaultValue){
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e){
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Null or malformed text is logged and yields 0.
     */
    public static float parseFloat(String text){
        try {
            return Float.parseFloat(text);
        } catch (RuntimeException e){
            e.printStackTrace();
            return 0;
        }
    }

    public static int parseInt(String text){
        return parseInt(text, 0);
    }

    /**
     * Empty or null text returns defaultValue without logging. Malformed or out-of-range text is
     * logged and also returns defaultValue, for example "3000000000" exceeds the int range.
     */
    public static int parseInt(String text, int defaultValue){
        if(TextUtils.isEmpty(text)){
            return defaultValue;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e){
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Same rule as parseInt: empty or null gives 0 silently, and malformed or out-of-range text
     * gives 0 after logging.
     */
    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * 将long转String
     *
     * @param value
     * @return
     */
    public static String parseString(long value) {
        try {
            return String.valueOf(value);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "" + value;
        }
    }

    /**
     * Catches every Throwable, so any failure, including null input, returns 0.
     */
    public static double parseDouble(String text){
        try {
            return Double.parseDouble(text);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * Inverse of dpToPxInt with the same round-half-up. A non-positive density is treated as 1 so
     * the division stays finite. For example, 28px at density 2.75 is 10.18, plus 0.5 is 10.68, so
     * the result is 10dp.
     */
    public static int pxToDpInt(float pxValue) {
        float scale = AppContext.getInstance().getContext().getResources().getDisplayMetrics().density;
        scale = scale <= 0 ? 1 : scale;
        return (int) (pxValue / scale + 0.5F);
    }

    /**
     * 产生区间随机数
     * @param min 最小值
     * @param max 最大值
     * @return
     */
    public static int randomInt(int min, int max){
        // Both bounds are inclusive. For min 3 and max 5, nextInt(3) gives 0 to 2, and adding 3
        // gives 3 to 5. max must be at least min, because nextInt throws when its bound is not
        // positive.
        Random random = new Random();
        return random.nextInt(max-min+1)+min;
    }

    /**
     * 将View从父容器中移除
     * @param view
     */
    public static void removeViewFromParent(View view) {
        // Detaches the view only when its parent is a ViewGroup; an error during removal is
        // logged, not thrown.
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 设置View的圆角弧度
     * @param view
     * @param radius 圆角值
     */
    public static void setViewRadius(View view, int radius){
        view.setOutlineProvider(new RoundOutlineProvider(radius));
    }

    /**
     * Launches the package's launcher activity as a new task. An empty name, an uninstalled
     * package (getPackageInfo throws and the error is logged) or a package with no launch intent
     * is ignored without notice.
     */
    public static void startApp(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return;

        final Context context = AppContext.getInstance().getContext();
        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pi == null)
                return;
            Intent launchApp = pm.getLaunchIntentForPackage(packageName);

            if (launchApp != null) {
                launchApp.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags already on the launch intent, and NEW_TASK is then
                // added on top.
                launchApp.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchApp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
