/*
 * Holds one engine and one TextureView for every registered player: startPlay builds the engine,
 * puts the view in the target player and prepares asynchronously, and engine callbacks move
 * playerState through changeState, which notifies a copy of the listeners. While playing, a
 * main-thread runnable reports progress every callBackSpaceMillis. The SurfaceTexture from the
 * first availability is kept while the view moves and released only with the view. Danmu calls go
 * straight to a DanmakuManager.
 */
package com.android.player.manager;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.player.R;
import com.android.player.base.BasePlayer;
import com.android.player.listener.VideoPlayer;
import com.android.player.media.MediaPlayer;
import com.android.player.media.VideoTextureView;
import com.android.player.model.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器管理者（单例）：one engine and one video view shared by every BasePlayer.
 * Registered VideoPlayers receive the states, buffering, progress and invalid-path callbacks on
 * the main thread. The video view goes into the last registered player when playback starts, and
 * attachedVideoView moves it (full screen and back).
 */
public class PlayerManager implements MediaPlayer.EngineListener, TextureView.SurfaceTextureListener {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PlayerManager instance;

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<VideoPlayer> playerListeners = new ArrayList<>();
    public final DanmakuManager danmakuManager = new DanmakuManager();

    /**
     * Null while there is no engine; each engine callback compares its sender to this field to
     * ignore a released engine.
     */
    public MediaPlayer mediaPlayer;
    public PlayerState playerState = PlayerState.STATE_STOP;
    public String dataSource;
    public boolean loop;
    /**
     * Default interval is one second; the setter keeps it at 16 ms or more.
     */
    public long callBackSpaceMillis = 1000L;
    public int scaleModel = MediaPlayer.SCALE_FIT;
    /**
     * True once the user agreed to play over a mobile network
     */
    public boolean mobileNetwork;
    /**
     * Set by onPause, so that onResume resumes only what onPause paused
     */
    public boolean pausedByLifecycle;

    public VideoTextureView textureView;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public BasePlayer landscapePlayer;
    public BasePlayer portraitPlayer;

    /**
     * Reports progress, then reposts itself; startProgress and stopProgress are the only ways it
     * starts or stops.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            dispatchProgress();
            handler.postDelayed(this, callBackSpaceMillis);
        }
    };

    private PlayerManager() {
    }

    public void setDataSource(String url) {
        this.dataSource = url;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    /**
     * Interval of the progress callbacks, in ms.
     */
    public void setCallBackSpaceMillis(long millis) {
        // Values below 16 are raised, so 5, 0 or a negative value all become 16 ms.
        this.callBackSpaceMillis = Math.max(16L, millis);
    }

    /**
     * One of MediaPlayer.SCALE_FIT, SCALE_CROP, SCALE_FILL.
     */
    public void setScaleModel(int model) {
        this.scaleModel = model;
        if (textureView != null) {
            textureView.setScaleModel(model);
        }
    }

