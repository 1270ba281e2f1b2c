/*
 * Replaces the text with itself drawn over a rounded rectangle of backgroundColor, padded by
 * radius on each side. getSize stores the width that draw reuses, so draw depends on getSize
 * having run first.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {

    public int radius;
    public int textColor = 0;
    public int backgroundColor;
    public int width;

    public RoundedBackgroundSpan(int radius, int textColor, int backgroundColor) {
        this.radius = radius;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(x, y + paint.ascent(), x + width, y + paint.descent());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // A textColor of 0 keeps the paint's own color.
        paint.setColor(textColor != 0 ? textColor : color);
        canvas.drawText(text, start, end, x + radius, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Radius 8 and text measuring 40.5 px give 8*2 + 40.5 = 56.5, truncated to 56, and the
        // text starts 8 px in.
        width = (int) (radius * 2 + paint.measureText(text, start, end));
        return width;
    }
}
