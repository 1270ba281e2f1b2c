/*
 * Vertical-layout movie player controller: it supplies its own layout and fills two tip labels
 * with text from the app's string config after the base views are set up. When a landscape
 * controller is requested, it builds a fresh controller of this same class.
 */
package i.x.movie.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.player.base.BaseController;
import com.lack.sunrise.presentation.R;

import app.device.AppConfig;

public class MovieVerticalController extends BaseMovieController {

    public MovieVerticalController(Context context) {
        super(context);
    }

    public MovieVerticalController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieVerticalController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BaseController getLandscapeController() {
        // The landscape controller is a new instance of this same vertical class, and only the
        // preview duration is copied onto it here.
        BaseMovieController controller = new MovieVerticalController(getContext());
        controller.setPreViewTotalDuration(previewDuration);
        return controller;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_movie_controller_vertical;
    }

    @Override
    public void initViews() {
        super.initViews();
        TextView textView = findViewById(R.id.controller_tv_deblocking);
        textView.setText(AppConfig.getInstance().getStringJson().getVideo_tips());
        TextView vipTextView = findViewById(R.id.controller_tv_mobile);
        vipTextView.setText(AppConfig.getInstance().getStringJson().getVideo_mobile_tips());
    }
}
