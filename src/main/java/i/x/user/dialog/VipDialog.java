/*
 * Shows a full-screen, non-cancellable dialog where the user claims VIP by watching video ads.
 * show marks the dialog as showing, loads the cover (a GIF, image or video from the online config,
 * otherwise a bundled clip) and reports status 1. initViews wires the buttons, chooses between the
 * counter widget and the claim panel, and may schedule an automatic claim. receiveVip plays an ad
 * and, on a valid result, posts a preview record; showDeblocking and refreshViews then update the
 * panel and dismiss the dialog once the user is a super user. dismiss stops the counter, releases
 * the video and clears pending callbacks.
 */
package i.x.user.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.player.VideoView;
import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import ad.util.UserSession;
import app.api.MediaController;
import app.api.RemoteRequests;
import app.api.callback.ResultCallback;
import app.config.ConfigManager;
import app.config.VipDialogController;
import app.device.AppConfig;
import app.device.AppInfo;
import app.device.ImageLoader;
import app.device.NumberUtils;
import app.device.ScreenHelper;
import app.device.ToastHelper;
import app.observer2.SceneCodes;
import app.span.RoundedBackgroundSpan;

import i.x.base.BaseDialog;
import i.x.bise.bean.SuperDeblocking;
import i.x.user.widget.SuperUserInit;

import java.util.List;

public class VipDialog extends BaseDialog {

    /**
     * Set only when the user has no unlock history, so every use checks it for null.
     */
    public SuperUserInit superUserInit;
    public VideoView videoView;
    /**
     * Exists only while an automatic claim is pending. It is nulled after clearing so later clears
     * are skipped.
     */
    public Handler handler;

