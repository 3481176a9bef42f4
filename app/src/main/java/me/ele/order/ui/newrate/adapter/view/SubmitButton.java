/*
 * A text button whose enabled flag, text colour and label all follow a SubmitState. Only SUBMIT
 * and MODIFY_RATE enable it with white text; every other state disables it and shows that state's
 * prompt in a fixed parsed colour.
 */
package me.ele.order.ui.newrate.adapter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import me.ele.ColorUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;

public class SubmitButton extends AppCompatTextView {

    private SubmitButton.SubmitState state;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both shorter constructors delegate here, so every instance gets this background.
        setBackgroundResource(R.drawable.od_bg_rating_submit_btn);
    }

    /**
     * A null state reaches the else branch and disables the button, then throws on getText.
     */
    public void setState(SubmitState state) {
        this.state = state;

        if (this.state == SubmitState.SUBMIT
                || this.state == SubmitState.MODIFY_RATE) {
            setEnabled(true);
            setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            setEnabled(false);
            setTextColor(ColorUtils.parseColor("#60000000"));
        }

        // The label always comes from the state, replacing any text set earlier by
        // setIsModifyRating.
        setText(this.state.getText());
    }

    /**
     * Sets the same label as MODIFY_RATE without enabling the button or changing its colour; false
     * leaves the text as it is.
     */
    public void setIsModifyRating(boolean modifyRating) {
        if (modifyRating)
            setText("保存修改");
    }

    /**
     * Each constant carries its label; every state other than SUBMIT and MODIFY_RATE shows its
     * text as a prompt while the button is disabled.
     */
    public enum SubmitState {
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

        SubmitState(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
