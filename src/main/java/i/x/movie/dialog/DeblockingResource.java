/*
 * Centered unlock-prompt dialog with a close button and a submit button. The message comes from
 * the caller and the button label from the app's string config. Callers create it through
 * getInstance, chain setContent and setDeblockingListener, then show it. Submit closes the dialog
 * and then notifies the listener, while close only dismisses.
 */
package i.x.movie.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

import app.device.AppConfig;

import i.x.base.BaseDialog;
import i.x.bise.widget.ShapeTextView;

public class DeblockingResource extends BaseDialog {

    public DeblockingResource(Context context) {
        super(context,R.style.CenterStyle2);
        setContentView(R.layout.dialog_deblocking_resource);
        initLayoutParams();
    }

    public static DeblockingResource getInstance(Context context){
        return new DeblockingResource(context);
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ShapeTextView button = findViewById(R.id.btn_submit);
        button.getPaint().setFakeBoldText(true);
        button.setText(AppConfig.getInstance().getStringJson().getMovie_start_unlocker());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so the listener runs after it has closed; with no
                // listener set, pressing submit just closes it.
                dismiss();
                if(listener!=null){
                    listener.onDeblocking();
                }
            }
        });
    }

    /**
     * The constructor already set the content view, so this can be chained right after getInstance.
     */
    public DeblockingResource setContent(String text){
        TextView textView = findViewById(R.id.tv_contemt);
        textView.setText(text);
        return this;
    }

    /**
     * Optional; while null, the submit button behaves exactly like the close button.
     */
    public DeblockingListener listener;

    public DeblockingResource setDeblockingListener(DeblockingListener listener){
        this.listener = listener;
        return this;
    }

    public interface DeblockingListener {
        void onDeblocking();
    }
}
