/*
 * Measures a TextureView from the video size, the scale mode and the space its parent offers.
 * setVideoSize and setScaleModel store their input and request a layout only on change. onMeasure
 * then shapes the view: FIT shrinks one side to keep the video's aspect ratio, CROP enlarges one
 * side, and FILL takes the offered size as is.
 */
package com.android.player.media;

import android.content.Context;
import android.view.TextureView;

/**
 * The view a MediaPlayer draws into. It sizes itself from the video size and the scale mode
 * (MediaPlayer.SCALE_*); placed centered in a FrameLayout, SCALE_CROP overflows and is clipped.
 */
public class VideoTextureView extends TextureView {

    public int videoWidth;
    public int videoHeight;
    public int scaleModel = MediaPlayer.SCALE_FIT;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        // Repeating the same size or mode causes no relayout.
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    public void setScaleModel(int scaleModel) {
        if (this.scaleModel != scaleModel) {
            this.scaleModel = scaleModel;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, an UNSPECIFIED spec yields 0, which the check below treats as
        // unknown.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Until the video size is known, or with no space or FILL mode, the view takes exactly the
        // offered size.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0
                || scaleModel == MediaPlayer.SCALE_FILL) {
            setMeasuredDimension(width, height);
            return;
        }
        // Compare the aspect ratios with cross products to avoid rounding.
        boolean videoWider = (long) videoWidth * height > (long) width * videoHeight;
        if (scaleModel == MediaPlayer.SCALE_CROP) {
            if (videoWider) {
                // Continuing the example, CROP makes the width 1080*1920/1080 = 1920, so the view
                // is 1920x1080 and overflows sideways.
                width = (int) ((long) height * videoWidth / videoHeight);
            } else {
                height = (int) ((long) width * videoHeight / videoWidth);
            }
        } else {
            if (videoWider) {
                // Continuing the example, FIT makes the height 1080*1080/1920 = 607 (607.5
                // truncated), so the view is 1080x607.
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