    /**
     * Back press and outside touches are disabled, so the dialog closes only through btn_close or
     * a dismiss call from code.
     */
    public VipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_vip);
        initFullLayoutParams();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Reset first, so the shared controller sees the dialog as gone before its views are torn
        // down.
        VipDialogController.getInstance().setShowing(false);
        // The counters stop ticking with the dialog.
        if(superUserInit != null) {
            superUserInit.stop();
        }
        try {
            if(videoView != null) {
                videoView.release();
                // Nulling the field lets playVipVideo look the view up again if it is called
                // later.
                videoView = null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        super.dismiss();
        if(handler != null) {
            // Cancels a pending automatic claim, so receiveVip cannot fire after the dialog has
            // closed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final void receiveVip() {
        // A manual claim cancels the scheduled automatic one, so a second ad is not requested.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        final TextView extraDeblockingView = findViewById(R.id.tv_deblocking);
        String pt = extraDeblockingView.getText().toString();
        // The text of tv_deblocking doubles as state: the request string while a claim runs, and
        // the error string after a failed one, which reopens the claim panel instead of an ad.
        if(AppConfig.getInstance().getStringJson().getVip_error().equals(pt)) {
            showDeblocking();
            return;
        }
        if(AppConfig.getInstance().getStringJson().getVip_requst().equals(pt)) {
            // 正在请求中,不处理
            return;
        }
        // Only a valid ad result posts the preview record. A skipped or failed ad sets the error.
        extraDeblockingView.setText(AppConfig.getInstance().getStringJson().getVip_requst());
        AdManager.showVideo(getContext(), SceneCodes.SCENE_VIP, new AdCallback() {
            @Override
            public void onClosure(AdResult result) {
                if(result.isValid()) {
                    // The progress dialog covers the network call, and both callbacks dismiss it.
                    showProgressDialog(AppConfig.getInstance().getStringJson().getText_loading());
                    new MediaController().postPreviewRecord(null, SceneCodes.SCENE_VIP, new ResultCallback() {
                        @Override
                        public void onFailure(int i, String s) {
                            dismissProgressDialog();
                            // Storing the error text makes the next click reopen the claim panel
                            // instead of requesting another ad.
                            extraDeblockingView.setText(AppConfig.getInstance().getStringJson().getVip_error());
                            ToastHelper.showCenterToast(s);
                        }
                        @Override
                        public void onSuccess(Object o) {
                            dismissProgressDialog();
                            // This removes the request marker. showDeblocking then rewrites the
                            // text with the remaining count when deblocking config exists.
                            extraDeblockingView.setText("");
                            // showDeblocking calls refreshViews(false), which dismisses the dialog
                            // for a super user: then no video is started.
                            showDeblocking();
                            if(isShowing()) {
                                playVipVideo();
                            }
                        }
                    });
                } else {
                    extraDeblockingView.setText(AppConfig.getInstance().getStringJson().getVip_error());
                }
            }
        });

        // Status 2 is reported as soon as the ad request starts, whatever its outcome. show sends
        // status 1 and a successful refreshViews sends status 3.
        RemoteRequests.statusReport("receive_vip", 0.0, 2, null);
    }

    @Override
    public void initViews() {
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());
        View.OnClickListener cl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button except btn_close starts a claim.
                if(v.getId() != R.id.btn_close) {
                    receiveVip();
                } else {
                    dismiss();
                }
            }
        };
        findViewById(R.id.btn_deblocking).setOnClickListener(cl);
        findViewById(R.id.btn_1).setOnClickListener(cl);
        findViewById(R.id.btn_2).setOnClickListener(cl);
        findViewById(R.id.btn_3).setOnClickListener(cl);
        findViewById(R.id.btn_close).setOnClickListener(cl);
        // With unlock history, the counter widget is skipped and the claim panel shows at once;
        // otherwise the counter starts running.
        if(UserSession.getInstance().existUnLockHistory()) {
            findViewById(R.id.el_init).setVisibility(View.GONE);
            findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_deblocking).setVisibility(View.GONE);
            superUserInit = findViewById(R.id.el_init);
            superUserInit.setVisibility(View.VISIBLE);
            superUserInit.start();
            findViewById(R.id.el_init).setVisibility(View.VISIBLE);
        }
        TextView nameView = findViewById(R.id.tv_name);
        nameView.setText(AppInfo.getInstance().getAppName());
        refreshViews(true);
        // 按在线配置的秒数延迟自动领取
        int idx = UserSession.getInstance().getVipCurrent();
        float data = NumberUtils.parseFloat(app.config.UserSession.getInstance().getOnLineConfig().getAuto_play_video());
        // This fires only for a user with no claims yet (getVipCurrent is 0) and a positive delay.
        // For example, auto_play_video "2.5" posts receiveVip after 2500 ms, while the default "0"
        // schedules nothing.
        if(idx == 0 && data > 0) {
            // Bound to the looper of the thread running initViews, so the delayed receiveVip runs
            // on that thread.
            handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    receiveVip();
                }
            }, (long) (data * 1000f));
        }
    }

    public final void playVipVideo() {
        if(videoView != null) {
            // Stops the previous playback before the same view is given a new source.
            videoView.release();
        }
        try {
            if(videoView == null) {
                videoView = findViewById(R.id.video_player);
            }
            // Default clip, kept when the claim count falls outside 0 to 3.
            String uri = "android.resource://" + getContext().getPackageName() + "/" + R.raw.vivipparously1;
            int index = UserSession.getInstance().getVipCurrent();
            String packageName = getContext().getPackageName();
            // Picks the bundled clip by the number of claims so far; for example, a count of 2
            // selects vivipparously3.
            switch (index) {
                case 0: {
                    uri = "android.resource://" + packageName + "/" + R.raw.vivipparously1;
                    break;
                }
                case 1: {
                    uri = "android.resource://" + packageName + "/" + R.raw.vivipparously2;
                    break;
                }
                case 2: {
                    uri = "android.resource://" + packageName + "/" + R.raw.vivipparously3;
                    break;
                }
                case 3: {
                    uri = "android.resource://" + packageName + "/" + R.raw.vivipparously4;
                    break;
                }
            }
            // The video is looped and muted with the same settings as the online cover, and
            // prepareAsync loads it without blocking the UI thread.
            videoView.setZoomModel(1);
            videoView.setLoop(true);
            videoView.setSoundMute(true);
            videoView.setDataSource(uri);
            videoView.prepareAsync();
        } catch (Throwable th) {
            // Failures are swallowed, leaving the dialog open without a playing video.
            th.getMessage();
        }
    }

    public final void showDeblocking() {
        // Stops the counter and hides it before the claim panel is shown.
        if(superUserInit != null) {
            superUserInit.stop();
            superUserInit.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        // Passing false skips the tips rebuild; only the close button, the super-user check and
        // the count text are updated.
        refreshViews(false);
    }

    /**
     * In both modes this sets close-button visibility, then either finishes for a super user or
     * shows the remaining claim count. Passing true also rebuilds tv_tips2 and the styled title.
     */
    public final void refreshViews(boolean onlyUpdataTips2) {
        SuperDeblocking deblocking = ConfigManager.getInstance().getAppConfig().getDeblocking();
        if(UserSession.getInstance().existUnLockHistory()) {
            // Once unlock history exists, the close button stays hidden. Otherwise it shows only
            // when the config's show_close is "1".
            findViewById(R.id.btn_close).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_close).setVisibility(deblocking != null && "1".equals(deblocking.getShow_close()) ? View.VISIBLE : View.GONE);
        }
        if(onlyUpdataTips2) {
            ((TextView)findViewById(R.id.tv_tips2)).setText(deblocking != null ? deblocking.getDeblocking_tips2() : "");

            TextView tips = findViewById(R.id.tv_tips);
            ImageView iv = findViewById(R.id.iv_tips);
            // Without a title or a non-empty attribute list, the fallback image is shown instead
            // of the styled text.
            if(deblocking == null ||
                    TextUtils.isEmpty(deblocking.getTitle())
                    || deblocking.getTitle_attribute() == null
                    || deblocking.getTitle_attribute().size() <= 0) {
                tips.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            } else {
                try {
                    CharSequence text = deblocking.getTitle();
                    SpannableString spannableString = new SpannableString(text);
                    List<String> list = deblocking.getTitle_attribute();
                    for(int i = 0; i < list.size(); i++) {
                        // 格式: 起始,结束,圆角dp,颜色,颜色
                        String[] arrays = list.get(i).split(",");
                        if(arrays != null && arrays.length >= 5) {
                            spannableString.setSpan(new RoundedBackgroundSpan(ScreenHelper.getInstance().dpToPxInt(NumberUtils.parseFloat(arrays[2])), Color.parseColor(arrays[3]), Color.parseColor(arrays[4])), NumberUtils.parseInt(arrays[0]), NumberUtils.parseInt(arrays[1]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    iv.setVisibility(View.GONE);
                    tips.setVisibility(View.VISIBLE);
                    tips.setText(spannableString);
                } catch (Throwable th) {
                    th.printStackTrace();
                    tips.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                }
            }
        }
        if(UserSession.getInstance().isSuperUser()) {
            try {
                if(superUserInit != null) {
                    superUserInit.stop();
                }
                // Notifies config observers, shows the configured success toast or the built-in
                // fallback text, and reports status 3.
                ConfigManager.getInstance().observerUpdata("b");
                ToastHelper.showVip1Toast(deblocking != null && !TextUtils.isEmpty(deblocking.getDeblocking_success()) ? deblocking.getDeblocking_success() : "领取成功");
                RemoteRequests.statusReport("receive_vip", 0.0, 3, null);
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                // The finally block closes the dialog even if the toast or the report throws. This
                // is why receiveVip checks isShowing before playing a video.
                dismiss();
            }
        } else {
            if(deblocking != null) {
                // Remaining claims equal the configured target minus the current count. For
                // example, a target of 5 with 2 done gives 3, which is passed to the
                // deblocking_submit template.
                int index = UserSession.getInstance().getVipConfig() - UserSession.getInstance().getVipCurrent();
                // The same view also holds the request and error markers read by receiveVip; this
                // overwrites them.
                TextView tv = findViewById(R.id.tv_deblocking);
                tv.setText(String.format(deblocking.getDeblocking_submit(), index));
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The shared flag is set only after super.show has run.
        VipDialogController.getInstance().setShowing(true);
        String path = app.config.UserSession.getInstance().getOnLineConfig().getVip_cover();
        if(!TextUtils.isEmpty(path)) {
            // The GIF check comes before the plain image check, so a GIF path gets the animated
            // loader.
            if(NumberUtils.isImageGif(path)) {
                ImageLoader.getInstance().loadOnlineGifImage((ImageView) findViewById(R.id.video_cover), path);
            } else if(NumberUtils.isImage(path)) {
                ImageLoader.getInstance().loadOnlineImage((ImageView) findViewById(R.id.video_cover), path);
            } else {
                // Any other non-empty path is played as a video URL. If setup throws, the bundled
                // clip plays instead.
                try {
                    videoView = findViewById(R.id.video_player);
                    videoView.setZoomModel(1);
                    videoView.setLoop(true);
                    videoView.setSoundMute(true);
                    videoView.setDataSource(path);
                    videoView.prepareAsync();
                } catch (Throwable th) {
                    th.getMessage();
                    playVipVideo();
                }
            }
        } else {
            // With no online cover, the bundled clip is chosen by claim count.
            playVipVideo();
        }
        RemoteRequests.statusReport("receive_vip", 0.0, 1, null);
    }

}
