/*
 * Shows one movie's details page. loadMovie reads the id, cover and title from the launching
 * intent and asks a DeblockingPresenter for the details, which come back through showAnchor; that
 * call builds the player and fills the description and comments. A mark of "0" plays a bundled
 * preview clip with barrage texts, and finishing it opens an unlock dialog that plays a rewarded
 * ad and then asks the presenter to unlock. The presenter's showDeblocking reply either unlocks at
 * once or shows a progress dialog whose finish also unlocks. Lifecycle events go to the shared
 * PlayerManager, and onNewIntent reloads the page for a new id.
 */
package i.x.movie.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ConfigManager;
import app.config.UserSession;
import app.device.AppConfig;
import app.device.ImageLoader;
import app.device.NumberUtils;
import app.device.ScreenHelper;
import app.observer2.SceneCodes;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;

import com.android.player.listener.PlayerActionListener;
import com.android.player.manager.PlayerManager;
import com.android.player.media.MediaPlayer;

import com.android.player.base.BaseController;
import com.lack.sunrise.presentation.R;

import app.deblocking.view.DeblockingView;
import app.deblocking.presenter.DeblockingPresenter;

import i.v.adv.widgets.ExpressAdView;
import i.x.base.BaseActivity;
import i.x.bise.widget.LoadingView;
import i.x.movie.adapter.CommentAdapter;
import i.x.movie.bean.AnchorDetails;
import i.x.movie.bean.Barrage;
import i.x.movie.bean.Deblocking;
import i.x.movie.bean.Movie;
import i.x.movie.controller.MovieVerticalController;
import i.x.movie.dialog.DeblockingResource;
import i.x.movie.dialog.ProgressPosition;
import i.x.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailsActivity extends BaseActivity<DeblockingPresenter> implements DeblockingView {

    public LoadingView detailsLoadingView;
    public String movieId;
    public MovieVerticalPlayerView player;
    public CommentAdapter commentAdapter;
    public String coverUrl;
    public String title;
    public AnchorDetails anchorDetails;
    /**
     * Lets onStart report the try-play only once per loaded movie; loadMovie resets it to false.
     */
    public boolean playReported = false;
    /**
     * True while the bundled preview is loaded; at completion showVipDialog picks its text from
     * it.
     */
    public boolean trialMode = false;
    /**
     * Non-null only while the unlock dialog is showing, because its dismiss listener clears it;
     * showVipDialog uses this so it never opens a second dialog.
     */
    public DeblockingResource deblockingDialog;

    /**
     * Runs once unlock progress is complete. It tears down the current player and marks the
     * details as unlocked, so the comment input stops showing the locked tip. Then it either opens
     * the configured unlock_jump page (when is_youxun is "1") or shows the video loading overlay.
     * If is_youxun is "1" and no jump URL is set, only a toast appears.
     */
    public final void unlockMovie() {
        closeProgressDialog();
        if (player != null) {
            player.onDestroy();
        }
        if (anchorDetails != null) {
            anchorDetails.setUnlocked("1");
        }

        if ("1".equals(ConfigManager.getInstance().getAppConfig().getIs_youxun())) {
            String unlock_jump = ConfigManager.getInstance().getAppConfig().getUnlock_jump();
            if (!TextUtils.isEmpty(unlock_jump)) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", unlock_jump);
                getContext().startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), AppConfig.getInstance().getStringJson().getMovie_inavil(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The overlay switches itself to its error panel five seconds later; see
            // VideoLoadingView.showLoading.
            VideoLoadingView videoLoadingView = findViewById(R.id.video_loading);
            videoLoadingView.setVisibility(View.VISIBLE);
            videoLoadingView.showLoading();
        }
    }

    /**
     * Builds a fresh player inside video_player, sizes video_container and attaches a
     * MovieVerticalController whose callbacks tie playback to this screen. Only showAnchor calls
     * it, so anchorDetails is already set when the callbacks run.
     */
    public final void initPlayer() {
        FrameLayout videoView = findViewById(R.id.video_player);
        if (player != null) {
            // A later showAnchor (retry, onNewIntent) destroys and replaces the player instead of stacking one
            videoView.removeView(player);
            PlayerManager.getInstance().removePlayerListener(player);
            player.onDestroy();
        }
        player = new MovieVerticalPlayerView(videoView.getContext());
        player.setOnPlayerActionListener(new PlayerActionListener() {
            @Override
            public MediaPlayer createMediaPlayer() {
                return new MediaPlayer(MovieDetailsActivity.this.getContext());
            }
        });
        videoView.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Gives a 16:9 box: a 1080 px wide screen yields 1080 * 9 / 16 = 607 px, because integer
        // division drops the .5.
        findViewById(R.id.video_container).getLayoutParams().height = ScreenHelper.getInstance().getScreenWidth() * 9 / 16;
        player.setOnPlayerActionListener(new PlayerActionListener() {
            @Override
            public MediaPlayer createMediaPlayer() {
                return new MediaPlayer(MovieDetailsActivity.this);
            }
        });

        player.setLoop(false);
        player.setCallBackSpaceMillis(200);
        player.onAttached();
        //创建控制器
        MovieVerticalController movieVerticalController = new MovieVerticalController(getContext());
        movieVerticalController.attachedToViewDanmu();
        movieVerticalController.setOnControllerListener(new BaseController.ControllerListener() {
            @Override
            public String getPreViewTotalDuration() {
                // Falls back to "0" when the total time is missing or empty.
                String source = "0";
                if (anchorDetails != null && !TextUtils.isEmpty(anchorDetails.getTotalTime())) {
                    source = anchorDetails.getTotalTime();
                }
                return source;
            }

            @Override
            public void onBack() {
                MovieDetailsActivity.this.onBackPressed();
            }

            @Override
            public void onCompletion() {
                // The end of playback always leads to the unlock dialog, worded by trialMode.
                showVipDialog(trialMode);
            }

            @Override
            public void onStart() {
                // The first start after a load sends the report; later starts of the same movie
                // are skipped until loadMovie clears the flag.
                if (!playReported && presenter != null && anchorDetails != null) {
                    playReported = true;
                    presenter.reportTryPlay(anchorDetails.getId());
                }
            }
        });
        player.setVideoController(movieVerticalController, false);

        final ImageView imageView = player.getVideoCover();
        // The cover loads only if the player exposes a cover view and the intent carried a cover
        // URL.
        if (imageView != null && !TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(imageView, coverUrl);
        }

        if (!TextUtils.isEmpty(title)) {
            player.setTitle(title);
        }
    }

    /**
     * Called from both onCreate and onNewIntent. Without an id it shows a toast and finishes the
     * activity. Otherwise it resets the per-movie flags, points the loading view's retry at a new
     * details request, and attaches a new presenter before requesting details.
     */
    public final void loadMovie(Intent intent) {
        movieId = intent.getStringExtra("id");
        coverUrl = intent.getStringExtra("cover");
        title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(movieId)) {
            Toast.makeText(getContext(), AppConfig.getInstance().getStringJson().getText_id_error(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        trialMode = false;
        playReported = false;
        detailsLoadingView = findViewById(R.id.loading);
        detailsLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.getVideoDetails(movieId);
                }
            }
        });
        // Every load replaces the presenter. The retry listener reads the field at click time, so
        // it always uses the current one.
        presenter = new DeblockingPresenter();
        presenter.attachView(MovieDetailsActivity.this);
        presenter.getVideoDetails(movieId);
    }

    /**
     * Closes the progress dialog that showLoading opens when msgWhat is "1".
     */
    public void complete(String type) {
        closeProgressDialog();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Makes the status_view as tall as the status bar so the content starts below it.
        findViewById(R.id.status_view).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Starts with no data; showAnchor fills it with the movie's comments.
        commentAdapter = new CommentAdapter(null);
        recyclerView.setAdapter(commentAdapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.ll_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing details count as locked, so the tip also appears before showAnchor has
                // run.
                if (anchorDetails == null || !"1".equals(anchorDetails.getUnlocked())) {
                    Toast.makeText(getContext(), AppConfig.getInstance().getStringJson().getMovie_locker_tips(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((TextView) findViewById(R.id.tv_send_comment)).setText(AppConfig.getInstance().getStringJson().getText_send_comment());
        ((ExpressAdView) findViewById(R.id.express_view)).showExpress(ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dpToPxInt(32));
    }

    /**
     * Opens a dialog only when none is showing. When tryPlay is true it uses the VIP-play text,
     * otherwise the today-remove text. Confirming starts the rewarded ad through showRewardVideo.
     */
    public final void showVipDialog(boolean tryPlay) {
        if (deblockingDialog == null) {
            deblockingDialog = DeblockingResource.getInstance(getContext()).setContent(tryPlay ? AppConfig.getInstance().getStringJson().getMovie_vip_play() : AppConfig.getInstance().getStringJson().getMovie_today_remove()).setDeblockingListener(new DeblockingResource.DeblockingListener() {
                @Override
                public void onDeblocking() {
                    showRewardVideo();
                }
            });
            deblockingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    deblockingDialog = null;
                }
            });
            deblockingDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // While a player exists, the activity closes only when player.isBackPressed() returns
        // true, so the player can use the back press itself.
        if (player != null) {
            if (player.isBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_center);
        loadMovie(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown and releases the shared PlayerManager.
        PlayerManager.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key reaches onBackPressed; the repeats are consumed
        // and do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // anchorDetails keeps the previous movie until showAnchor replaces it, so showLoading does
        // not bring up the full-screen loading view during this reload.
        loadMovie(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance().onResume();
    }

    /**
     * Does nothing until details are loaded. When the ad closes, the unlock request goes out only
     * if the AdResult is valid; the presenter answers through showDeblocking.
     */
    public final void showRewardVideo() {
        if (anchorDetails != null) {
            AdManager.showVideo(getContext(), SceneCodes.SCENE_MOVIE, new AdCallback() {
                @Override
                public void onClosure(AdResult adResult) {
                    if (adResult.isValid() && presenter != null) {
                        presenter.deblockingVideo(anchorDetails.getId());
                    }
                }
            });
        }
    }

    @Override
    public void showAnchor(AnchorDetails detail) {
        if (isFinishing()) {
            return;
        }
        anchorDetails = detail;
        initPlayer();
        if (detailsLoadingView != null) {
            detailsLoadingView.reset();
            detailsLoadingView.setVisibility(View.GONE);
        }
        findViewById(R.id.content).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_desp)).setText(detail.getDescption());
        if (commentAdapter != null) {
            commentAdapter.setList(detail.getComment());
        }

        if (player != null) {
            if ("0".equals(detail.getMark())) {
                // Play the bundled preview clip with the barrage texts
                trialMode = true;
                // Builds an android.resource URI from the package name and the raw resource id, so
                // the clip plays from the APK.
                String uriPath = "android.resource://" + getContext().getPackageName() + "/" + R.raw.media_preview;
                player.setDataSource(uriPath);
                List<Barrage> barrageEntities = detail.getBarrage();
                // Barrage is set only when the list is non-empty, and the texts keep the server's
                // order.
                if (barrageEntities != null && barrageEntities.size() > 0) {
                    List<String> sources = new ArrayList<>();
                    for (Barrage barrageEntity : barrageEntities) {
                        sources.add(barrageEntity.getContent());
                    }
                    player.setDanmuData(sources);
                }
                player.playOrPause();
            } else {
                // Any mark other than "0" clears trial mode and reports completion to
                // PlayerManager instead of playing the preview.
                trialMode = false;
                PlayerManager.getInstance().onCompletion();
            }
        }
    }

    @Override
    public void showDeblocking(Deblocking deblocking) {
        closeProgressDialog();
        if (isFinishing() || anchorDetails == null) {
            return;
        }
        // UserSession maps the server progress, which is then parsed as a double, with 0.0 for
        // text that doesn't parse. For example, "1" or "1.5" unlocks directly, while "0.4" shows
        // the progress dialog.
        String progress = UserSession.getInstance().getProgress(deblocking.getProgress());
        double value = NumberUtils.parseDouble(progress, 0.0);
        if (value >= 1) {
            unlockMovie();
            return;
        }
        ProgressPosition.getInstance(getContext()).setId(anchorDetails.getId()).setDeblockingListener(new ProgressPosition.PositionFinishListener() {
            @Override
            public void onFinish() {
                unlockMovie();
            }
        }).showProgress(progress, deblocking.getCoin(), NumberUtils.parseInt(deblocking.getLook_num()) <= 1);

    }

    @Override
    public void showLoading(String msgWhat, String msg) {
        if (null != detailsLoadingView && anchorDetails == null) {
            detailsLoadingView.setVisibility(View.VISIBLE);
            detailsLoadingView.showLoadingView();
        }
        if (!TextUtils.isEmpty(msgWhat)) {
            if ("1".equals(msgWhat)) {
                showProgressLoading(msg);
            }
        }
    }

    @Override
    public void showMovieList(List<Movie> movies) {

    }

    /**
     * Puts the error message on the loading view. For CODE_DEBLOCKING, that view is then reset and
     * hidden right away, so an unlock failure leaves the page visible.
     */
    public void showError(String msgWhat, int code, String error) {
        if (!isFinishing()) {
            if (null != detailsLoadingView) {
                detailsLoadingView.showErrorView(error);
            }
            if (DeblockingPresenter.CODE_DEBLOCKING == code) {
                if (null != detailsLoadingView) {
                    detailsLoadingView.reset();
                    detailsLoadingView.setVisibility(View.GONE);
                }
            }
        }
    }
}
