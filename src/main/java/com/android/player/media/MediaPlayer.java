/*
 * Wraps the platform media player so a single EngineListener receives its callbacks, and keeps a
 * prepared flag that gates playback control. The constructor sets media audio attributes and
 * installs one forwarding listener per platform event. The flag is set in onPrepared and cleared
 * by an error, a new source or release. While it is false, start, pause and seek do nothing and
 * the time and size getters return 0. The expected order is setDataSource, then prepareAsync, then
 * start once onPrepared arrives. bufferPercent caches the latest buffering percentage so
 * getBufferPercent can answer without a callback.
 */
package com.android.player.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;

/**
 * 播放引擎：对 android.media.MediaPlayer 的封装。
 * Times are in milliseconds. Callbacks arrive on the thread that created the engine (the main
 * thread), through one EngineListener.
 */
public class MediaPlayer {

    /**
     * 缩放模式：等比缩放完整显示
     */
    public static final int SCALE_FIT = 0;
    /**
     * 缩放模式：等比缩放铺满裁剪
     */
    public static final int SCALE_CROP = 1;
    /**
     * 缩放模式：拉伸铺满
     */
    public static final int SCALE_FILL = 2;

    public interface EngineListener {

        void onPrepared(MediaPlayer player);

        void onCompletion(MediaPlayer player);

        void onError(MediaPlayer player, int what, int extra);

        void onBufferingUpdate(MediaPlayer player, int percent);

        void onInfo(MediaPlayer player, int what, int extra);

        void onVideoSizeChanged(MediaPlayer player, int width, int height);
    }

    public final Context context;
    public android.media.MediaPlayer player;
    public EngineListener engineListener;
    public boolean prepared;
    public int bufferPercent;

    public MediaPlayer(Context context) {
        // Keeping the application context means the engine does not hold the caller's
        // shorter-lived context; the given context is used only when getApplicationContext returns
        // null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        player = new android.media.MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                // The flag is set before the listener runs, so a listener that calls start from
                // onPrepared is not ignored.
                prepared = true;
                if (engineListener != null) {
                    engineListener.onPrepared(MediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (engineListener != null) {
                    engineListener.onCompletion(MediaPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                // Clearing the flag makes start, pause, seek and the getters stop touching the
                // player until a new source is prepared.
                prepared = false;
                if (engineListener != null) {
                    engineListener.onError(MediaPlayer.this, what, extra);
                }
                // Handled here, so no completion follows the error.
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                // Cached for getBufferPercent; setDataSource puts it back to 0 for the next
                // source.
                bufferPercent = percent;
                if (engineListener != null) {
                    engineListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
        player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (engineListener != null) {
                    engineListener.onInfo(MediaPlayer.this, what, extra);
                }
                // Unlike onError, info is reported as not handled.
                return false;
            }
        });
        player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (engineListener != null) {
                    engineListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                }
            }
        });
    }

    /**
     * May be null or replaced at any time, because every callback reads the field when it fires
     * and checks it for null.
     */
    public void setEngineListener(EngineListener engineListener) {
        this.engineListener = engineListener;
    }

    /**
     * Local sources (android.resource://, content://, file://) go through setDataSource(Context,
     * Uri); anything else (http(s) urls, plain file paths) is handed over as a string.
     */
    public void setDataSource(String path) throws IOException {
        // A null or empty path is rejected before any state is reset.
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        // A new source invalidates the previous preparation, so prepareAsync must run again before
        // start does anything.
        prepared = false;
        bufferPercent = 0;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if ("android.resource".equals(scheme) || "content".equals(scheme) || "file".equals(scheme)) {
            player.setDataSource(context, uri);
        } else {
            player.setDataSource(path);
        }
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        // A call before onPrepared is dropped silently rather than queued, so callers start from
        // onPrepared.
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        // Checking isPlaying keeps a pause on a paused or completed player from reaching the
        // platform.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setSoundMute(boolean mute) {
        // Both channels are set to the same level: 0 when muted, full volume otherwise.
        player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /**
     * 总时长（毫秒），未准备好时为 0
     */
    public long getDuration() {
        if (!prepared) {
            return 0;
        }
        // Negative platform values are clamped; for example a -1 for content with no known
        // duration becomes 0.
        return Math.max(0, player.getDuration());
    }

    /**
     * 当前播放位置（毫秒），未准备好时为 0
     */
    public long getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        return Math.max(0, player.getCurrentPosition());
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public int getVideoWidth() {
        // Before preparation the size is reported as 0 rather than queried.
        return prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? player.getVideoHeight() : 0;
    }

    /**
     * After release no more callbacks arrive and the engine cannot be used again.
     */
    public void release() {
        // The listener is dropped first, so nothing reaches the caller during teardown.
        engineListener = null;
        prepared = false;
        try {
            // A failing reset is only printed, so release still runs.
            player.reset();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        player.release();
    }
}
