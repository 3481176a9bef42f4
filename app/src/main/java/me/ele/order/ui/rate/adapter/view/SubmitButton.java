/*
 * A submit button for the rating page that shows the current SubmitState. The enum pairs each
 * state with its label and a flag saying whether submitting is allowed. setState applies the label
 * and the enabled or disabled colours. Callers then read the state back through getState or
 * shouldToast.
 */
package me.ele.order.ui.rate.adapter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.order.R;

public class SubmitButton extends AppCompatTextView {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2045513865);
    }

    /**
     * Only SUBMIT and MODIFY_RATE are built with canSubmit true. Every state given just a label
     * goes through the one-argument constructor, which sets the flag to false.
     * PROHIBIT_MODIFY_RATE shares MODIFY_RATE's label but blocks submitting.
     */
    public enum SubmitState {
        RATE_DELIVERY("请评价配送满意度"),
        COMMENT_FOR_DELIVERY_DOWN_VOTE("请选择配送差评理由"),
        COMMENT_FOR_NORMAL_DOWN_VOTE("请说明用餐差评理由"),
        COMMENT_FOR_ALL_DOWN_VOTE("请选择/描述骑手和商家问题"),
        COMMENT_FOR_NEW_RETAIL_DOWN_VOTE("请说明购物差评理由"),
        RATE_NORMAL_ORDER("请评价用餐满意度"),
        RATE_NEW_RETAIL_ORDER("请评价购物满意度"),
        RATE_NORMAL_ORDER_EXTRA("请评价包装/味道满意度"),
        RATE_NEW_RETAIL_ORDER_EXTRA("请评价包装/质量满意度"),
        NULL(""),
        SUBMIT("提交评价", true),
        //修改评论
        MODIFY_RATE("保存修改", true),
        PROHIBIT_MODIFY_RATE("保存修改", false);

        private String text;
        private boolean canSubmit;

        SubmitState(String text) {
            this(text, false);
        }

        SubmitState(String text, boolean canSubmit) {
            this.text = text;
            this.canSubmit = canSubmit;
        }

        public String getText() {
            return text;
        }

        public boolean canSubmit() {
            return canSubmit;
        }
    }

    /**
     * Stays null until the first setState call, so getState returns null before then and
     * shouldToast returns false.
     */
    private SubmitState mCurrentState;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(SubmitState state) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "1105382088")) {
            $ipChange.ipc$dispatch("1105382088", new Object[]{this, state});
            return;
        }

        mCurrentState = state;
        // Submittable states get white text on the primary background. All other states get
        // translucent black text on a light grey background.
        if (mCurrentState.canSubmit()) {
            setTextColor(ResourceUtils.getColor(R.color.od_white));
            setBackgroundResource(R.drawable.bg_primary_4dp);
        } else {
            setTextColor(ColorUtils.parseColor("#60000000"));
            setBackgroundResource(R.drawable.bg_eeeeee_4dp);
        }

        // The label always comes from the state, so a later setState replaces any text written by
        // setIsModifyRating.
        setText(mCurrentState.getText());
    }

    public SubmitState getState() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "682860688")) {
            return (SubmitState) $ipChange.ipc$dispatch("682860688", new Object[]{this});
        }
        return mCurrentState;
    }

    public void setIsModifyRating(boolean isModifyRating) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1272317735")) {
            $ipChange.ipc$dispatch("-1272317735", new Object[]{this, isModifyRating});
            return;
        }
        // Passing false leaves the current label as it is.
        if (isModifyRating) {
            setText("保存修改");
        }
    }

    public boolean shouldToast() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-2082918258")) {
            return (boolean) $ipChange.ipc$dispatch("-2082918258", new Object[]{this});
        }

        // Returns true only for the delivery, normal and new-retail down-vote comment states,
        // matching PublishButton.shouldToast.
        return mCurrentState == SubmitState.COMMENT_FOR_DELIVERY_DOWN_VOTE ||
                mCurrentState == SubmitState.COMMENT_FOR_NORMAL_DOWN_VOTE ||
                mCurrentState == SubmitState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE;
    }
}
