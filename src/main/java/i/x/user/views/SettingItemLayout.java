/*
 * A LinearLayout row that inflates view_commen_item_layout into itself and keeps its title,
 * right-hand text and two icon views. When XML attributes are given, init uses them to set texts,
 * colors, pixel sizes, the visibility of the line, icons and empty view, the background drawables
 * and the row height. Afterwards the public setters change the cached child views, and each setter
 * does nothing if its view was not found.
 */
package i.x.user.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lack.sunrise.presentation.R;

import app.device.ScreenHelper;

public class SettingItemLayout extends LinearLayout {

    public ImageView itemIcon;
    public ImageView moreIcon;
    public TextView titleView;
    public TextView moreTitleView;

    public SettingItemLayout(Context context) {
        this(context, null);
    }

    public SettingItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Being final, this method cannot be overridden, so the constructor always runs this version.
     */
    public final void init(Context context, @Nullable AttributeSet attrs) {
        View.inflate(context, R.layout.view_commen_item_layout, this);

        itemIcon = findViewById(R.id.view_item_icon);
        titleView = findViewById(R.id.view_item_title);
        moreTitleView = findViewById(R.id.view_more_title);
        moreIcon = findViewById(R.id.view_more_icon);
        View line = findViewById(R.id.view_line);
        View bottom_space = findViewById(R.id.view_bottom_space);
        View viewEmpty = findViewById(R.id.view_empty);

        // With null attrs, as from the one-argument constructor, none of the settings below are
        // applied and the row keeps whatever the inflated layout defines.
        if (attrs != null) {
            // The indices below are positions in R.styleable.SettingItemLayout, named by its own
            // constants, so each read keeps its attribute if that array is reordered.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemLayout);

            int defaultTitleSize = 16;
            String title_text = array.getString(R.styleable.SettingItemLayout_setting_title_text);
            // The color is read with getInt, with the color_33 resource as the default when the
            // attribute is absent.
            int title_color = array.getInt(R.styleable.SettingItemLayout_setting_title_color, ContextCompat.getColor(getContext(), R.color.color_33));
            int title_size = array.getDimensionPixelSize(R.styleable.SettingItemLayout_setting_title_size, defaultTitleSize);

            String more_title_text = array.getString(R.styleable.SettingItemLayout_setting_more_title_text);
            int more_title_color = array.getInt(R.styleable.SettingItemLayout_setting_more_title_color, ContextCompat.getColor(getContext(), R.color.color_99));
            int more_title_size = array.getDimensionPixelSize(R.styleable.SettingItemLayout_setting_more_title_size, 14);

            boolean line_show = array.getBoolean(R.styleable.SettingItemLayout_setting_line_show, false);
            boolean more_icon_show = array.getBoolean(R.styleable.SettingItemLayout_setting_more_icon_show, false);
            boolean showItemIcon = array.getBoolean(R.styleable.SettingItemLayout_setting_item_icon_show, false);

            // Maps the boolean to a visibility constant: true gives VISIBLE, and false or absent
            // gives GONE.
            int showEmpty = 0;
            if (array.getBoolean(R.styleable.SettingItemLayout_setting_empty_show, false)) {
                showEmpty = View.VISIBLE;
            } else {
                showEmpty = View.GONE;
            }
            viewEmpty.setVisibility(showEmpty);

            Drawable lineDrawable = array.getDrawable(R.styleable.SettingItemLayout_setting_line_drawable);
            Drawable bottomSpaceDrawable = array.getDrawable(R.styleable.SettingItemLayout_setting_bottom_space_drawable);
            // getDrawable returns null for an absent attribute, and setBackground(null) then
            // clears any background the layout gave these views.
            line.setBackground(lineDrawable);
            bottom_space.setBackground(bottomSpaceDrawable);

            itemIcon.setVisibility(showItemIcon ? VISIBLE : GONE);

            titleView.setText(title_text);
            titleView.setTextColor(title_color);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);

            moreTitleView.setText(more_title_text);
            moreTitleView.setTextColor(more_title_color);
            moreTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, more_title_size);

            // This drawable becomes the icon's background, not its image, so an image set later
            // with setItemIcon draws on top of it.
            Drawable itemIconDrawable = array.getDrawable(R.styleable.SettingItemLayout_setting_item_icon);
            if (itemIconDrawable != null) {
                itemIcon.setBackground(itemIconDrawable);
            }

            line.setVisibility(line_show ? VISIBLE : GONE);
            Drawable moreIconDrawable = array.getDrawable(R.styleable.SettingItemLayout_setting_more_icon);
            // Visibility follows only the show flag, so a configured drawable stays hidden unless
            // setting_more_icon_show is true.
            moreIcon.setVisibility(more_icon_show ? VISIBLE : GONE);
            if (moreIconDrawable != null) {
                moreIcon.setImageDrawable(moreIconDrawable);
            }

            // When no height is given, the default is 45 dp converted to pixels by ScreenHelper.
            int itemHeight = array.getDimensionPixelSize(R.styleable.SettingItemLayout_setting_item_height, ScreenHelper.getInstance().dpToPxInt(45.0f));
            LinearLayout rootItem = findViewById(R.id.view_root_item);
            ViewGroup.LayoutParams layoutParams = rootItem.getLayoutParams();
            // The height is written straight into the existing params. Inflating with this view as
            // the root gives the child params, which is why they are not null here.
            layoutParams.height = itemHeight;
            // Recycle only after the last attribute read, because the TypedArray cannot be read
            // once it is recycled.
            array.recycle();
        }
    }

    public ImageView getItemIcon() {
        return itemIcon;
    }

    /**
     * Returns an empty string instead of throwing when the view was not found.
     */
    public String getMoreTextContent() {
        return moreTitleView != null ? moreTitleView.getText().toString() : "";
    }

    public String getTitleTextContent() {
        return titleView != null ? titleView.getText().toString() : "";
    }

    public void setItemIcon(@DrawableRes int res) {
        if (itemIcon != null) {
            itemIcon.setImageResource(res);
        }

    }

    public void setItemMoreTitle(String msg) {
        if (moreTitleView != null) {
            moreTitleView.setText(msg);
        }

    }

    public void setItemMoreTitleColor(@ColorInt int color) {
        if (moreTitleView != null) {
            moreTitleView.setTextColor(color);
        }

    }

    /**
     * setTextSize(int) uses sp units, unlike the pixel sizes applied in init.
     */
    public void setItemMoreTitleSize(int size) {
        if (moreTitleView != null) {
            moreTitleView.setTextSize(size);
        }
    }

    public void setItemTitle(String msg) {
        if (titleView != null) {
            titleView.setText(msg);
        }

    }

    public void setItemTitleColor(@ColorInt int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }

    }

    public void setItemTitleSize(int size) {
        if (titleView != null) {
            titleView.setTextSize(size);
        }
    }

    /**
     * Looks the view up again on each call rather than using a cached field.
     */
    public void showBottomSpace(boolean flag) {
        findViewById(R.id.view_bottom_space).setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void showLine(boolean line) {
        findViewById(R.id.view_line).setVisibility(line ? View.VISIBLE : View.GONE);
    }
}
