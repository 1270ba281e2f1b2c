/*
 * FrameLayout holding a VideoTextureView whose SurfaceTexture becomes the Surface a MediaPlayer
 * draws to. The surface and the player can arrive in either order: setDataSource attaches a
 * surface that already exists, and onSurfaceTextureAvailable attaches to a player that already
 * exists. Callers call setDataSource, then prepareAsync. The player reports back through
 * EngineListener: onPrepared sizes the texture and starts playback, while onError and detaching
 * from the window release the player. loop and soundMute are kept in fields so a player created
 * later gets them too.
 */
package com.android.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.player.media.MediaPlayer;
import com.android.player.media.VideoTextureView;

import java.io.IOException;

/**
 * A standalone view that plays one source with its own MediaPlayer, apart from PlayerManager.
 * It starts as soon as the source is prepared; release() stops it and the view can be given a
 * new source afterwards.
 */
public class VideoView extends FrameLayout implements MediaPlayer.EngineListener, TextureView.SurfaceTextureListener {

    /**
     * Null before any source is set and after release; every method checks it before use.
     */
    public MediaPlayer mediaPlayer;
    public VideoTextureView textureView;
    /**
     * Wraps the texture. It is null until the texture becomes available and again after the
     * texture is destroyed.
     */
    public Surface surface;
    public boolean loop;
    public boolean soundMute;

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        textureView = new VideoTextureView(context);
        // The surface callbacks below come to this view, which is how the player gets and loses
        // its Surface.
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * One of MediaPlayer.SCALE_FIT, SCALE_CROP, SCALE_FILL.
     */
    public void setZoomModel(int zoomModel) {
        textureView.setScaleModel(zoomModel);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    public void setSoundMute(boolean soundMute) {
        this.soundMute = soundMute;
        if (mediaPlayer != null) {
            mediaPlayer.setSoundMute(soundMute);
        }
    }

    /**
     * Drops any earlier source; an android.resource:// uri, a file path or a url.
     */
    public void setDataSource(String path) throws IOException {
        // Releasing first keeps one player at a time. The new player gets the stored loop and mute
        // flags and any existing surface before the source is set.
        release();
        mediaPlayer = new MediaPlayer(getContext());
        mediaPlayer.setEngineListener(this);
        mediaPlayer.setLooping(loop);
        mediaPlayer.setSoundMute(soundMute);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        // If this throws IOException, the new player stays in mediaPlayer until release or another
        // setDataSource.
        mediaPlayer.setDataSource(path);
    }

    /**
     * Does nothing before setDataSource. Preparation ends in onPrepared, which starts playback, or
     * in onError.
     */
    public void prepareAsync() {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // The field is cleared before the player is released, so an onError from this player
            // no longer matches mediaPlayer and does not release it twice.
            mediaPlayer = null;
            // Only the player lets go of the surface here; the Surface itself stays, owned by the
            // texture callbacks.
            player.setSurface(null);
            player.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching frees the player, so the view needs another setDataSource and prepareAsync to
        // play again.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // The texture gets the video size before the first frame, so the chosen zoom model applies
        // from the start; playback starts without any further call from the owner.
        textureView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
        player.start();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
    }

    @Override
    public void onError(MediaPlayer player, int what, int extra) {
        // An error from a player that has already been replaced is ignored, so it cannot release
        // the current one.
        if (player == mediaPlayer) {
            release();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
    }

    @Override
    public void onInfo(MediaPlayer player, int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        textureView.setVideoSize(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        // A new Surface is made each time the texture becomes available, and it is handed to the
        // current player if there is one.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        // The player drops the surface before the surface is released, so it no longer draws to a
        // released Surface.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }
}
