/*
 * Schedules and shows the VIP dialog on the main thread through a lazily created Handler.
 * delayRun() reads delay_unlock_vip from the online config and, when it is positive, calls
 * delayRun(long, Context). That method cancels any pending post first, so only the latest schedule
 * stays active. Super users are skipped both when scheduling and when the dialog would show.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.device.NumberUtils;

import i.x.App;
import i.x.user.dialog.VipDialog;

public class VipDialogController {

	public volatile static VipDialogController instance;

	public Handler handler;

	public static VipDialogController getInstance() {
		synchronized (VipDialogController.class) {
			synchronized (VipDialogController.class) {
				if (null == instance) {
					instance = new VipDialogController();
				}
			}
		}
		return instance;
	}

	public boolean showing = false;

	private Activity getContext() {
		return App.getInstance().getTempActivity();
	}

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	/**
	 * Removes every pending callback and message, so an already scheduled dialog never appears.
	 */
	public void onReset() {
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler.removeMessages(0);
		}
	}

	public void delayRun() {
		// The value is read as seconds and turned into milliseconds: "5" posts the dialog after
		// 5000 ms, while zero or negative values schedule nothing.
		int delay = NumberUtils.parseInt(UserSession.getInstance().getOnLineConfig().getDelay_unlock_vip());
		if (delay > 0) {
			delayRun(delay * 1000, null);
		}

	}

	public void delayRun(long delay, final Context context) {
		onReset();
		if (ad.util.UserSession.getInstance().isSuperUser()) {
			return;
		}
		if (null == handler) {
			handler = new Handler(Looper.getMainLooper());
		}
		// A zero or negative delay shows the dialog at once on the calling thread.
		if (delay > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showVipDialog(context);
				}
			}, delay);
		} else {
			showVipDialog(context);
		}
	}

	/**
	 * Does nothing while the showing flag is set. A given context holds the dialog; with a null
	 * context, the current activity must exist and not be finishing.
	 */
	public final void showVipDialog(Context context) {
		if (!isShowing()) {
			if (ad.util.UserSession.getInstance().isSuperUser()) {
				return;
			}
			if (context != null) {
				VipDialog dialog = new VipDialog(context);
				dialog.show();
			} else {
				Activity currentActivity = getContext();
				if (currentActivity != null && !currentActivity.isFinishing()) {
					VipDialog dialog = new VipDialog(getContext());
					dialog.show();
				}
			}
		}
	}

}
