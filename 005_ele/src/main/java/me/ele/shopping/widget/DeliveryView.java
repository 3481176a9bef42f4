/*
 * A tag label that takes its text, text color and background from a TagStyle2. The background is a
 * left-to-right gradient when the style has one, and otherwise a plain shape with a one-pixel
 * border. Both kinds use radius for their corners.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import me.ele.DisplayUtils;
import me.ele.ViewUtils2;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.shopping.biz.model.TagStyle2;

public class DeliveryView extends HummingBirdTextView {

    /**
     * Defaults to 1dp; setRadius affects only backgrounds built by later bind calls.
     */
    private int radius = DisplayUtils.dp2px(1.0F);

    public DeliveryView(Context context) {
        super(context);
    }

    public DeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliveryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void bind(TagStyle2 tagStyle) {
        setText(tagStyle.getText());
        setTextColor(tagStyle.getTextColor());
        GradientDrawable gd;
        if (tagStyle.getGradient() != null) {
            gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    tagStyle.getGradientList());
        } else {
            gd = new GradientDrawable();
            gd.setStroke(1, tagStyle.getBoder());
        }
        gd.setCornerRadius(radius);
        ViewUtils2.setBackground(this, gd);
    }

}
