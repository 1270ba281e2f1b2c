/*
 * Shows one loaded profile (age, weixin, city and a say line) and lets the user copy the weixin
 * value, or watch a video ad to go on to MainActivity. initData attaches an IntentionPresenter,
 * reload asks it for data, and the presenter answers through showLoading, showIntention or
 * showError. The bean that arrives is kept in intention, which stops further requests and makes
 * the copy click work. The open button does not depend on the loaded data.
 */
package i.x.box.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import app.device.AppConfig;
import app.device.NumberUtils;
import app.device.ScreenHelper;
import app.observer2.SceneCodes;
import app.presenter.IntentionPresenter;
import app.view.IntentionView;

import i.x.MainActivity;
import i.x.base.BaseActivity;
import i.x.box.bean.IntetionBeam;

public class BoxActivity extends BaseActivity<IntentionPresenter> implements IntentionView {

    public IntetionBeam intention;

    @Override
    public void reload() {
        super.reload();
        // Requests at most once: it skips while a load is running and once showIntention has stored a
        // result. The presenter is only set in initData, so before that nothing is requested.
        if (presenter == null || presenter.isLoading() || intention != null)
            return;
        presenter.getIntention();
    }


    public void complete(String data) {

    }

    @Override
    public void initData() {
        presenter = new IntentionPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        // onCreate makes the status bar translucent, so content draws beneath it; this spacer view
        // is set to the status bar height to push the layout below it.
        findViewById(R.id.info_view).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(this);
        findViewById(R.id.back_inteftion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxActivity.this.finish();
            }
        });

        findViewById(R.id.box_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to copy until the data has loaded
                if (intention == null)
                    return;
                NumberUtils.copyString(BoxActivity.this, intention.getWeixin());
                // Copies the weixin text, then shows the configured copy text as a short toast.
                Toast.makeText(BoxActivity.this, AppConfig.getInstance().getStringJson().getText_copy(), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a valid ad result leads on. MainActivity starts with the extra friend set
                // to "1", and this activity finishes so back does not return to it. A failed or
                // skipped ad leaves the screen unchanged.
                AdManager.showVideo(getContext(), SceneCodes.SCENE_FRIEND_RECEIVE, new AdCallback() {
                    @Override
                    public void onClosure(AdResult adResult) {
                        if (adResult.isValid()) {
                            Intent intent = new Intent(BoxActivity.this, MainActivity.class);
                            startActivity(intent.putExtra("friend", "1"));
                            finish();
                        }
                    }
                });

            }
        });

        ((TextView) findViewById(R.id.task_titlw)).setText(AppConfig.getInstance().getStringJson().getBox_title2());
        ((TextView) findViewById(R.id.btn_open)).setText(AppConfig.getInstance().getStringJson().getBox_open());
        ((TextView) findViewById(R.id.tv_sub_age)).setText(AppConfig.getInstance().getStringJson().getBox_sub_age());
        ((TextView) findViewById(R.id.tv_sub_wechat)).setText(AppConfig.getInstance().getStringJson().getBox_sub_wechat());
        ((TextView) findViewById(R.id.tv_sub_city)).setText(AppConfig.getInstance().getStringJson().getBox_sub_city());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status and navigation flags exist from API 19 onward, and they are added
        // to the window before super.onCreate and setContentView run.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interfation);
        // Runs after setContentView, so the views that showIntention fills already exist. While
        // presenter is still null it returns without a request.
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Errors go to the base class's default error view, and loading goes to its loading view, each
     * with the given message.
     */
    public void showError(String tag, int errType, String message) {
        showDefaultError(message);
    }

    @Override
    public void showIntention(IntetionBeam intentionBeam) {
        // A result that arrives after finish() is dropped, so nothing is filled in and intention
        // stays null.
        if (isFinishing()) {
            return;
        }
        // The tips line is the configured label, a full-width colon and say inside a white font
        // tag, run through formatHtml. For a label "Tips" and a say of "hi" the string is
        // Tips：<font color='#FFFFFF'>hi</font>.
        showContent();
        ((TextView) findViewById(R.id.box_age)).setText(intentionBeam.getAge());
        ((TextView) findViewById(R.id.box_wechat)).setText(intentionBeam.getWeixin());
        ((TextView) findViewById(R.id.box_town)).setText(intentionBeam.getCity());
        ((TextView) findViewById(R.id.tv_tips)).setText(NumberUtils.formatHtml(AppConfig.getInstance().getStringJson().getBox_tips() + "：" + "<font color='#FFFFFF'>" + intentionBeam.getSay() + "</font>"));
        // Stored after the views are filled. From here on reload makes no request and the copy
        // click does something.
        intention = intentionBeam;
    }

    @Override
    public void showLoading(String tag, String message) {
        showLoadingView(message);
    }
}
