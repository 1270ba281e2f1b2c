/*
 * Hosts the main tabbed screen. initData calls checkNetwork; when the network is up, or isDevelop
 * is true, it asks ConfigManager for the fragments. The returned callback fills in the pager,
 * fragment list and count through the static accessors here. With no network, a blocking dialog
 * offers retry or exit. A TaskService receiver listens for package added or changed broadcasts for
 * as long as the activity exists. Each resume schedules the VIP dialog, while pause and destroy
 * reset it.
 */
package i.x;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.util.BaseUtils;
import app.config.ConfigManager;
import app.config.UserSession;
import app.config.VipDialogController;
import app.device.AppInfo;
import app.device.NumberUtils;

import i.v.bean.UserData;
import i.v.task.service.TaskService;
import i.x.base.BaseActivity;
import i.x.box.fragment.GirlFriendFragment;

import java.util.List;

public class MainActivity extends BaseActivity {

    public ViewPager pager;
    public int fragmentCount;
    public List<Fragment> fragments;
    public TaskService taskService;

    /**
     * These static helpers let the dialog listener and the callback classes reach this activity's
     * fields and methods.
     */
    public static void retry(MainActivity activity) {
        activity.checkNetwork();
    }

    public static int getFragmentCount(MainActivity activity) {
        return activity.fragmentCount;
    }

    public static int setFragmentCount(MainActivity activity, int fragmentCount) {
        activity.fragmentCount = fragmentCount;
        return fragmentCount;
    }

    public static List setFragments(MainActivity activity, List fragments) {
        activity.fragments = fragments;
        return fragments;
    }

    public static ViewPager getPager(MainActivity activity) {
        return activity.pager;
    }

    public static ViewPager setPager(MainActivity activity, ViewPager pager) {
        activity.pager = pager;
        return pager;
    }

    public static Context getHostContext(MainActivity activity) {
        return activity.getContext();
    }

    public static Context getHostContextForColor(MainActivity activity) {
        return activity.getContext();
    }

    @Override
    public void initData() {
        checkNetwork();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // The package scheme is required because these broadcasts carry a package data URI;
        // without it the filter matches none of them.
        intentFilter.addDataScheme("package");
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        taskService = new TaskService();
        registerReceiver(taskService, intentFilter);
        AdManager.cacheVideo(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskService != null) {
            unregisterReceiver(taskService);
        }
        VipDialogController.getInstance().onReset();
        ConfigManager.getInstance().removeAllObserver();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent whose friend extra is "1" makes every GirlFriendFragment in the list show its
        // success dialog. Any other value, or fragments not yet loaded, does nothing.
        if (null != intent && null != intent.getStringExtra("friend")) {
            if ("1".equals(intent.getStringExtra("friend"))) {
                if (null != fragments && fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragments.get(i) instanceof GirlFriendFragment) {
                            GirlFriendFragment girlFriendFragment = (GirlFriendFragment) fragments.get(i);
                            girlFriendFragment.showSuccessDialog();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing resets the VIP dialog controller, and onResume schedules it again.
        VipDialogController.getInstance().onReset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取服务器配置
        int delayType = NumberUtils.parseInt(UserSession.getInstance().getOnLineConfig().getDelay_unlock_vip());
        if (-1 == delayType) {
            VipDialogController.getInstance().delayRun(0, this);
        } else {
            // 默认展示
            VipDialogController.getInstance().delayRun();
        }
    }

    public final void checkNetwork() {
        // isDevelop returns false here, so the network check decides which branch runs.
        if (App.getInstance().isDevelop()
                || AppInfo.getInstance().hasNetwork()) {
            ConfigManager.getInstance().getFragments(new FragmentsCallback(this));
        } else {
            UserData userData = BaseUtils.getUserData();
            // The network tip is a format string, with the app name filled into its placeholder.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(userData.getNetTitle())
                    .setMessage(String.format(userData.getNetTips(), AppInfo.getInstance().getAppName()))
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // Retry runs checkNetwork again, which shows this dialog once more if
                            // still offline.
                            retry(MainActivity.this);
                        }
                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            finish();
                            // After finishing, the process is killed outright, so exit ends the
                            // whole app rather than just this screen.
                            Process.killProcess(Process.myPid());
                        }
                    })
                    .create();
            // The dialog can't be cancelled, even by touching outside, so the only ways out are
            // retry or exit.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