    public void setMobileNetwork(boolean mobileNetwork) {
        this.mobileNetwork = mobileNetwork;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Plays url: a new url starts from the beginning, the current one toggles play and pause.
     */
    public void playOrPause(String url) {
        // TextUtils.equals treats two nulls as equal, so a null url with no source goes to the
        // toggle, which then starts and reports an empty path.
        if (!TextUtils.equals(url, dataSource)) {
            dataSource = url;
            startPlay();
        } else {
            playOrPause();
        }
    }

    /**
     * Pauses while playing, resumes while paused, waits while preparing, and otherwise starts the
     * data source from the beginning.
     */
    public void playOrPause() {
        if (mediaPlayer != null && mediaPlayer.isPrepared()) {
            switch (playerState) {
                case STATE_START:
                case STATE_PLAY:
                case STATE_BUFFER:
                    mediaPlayer.pause();
                    stopProgress();
                    changeState(PlayerState.STATE_PAUSE, null);
                    return;
                case STATE_PAUSE:
                case STATE_ON_PAUSE:
                    pausedByLifecycle = false;
                    mediaPlayer.start();
                    startProgress();
                    changeState(PlayerState.STATE_PLAY, null);
                    return;
                default:
                    break;
            }
        } else if (mediaPlayer != null && playerState == PlayerState.STATE_PREPARE) {
            return;
        }
        // Reached when nothing can be paused or resumed, for example after stop, completion, error
        // or the mobile-network stop.
        startPlay();
    }

    public void startPlay() {
        // The old engine is released first, so its late callbacks fail the sender check.
        releaseMediaPlayer();
        // A fresh video view, so no frame of the previous source shows.
        releaseVideoView();
        // A fresh start drops any pending lifecycle pause.
        pausedByLifecycle = false;
        // An empty or null source tells every listener, and playerState stays as it was.
        if (TextUtils.isEmpty(dataSource)) {
            for (VideoPlayer player : listenersCopy()) {
                player.onPathInvalid();
            }
            return;
        }
        BasePlayer target = getTargetPlayer();
        if (target == null) {
            // Nothing to show the video in, and nobody to report to.
            return;
        }
        // Only remote sources are held back on mobile data: an http url stops at STATE_MOBILE
        // until setMobileNetwork(true) and another start, while a file url or a bare path with no
        // scheme plays.
        if (!mobileNetwork && isRemote(dataSource) && isMobileConnected(target.getContext())) {
            changeState(PlayerState.STATE_MOBILE, null);
            return;
        }
        mediaPlayer = createMediaPlayer(target.getContext());
        mediaPlayer.setEngineListener(this);
        mediaPlayer.setLooping(loop);
        // If the surface is not yet available, onSurfaceTextureAvailable gives it to the engine
        // once it arrives.
        attachedVideoView(target);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(dataSource);
            // STATE_PREPARE is set before prepareAsync because onPrepared starts playback only in
            // that state.
            changeState(PlayerState.STATE_PREPARE, null);
            mediaPlayer.prepareAsync();
        } catch (Throwable t) {
            t.printStackTrace();
            releaseMediaPlayer();
            changeState(PlayerState.STATE_ERROR, null);
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null && mediaPlayer.isPrepared()) {
            mediaPlayer.seekTo(position);
            // Progress goes out at once so seek bars update without waiting for the next interval.
            dispatchProgress();
        }
    }

    /**
     * 总时长（毫秒）
     */
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 当前播放位置（毫秒）
     */
    public long getCurrentDuration() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getTotalDuration() {
        return getDuration();
    }

    /**
     * Ends playback now (e.g. the end of a trial): pauses and reports STATE_COMPLETION.
     */
    public void onCompletion() {
        // The engine is paused, not released; a later playOrPause in STATE_COMPLETION starts over
        // through startPlay, and an onPrepared arriving after this is ignored.
        stopProgress();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        changeState(PlayerState.STATE_COMPLETION, null);
    }

    /**
     * 界面进入后台：暂停，onResume 时继续
     */
    public void onPause() {
        if (mediaPlayer == null) {
            return;
        }
        switch (playerState) {
            case STATE_START:
            case STATE_PLAY:
            case STATE_BUFFER:
                mediaPlayer.pause();
                stopProgress();
                pausedByLifecycle = true;
                changeState(PlayerState.STATE_ON_PAUSE, null);
                break;
            case STATE_PREPARE:
                // onPrepared then waits instead of starting.
                pausedByLifecycle = true;
                break;
            default:
                break;
        }
    }

    public void onResume() {
        // A pause by the user leaves this flag false, so returning to the foreground does not
        // resume it.
        if (!pausedByLifecycle) {
            return;
        }
        pausedByLifecycle = false;
        // A pause made while preparing ends here in STATE_ON_PAUSE and is resumed; if preparing is
        // still going on, clearing the flag lets onPrepared start normally.
        if (mediaPlayer != null && mediaPlayer.isPrepared() && playerState == PlayerState.STATE_ON_PAUSE) {
            mediaPlayer.start();
            startProgress();
            changeState(PlayerState.STATE_PLAY, null);
        }
    }

    /**
     * 停止播放并释放播放引擎
     */
    public void onStop() {
        // Engine first, then view and surface, then listeners hear STATE_STOP with nothing left
        // running.
        releaseMediaPlayer();
        releaseVideoView();
        changeState(PlayerState.STATE_STOP, null);
    }

    /**
     * 重置：停止播放、清空弹幕
     */
    public void onReset() {
        onStop();
        danmakuManager.reset();
    }

