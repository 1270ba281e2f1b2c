/*
 * Fetches the OAID through UMConfigure.getOaid on Android 8.0 and later, stores it with
 * AppInfo.setOaid and passes it to the caller's listener. Below 8.0 the listener gets null at
 * once. A five-second timeout delivers null if no result arrives first.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class OaidFetcher {
    public OnGetOaidListener onGetOaidListener;

    public Handler handler;

    public void getOaid(Context context, OnGetOaidListener listener) {
        this.onGetOaidListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UMConfigure.getOaid(context, new OnGetOaidListener(){
                @Override
                public void onGetOaid(String oaid) {
                    AppInfo.getInstance().setOaid(oaid);
                    dispatchOaid(oaid);
                }
            });
        } else {
            finishOaid(null);
        }
        // give up waiting for the OAID after five seconds
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchOaid(null);
            }
        }, 5000L);
    }

    private void dispatchOaid(String oaid) {
        finishOaid(oaid);
    }

    /**
     * Clearing the handler and the listener before the call means only whichever of the result or
     * the timeout comes first is delivered; the other finds no listener.
     */
    public final void finishOaid(String oaid) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (onGetOaidListener != null) {
            OnGetOaidListener listener = onGetOaidListener;
            onGetOaidListener = null;
            listener.onGetOaid(oaid);
        }
    }
}
