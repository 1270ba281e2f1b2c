/*
 * Fills every BaseController hook with an empty body, so player events such as path errors,
 * progress, buffering, state changes, reset and destroy change nothing on screen.
 */
package com.android.player.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.player.base.BaseController;

/**
 * Controller that BasePlayer creates for its initController attribute. It has no layout and no
 * views; taps fall through to the player, which toggles play and pause.
 */
public class DefaultController extends BaseController {

    public DefaultController(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Zero is the layout id this controller reports; it has no layout resource of its own to
        // inflate.
        return 0;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onPathInvalid() {
    }

    @Override
    public void progress(long position, long duration, int bufferPercentage) {
    }

    @Override
    public void onBuffer(int percent) {
    }

    @Override
    public void onState(int state, String message) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDestroy() {
    }
}
