/*
 * Extends a rounded image view to paint an optional discount badge on top of the image.
 * setDiscount stores the value and requests a redraw. onDraw draws the image first and, only for
 * positive values, then draws the badge. For that it creates the badge text view on first use,
 * fills it with the formatted number and a smaller "折" piece, measures and lays it out by hand,
 * and draws it onto the canvas. The badge view is never added to the view hierarchy, so it is only
 * painted and gets no layout pass of its own.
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
     * -1 means no discount; any value of zero or less hides the badge.
     */
    private double discount = -1;
    private SpanTextView discountView;

    public FoodImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FoodImageView(Context context) {
        this(context, null);
    }

    public FoodImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * invalidate leads to onDraw, so the badge appears or disappears on the next frame.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the discount badge over the image when a discount is set.
        if (discount > 0) {
            initDiscountView();
            // save and restore keep the 5dp shift to the right from affecting any later drawing on
            // this canvas.
            canvas.save();
            canvas.translate(DisplayUtils.dp2px(5f), 0f);
            discountView.reset()
                    .addPiece(SpanTextView.newPiece(formatDiscount(discount)).textStyle(1).textSize(11).textColor(0xffffffff))
                    .addPiece(SpanTextView.newPiece("折").textStyle(1).textSize(10).textColor(0xffffffff))
                    .display();
            // The badge may be at most as large as this view's measured size. It must be measured
            // and laid out at the origin here because a view outside the hierarchy is never
            // measured or laid out otherwise.
            discountView.measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST));
            discountView.layout(0, 0, discountView.getMeasuredWidth(), discountView.getMeasuredHeight());
            discountView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Keeps at most one decimal, drops a trailing zero and rounds halves up: 7.0 gives "7" and
     * 8.25 gives "8.3".
     */
    private String formatDiscount(double discount) {
        DecimalFormat df = new DecimalFormat("0.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(discount);
    }

    /**
     * Creates and styles the badge view on first use only; later draws reuse it and reset its text
     * pieces.
     */
    private void initDiscountView() {
        if (discountView == null) {
            discountView = new SpanTextView(getContext());
            discountView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            discountView.setBackgroundResource(R.drawable.sp_home_qianggou_discount_bg);
            discountView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            discountView.setPadding(0, DisplayUtils.dp2px(2f), 0, DisplayUtils.dp2px(1f));
        }
    }
}
