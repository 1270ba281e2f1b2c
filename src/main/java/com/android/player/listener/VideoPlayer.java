/*
 * Contract between PlayerManager and each player view: the manager asks it for a view to show
 * video in and an optional engine, then pushes state, buffering, progress and empty-path events to
 * it.
 */
package com.android.player.listener;

import com.android.player.base.BasePlayer;
import com.android.player.media.MediaPlayer;
import com.android.player.model.PlayerState;

/**
 * A player view registered with PlayerManager; BasePlayer implements it.
 */
public interface VideoPlayer {

    /**
     * PlayerManager uses the landscape player if set, else the latest registered listener whose
     * result here is not null, as the parent of the video view.
     */
    BasePlayer getVideoPlayer();

    /**
     * The engine to play with, or null to let PlayerManager make a default one.
     */
    MediaPlayer getMediaPlayer();

    /**
     * PlayerManager always passes null as message.
     */
    void onPlayerState(PlayerState state, String message);

    /**
     * @param percent buffered percentage, 0-100
     */
    void onBuffer(int percent);

    /**
     * @param position        current position in ms
     * @param duration        total duration in ms
     * @param bufferPercentage buffered percentage, 0-100
     */
    void progress(long position, long duration, int bufferPercentage);

    /**
     * 播放地址为空
     */
    void onPathInvalid();
}
