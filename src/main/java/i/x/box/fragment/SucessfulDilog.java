/*
 * A success dialog built entirely in its constructor. The close image dismisses it, and the OK
 * control passes showCount 1 to the listener. Its title, subtitle and button text come from the
 * app's string config.
 */
package i.x.box.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;
import i.x.base.BaseDialog;

public class SucessfulDilog extends BaseDialog {


    public SucessfulDilog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sucessful_tip);
        findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.sucessful_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike in ShowDialog, OK does not dismiss the dialog when no listener is set. It
                // stays open until it is closed or its listener dismisses it.
                showCount = 1;
                if (eventListener != null)
                    eventListener.onEvent(showCount);
            }
        });

        ((TextView) findViewById(R.id.dialog_pay_tiltie)).setText(AppConfig.getInstance().getStringJson().getBox_dialog_title());
        ((TextView) findViewById(R.id.dialog_subtitle)).setText(AppConfig.getInstance().getStringJson().getBox_dialog_subtitle());
        ((TextView) findViewById(R.id.sucessful_btn)).setText(AppConfig.getInstance().getStringJson().getBox_dialog_btn());
    }

    /**
     * Left empty, since the constructor already sets the texts and the click handlers.
     */
    @Override
    public void initViews() {

    }
}
