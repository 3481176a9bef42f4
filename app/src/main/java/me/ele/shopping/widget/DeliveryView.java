/*
 * Shows a delivery tip as a small badge: update copies the tip's text and text colour onto this
 * text view and builds a rounded background, either a left-to-right gradient or a plain border.
 * The corner radius defaults to 1dp in every constructor and can be changed with setRadius.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.shopping.biz.model.DeliveryTip;

public class DeliveryView extends HummingBirdTextView {

    /**
     * Corner radius in pixels. It is read only while update builds the drawable, so calling
     * setRadius changes the next update, not the background already shown.
     */
    private int radius;

    public DeliveryView(Context context) {
        super(context);
        radius = DensityUtils.dp2px(1.0F);
    }

    public DeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dp2px(1.0F);
    }

    public DeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DensityUtils.dp2px(1.0F);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void update(final DeliveryTip tip) {
        setText(tip.getText());
        setTextColor(tip.getTextColor());

        // Gradient fill when a gradient is given, otherwise a 1px border only
        GradientDrawable deliveryDrawable;
        if (tip.getGradient() != null) {
            // Only getGradient is null-checked, but the colours are taken from getGradientList.
            deliveryDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, tip.getGradientList());
        } else {
            deliveryDrawable = new GradientDrawable();
            deliveryDrawable.setStroke(1, tip.getBorder());
        }
        // A new drawable is built on each update, so both branches get the current radius.
        deliveryDrawable.setCornerRadius(radius);
        ViewUtils3.setBackground(this, deliveryDrawable);
    }
}
