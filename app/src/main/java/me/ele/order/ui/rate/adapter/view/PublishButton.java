/*
 * A compact publish button whose look follows a SubmitButton.SubmitState. The constructors fix its
 * padding, centring, text size, colour and label. After that, setState changes only the
 * background. The query methods then read the stored state to decide whether a submit is allowed
 * or a toast should be shown.
 */
package me.ele.order.ui.rate.adapter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DisplayUtils2;
import me.ele.order.R;

public class PublishButton extends AppCompatTextView {
    private static transient IpChange $ipChange;

    /**
     * Stays null until setState is called. canSubmit handles that case and returns false.
     */
    private SubmitButton.SubmitState mCurrentState;

    static {
        ReportUtil.addClassCallTime(-1746264908);
    }

    public PublishButton(Context context) {
        this(context, null);
    }

    public PublishButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The padding is 8 dp horizontally and 5 dp vertically, converted to pixels at
        // construction time.
        this.setPadding(DisplayUtils2.dip2px(8.0F), DisplayUtils2.dip2px(5.0F), DisplayUtils2.dip2px(8.0F),
                DisplayUtils2.dip2px(5.0F));
        this.setGravity(Gravity.CENTER);
        this.setTextSize(12);
        this.setTextColor(0xffffffff);
        this.setText("发布评价");
    }

    public void setState(SubmitButton.SubmitState state) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1661507475")) {
            $ipChange.ipc$dispatch("-1661507475", new Object[]{this, state});
            return;
        }

        // The label set in the constructor is left unchanged here. Only the enabled or disabled
        // background follows the state's canSubmit flag.
        mCurrentState = state;
        if (mCurrentState.canSubmit()) {
            setBackgroundResource(R.drawable.rate_order_publish_enable_btn);
        } else {
            setBackgroundResource(R.drawable.rate_order_publish_disable_btn);
        }
    }

    public boolean shouldToast() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "-1538261239")) {
            return (boolean) $ipChange.ipc$dispatch("-1538261239", new Object[]{this});
        }

        // Returns true only for the delivery, normal and new-retail down-vote comment states, and
        // false while the state is null.
        return mCurrentState == SubmitButton.SubmitState.COMMENT_FOR_DELIVERY_DOWN_VOTE ||
                mCurrentState == SubmitButton.SubmitState.COMMENT_FOR_NORMAL_DOWN_VOTE ||
                mCurrentState == SubmitButton.SubmitState.COMMENT_FOR_NEW_RETAIL_DOWN_VOTE;
    }

    public SubmitButton.SubmitState getState() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "1701984843")) {
            return (SubmitButton.SubmitState) $ipChange.ipc$dispatch("1701984843", new Object[]{this});
        }

        return mCurrentState;
    }

    public boolean canSubmit() {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "1236391861")) {
            return (boolean) $ipChange.ipc$dispatch("1236391861", new Object[]{this});
        }

        return mCurrentState != null && mCurrentState.canSubmit();
    }

}
