/*
 * Tab title for a MagicIndicator common navigator: centred, single-line text cut with an ellipsis
 * at the end. It switches between two stored colours as the navigator calls onSelected and
 * onDeselected. The colour setters repaint at once only when their colour matches the current
 * selection state, so they can be called before or after a selection.
 */
package app.core.video.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Category title of the video tab strip: normal colour, or the selected colour while its page is
 * the current one.
 */
public class ColorTitleView extends AppCompatTextView implements IPagerTitleView {

    public int normalColor;
    public int selectedColor;

    public ColorTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding, rounded to the nearest pixel; for example, density 2.75
        // gives 27.5 + 0.5, which truncates to 28 px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        if (!isSelected()) {
            setTextColor(normalColor);
        }
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        if (isSelected()) {
            setTextColor(selectedColor);
        }
    }

    /**
     * The size is in pixels: VideoFragment passes a dp value already converted.
     */
    @Override
    public void setTextSize(float size) {
        // Forwards to the overload that takes a unit, so a plain setTextSize call here is no
        // longer read as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(normalColor);
    }

    /**
     * Swiping does not blend the colours; only a full selection change recolours the title.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
