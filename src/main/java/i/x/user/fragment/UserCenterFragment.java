/*
 * Builds the user-center screen from session and config singletons. initViews pads a top spacer to
 * the status-bar height, fills in the decoded nickname, the user ID and a circular avatar, and
 * wires the version and cache rows to show toasts. onViewCreated puts the app version name and a
 * fixed size label into the right-hand text of those two SettingItemLayout rows. onShow binds the
 * express ad view the first time it is found and starts showing it.
 */
package i.x.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lack.sunrise.presentation.R;

import app.config.UserSession;
import app.device.AppConfig;
import app.device.AppInfo;
import app.device.ImageLoader;
import app.device.ScreenHelper;
import app.device.ToastHelper;
import app.video.util.VideoHelper;

import i.v.adv.widgets.ExpressAdView;
import i.x.base.BaseFragment;
import i.x.user.views.SettingItemLayout;

public class UserCenterFragment extends BaseFragment {

    public ExpressAdView expressAdView ;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initViews() {
        // The spacer takes the status-bar height so the content below it starts under the system
        // bar.
        findView(R.id.user_height).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());
        ((TextView)findView(R.id.user_tv_nickname)).setText(VideoHelper.getInstance().decodeString(UserSession.getInstance().getNickname()));
        ((TextView)findView(R.id.user_tv_id)).setText("ID:" + UserSession.getInstance().getUserid());
        ImageView iconView = (ImageView) findView((R.id.user_avatar));
        ImageLoader.getInstance().loadCirImage(iconView, ad.util.UserSession.getInstance().getAvatar());

        // One listener serves both rows and dispatches on the clicked view's id; a click from any
        // other id falls through the switch and does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.user_tab_version:
                        ToastHelper.showToast(AppConfig.getInstance().getStringJson().getText_version());
                        break;
                    case R.id.user_tab_cache:
                        ToastHelper.showToast(AppConfig.getInstance().getStringJson().getText_cache());
                        break;
                }
            }
        };
        findView(R.id.user_tab_version).setOnClickListener(listener);
        findView(R.id.user_tab_cache).setOnClickListener(listener);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Once expressAdView is set it stays non-null, so showExpress runs only on the first
        // onShow that finds the ad view; later calls skip it.
        if(expressAdView==null&&findView(R.id.user_ad_view)!=null){
            expressAdView = (ExpressAdView) findView(R.id.user_ad_view);
            expressAdView.showExpress();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SettingItemLayout)findView(R.id.user_tab_version)).setItemMoreTitle(AppInfo.getInstance().getVersionName());
        ((SettingItemLayout)findView(R.id.user_tab_cache)).setItemMoreTitle(String.format("0.0M"));
    }
}
