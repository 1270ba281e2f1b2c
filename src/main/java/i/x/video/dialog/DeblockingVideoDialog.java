/*
 * Asks the user to confirm unlocking a video, with two buttons labelled from app config and a body
 * text set by the caller. A click on either button stores its choice in showCount, 0 for cancel
 * and 1 for unlock, closes the dialog and then reports the choice to eventListener; both fields
 * come from BaseDialog.
 */
package i.x.video.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;
import app.device.NumberUtils;

import i.x.base.BaseDialog;

public class DeblockingVideoDialog extends BaseDialog {

    public DeblockingVideoDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_deblock_video);
        initLayoutParams();
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        showCount = 0;
                        break;
                    case R.id.btn_lock:
                        showCount = 1;
                        break;
                }
                // The dialog is dismissed before the callback runs, so the listener always sees it
                // closed.
                dismiss();
                if (eventListener != null) {
                    eventListener.onEvent(showCount);
                }
            }
        };

        TextView mCancelView = findViewById(R.id.btn_cancel);
        TextView mDeblockView = findViewById(R.id.btn_lock);

        mCancelView.setText(AppConfig.getInstance().getStringJson().getText_think());
        mDeblockView.setText(AppConfig.getInstance().getStringJson().getText_deblock());

        mCancelView.setOnClickListener(clickListener);
        mDeblockView.setOnClickListener(clickListener);
    }

    public void setContentText(String text) {
        // The view lookup works any time after construction because the constructor sets the
        // content view; the text is passed through formatHtml, so markup in it is rendered.
        TextView mContentView = findViewById(R.id.dialog_content);
        mContentView.setText(NumberUtils.formatHtml(text));
    }
}
