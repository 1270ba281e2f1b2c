/*
 * Shared helpers for video rows: URL-decoding of text, choosing the video badge icon, and opening
 * the full-screen player. The user session's super-user flag drives both the badge and the player,
 * and non-super users get a VIP dialog instead of playback. startPlayer keeps only the plain video
 * rows, serializes them as JSON and passes them with the adjusted start index to the player
 * activity through intent extras.
 */
package app.video.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lack.sunrise.presentation.R;

import ad.util.UserSession;
import app.config.ConfigManager;
import app.config.VipDialogController;
import app.device.ImageLoader;
import app.device.ScreenHelper;

import i.x.bise.bean.ImageConfig;
import i.x.bise.bean.VideoInfo;
import i.x.video.widget.VideoPlayerActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class VideoHelper {

    public volatile static VideoHelper instance = null;

    /**
     * Lazily creates the single instance under the class lock, so every caller shares one helper.
     */
    public static VideoHelper getInstance() {
        synchronized (VideoHelper.class) {
            synchronized (VideoHelper.class) {
                if (instance == null) {
                    instance = new VideoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Decodes percent-escapes and plus signs as UTF-8, and returns empty or null input unchanged.
     * A malformed escape such as a trailing "%" throws IllegalArgumentException, which is caught
     * so the raw text is returned.
     */
    public String decodeString(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Empty or null content falls back to defContent without decoding; any other content is
     * decoded first.
     */
    public String getContent(String content, String defContent) {
        if (!TextUtils.isEmpty(content)) {
            return decodeString(content);
        }
        return defContent;
    }

    /**
     * The image must sit in a FrameLayout, since its layout params are cast to
     * FrameLayout.LayoutParams. Super users see a configured remote badge 26 dp wide or, when none
     * is configured, the built-in super badge. Other users get the plain status icon at
     * wrap-content size.
     */
    public void setVideoStatus(ImageView img) {
        if (img == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();
        if (UserSession.getInstance().isSuperUser()) {
            ImageConfig img_config = ConfigManager.getInstance().getAppConfig().getImg_config();
            if (img_config != null && !TextUtils.isEmpty(img_config.getVideo_img())) {
                layoutParams.width = ScreenHelper.getInstance().dpToPxInt(26.0F);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                img.setLayoutParams(layoutParams);
                ImageLoader.getInstance().loadImage(img, img_config.getVideo_img());
            } else {
                img.setImageResource(R.mipmap.ic_video_super);
            }
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            img.setLayoutParams(layoutParams);
            img.setImageResource(R.mipmap.ic_video_status);
        }
    }

    public void startPlayer(Context context, List<VideoInfo> data, int index, int page, String type, String uid) {
        // The session check comes before the context check, so a non-super user gets the VIP
        // dialog even when context is null.
        if (!UserSession.getInstance().isSuperUser()) {
            VipDialogController.getInstance().delayRun(0L, context);
            return;
        }
        if (context == null) {
            return;
        }
        if (data != null && data.size() > 0) {
            List<VideoInfo> info = new ArrayList<>();
            // The tapped position counts the rows left out before it, so it moves back by those.
            int playIndex = index;
            for (int i = 0; i < data.size(); i++) {
                VideoInfo da = data.get(i);
                // Only rows of item type 0 are copied, field by field, into fresh objects. For
                // example, types [0, 1, 0, 0] with index 2 give three videos and playIndex 1,
                // which still points at the tapped video.
                if (da.getItemType() == 0) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setId(da.getId());
                    videoInfo.setCover(da.getCover());
                    videoInfo.setUrl(da.getUrl());
                    videoInfo.setUp_num(da.getUp_num());
                    videoInfo.setAvatar(da.getAvatar());
                    videoInfo.setNickname(da.getNickname());
                    videoInfo.setNum(da.getNum());
                    videoInfo.setTitle(da.getTitle());
                    info.add(videoInfo);
                } else if (i < index) {
                    playIndex--;
                }
            }
            // If no row has type 0, no player is launched.
            if (info.size() > 0) {
                String json = JSON.toJSONString(info);
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                // The new-task flag lets a non-activity context, such as the application, start
                // the player.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("index", playIndex);
                intent.putExtra("json", json);
                intent.putExtra("page", page);
                if (!TextUtils.isEmpty(type)) {
                    intent.putExtra("type", type);
                }
                if (!TextUtils.isEmpty(uid)) {
                    intent.putExtra("uid", uid);
                }
                context.startActivity(intent);
            }
        }
    }
}
