/*
 * Shows a matching page with two cards, whose images and step texts come from a
 * FriendListPresenter, plus an express ad. Tapping a card opens ShowDialog for girl (0) or boy
 * (1), but only for super users. From there a chain of video ads leads to SucessfulDilog and then
 * to BoxActivity, and each step goes on only when the ad result is valid. The list loads at most
 * once, because reload skips while a load is running or once girlBean is set. reload runs from
 * onViewCreated when there is no loading layout, and from every onShow.
 */
package i.x.box.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import ad.util.UserSession;
import app.config.VipDialogController;
import app.device.AppConfig;
import app.device.ImageLoader;
import app.device.ScreenHelper;
import app.observer2.SceneCodes;
import app.base.view.outline.RoundOutlineProvider;
import app.presenter.FriendListPresenter;
import app.view.FriendListView;

import i.v.adv.widgets.ExpressAdView;
import i.x.base.BaseDialog;
import i.x.base.BaseFragment;
import i.x.box.bean.GirlBean;

/**
 * 女友
 */
public class GirlFriendFragment extends BaseFragment<FriendListPresenter> implements FriendListView {

    public GirlBean girlBean;
    /**
     * Found and set up once in onShow. The null test there keeps later shows from requesting the
     * express ad again.
     */
    public ExpressAdView adView;

    public GirlFriendFragment() {
    }

    /**
     * A nonzero loadingLayoutId makes onViewCreated skip the first load and leaves it to onShow.
     */
    public GirlFriendFragment(int loadingLayoutId) {
        this.loadingLayoutId = loadingLayoutId;
    }

    public void complete(String data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_girl_fridend;
    }

