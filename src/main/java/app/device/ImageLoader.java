/*
 * Loads images into ImageViews with Glide, and asset GIFs with android-gif-drawable, through one
 * lazily created shared instance. The overloads only fill in defaults such as a null context, the
 * cover or circle mipmaps, force false and radius 5, and end in the circle, plain or rounded
 * worker that takes the most arguments. A worker treats a url containing the configured image host
 * as online, loads it as given and then hands it to BaseUtils.cacheImage. Any other url is first
 * mapped with BaseUtils.parseAssetsPath. Exceptions from the Glide calls are printed rather than
 * thrown.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lack.sunrise.presentation.R;

import i.x.App;

import ad.util.BaseUtils;
import app.observer2.image.CircleTransform;
import app.base.view.outline.RoundOutlineProvider;

import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageLoader {

    public volatile static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }


    /**
     * Circle defaults: the view's own context, with ic_default_circle as the error image.
     */
    public void loadCirImage(ImageView imageView, Object url) {
        loadCirImage(null, imageView, url, R.mipmap.ic_default_circle);
    }

    /**
     * Defaults chain: force false, then ic_default_cover as the error image, then ic_default_cover
     * as the placeholder with a null context, so the view's own context is used.
     */
    public void loadImage(ImageView imageView, Object url) {
        loadImage(imageView, url, false);
    }

    public void loadImageGif(GifImageView imageView, Object url) {
        // This uses asset path mode 2 and compares against the decoded image host, unlike the
        // other loaders. The GIF is always opened from assets, even when the url is online. A
        // non-String url throws inside the try and is only logged.
        Object assetPath = BaseUtils.parseAssetsPath(url, 2);
        try {
            // If AppConfig or the host lookup throws, the catch below also skips showing the GIF.
            String http = AppConfig.getInstance().decodeString(AppConfig.getInstance().getStringJson().getImageHost());
            boolean isOnline = ((String) url).contains(http);
            InputStream inputStream = App.getInstance().getContext().getAssets().open((String) assetPath);
            GifDrawable gifDrawable = new GifDrawable(inputStream);
            // A loop count of 0 makes the GIF repeat endlessly.
            gifDrawable.setLoopCount(0);
            imageView.setImageDrawable(gifDrawable);
            if (isOnline) {
                BaseUtils.cacheImage(imageView.getContext(), url);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void loadOnlineGifImage(ImageView imageView, Object url) {
        // There is no host check here, so every non-null url is passed to cacheImage after the
        // load attempt, even if the load threw.
        if (imageView != null && url != null) {
            // Uses centerInside with full disk caching and skips the memory cache. The cover
            // mipmap serves as both placeholder and error image.
            BaseRequestOptions options = RequestOptions.centerInsideTransform();
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.ic_default_cover)
                    .error(R.mipmap.ic_default_cover);
            try {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(url)
                        .apply(options)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            BaseUtils.cacheImage(imageView.getContext(), url);
        }
    }

    public void loadOnlineImage(ImageView imageView, Object url) {
        if (imageView != null && url != null) {
            BaseRequestOptions options = RequestOptions.centerInsideTransform();
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.ic_default_cover)
                    .error(R.mipmap.ic_default_cover);
            try {
                Glide.with(imageView.getContext())
                        .load(url)
                        .apply(options)
                        .into(imageView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // As in the GIF variant, cacheImage runs for every non-null url, whatever its host or
            // the outcome of the load.
            BaseUtils.cacheImage(imageView.getContext(), url);
        }
    }

    public void loadRoundImage(ImageView imageView, String url) {
        loadRoundImage(null, imageView, url);
    }

    public void loadCirImage(ImageView imageView, Object url, int error) {
        loadCirImage(null, imageView, url, error);
    }

    public void loadImage(ImageView imageView, Object url, boolean force) {
        loadImage(imageView, url, R.mipmap.ic_default_cover, force);
    }

    /**
     * Explicit radius, with the cover mipmap as the error image and a null context.
     */
    public void loadRoundImage(ImageView imageView, String url, int radius) {
        loadRoundImage(null, imageView, url, radius, R.mipmap.ic_default_cover);
    }


    public void loadCirImage(Context context, ImageView imageView, Object url) {
        loadCirImage(context, imageView, url, R.mipmap.ic_default_circle);
    }

    public void loadImage(ImageView imageView, Object url, int error) {
        loadImage(imageView, url, error, false);
    }

    /**
     * Radius 5 and the cover mipmap as the error image are the defaults for rounded loads.
     */
    public void loadRoundImage(Context context, ImageView imageView, String url) {
        loadRoundImage(context, imageView, url, 5, R.mipmap.ic_default_cover);
    }

    /**
     * Circle worker: the caller picks only the error image, the placeholder is always
     * ic_default_circle, and the result goes through CircleTransform. With DATA caching only the
     * fetched source is written to disk, so the transform is applied again after a disk hit.
     */
    public void loadCirImage(Context context, ImageView imageView, Object url, int error) {
        if (imageView != null && url != null) {
            String host = AppConfig.getInstance().getStringJson().getImageHost();
            // The cast sits before the try, so url must be a String here. The test is a plain
            // substring match, so the host text appearing anywhere in the url counts as online.
            boolean isOnline = ((String) url).contains(host);
            try {
                if (context == null) {
                    context = imageView.getContext();
                }
                Object urlPath = isOnline ? url : BaseUtils.parseAssetsPath(url, 0);
                Glide.with(context)
                        .load(urlPath)
                        .placeholder(R.mipmap.ic_default_circle)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .transform(new CircleTransform())
                        .into(imageView);
            } catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Runs only for online urls and only after the Glide call, even when that call threw.
            if (isOnline) {
                if (context == null) {
                    context = imageView.getContext();
                }
                BaseUtils.cacheImage(context, url);
            }
        }
    }

    /**
     * Passes a null context, so the worker falls back to imageView.getContext().
     */
    public void loadImage(ImageView imageView, Object url, int error, boolean force) {
        loadImage(null, imageView, url,  error, force);
    }

    public void loadRoundImage(Context context, ImageView imageView, String url, int radius) {
        loadRoundImage(context , imageView, url, radius, R.mipmap.ic_default_cover);
    }

    /**
     * The loading placeholder defaults to ic_default_cover, and error stays as passed.
     */
    public void loadImage(Context context, ImageView imageView, Object url, int error, boolean force) {
        loadImage(context, imageView, url, R.mipmap.ic_default_cover, error, force);
    }

    public void loadRoundImage(ImageView imageView, String url, int radius, int error) {
        loadRoundImage(null, imageView, url, radius, error);
    }

    /**
     * Plain worker: loading is the placeholder and error is the failure image. isOnline decides
     * what Glide loads, the raw url or its parsed asset path, and whether cacheImage follows. The
     * same String cast precondition as in loadCirImage applies.
     */
    public void loadImage(Context context, ImageView imageView, Object url, int loading, int error, boolean force) {
        if (imageView != null && url != null) {
            boolean isOnline = ((String) url).contains(AppConfig.getInstance().getStringJson().getImageHost());
            BaseRequestOptions options = RequestOptions.centerInsideTransform();
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(loading)
                    .error(error);
            try {
                // When force is true the request is built inline with centerCrop instead of the
                // shared centerInside options. Both branches skip the memory cache.
                if (force) {
                    if (context == null) {
                        context = imageView.getContext();
                    }
                    Glide.with(context)
                            .load(isOnline ? url : BaseUtils.parseAssetsPath(url, 0))
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .skipMemoryCache(true)
                            .placeholder(loading)
                            .error(error)
                            .into(imageView);
                } else {
                    if (context == null) {
                        context = imageView.getContext();
                    }
                    Glide.with(context)
                            .load(isOnline ? url : BaseUtils.parseAssetsPath(url, 0))
                            .apply(options)
                            .into(imageView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (isOnline) {
                if (context == null) {
                    context = imageView.getContext();
                }
                BaseUtils.cacheImage(context, url);
            }
        }
    }

    /**
     * Rounded worker: with a positive radius the view gets a RoundOutlineProvider that stays on it
     * for later loads. A radius of 0 or below leaves any earlier provider untouched. The
     * placeholder is always ic_default_cover, and the caller picks the error image.
     */
    public void loadRoundImage(Context context, ImageView imageView, String url, int radius, int error) {
        if (imageView != null && url != null) {
            boolean isOnline = url.contains(AppConfig.getInstance().getStringJson().getImageHost());
            // setOutlineProvider exists only from API 21, hence the Lollipop check.
            if (radius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setOutlineProvider(new RoundOutlineProvider(radius));
            }
            try {
                if (context == null) {
                    context = imageView.getContext();
                }
                Object urlPath = isOnline ? url : BaseUtils.parseAssetsPath(url, 0);
                // Unlike the plain worker, there is no scale option, only DATA is cached on disk,
                // and the memory cache stays enabled.
                Glide.with(context)
                        .load(urlPath)
                        .placeholder(R.mipmap.ic_default_cover)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .into(imageView);
            } catch (RuntimeException runtimeException) {
                runtimeException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (isOnline) {
                if (context == null) {
                    context = imageView.getContext();
                }
                BaseUtils.cacheImage(context, url);
            }
        }
    }
}
