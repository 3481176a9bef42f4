/*
 * Submit button for a rating whose enabled state, text colour and label all follow a ButtonState.
 * Only SUBMIT and MODIFY_RATE enable it. Every other state leaves it disabled, showing a prompt
 * that names the rating or reason still missing.
 */
package me.ele.order.ui.rate.adapter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.ColorUtil;
import me.ele.ResourceUtil;
import me.ele.order.R;

public class SubmitButton extends AppCompatTextView {

    private ButtonState state;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.od_bg_rating_submit_btn);
    }

    /**
     * The label comes from the state, so a later setState replaces any text set by
     * setIsModifyRating.
     */
    public void setState(ButtonState state) {
        this.state = state;
        if (this.state == ButtonState.SUBMIT || this.state == ButtonState.MODIFY_RATE) {
            setEnabled(true);
            setTextColor(ResourceUtil.getColor(R.color.white));
        } else {
            setEnabled(false);
            setTextColor(ColorUtil.parse("#60000000"));
        }

        setText(state.getText());
    }

    /**
     * Only relabels. Passing false keeps the current text, and the enabled state is untouched
     * either way.
     */
    public void setIsModifyRating(boolean isModifyRating) {
        if (isModifyRating) {
            setText("保存修改");
        }
    }

    /**
     * Each constant carries the label shown while the button is in that state.
     */
    public enum ButtonState {
        RATE_DELIVERY("请评价配送满意度"),
        COMMENT_FOR_DELIVERY_DOWN_VOTE("请说明配送差评理由"),

        COMMENT_FOR_NORMAL_DOWN_VOTE("请说明用餐差评理由"),
        COMMENT_FOR_NEW_RETAIL_DOWN_VOTE("请说明购物差评理由"),

        RATE_NORMAL_ORDER("请评价用餐满意度"),
        RATE_NEW_RETAIL_ORDER("请评价购物满意度"),

        RATE_NORMAL_ORDER_EXTRA("请评价包装/味道满意度"),
        RATE_NEW_RETAIL_ORDER_EXTRA("请评价包装/质量满意度"),

        SUBMIT("提交评价"),
        MODIFY_RATE("保存修改");

        private String text;

        ButtonState(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
