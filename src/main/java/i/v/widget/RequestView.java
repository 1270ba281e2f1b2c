/*
 * Builds a request-status view by inflating its own layout into itself at construction. showError
 * switches the progress bar out of indeterminate mode and hides it, then shows the given message
 * in the content text.
 */
package i.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lack.sunrise.presentation.R;

public class RequestView extends LinearLayout {
    public RequestView(Context context) {
        this(context, null);
    }

    public RequestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because the layout is attached to this view, showError can find its children with
        // findViewById.
        inflate(context, R.layout.view_request, this);
    }

    public void showError(String error) {
        ProgressBar loading = findViewById(R.id.req_loading);
        loading.setIndeterminate(false);
        loading.setVisibility(View.GONE);

        TextView tvContent = findViewById(R.id.req_content);
        tvContent.setText(error);
    }
}
