/*
 * Player view used by the movie details page and typed to MovieVerticalController; it gives
 * BasePlayer the vertical player layout and adds no view setup of its own.
 */
package i.x.movie.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.android.player.base.BasePlayer;
import com.lack.sunrise.presentation.R;

import i.x.movie.controller.MovieVerticalController;

public class MovieVerticalPlayerView extends BasePlayer<MovieVerticalController> {

    public MovieVerticalPlayerView(Context context) {
        super(context);
    }

    public MovieVerticalPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieVerticalPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_movie_player_vertical_layout;
    }

    @Override
    public void initViews() {

    }
}