    @Override
    public void initViews() {
        findView(R.id.statusbar_view).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());
        // Half the width left after 43dp is taken off, then scaled by 250/166, with integer
        // division at each step. With a width of 1080 px at density 3: (1080 − 129) / 2 = 475, and
        // 475 * 250 / 166 = 715.
        cardHeight = (ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dpToPxInt(43.0F)) / 2 * 250 / 166;
        // Scales the screen width by 168/375. For example, 1080 * 168 / 375 = 483 after
        // truncation.
        imageHeight = ScreenHelper.getInstance().getScreenWidth() * 168 / 375;
        findView(R.id.ll_user_assset).getLayoutParams().height = cardHeight;
        findView(R.id.bg_image_boy).getLayoutParams().height = cardHeight;
        findView(R.id.show_first_image).getLayoutParams().height = imageHeight;
        findView(R.id.grils_beautiful).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog(0);
            }
        });
        findView(R.id.boy_beautiful).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog(1);
            }
        });

        ((TextView) findView(R.id.home_yuan)).setText(AppConfig.getInstance().getStringJson().getBox_girl_title2());
        ((TextView) findView(R.id.user_plush)).setText(AppConfig.getInstance().getStringJson().getBox_girl_step1());
        ((TextView) findView(R.id.user_light_money)).setText(AppConfig.getInstance().getStringJson().getBox_girl_step2());

    }

    public int cardHeight;
    public int imageHeight;

    @Override
    public void reload() {
        super.reload();
        if (presenter == null || presenter.isLoading() || girlBean != null)
            return;
        presenter.getFriendList();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Every show tries a load, and the guard in reload stops repeats.
        reload();
        // The ad view is set up only on the first show that finds it. It gets a white background,
        // 4dp rounded corners where outline providers exist (API 21 and up), and a width of the
        // screen minus 32dp: 1080 − 96 = 984 px at density 3.
        if (adView == null && findView(R.id.user_ad_view) != null) {
            adView = (ExpressAdView) findView(R.id.user_ad_view);
            adView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                adView.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dpToPxInt(4.0F)));
            }
            adView.showExpress(ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dpToPxInt(32.0F));
        }
    }

    public final void showSexDialog(int isSex) {
        // Users who are not super users get the VIP dialog at once, with a delay of 0, and no
        // ShowDialog opens.
        if (!UserSession.getInstance().isSuperUser()) {
            VipDialogController.getInstance().delayRun(0L, getContext());
            return;
        }
        ShowDialog dialog = new ShowDialog(getActivity());
        dialog.show();
        // 0 keeps the layout's girl content, and 1 switches to the boy image and texts.
        dialog.setSex(isSex);
        dialog.setOnEventListener(new BaseDialog.EventListener() {
            @Override
            public void onEvent(int count) {
                // ShowDialog sends 1 from its pay text and 2 from its open button. Both are above
                // zero, so either one starts the opening video ad. Only a valid result dismisses
                // the dialog and moves on to the success dialog; otherwise ShowDialog stays open.
                if (count > 0) {
                    AdManager.showVideo(GirlFriendFragment.this.getContext(), SceneCodes.SCENE_FRIEND_OPEN, new AdCallback() {
                        @Override
                        public void onClosure(AdResult adResult) {
                            if (adResult.isValid()) {
                                dialog.dismiss();
                                showSuccessDialog();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is only created here, so any reload before this point returns at the null
        // check.
        presenter = new FriendListPresenter();
        presenter.attachView(this);
        if (loadingLayoutId == 0)
            reload();
    }

    public void showError(String tag, int errType, String message) {
        showDefaultError(message);
    }

    @Override
    public void showFriendList(GirlBean friendListBeans) {
        // A result that arrives after the activity has finished is dropped, and girlBean stays
        // null, so a later reload can ask again.
        if (isActivityFinished()) {
            return;
        }
        showContent();
        ImageLoader.getInstance().loadRoundImage((ImageView) findView(R.id.show_first_image), friendListBeans.getImg1());
        ImageLoader.getInstance().loadRoundImage((ImageView) findView(R.id.bg_image_gril), friendListBeans.getImg2());
        ImageLoader.getInstance().loadRoundImage((ImageView) findView(R.id.bg_image_boy), friendListBeans.getImg3());
        TextView textView = (TextView) findView(R.id.user_plush);
        textView.setText(friendListBeans.getMsg1());
        ((TextView) findView(R.id.user_light_money)).setText(friendListBeans.getMsg2());
        // Stored after the views are filled, so later reload calls make no request.
        this.girlBean = friendListBeans;
        // The hand marker is placed after layout, when the text view has a position and a measured
        // width. The listener removes itself on its first call, so this runs once. The marker's
        // left margin is set to the text's horizontal middle and its top margin to the text's top,
        // in window coordinates. A text at (40, 600) that is 300 px wide gives margins of (190,
        // 600).
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View v = findView(R.id.gif_hand);
                v.setVisibility(View.VISIBLE);
                int[] location = new int[2];
                textView.getLocationInWindow(location);
                int width = textView.getMeasuredWidth() / 2;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                layoutParams.setMargins(location[0] + width, location[1], 0, 0);
            }
        });
    }

    @Override
    public void showLoading(String tag, String message) {
        // Shows the base loading view; the tag and message are not passed on.
        showLoadingView(true);
    }

    public void showSuccessDialog() {
        // SucessfulDilog sends 1 from its OK button. After a valid receive ad, the dialog is
        // dismissed and BoxActivity opens on top of this fragment.
        SucessfulDilog dialog = new SucessfulDilog(getContext());
        dialog.setOnEventListener(new BaseDialog.EventListener() {
            @Override
            public void onEvent(int count) {
                if (count > 0) {
                    AdManager.showVideo(getContext(), SceneCodes.SCENE_FRIEND_RECEIVE, new AdCallback() {
                        @Override
                        public void onClosure(AdResult adResult) {
                            if (adResult.isValid()) {
                                Intent intent = new Intent(getContext(), BoxActivity.class);
                                dialog.dismiss();
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }


}
