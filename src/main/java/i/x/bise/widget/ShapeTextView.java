/*
 * Builds a GradientDrawable rectangle from styled attributes at inflation, but only when a solid
 * or stroke colour is declared. The radius defaults to 0 and the fill to transparent, so a
 * stroke-only declaration draws just an outline. Only the XML constructor exists, so the view is
 * meant to be inflated.
 */
package i.x.bise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lack.sunrise.presentation.R;

/**
 * TextView whose background is a rounded rectangle taken from its XML attributes (shapeRadius,
 * shapeSolidColor, shapeStrokeColor, shapeStrokeWidth). Without a solid or stroke colour the
 * background set in XML is kept.
 */
public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's normal text view styling.
        super(context, attrs, android.R.attr.textViewStyle);
        // Without attributes there is nothing to read, and the view stays a plain text view.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        try {
            boolean hasSolid = a.hasValue(R.styleable.ShapeTextView_shapeSolidColor);
            boolean hasStroke = a.hasValue(R.styleable.ShapeTextView_shapeStrokeColor);
            if (hasSolid || hasStroke) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(a.getDimension(R.styleable.ShapeTextView_shapeRadius, 0f));
                drawable.setColor(a.getColor(R.styleable.ShapeTextView_shapeSolidColor, Color.TRANSPARENT));
                if (hasStroke) {
                    // A stroke colour without a width gives a 1-pixel outline.
                    int strokeWidth = a.getDimensionPixelSize(R.styleable.ShapeTextView_shapeStrokeWidth, 1);
                    drawable.setStroke(strokeWidth, a.getColor(R.styleable.ShapeTextView_shapeStrokeColor, Color.TRANSPARENT));
                }
                setBackground(drawable);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }
}