    /**
     * Releases everything and forgets all players; safe to call more than once.
     */
    public void onDestroy() {
        onReset();
        danmakuManager.destroy();
        playerListeners.clear();
        landscapePlayer = null;
        portraitPlayer = null;
        dataSource = null;
    }

    public void registerPlayerListener(VideoPlayer player) {
        // Null and duplicate players are ignored, so each listener is called once per event.
        if (player != null && !playerListeners.contains(player)) {
            playerListeners.add(player);
        }
    }

    public void removePlayerListener(VideoPlayer player) {
        playerListeners.remove(player);
    }

    public void removeAllPlayerListener() {
        playerListeners.clear();
    }

    /**
     * Moves the video view into player: right above its R.id.player_cover, else right below its
     * R.id.player_controller, else at the bottom of the player itself.
     */
    public void attachedVideoView(BasePlayer player) {
        if (player == null) {
            return;
        }
        // The view is made on first use; when it is made while an engine already exists, the video
        // size is copied at once.
        if (textureView == null) {
            textureView = new VideoTextureView(player.getContext());
            textureView.setSurfaceTextureListener(this);
            textureView.setScaleModel(scaleModel);
            if (mediaPlayer != null) {
                textureView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            }
        }
        ViewGroup parent = player;
        int index = 0;
        View anchor = player.findViewById(R.id.player_cover);
        if (anchor != null && anchor.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) anchor.getParent();
            // The index after the cover draws the video over the cover; the index of the
            // controller below keeps the controller on top.
            index = parent.indexOfChild(anchor) + 1;
        } else {
            anchor = player.findViewById(R.id.player_controller);
            if (anchor != null && anchor.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) anchor.getParent();
                index = parent.indexOfChild(anchor);
            }
        }
        // Already in the wanted parent means no move, even if its index there differs.
        if (textureView.getParent() == parent) {
            return;
        }
        if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        parent.addView(textureView, index, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public BasePlayer getLandscapePlayer() {
        return landscapePlayer;
    }

    public void setLandscapePlayer(BasePlayer landscapePlayer) {
        this.landscapePlayer = landscapePlayer;
    }

    public BasePlayer getPortraitPlayer() {
        return portraitPlayer;
    }

    public void setPortraitPlayer(BasePlayer portraitPlayer) {
        this.portraitPlayer = portraitPlayer;
    }

    // ---------------------------------------------------------------- 弹幕

    public void initDanmaku() {
        danmakuManager.init();
    }

    /**
     * container may be null, which hides the danmu until a container is attached again.
     */
    public void attachedDanmuView(ViewGroup container) {
        danmakuManager.attach(container);
    }

    public void setDanmuData(List<String> datas) {
        danmakuManager.setData(datas);
    }

    /**
     * @param self true for the user's own item, which is highlighted
     */
    public void addDanmuItem(String content, boolean self) {
        danmakuManager.addItem(content, self);
    }

    public void onPauseDanmu() {
        danmakuManager.pause();
    }

    public void onResumeDanmu() {
        danmakuManager.resume();
    }

    public void onResetDanmu() {
        danmakuManager.reset();
    }

    // ---------------------------------------------------------------- 引擎回调

    @Override
    public void onPrepared(MediaPlayer player) {
        // Anything else than STATE_PREPARE means playback was ended (onCompletion) meanwhile.
        if (player != mediaPlayer || playerState != PlayerState.STATE_PREPARE) {
            return;
        }
        if (textureView != null) {
            // The view needs the video size before the first frame to apply scaleModel.
            textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
        }
        // A lifecycle pause during preparing leaves the engine prepared but not started; onResume
        // starts it.
        if (pausedByLifecycle) {
            changeState(PlayerState.STATE_ON_PAUSE, null);
            return;
        }
        player.start();
        startProgress();
        changeState(PlayerState.STATE_START, null);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (player != mediaPlayer) {
            return;
        }
        stopProgress();
        // The last progress reports position equal to duration, so progress bars end full.
        long duration = player.getDuration();
        for (VideoPlayer videoPlayer : listenersCopy()) {
            videoPlayer.progress(duration, duration, player.getBufferPercent());
        }
        changeState(PlayerState.STATE_COMPLETION, null);
    }

    /**
     * The engine is released; the next playOrPause starts over.
     */
    @Override
    public void onError(MediaPlayer player, int what, int extra) {
        if (player != mediaPlayer) {
            return;
        }
        // The engine is released at once, so isPrepared checks and progress stop; the video view
        // is kept.
        releaseMediaPlayer();
        changeState(PlayerState.STATE_ERROR, null);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        if (player != mediaPlayer) {
            return;
        }
        for (VideoPlayer videoPlayer : listenersCopy()) {
            videoPlayer.onBuffer(percent);
        }
    }

    @Override
    public void onInfo(MediaPlayer player, int what, int extra) {
        if (player != mediaPlayer) {
            return;
        }
        // Buffering start counts only while starting or playing, so a paused player stays paused;
        // buffering end returns only STATE_BUFFER to play.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (playerState == PlayerState.STATE_START || playerState == PlayerState.STATE_PLAY) {
                changeState(PlayerState.STATE_BUFFER, null);
            }
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (playerState == PlayerState.STATE_BUFFER) {
                changeState(PlayerState.STATE_PLAY, null);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        if (player == mediaPlayer && textureView != null) {
            textureView.setVideoSize(width, height);
        }
    }

    // ---------------------------------------------------------------- TextureView

    /**
     * The first SurfaceTexture is kept for the whole playback, so moving the view between players
     * keeps the picture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The first texture becomes the engine's Surface; when the moved view later offers a new
        // texture, the kept one is put back, so the engine keeps drawing into the same Surface.
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            surface = new Surface(texture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else if (textureView != null && textureView.getSurfaceTexture() != surfaceTexture) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Kept; releaseVideoView releases it.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    // ---------------------------------------------------------------- 内部

    /**
     * The engine comes from the listeners (their PlayerActionListener.createMediaPlayer), else a
     * default one is made.
     */
    private MediaPlayer createMediaPlayer(Context context) {
        List<VideoPlayer> players = listenersCopy();
        // The latest registered listener is asked first; the first non-null engine wins.
        for (int i = players.size() - 1; i >= 0; i--) {
            MediaPlayer player = players.get(i).getMediaPlayer();
            if (player != null) {
                return player;
            }
        }
        return new MediaPlayer(context);
    }

    /**
     * The full-screen player if there is one, else the last registered player.
     */
    private BasePlayer getTargetPlayer() {
        if (landscapePlayer != null) {
            return landscapePlayer;
        }
        List<VideoPlayer> players = listenersCopy();
        for (int i = players.size() - 1; i >= 0; i--) {
            BasePlayer player = players.get(i).getVideoPlayer();
            if (player != null) {
                return player;
            }
        }
        return null;
    }

    private void releaseMediaPlayer() {
        stopProgress();
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // The field is cleared before release, so callbacks raised during release fail the
            // sender check.
            mediaPlayer = null;
            // The surface is detached before release, so the engine no longer draws into it.
            player.setSurface(null);
            player.release();
        }
    }

    private void releaseVideoView() {
        if (textureView != null) {
            if (textureView.getParent() != null) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
            // The listener is removed so the dropped view cannot hand a new texture to the
            // manager.
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private void changeState(PlayerState state, String message) {
        // State is stored before listeners are called, so a listener reading getPlayerState sees
        // the new value.
        playerState = state;
        for (VideoPlayer player : listenersCopy()) {
            player.onPlayerState(state, message);
        }
    }

    private void dispatchProgress() {
        // No progress is sent before the engine is prepared, so listeners never get the values of
        // an unprepared engine.
        if (mediaPlayer == null || !mediaPlayer.isPrepared()) {
            return;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();
        int percent = mediaPlayer.getBufferPercent();
        for (VideoPlayer player : listenersCopy()) {
            player.progress(position, duration, percent);
        }
    }

    private void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTask);
    }

    /**
     * Listeners may add or remove players while being called.
     */
    private List<VideoPlayer> listenersCopy() {
        return new ArrayList<>(playerListeners);
    }

    private static boolean isRemote(String path) {
        String scheme = Uri.parse(path).getScheme();
        // Local schemes are android.resource, content and file; any other scheme, such as http,
        // counts as remote, and no scheme counts as local.
        return scheme != null && !"android.resource".equals(scheme) && !"content".equals(scheme)
                && !"file".equals(scheme);
    }

    /**
     * True only when the active network is a connected mobile one.
     */
    private static boolean isMobileConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Throwable t) {
            return false;
        }
    }
}
