/*
 * A small text view for delivery tags. It sets a 9-unit text size and 2 dp side padding at
 * construction. updateBackground paints a rectangle with rounded corners that is either a
 * left-to-right two-colour gradient or unfilled, with an optional border.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;

public class DeliveryTagsTextView extends TextView {
    public DeliveryTagsTextView(Context context) {
        this(context, null);
    }

    public DeliveryTagsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryTagsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setTextSize with a plain number is in scaled pixels.
        setTextSize(9);
        int padding = ScreenUtil2.dpToPx(2);
        setPadding(padding, 0, padding, 0);
    }

    public void updateBackground(String colorStart, String colorEnd,String colorBorder) {
        GradientDrawable drawable;
        // Both ends are needed for a gradient; if either is null or empty, the drawable has no
        // fill colour at all.
        if (TextUtils.isEmpty(colorStart)||TextUtils.isEmpty(colorEnd)){
            drawable = new GradientDrawable();
        }else{
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{ColorUtils2.parseColor(colorStart), ColorUtils2.parseColor(colorEnd)});
        }
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius and stroke width are raw pixels here, not converted from dp.
        drawable.setCornerRadius(1);
        if (!TextUtils.isEmpty(colorBorder)){
            drawable.setStroke(1,ColorUtils2.parseColor(colorBorder));
        }
        ViewCompat.setBackground(this, drawable);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
