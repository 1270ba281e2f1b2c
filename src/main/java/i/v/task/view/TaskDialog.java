/*
 * A dialog that presents one task from TaskData: a title, tips, four step labels and a submit
 * button. show() fills the views, resets TaskManager and reports status 1. The submit button runs
 * playRewardVideo, which opens TaskVideoActivity once a video ad closes with a valid result. The
 * constructor subscribes the dialog to AppContext and dismiss() unsubscribes it, so each shown
 * dialog has to be dismissed to be released. A "task_finish" notification, sent by
 * TaskVideoActivity when all steps are done, closes the dialog.
 */
package i.v.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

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

import i.v.bean.TaskData;

import java.util.Observable;
import java.util.Observer;

public class TaskDialog extends AppCompatDialog implements View.OnClickListener, Observer {

    /**
     * Set by show(). playRewardVideo does nothing while it is null.
     */
    public TaskData taskData;
    public Handler handler;

    /**
     * Created on first use and bound to the looper of the calling thread. dismiss() and update()
     * clear its queue only if it already exists.
     */
    public final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    /**
     * The observer registration made here lasts until dismiss().
     */
    public TaskDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_task);
        AppContext.getInstance().addObserver(this);
        setupWindow();
    }

    /**
     * Splits on commas, so "A,B,C,D" gives four entries. A null string makes split throw, which is
     * caught and turned into a null result.
     */
    public final String[] splitSteps(String steps) {
        try {
            return steps.split(",");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The width leaves 26dp on each side. For example, a 1080px screen at density 3 gives 1080 -
     * 156 = 924px. The method returns that width.
     */
    public final int setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int newWidth = lp.width = BaseUtils.getScreenWidth() - BaseUtils.dpToPxInt(52.0F);
        lp.gravity = Gravity.CENTER;
        return newWidth;
    }

    /**
     * Cancelling the queue here also drops a pending 15-second setPlayerH5Ad callback, so an ad
     * clicked less than 15s before dismissal never sets that flag.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AppContext.getInstance().removeObserver(this);
        TaskManager.getInstance().reset();
    }

    /**
     * In develop mode the reward is credited at once and no ad is shown. Otherwise the code
     * reports status 2 and plays a video ad.
     */
    public final void playRewardVideo() {
        if (taskData == null) return;
        if (AppContext.getInstance().isDevelop()) {
            UserSession.getInstance().addRewardPlay();
            dismiss();
            Toast.makeText(getContext(), BaseUtils.getUserData().getTaskSuccess(), Toast.LENGTH_LONG).show();
        } else {
            RemoteRequests.statusReport("complete_cpm", 0.0, 2, null);
            AdManager.showVideo(getContext(), false, TaskManager.SCENE_TASK, 2, new AdCallback() {
                @Override
                public void onClosure(AdResult result) {
                    // TaskVideoActivity opens only when the ad result is valid, so an ad that is
                    // closed early leaves the user on the dialog.
                    if (result.isValid()) {
                        Intent intent = new Intent(TaskDialog.this.getContext(), TaskVideoActivity.class);
                        TaskDialog.this.getContext().startActivity(intent);
                    }
                }

                @Override
                public void onClick() {
                    // Fifteen seconds after an ad click, the H5 flag is set.
                    // TaskVideoActivity.resolveStep can then treat the task as done when no APK
                    // was downloaded.
                    TaskDialog.this.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TaskManager.getInstance().setPlayerH5Ad(true);
                        }
                    }, 15 * 1000);
                }

                @Override
                public void onShow(ATAdInfo adInfo, Activity activity) {
                    // This uses a fresh Handler rather than the dialog's, so dismiss() does not
                    // cancel the one-second recording of the ad network id.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TaskManager.getInstance().setNetworkFirmType(adInfo.getNetworkFirmId());
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.task_closed) {
            dismiss();
        } else if (i == R.id.task_finished) {
            playRewardVideo();
        }
    }

    /**
     * A null task returns before anything is shown. The dialog is shown before its views are
     * looked up and filled.
     */
    public void show(TaskData taskData) {
        if (taskData == null) return;
        super.show();
        this.taskData = taskData;
        TaskManager.getInstance().reset();
        View close = findViewById(R.id.task_closed);
        close.setOnClickListener(this);
        // The close button is only visible if TaskManager still reports closed after the reset on
        // the line above.
        close.setVisibility(TaskManager.getInstance().isClosed() ? View.VISIBLE : View.GONE);
        BaseUtils.setViewRadius(findViewById(R.id.task_root), BaseUtils.dpToPxInt(6.0F));
        TextView finished = findViewById(R.id.task_finished);
        finished.setOnClickListener(this);
        ImageView imageView = findViewById(R.id.task_cover);
        imageView.setImageResource(R.mipmap.task_header);
        if (taskData != null) {
            ((TextView) findViewById(R.id.task_titlw)).setText(taskData.getTitle());
            ((TextView) findViewById(R.id.task_tips)).setText(BaseUtils.htmlText(taskData.getTips()));
            finished.setText(taskData.getSubmit_right());
            // The four step labels take the first four comma-separated parts of sub_tab, for
            // example "a,b,c,d".
            String[] steps = splitSteps(taskData.getSub_tab());
            ((TextView) findViewById(R.id.task_step1)).setText(steps[0]);
            ((TextView) findViewById(R.id.task_step2)).setText(steps[1]);
            ((TextView) findViewById(R.id.task_step3)).setText(steps[2]);
            ((TextView) findViewById(R.id.task_step4)).setText(steps[3]);
        }
        RemoteRequests.statusReport("complete_cpm", 0.0, 1, null);
    }

    /**
     * Only String arguments from a ChangeNotifier are handled. "task_finish" closes the dialog if
     * it is showing. "task_install" drops queued callbacks, including a pending H5-flag update.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ChangeNotifier) {
            if (arg != null && arg instanceof String) {
                String key = (String) arg;
                if ("task_finish".equals(key)) {
                    if (isShowing()) {
                        dismiss();
                    }
                } else if ("task_install".equals(key)) {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.removeMessages(0);
                    }
                }
            }
        }
    }
}
