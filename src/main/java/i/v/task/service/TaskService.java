/*
 * Filters package broadcasts down to added or changed packages that TaskManager reports as CPA
 * tasks, and then notifies AppContext's observers. Intents that are null, that carry another
 * action, or that have no package name are ignored.
 */
package i.v.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ad.util.AppContext;

import app.task.TaskManager;

/**
 * Package receiver registered by MainActivity. When the CPA task's package is added or changed it
 * sends "task_install" to AppContext's observers (TaskDialog and TaskVideoActivity).
 */
public class TaskService extends BroadcastReceiver {

    /**
     * The message observers compare against, so both sides must use this constant.
     */
    public static final String TASK_INSTALL = "task_install";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(action) && !Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            return;
        }
        // The package name is the scheme-specific part of the package: data URI.
        Uri data = intent.getData();
        // For example "package:com.example.app" yields "com.example.app".
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (TaskManager.getInstance().isCpaTask(packageName)) {
            AppContext.getInstance().notifyObserver(TASK_INSTALL);
        }
    }
}
