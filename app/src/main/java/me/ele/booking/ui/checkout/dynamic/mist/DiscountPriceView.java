/*
 * TextView that shows a price and can count it down from discountPrice plus discount to
 * discountPrice. dance animates the factor property from 1 to 0, and each frame calls setFactor,
 * which renders discountPrice + discount × factor. With discountPrice 20 and discount 5, the text
 * starts at 25.0, reads 22.5 at factor 0.5 and settles on 20.0. When the animation ends or is
 * cancelled, the exact discount price is written.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DiscountPriceView extends TextView {

    private float factor;
    private DiscountPriceModel mDiscountPriceModel;

    public DiscountPriceView(Context context) {
        this(context, null);
    }

    public DiscountPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dance() {
        // Skips the animation when there is no model, or when the discount or duration is not
        // positive.
        if (mDiscountPriceModel == null) return;
        if (mDiscountPriceModel.getDiscount() <= 0) return;
        if (mDiscountPriceModel.getDuration() <= 0) return;

        // The property name must match getFactor and setFactor, which the animator finds by
        // reflection.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "factor", 1f, 0);
        animator.setDuration(mDiscountPriceModel.getDuration());

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setCurrPrice(mDiscountPriceModel.getDiscountPrice());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setCurrPrice(mDiscountPriceModel.getDiscountPrice());
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setCurrPrice(double currPrice) {
        // Uses the double's string form, so 20 shows as 20.0.
        this.setText("" + currPrice);
    }

    public void setDiscountPriceModel(DiscountPriceModel discountPriceModel) {
        mDiscountPriceModel = discountPriceModel;
    }

    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        this.factor = factor;
        // A model must be set first; the guard in dance ensures this while animating.
        setCurrPrice(this.mDiscountPriceModel.getDiscountPrice() + this.mDiscountPriceModel.getDiscount() * factor);
    }

    static {
        ReportUtil.addClassCallTime(-1733702985);
    }
}
