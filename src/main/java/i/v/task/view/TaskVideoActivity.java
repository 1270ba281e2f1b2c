/*
 * A three-step task screen that credits a reward when every step is done. resolveStep works out
 * progress from 0 to 3 using TaskManager state (the remembered package, a downloaded APK, the
 * H5-ad flag) and the seconds reported by AppContext. It sends status reports as it goes.
 * updateStep redraws the step rows from that progress, and at step 3 it grants the reward and
 * finishes. onResume re-runs this each time the user returns. The step rows call playStepVideo,
 * which launches the app, installs the APK or plays an ad. When finish() runs on a completed task,
 * it shows a toast and broadcasts "task_finish", which closes TaskDialog.
 */
package i.v.task.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;
import ad.util.AppContext;
import ad.util.BaseUtils;
import ad.util.UserSession;
import app.api.RemoteRequests;
import app.observer.ChangeNotifier;
import app.task.TaskManager;

import i.v.bean.UserData;
import i.v.widget.GifImageView;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class TaskVideoActivity extends AppCompatActivity implements Observer, View.OnClickListener {

    /**
     * The number of seconds from getBackTimeSecond needed, with a remembered package, for
     * resolveStep to return step 3.
     */
    public static final int TRY_APP_TIME = 15;
    public Handler handler;

    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    /**
     * Progress equal to this value marks the task complete. It is also used to compute the
     * remaining-steps count shown on the status button.
     */
    public int totalSteps = 3;
    /**
     * When false, resolveStep skips the H5-ad shortcut to step 3 and returns 0 instead of 1 for an
     * APK that is not installed.
     */
    public boolean allowInstall = true;
    /**
     * Set only by grantReward. It prevents updateStep and handleBack from crediting the reward a
     * second time.
     */
    public boolean rewardGranted = false;
    /**
     * Set by updateStep. Once true, onResume stops re-evaluating, and finish() shows the success
     * toast and sends "task_finish".
     */
    public boolean stepComplete = false;

    /**
     * The checks run in order, and each call sends its reports again. A remembered package with
     * 20s away reports 5 and 6, then returns 3. With 8s away it reports 5 and 4, then returns 2.
     * With 0s it reports 4, then returns 2. With no package, no APK and the H5 flag set, it
     * reports 6 and returns 3.
     */
    public final int resolveStep() {
        String lastPackageName = TaskManager.getInstance().getLastPackageName();
        File file = TaskManager.getInstance().existDownloadApk();
        int second = AppContext.getInstance().getBackTimeSecond();
        boolean isPlayH5Video = TaskManager.getInstance().isPlayerH5Ad();
        if (!TextUtils.isEmpty(lastPackageName) && second >= TRY_APP_TIME) {
            RemoteRequests.statusReport("complete_cpm", 0.0, 5, null);
            RemoteRequests.statusReport("complete_cpm", 0.0, 6, null);
            return 3;
        } else if (!TextUtils.isEmpty(lastPackageName) && second > 0) {
            RemoteRequests.statusReport("complete_cpm", 0.0, 5, null);
        }
        if (!TextUtils.isEmpty(lastPackageName)) {
            RemoteRequests.statusReport("complete_cpm", 0.0, 4, null);
            return 2;
        } else if (allowInstall && file == null && isPlayH5Video) {
            RemoteRequests.statusReport("complete_cpm", 0.0, 6, null);
            return 3;
        }
        // The APK's package is installed but not yet remembered. Storing it here means later calls
        // take the remembered-package branches above.
        String packageName = TaskManager.getInstance().getPackageByFile(file);
        if (!TextUtils.isEmpty(packageName) && BaseUtils.isInstallApk(packageName)) {
            TaskManager.getInstance().setLastPackageName(packageName);
            RemoteRequests.statusReport("complete_cpm", 0.0, 4, null);
            return 2;
        } else if (allowInstall) {
            return 1;
        }
        return 0;
    }

    /**
     * Both system back and the back button use this. A completed but uncredited task is credited
     * before the screen closes.
     */
    public final void handleBack() {
        if (stepComplete) {
            if (rewardGranted) {
                finish();
            } else {
                grantReward(true);
            }
            return;
        }
        finish();
    }

    /**
     * Progress decides the action. Step 3 was credited by updateStep. Step 2 reopens the installed app.
     * Otherwise it installs the downloaded APK if its package can be read, or shows a video ad.
     */
    public final void playStepVideo() {
        // updateStep runs before any action, so the screen shows current progress even while the
        // user is sent to an app, an installer or an ad.
        int step = resolveStep();
        updateStep(step);
        if (3 == step) {
            // updateStep(3) has already credited the reward and closed the screen.
        } else if (2 == step) {
            // Step 2 sends the user back into the remembered app. onResume re-checks the time away
            // when they return.
            BaseUtils.startApp(TaskManager.getInstance().getLastPackageName());
            RemoteRequests.statusReport("complete_cpm", 0.0, 5, null);
        } else {
            // Steps 0 and 1 land here. A readable downloaded APK gets installed, and otherwise a
            // video ad is played.
            File file = TaskManager.getInstance().existDownloadApk();
            String packageName = TaskManager.getInstance().getPackageByFile(file);
            if (!TextUtils.isEmpty(packageName)) {
                // TaskService sends "task_install" only for this package.
                TaskManager.getInstance().setTaskPackage(packageName);
                BaseUtils.installApk(file);
            } else {
                // No readable APK, so the code reports status 2 and plays an ad. onClosure does
                // nothing because onResume picks up any progress.
                RemoteRequests.statusReport("complete_cpm", 0.0, 2, null);
                AdManager.showVideo(this, false, TaskManager.SCENE_TASK, 2, new AdCallback() {
                    @Override
                    public void onClosure(AdResult result) {
                    }

                    @Override
                    public void onShow(ATAdInfo adInfo, Activity activity) {
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TaskManager.getInstance().setNetworkFirmType(adInfo.getNetworkFirmId());
                            }
                        }, 1000);

                    }

                    @Override
                    public void onClick() {
                        // This is posted on the activity's handler, so finish(), onDestroy or a
                        // "task_install" notification cancels it before the 15 seconds end.
                        TaskVideoActivity.this.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TaskManager.getInstance().setPlayerH5Ad(true);
                            }
                        }, 15 * 1000);
                    }
                });
            }
        }
    }

    /**
     * Credits one reward play through UserSession. Both shown callers pass true, which also closes
     * the screen.
     */
    public final void grantReward(boolean exit) {
        UserSession.getInstance().addRewardPlay();
        rewardGranted = true;
        if (exit) finish();
    }

    /**
     * The toast and the "task_finish" broadcast only happen for a completed task. The btn_status
     * path can only reach this once that button is enabled at step 3.
     */
    @Override
    public void finish() {
        super.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (stepComplete) {
            Toast.makeText(getApplicationContext(), BaseUtils.getUserData().getTaskSuccess(), Toast.LENGTH_LONG).show();
            AppContext.getInstance().notifyObserver("task_finish");
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Passing -1 means the step is resolved now. Values other than 1 to 3, including 0, take the
     * default branch.
     */
    public final void updateStep(int s) {
        if (-1 == s) {
            s = resolveStep();
        }
        stepComplete = totalSteps == s;
        TextView step1 = findViewById(R.id.btn_step1);
        TextView step2 = findViewById(R.id.btn_step2);
        TextView step3 = findViewById(R.id.btn_step3);
        TextView status = findViewById(R.id.btn_status);
        GifImageView gifImageView = findViewById(R.id.git_image);
        int remainingSteps = totalSteps - s;
        // The format string receives the remaining count as an integer. For example, step 1 gives
        // 3 - 1 = 2.
        status.setText(BaseUtils.htmlText(String.format(BaseUtils.getUserData().getTaskDetailBtn(), remainingSteps)));
        status.setSelected(false);
        status.setEnabled(false);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gifImageView.getLayoutParams();
        // The gif sits 95, 152 or 209dp from the top for steps 0, 1 and 2, which is 57dp lower per
        // step. At step 3 its image is removed and its margins are cleared.
        int margins = BaseUtils.dpToPxInt(16.0F);
        switch (s) {
            case 1:
                // Each row is labelled done or to do, and marked selected, up to the current step.
                step1.setText("已完成");
                step2.setText("去完成");
                step3.setText("去完成");
                step1.setSelected(true);
                step2.setSelected(false);
                step3.setSelected(false);
                status.setSelected(false);
                status.setEnabled(false);
                lp.setMargins(0, BaseUtils.dpToPxInt(152.0F), margins, 0);
                break;
            case 2:
                step1.setText("已完成");
                step2.setText("已完成");
                step3.setText("去完成");
                step1.setSelected(true);
                step2.setSelected(true);
                step3.setSelected(false);
                status.setSelected(false);
                status.setEnabled(false);
                lp.setMargins(0, BaseUtils.dpToPxInt(209.0F), margins, 0);
                break;
            case 3:
                step1.setText("已完成");
                step2.setText("已完成");
                step3.setText("已完成");
                step1.setSelected(true);
                step2.setSelected(true);
                step3.setSelected(true);
                gifImageView.setImageResource(0);
                status.setSelected(true);
                // The status button is selected and enabled only at step 3, so that is the only
                // step where it can be clicked to finish.
                status.setEnabled(true);
                lp.setMargins(0, 0, 0, 0);
                break;
            default:
                step1.setText("去完成");
                step2.setText("去完成");
                step3.setText("去完成");
                step1.setSelected(false);
                step2.setSelected(false);
                step3.setSelected(false);
                status.setSelected(false);
                status.setEnabled(false);
                lp.setMargins(0, BaseUtils.dpToPxInt(95.0F), margins, 0);
                break;
        }
        gifImageView.setLayoutParams(lp);
        // Reaching the full step count credits the reward and closes the screen, unless the reward
        // was already granted.
        if (stepComplete && !rewardGranted) {
            grantReward(true);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // All three step rows run the same action, because resolveStep rather than the clicked row
        // decides what happens.
        if (i == R.id.step1 || i == R.id.step2 || i == R.id.step3) {
            playStepVideo();
        } else if (i == R.id.btn_status) {
            finish();
        } else if (i == R.id.btn_back) {
            handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_video);
        // On API 21 and later, the layout draws under a transparent status bar. The status_bar
        // view is sized to that bar's height below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        AppContext.getInstance().addObserver(this);
        // Clearing the task package means no install notification applies until playStepVideo sets
        // a new one.
        TaskManager.getInstance().setTaskPackage(null);
        View statusBar = findViewById(R.id.status_bar);
        statusBar.getLayoutParams().height = BaseUtils.getStatusBarHeight(getApplicationContext());
        findViewById(R.id.step1).setOnClickListener(this);
        findViewById(R.id.step2).setOnClickListener(this);
        findViewById(R.id.step3).setOnClickListener(this);
        findViewById(R.id.btn_status).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        UserData ud = BaseUtils.getUserData();
        TextView subTitle = findViewById(R.id.title);
        subTitle.setText(ud.getTaskDetailSubTitle());
        TextView tvStep1 = findViewById(R.id.tvStep1);
        tvStep1.setText(ud.getTaskDetailStep1());
        TextView tvStep2 = findViewById(R.id.tvStep2);
        tvStep2.setText(ud.getTaskDetailStep2());
        TextView tvStep3 = findViewById(R.id.tvStep3);
        tvStep3.setText(ud.getTaskDetailStep3());
        TextView tvTaskTitle = findViewById(R.id.tv_title);
        tvTaskTitle.setText(ud.getTaskTitle());
        TextView tvStepText = findViewById(R.id.tv_step);
        // The description format receives the total step count and the task type.
        tvStepText.setText(String.format(ud.getTaskDetailDesc(), totalSteps, ud.getTaskType()));
    }

    /**
     * Cancels pending callbacks, resets the shared TaskManager state and stops observing
     * AppContext.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        TaskManager.getInstance().reset();
        AppContext.getInstance().removeObserver(this);
    }

    /**
     * onCreate never draws the steps, so the first resume draws them. Each later return, from an
     * installer or the tried app, re-checks progress until the task is complete.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (stepComplete) {
            return;
        }
        updateStep(-1);
    }

    /**
     * Only "task_install" is handled here, and it drops queued callbacks such as a pending H5-flag
     * update.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ChangeNotifier) {
            if (arg != null && arg instanceof String) {
                String key = (String) arg;
                if ("task_install".equals(key)) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.removeMessages(0);
                    }
                }
            }
        }
    }

}
