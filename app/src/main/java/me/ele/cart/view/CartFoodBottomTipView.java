/*
 * Draws a centred tip bar with a gray line along its top edge and a tinted right arrow just after
 * the text. The constructor sets the default look and hides the view. update swaps the text and
 * click handler. onDraw places the arrow from the current text width on every draw, so changing
 * the text moves the arrow with it.
 */
package me.ele.cart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;

public class CartFoodBottomTipView extends AppCompatTextView {
    private static transient IpChange $ipChange;

    private Drawable arrowDrawable;
    // 边框线
    private Paint borderPaint;

    static {
        ReportUtil.addClassCallTime(-120552428);
    }

    public CartFoodBottomTipView(Context context) {
        this(context, null);
    }

    public CartFoodBottomTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFoodBottomTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.color_f8);
        setGravity(Gravity.CENTER);
        setText("商品如需分开打包，请使用多人订餐");
        setTextSize(12.f);
        setTextColor(ResourceUtils.getColor(R.color.color_6));
        // Starts hidden, so a caller has to make it visible before the tip shows.
        setVisibility(GONE);

        arrowDrawable = ResourceUtils.getDrawable(R.drawable.cart_gray_arrow_right);
        // mutate() makes this drawable keep its own state, so the color filter below tints only
        // this copy and not other drawables loaded from the same resource.
        arrowDrawable.mutate();
        arrowDrawable.setColorFilter(ColorUtils.parseColor("#cdcdcd"), PorterDuff.Mode.SRC_ATOP);

        // Used only for the single 1-pixel border line drawn at the top in onDraw.
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(ResourceUtils.getColor(R.color.color_e));
        borderPaint.setStrokeWidth(1.f);
    }

    /**
     * The arrow follows the new text on the next draw, because onDraw measures the text again each
     * time.
     */
    public void update(String text, View.OnClickListener listener) {
        IpChange $ipChange = CartFoodBottomTipView.$ipChange;
        // When the runtime reports support for this method id, the call goes to the dispatcher and
        // the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "17818")) {
            $ipChange.ipc$dispatch("17818", new Object[]{this, text, listener});
            return;
        }

        setText(text);
        setOnClickListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange $ipChange = CartFoodBottomTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "17808")) {
            $ipChange.ipc$dispatch("17808", new Object[]{this, canvas});
            return;
        }

        super.onDraw(canvas);

        canvas.drawLine(0, 0, getMeasuredWidth(), 0, borderPaint);

        float textWidth = getPaint().measureText(getText().toString());
        // The arrow's left edge is the end of the centred text plus 4dp. For a 360px view and
        // 200px of text, (360 - 200) / 2 + 200 = 280, then 4dp is added.
        int left = (int) ((getMeasuredWidth() - textWidth) / 2 + textWidth + DensityUtils.dp2px(4.f));
        // Centres the arrow vertically. A 40px view with a 12px arrow gives top 14 and bottom 26.
        int top = (getMeasuredHeight() - arrowDrawable.getIntrinsicHeight()) / 2;
        int right = left + arrowDrawable.getIntrinsicWidth();
        int bottom = top + arrowDrawable.getIntrinsicHeight();
        arrowDrawable.setBounds(left, top, right, bottom);
        arrowDrawable.draw(canvas);
    }

}
