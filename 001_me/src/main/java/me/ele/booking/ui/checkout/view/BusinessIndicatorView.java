/*
 * A two-tab checkout header for choosing takeout (type 0) or self-pickup (type 1), with a
 * translucent highlight drawn behind the tabs. updateInfo shows either the tabs or the address
 * tag, depending on whether self-pickup is supported, and bolds the tab for the current business
 * type. Tab clicks only report the requested type to the TypeChangeListener. applyOffset and
 * applyReverseOffset are driven from outside during a switch animation. They move the highlight,
 * fade its alpha and blend the text colour, then invalidate so that dispatchDraw repaints the
 * highlight under the child views.
 */
package me.ele.booking.ui.checkout.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.TypeChangeListener;
import me.ele.service.booking.model.DeliverAddress;

public class BusinessIndicatorView extends RelativeLayout {

    /**
     * Set in the constructor. Blended with inactiveColor by the two apply methods.
     */
    private int activeColor;
    private int inactiveColor = Color.WHITE;

    private Drawable indicatorDrawable;

    /**
     * X position in pixels of the highlight's left edge. Written by the apply methods and read in
     * dispatchDraw.
     */
    private int indicatorLeft = 0;
    /**
     * Highlight alpha on the 0–255 scale. The apply methods keep it between 0x33 (51) and 0x33 +
     * 0xCA (253).
     */
    private int indicatorAlpha = 0x33;

    /**
     * Created lazily on the first apply call and reused after that.
     */
    private ArgbEvaluator colorEvaluator;

    private TypeChangeListener typeChangeListener;

    protected TextView takeoutIndicator;
    protected TextView selfTakeIndicator;

    protected LinearLayout tagLayout;
    protected TextView tagView;


    public BusinessIndicatorView(Context context) {
        this(context, null);
    }

    public BusinessIndicatorView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessIndicatorView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activeColor = ColorUtils.parseColor("#2396ff");

        // The layout must be inflated before injection so the tab fields exist when the click
        // listeners are attached below.
        View.inflate(getContext(), R.layout.sc_view_business_indicator, this);
        ViewInjector.injectView((View) this);

        ViewClickListener listener = new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Only the two tabs use this listener, so any click that is not on text0 (takeout)
                // means self-pickup.
                if (view.getId() == R.id.text0) {
                    selectTakeout();
                } else  {
                    selectSelfTake();
                }
            }
        };


        takeoutIndicator.setOnClickListener(listener);
        selfTakeIndicator.setOnClickListener(listener);
    }

    public void setTypeChangeListener(TypeChangeListener listener) {
        this.typeChangeListener = listener;
    }

    /**
     * info must not be null. The tag is hidden when there is no address or its tag name is empty.
     */
    public void updateInfo(CheckoutInfo info) {
        DeliverAddress deliverAddress =  info.getDeliverAddress();
        if (deliverAddress == null) {
            tagView.setVisibility(GONE);
        } else {
            String tag = deliverAddress.getTagName();
            if (StringUtils.isEmpty(tag)) {
                tagView.setVisibility(GONE);
            } else {
                tagView.setVisibility(VISIBLE);
                tagView.setText(tag);
            }
        }

        if (info.supportSelfBuy()) {
            tagLayout.setVisibility(GONE);
            selfTakeIndicator.setVisibility(VISIBLE);
            takeoutIndicator.setVisibility(VISIBLE);

            if (indicatorDrawable == null) {
                // mutate() gives this view its own drawable state, so the setAlpha calls in
                // dispatchDraw do not change other users of the same resource.
                indicatorDrawable = ResourceUtils.getDrawable(R.drawable.sc_rc_self_buy_indicator).mutate();
            }
        } else {
            tagLayout.setVisibility(VISIBLE);
            selfTakeIndicator.setVisibility(GONE);
            takeoutIndicator.setVisibility(GONE);
            // Clearing the drawable stops dispatchDraw from painting a highlight while the tabs
            // are hidden. It is fetched again the next time self-pickup is supported.
            indicatorDrawable = null;
        }

        // Type 0 bolds takeout. Any other value bolds self-pickup.
        if (info.getBusinessType() == 0) {
            takeoutIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            selfTakeIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            selfTakeIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            takeoutIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Only notifies the listener with type 0. Nothing on screen changes here.
     */
    public void selectTakeout() {
        if (typeChangeListener != null) {
            typeChangeListener.onTypeChanged(0);
        }
    }

    public void selectSelfTake() {
        if (typeChangeListener != null) {
            typeChangeListener.onTypeChanged(1);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (indicatorDrawable != null) {
            // The highlight spans half the canvas width from indicatorLeft and the full height.
            // For example, with width 600 and indicatorLeft 300 the bounds run from x 300 to 600.
            indicatorDrawable.setBounds(indicatorLeft, 0, (int) (indicatorLeft + canvas.getWidth() / 2f), canvas.getHeight());
            indicatorDrawable.setAlpha(indicatorAlpha);
            indicatorDrawable.draw(canvas);
        }

        // The highlight is drawn before the children so the tab text stays on top of it.
        super.dispatchDraw(canvas);
    }

    public void applyOffset(float offset, boolean isFull) {
        if (colorEvaluator == null) {
            colorEvaluator = new ArgbEvaluator();
        }

        int fromColor = activeColor;
        int toColor = inactiveColor;

        // Offset 0 puts the highlight at the right half at alpha 253 in the active colour, and
        // offset 1 moves it to the left half at alpha 51 in white. For width 600 and offset 0.25,
        // left is 225 and alpha is 51 + 151.5, truncated to 202.
        indicatorLeft = (int) ((1 - offset) * getWidth() / 2);
        indicatorAlpha = (int) (0x33 + 0xCA * (1 - offset));

        int color = (int) colorEvaluator.evaluate(offset, fromColor, toColor);


        // Both tabs always get the same blended colour.
        takeoutIndicator.setTextColor(color);
        selfTakeIndicator.setTextColor(color);

        if (isFull) {
            takeoutIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            selfTakeIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Without invalidate, dispatchDraw would not rerun with the new bounds and alpha.
        invalidate();
    }

    public void applyReverseOffset(float offset, boolean isZero) {
        if (colorEvaluator == null) {
            colorEvaluator = new ArgbEvaluator();
        }

        int fromColor = inactiveColor;
        int toColor = activeColor;

        // This mirrors applyOffset. Offset 0 gives the left half at alpha 51 in white, and offset
        // 1 gives the right half at alpha 253 in the active colour. For width 600 and offset 0.5,
        // left is 150 and alpha is 152.
        indicatorLeft = (int) (offset  * getWidth() / 2);
        indicatorAlpha = (int) (0x33 + 0xCA * offset);

        int color = (int) colorEvaluator.evaluate(offset, fromColor, toColor);

        takeoutIndicator.setTextColor(color);
        selfTakeIndicator.setTextColor(color);

        if (isZero) {
            selfTakeIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            takeoutIndicator.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        invalidate();
    }
}
