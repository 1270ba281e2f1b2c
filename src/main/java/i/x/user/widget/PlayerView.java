/*
 * A BasePlayer that is bound to MovieVerticalController and supplies only its layout resource. Its
 * three constructors pass straight to BasePlayer.
 */
package i.x.user.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.player.base.BasePlayer;
import com.lack.sunrise.presentation.R;

import i.x.movie.controller.MovieVerticalController;

/**
 * 视频播放View
 * */

public  class PlayerView extends BasePlayer<MovieVerticalController> {

    public PlayerView(@NonNull Context context) {
        super(context);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so no child views are looked up here.
     */
    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_player_layout;
    }
}
