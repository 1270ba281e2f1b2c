/*
 * Text view that draws its glyphs filled and stroked, which makes them look thicker. The stroke
 * width defaults to 0.6 and can be overridden by a layout attribute or by setStrokeWidth. A second
 * layout attribute fixes what isFocused reports, independent of real focus.
 */
package i.x.bise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lack.sunrise.presentation.R;

public class BoldTextView extends AppCompatTextView {
    public float strokeWidth = 0.6f;
    public boolean focused;

    public BoldTextView(Context context) {
        this(context,null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attrs, as with the single-argument constructor, the defaults stay: stroke 0.6
        // and not focused.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView);
            strokeWidth = typedArray.getFloat(R.styleable.BoldTextView_bold_stroke_width, strokeWidth);
            focused = typedArray.getBoolean(R.styleable.BoldTextView_bold_focused, false);
            typedArray.recycle();
        }
    }


    /**
     * 是否获取焦点，由布局属性决定
     */
    @Override
    public boolean isFocused() {
        // Returns the layout flag whatever the actual focus state is, so code that calls
        // isFocused() sees this fixed value.
        return focused;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The paint is reset before each draw, so a changed strokeWidth takes effect on the next
        // frame.
        TextPaint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);

    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Triggers a redraw so the new width is applied by onDraw.
        invalidate();
    }

}
