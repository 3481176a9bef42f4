/*
 * Shows one food rating as a small tag: a text view styled once in the constructor with 12sp text,
 * a fixed text color, a tag background, centered text and fixed padding, whose text setItemRating
 * then fills with the rating's name.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;

public class FoodTagView extends AppCompatTextView {
    private static transient IpChange $ipChange;
    /**
     * Pixel paddings are computed once, in the static block below, from dp2px of 6 for left and
     * right and 4 for top and bottom.
     */
    private static final int HORIZONTAL_PADDING;
    private static final int VERTICLE_PADDING;

    static {
        ReportUtil.addClassCallTime(-1643724219);
        HORIZONTAL_PADDING = DisplayUtils2.dp2px(6.0f);
        VERTICLE_PADDING = DisplayUtils2.dp2px(4.0f);
    }

    public FoodTagView(Context context) {
        // Passes null attributes, so both constructors end up with the same styling.
        this(context, null);
    }

    public FoodTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTextSize(12.0f);
        setTextColor(ColorUtils.parseColor("#1c69b2"));
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.biz_rating_food_tag_bg));
        // 17 is Gravity.CENTER, which centers the name both horizontally and vertically.
        setGravity(17);
        setPadding(HORIZONTAL_PADDING, VERTICLE_PADDING, HORIZONTAL_PADDING, VERTICLE_PADDING);
    }

    public void setItemRating(FoodRating foodRating) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this method id, the call goes to ipc$dispatch and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "834300270")) {
            ipChange.ipc$dispatch("834300270", new Object[]{this, foodRating});
        } else if (foodRating != null) {
            setText(foodRating.getName());
        }
    }
}
