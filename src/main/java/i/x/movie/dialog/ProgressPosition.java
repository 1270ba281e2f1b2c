/*
 * Full-screen dialog that tracks a movie's free-unlock progress and lets the user raise it by
 * watching a rewarded video. Pressing submit plays a video ad; when it closes with a valid result,
 * the DeblockingPresenter is asked to unlock the stored movie id. As the presenter's
 * DeblockingView, this dialog shows a Progress loading dialog while waiting, then passes the
 * returned progress and coin values to updateProgress. A progress of 1.0 or more, or one that
 * rounds to 100 %, dismisses the dialog and notifies the finish listener.
 */
package i.x.movie.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import app.config.ConfigManager;
import app.device.AppConfig;
import app.device.NumberUtils;
import app.observer2.SceneCodes;
import app.deblocking.view.DeblockingView;
import app.deblocking.presenter.DeblockingPresenter;

import i.x.base.BaseDialog;
import i.x.movie.bean.AnchorDetails;
import i.x.movie.bean.Deblocking;
import i.x.movie.bean.Movie;
import i.x.movie.widget.BubbleProgressView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ProgressPosition extends BaseDialog implements DeblockingView {

    public ProgressPosition(Context context) {
        super(context, 0);
        setContentView(R.layout.dialog_progress_position);
        initFullLayoutParams();
    }

    public static ProgressPosition getInstance(Context context){
        return new ProgressPosition(context);
    }

    /**
     * Also closes and drops any loading dialog, so the next showLoading creates a fresh one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(loadingDialog!=null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    public void initViews() {
        TextView titleTextView = findViewById(R.id.dialog_title);
        titleTextView.setText(AppConfig.getInstance().getStringJson().getMovie_unlocker_free());
        TextView btnAnimate = findViewById(R.id.btn_submit);
        btnAnimate.setText(AppConfig.getInstance().getStringJson().getMovie_unlocker_continue());
        setCanceledOnTouchOutside(false);
        // The click handler reads movieId when pressed, so setId needs to have run before the user
        // taps submit.
        presenter = new DeblockingPresenter();
        presenter.attachView(this);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showVideo(getContext(), SceneCodes.SCENE_MOVIE_CONTINUE, new AdCallback() {
                    @Override
                    public void onClosure(AdResult result) {
                        // Only a valid ad result sends the unlock request; any other result leaves
                        // progress unchanged.
                        if (result.isValid()) {
                            if (presenter != null) {
                                presenter.deblockingVideo(movieId);
                            }
                        }
                    }
                });
            }
        });
    }

    public String movieId;
    public DeblockingPresenter presenter;

    public PositionFinishListener finishListener;

    public ProgressPosition setDeblockingListener(PositionFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public static String getMovieId(ProgressPosition position){
        return position.movieId;
    }

    public static DeblockingPresenter getPresenter(ProgressPosition position){
        return position.presenter;
    }

    public ProgressPosition setId(String id) {
        this.movieId = id;
        return this;
    }

    /**
     * Progress arrives as fraction text where 1.0 means fully unlocked; empty text closes the
     * dialog without calling the listener. Views are looked up on first use and cached in the
     * fields below.
     */
    public final void updateProgress(String progress, String coin, boolean isFirst) {
        String value = "updateProgress-->原progress:" + progress + ",coin:" + coin + ",isFirst:" + isFirst;
        if (!TextUtils.isEmpty(progress)) {
            if (TextUtils.isEmpty(progress)) {
                progress = "0.00";
            }
            double fProgress = NumberUtils.parseDouble(progress, 0.0);

            if (fProgress >= 1.0) {
                Toast.makeText(getContext(), AppConfig.getInstance().getStringJson().getMovie_locker_success(), Toast.LENGTH_SHORT).show();
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            } else {
                if (bubbleProgress == null) {
                    bubbleProgress = findViewById(R.id.pb_progress);
                }
                if (progressText == null) {
                    progressText = findViewById(R.id.tv_progress);
                }

                if (surplusText == null) {
                    surplusText = findViewById(R.id.surplus_progress);
                }

                if (coinText == null) {
                    coinText = findViewById(R.id.coin_progress);
                }

                float aFloatProgress = (float) fProgress;
                String pp1 = "updateProgress-->aFloatProgress:" + aFloatProgress;
                float v = aFloatProgress * 100;
                String pp2 = "updateProgress-->realProgress:" + v;
                // The fraction becomes a percent rounded half-up to two decimals (mode 4 is
                // ROUND_HALF_UP): 0.4567 gives 45.67, while 0.99999 gives 99.999, which rounds to
                // 100.00 and counts as complete below.
                float finalProgress = new BigDecimal(v).setScale(2, 4).floatValue();
                if (finalProgress >= 100) {
                    Toast.makeText(getContext(), AppConfig.getInstance().getStringJson().getMovie_locker_success(), Toast.LENGTH_SHORT).show();
                    dismiss();
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                    return;
                }
                String pp3 = "updateProgress-->finalProgress:" + finalProgress;
                float surplus = 100 - finalProgress;
                String pp4 = "updateProgress-->surplus:" + surplus;
                // "#.00" drops the leading zero for values under 1, so a remainder of 0.5 prints
                // ".50" and the next step makes it "0.50".
                DecimalFormat df = new DecimalFormat("#.00");
                String formatSurplusProgress = df.format(surplus);
                if (formatSurplusProgress.startsWith(".")) {
                    formatSurplusProgress = "0" + formatSurplusProgress;
                }
                String pp5 = "updateProgress-->formatSurplusProgress:" + formatSurplusProgress;
                progressText.setText(finalProgress + "%");
                surplusText.setText(AppConfig.getInstance().getStringJson().getText_jin() + formatSurplusProgress + "%,，" + AppConfig.getInstance().getStringJson().getMovie_progress_tips());
                // The coin gain is hidden on a first viewing and otherwise shown as e.g. "+5%".
                coinText.setVisibility(isFirst ? View.GONE : View.VISIBLE);
                coinText.setText("+" + coin + "%");
                // The bubble animates to the raw fraction, not the rounded percent, over the
                // configured finish time in seconds, e.g. "0.8" gives 800 ms, with 1 second as the
                // fallback.
                long duration = (long) (NumberUtils.parseDouble(ConfigManager.getInstance().getAppConfig().getProgress_finish(), 1.0) * 1000);
                bubbleProgress.setProgressWithAnim(aFloatProgress, duration);
            }
        } else {
            dismiss();
        }
    }

    public BubbleProgressView bubbleProgress;

    public TextView progressText;

    public TextView surplusText;

    public TextView coinText;

    @SuppressLint("ObjectAnimatorBinding")
    public void showProgress(String progress) {
        // Coin "0" with isFirst false leaves the coin label visible, showing "+0%".
        showProgress(progress, "0", false);
    }

    public Progress loadingDialog;

    @Override
    public void showLoading(String url, String time) {
        // url and time are not used; one Progress is reused, animates to 90 and stays open until
        // showDeblocking, showError or dismiss closes it.
        if (loadingDialog == null) {
            loadingDialog = Progress.getInstance(getContext());
        }
        loadingDialog.showProgress(90);
    }

    public void complete(String url) {

    }

    @Override
    public void showMovieList(List<Movie> data) {

    }

    @Override
    public void showAnchor(AnchorDetails details) {

    }

    @Override
    public void showDeblocking(Deblocking deblocking) {
        // The loading dialog is dismissed but kept, so a later showLoading reuses it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A look_num below 1 (parsed as int) counts as the first viewing, which hides the coin
        // gain.
        updateProgress(deblocking.getProgress(), deblocking.getCoin(), NumberUtils.parseInt(deblocking.getLook_num()) < 1);
    }

    /**
     * Errors only close the loading dialog; the progress dialog stays open with its previous
     * values.
     */
    public void showError(String url, int code, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void showProgress(String progress, String coin, boolean isFirst) {
        // The dialog is shown before updating, so complete or empty progress shows it and then
        // dismisses it straight away.
        super.show();
        updateProgress(progress, coin, isFirst);
    }

    public interface PositionFinishListener {

        void onFinish();
    }
}
