/*
 * Binds a mixed list of VideoInfo rows in a RecyclerView: ordinary video cards, KsFeedAd feed ads
 * and express ad views, each with its own layout registered by item type in the constructor.
 * convert sends each non-null item to the bind method for its type, and unknown types get a layout
 * but no binding. When the adapter is attached to a GridLayoutManager, video cards take one span
 * and every other row type takes two. The cover height is worked out once in the constructor from
 * the screen width and reused for every video card.
 */
package i.x.video.adapter;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kwad.sdk.api.KsFeedAd;
import com.lack.sunrise.presentation.R;

import ad.util.UserSession;
import app.device.ScreenHelper;
import app.device.ImageLoader;
import app.device.NumberUtils;
import app.video.util.VideoHelper;
import app.base.view.outline.RoundOutlineProvider;

import i.v.adv.widgets.ExpressAdView;
import i.x.bise.bean.VideoInfo;
import i.x.bise.widget.blur.widget.RuntimeBlurView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<VideoInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Pixel height of each video cover, fixed at construction, so a later change of screen width
     * is not picked up.
     */
    public final int itemCoverHeight;

    public VideoListAdapter(List<VideoInfo> data) {
        super(data);
        addItemType(VideoInfo.ITEM_TYPE_UNKNOWN, R.layout.item_unknown);
        addItemType(VideoInfo.ITEM_TYPE_DEFAULT, R.layout.item_video_list);
        addItemType(VideoInfo.ITEM_TYPE_STREAM, R.layout.item_ad_stream);
        addItemType(VideoInfo.ITEM_TYPE_TOPON, R.layout.item_ad_topon);
        // Two cards side by side share the screen width less 40dp, and each gets a 17:9 height; on
        // a 1080px screen at density 3 this is (1080 - 120) / 2 = 480, then 480 / 17 = 28 by
        // integer division, then 28 * 9 = 252px, so the result is always a multiple of 9.
        itemCoverHeight = ((ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dpToPxInt(40)) / 2) / 17 * 9;
    }

    @Override
    public void convert(BaseViewHolder helper, VideoInfo item) {
        // A null item binds nothing, so a recycled view keeps whatever it showed before.
        if (item != null) {
            switch (item.getItemType()) {
                case VideoInfo.ITEM_TYPE_DEFAULT:
                    bindVideoItem(helper, item);
                    break;
                case VideoInfo.ITEM_TYPE_STREAM: //快手广告
                    bindKsFeedAd(helper, item);
                    break;
                case VideoInfo.ITEM_TYPE_TOPON:
                    bindExpressAd(helper, item);
                    break;
                // ITEM_TYPE_UNKNOWN and any unregistered type land here: the layout is inflated
                // but left unbound.
                default:
                    break;
            }

        }
    }

    public final void bindKsFeedAd(BaseViewHolder helper, VideoInfo item) {
        FrameLayout flStream = helper.getView(R.id.item_stream);
        KsFeedAd feedAd = item.getKsFeedAd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flStream.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dpToPxInt(5)));
        }

        // The ad box is 32dp narrower than the screen; for example a 360dp-wide screen gives
        // 328dp, converted to pixels on the next line.
        float width = ScreenHelper.getInstance().getScreenWidthDP() - 32;
        flStream.getLayoutParams().width = ScreenHelper.getInstance().dpToPxInt(width);
        flStream.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // A recycled holder may still hold the previous ad's view, so the box is emptied before
        // the new one is added.
        flStream.removeAllViews();
        if (feedAd != null) {
            View ksFeedView = feedAd.getFeedView(flStream.getContext());
            // A view can have only one parent, and addView throws if the feed view is still
            // attached elsewhere, so it is detached first.
            ScreenHelper.getInstance().removeViewParent(ksFeedView);
            flStream.addView(ksFeedView);
        }
    }

    /**
     * Only the row's ExpressAdView is told to show; the item is checked for null but none of its
     * data reaches the view.
     */
    public final void bindExpressAd(BaseViewHolder helper, VideoInfo item) {
        if (item != null) {
            ExpressAdView expressAdView = helper.getView(R.id.express_ad);
            expressAdView.showExpress();
        }
    }

    /**
     * 普通视频数据
     */
    public final void bindVideoItem(BaseViewHolder helper, VideoInfo item) {
        ImageView statusView = helper.getView(R.id.item_status);

        VideoHelper.getInstance().setVideoStatus(statusView);

        helper.setText(R.id.item_title, VideoHelper.getInstance().decodeString(item.getNickname()))
                .setText(R.id.item_num, NumberUtils.formatWan(NumberUtils.parseInt(item.getNum()), true))
                .setText(R.id.item_desp, VideoHelper.getInstance().getContent(item.getTitle(), "暂无描述"));

        FrameLayout contentLayout = helper.getView(R.id.item_root_content);
        // Uses the height computed in the constructor so every card in the grid lines up.
        contentLayout.getLayoutParams().height = itemCoverHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentLayout.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dpToPxInt(4)));
        }

        GifImageView imageView = helper.getView(R.id.item_cover);
        RuntimeBlurView runtimeBlurView = helper.getView(R.id.itemBlur);
        // Four cases, local or online by GIF or still: GIF covers show the blur overlay and turn
        // blur on, stills hide it and turn it off, and each case uses its own ImageLoader call.
        if (item.isLocal()) {
            if (item.isGif()) {
                runtimeBlurView.setVisibility(View.VISIBLE);
                runtimeBlurView.setBlur(true);
                ImageLoader.getInstance().loadImageGif(imageView, item.getCover());
            } else {
                runtimeBlurView.setVisibility(View.GONE);
                runtimeBlurView.setBlur(false);
                if (UserSession.getInstance().isSuperUser()) {
                    ImageLoader.getInstance().loadImage(imageView, item.getCover());
                } else {
                    ImageLoader.getInstance().loadImage(imageView, item.getCover());
                }
            }
        } else {
            if (item.isGif()) {
                runtimeBlurView.setVisibility(View.VISIBLE);
                runtimeBlurView.setBlur(true);
                ImageLoader.getInstance().loadOnlineGifImage(imageView, item.getCover());
            } else {
                runtimeBlurView.setVisibility(View.GONE);
                runtimeBlurView.setBlur(false);
                ImageLoader.getInstance().loadOnlineImage(imageView, item.getCover());
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null && manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Video cards fill one span and every other row type fills two, which is a
                    // full row when the grid has two columns.
                    return getItemViewType(position) == VideoInfo.ITEM_TYPE_DEFAULT ? 1 : 2;
                }
            });
        }
    }
}
