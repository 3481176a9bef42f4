/*
 * Draws a rounded food image with an optional discount badge over its top-left area. setDiscount
 * stores the value and requests a redraw. onDraw paints the image and, when the value is positive,
 * builds a detached SpanTextView on first use and refills its text. It then measures and lays out
 * that view by hand and draws it onto the canvas.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import me.ele.DisplayUtils;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class FoodImageView extends RoundedImageView {

    /**
     * -1 means no badge; onDraw draws a badge only for values above zero.
     */
    private double discount = -1;
    private SpanTextView discountView;

    public FoodImageView(Context context) {
        this(context, null);
    }

    public FoodImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDiscount(double discount) {
        this.discount = discount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (discount > 0) {
            ensureDiscountView();
            // save and restore keep the 5 dp shift from affecting anything drawn later on this
            // canvas.
            canvas.save();
            canvas.translate(DisplayUtils.dp2px(5.0F), 0);
            discountView.reset();
            discountView.addPiece(SpanTextView.newPiece(formatDiscount(discount)).textStyle(1)
                    .textSize(11)
                    .textColor(0xFFFFFFFF))
                    .addPiece(SpanTextView.newPiece("折").textStyle(1).textSize(10).textColor(0xFFFFFFFF))
                    .commit();
            // The badge view is never attached to a layout, so it must be measured and laid out
            // here, bounded by this view's size, before it can draw.
            discountView.measure(
                    View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST));
            discountView.layout(0, 0, discountView.getMeasuredWidth(), discountView.getMeasuredHeight());
            discountView.draw(canvas);
            canvas.restore();
        }
    }

    private String formatDiscount(double discount) {
        // One optional decimal place with half-up rounding: 8.86 gives 8.9, and 8.0 gives 8.
        DecimalFormat format = new DecimalFormat("0.#");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(discount);
    }

    private void ensureDiscountView() {
        // Created once and reused on every later draw.
        if (discountView == null) {
            discountView = new SpanTextView(getContext());
            discountView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            discountView.setBackgroundResource(R.drawable.sp_home_qianggou_discount_bg);
            discountView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            discountView.setPadding(0, DisplayUtils.dp2px(2.0F), 0, DisplayUtils.dp2px(1.0F));
        }
    }
}
