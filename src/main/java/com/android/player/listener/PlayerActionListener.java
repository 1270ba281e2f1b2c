/*
 * Hooks a player's owner can override: two factory methods may supply the engine or the
 * full-screen player, and the rest receive playback events. Returning null from a factory leaves
 * the choice to the player code, and each empty event method ignores its event.
 */
package com.android.player.listener;

import com.android.player.base.BasePlayer;
import com.android.player.media.MediaPlayer;

/**
 * Callbacks of a BasePlayer to its owner. Every method has a default, so subclasses override only
 * what they need.
 */
public abstract class PlayerActionListener {

    /**
     * Null lets PlayerManager create a default MediaPlayer.
     */
    public MediaPlayer createMediaPlayer() {
        return null;
    }

    /**
     * Null lets BasePlayer build the full-screen player from its own class.
     */
    public BasePlayer onCreateFullScreenPlayer() {
        return null;
    }

    public void onInvalidPath() {
    }

    public void onStart() {
    }

    public void onCompletion() {
    }

    public void onError(int code) {
    }

    public void progress(long position, long duration, int bufferPercentage) {
    }
}
