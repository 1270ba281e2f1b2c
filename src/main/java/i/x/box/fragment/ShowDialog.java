/*
 * A dialog that offers the reveal step for a girl or boy card. The close image dismisses it. The
 * pay text and the open button each set showCount (1 and 2) and pass it to the listener, or just
 * dismiss the dialog when no listener is set. initViews fills the configured texts and wires the
 * open button, and setSex switches the image and the two header texts for the boy case.
 */
package i.x.box.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;
import i.x.base.BaseDialog;

public class ShowDialog extends BaseDialog {



    public ShowDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_show_grils);
        findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showCount is set before the listener runs, so the listener receives 1 for this
                // button. GirlFriendFragment treats any value above zero the same way.
                showCount = 1;
                if (eventListener != null)
                    eventListener.onEvent(showCount);
                else dismiss();
            }
        });
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tite_grils)).setText(AppConfig.getInstance().getStringJson().getBox_girl_title());
        ((TextView) findViewById(R.id.more_girls)).setText(AppConfig.getInstance().getStringJson().getBox_girl_subtitle());
        ((TextView) findViewById(R.id.look_open)).setText(AppConfig.getInstance().getStringJson().getBox_girl_btn());
        ((TextView) findViewById(R.id.dialog_pay)).setText(AppConfig.getInstance().getStringJson().getBox_girl_tips());
        findViewById(R.id.look_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCount = 2;
                if (eventListener != null)
                    eventListener.onEvent(showCount);
                else dismiss();
            }
        });
    }


    public void setSex(int sex) {
        // Any value above zero counts as boy; 0 or a negative value keeps the layout's girl image
        // and texts. initViews also writes tite_grils and more_girls, so the boy texts hold only
        // if setSex runs after it.
        if (sex > 0) {
            ((ImageView) findViewById(R.id.image_girls)).setImageResource(R.mipmap.ic_bg_boy_box);
            ((TextView) findViewById(R.id.tite_grils)).setText(AppConfig.getInstance().getStringJson().getBox_title());
            ((TextView) findViewById(R.id.more_girls)).setText(AppConfig.getInstance().getStringJson().getBox_desc());
        }
    }

}
