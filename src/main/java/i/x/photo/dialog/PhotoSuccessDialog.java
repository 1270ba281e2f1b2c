/*
 * Dialog shown after a photo set is unlocked. setContentText fills the content text and keeps a
 * string that the submit button copies to the clipboard, with a toast, while the close button
 * dismisses the dialog. Back presses and outside touches don't cancel it, so the user leaves
 * through the close button.
 */
package i.x.photo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;
import app.device.ToastHelper;
import app.device.NumberUtils;

import i.x.base.BaseDialog;

public class PhotoSuccessDialog extends BaseDialog {

    public String copyText;

    public PhotoSuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_photo_deblock_success);
        initLayoutParams();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = v -> {
            int id = v.getId();
            if (id == R.id.dialog_close) {
                dismiss();
            } else if (id == R.id.dialog_submit) {
                // With a null or empty copy text, submit does nothing, not even the toast. The
                // dialog stays open after submit either way.
                if (!TextUtils.isEmpty(copyText)) {
                    NumberUtils.copyString(getContext(), copyText);
                    ToastHelper.showCenterToast(AppConfig.getInstance().getStringJson().getText_copy());
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.dialog_submit).setOnClickListener(clickListener);
    }

    /**
     * Call after construction, since the views come from the constructor's setContentView, and
     * before the user can tap submit; until then copyText is null.
     */
    public void setContentText(String content, String copyText) {
        this.copyText = copyText;
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
    }
}
