/*
 * Hosts one countdown display inside a frame layout and keeps its style settings so they can be
 * applied right away or when the display is built. The color and size setters store a value in a
 * field and, if a CountDownText already exists, pass it on; the gravity setter only stores.
 * initView then creates or reuses that CountDownText, applies the stored settings, and installs
 * its view as the only child. Window visibility changes stop or restart the countdown, and destroy
 * releases it and clears the children. Every method first checks the static $ipChange and, when it
 * is set, hands the call to it instead of running its own body.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.AndroidUtils;

public class CountdownContainer extends ChangeSensibleFrameLayout {
    /**
     * Shared by all instances; while it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    public Context mContext;
    /**
     * Defaults used by initView when no setter ran before it; colors are kept as strings and
     * passed on unchanged.
     */
    private String mTimeColor = "#168bef";
    private String mTextColor = "#999999";
    /**
     * Size in dp, converted to pixels with dip2px each time it is applied.
     */
    private int mTimeFontSize = 24;
    /**
     * Only read by initView, so a change made after initView has no effect until initView runs
     * again.
     */
    private int mCountDownTxtGravity = Gravity.CENTER;
    /**
     * Set from outside through setCountdownText or created lazily in initView; it stays null until
     * one of them runs, which is why the setters check it.
     */
    public CountDownText mCountDownText;

    static {
        ReportUtil.addClassCallTime(-671987649);
    }

    public CountdownContainer(Context context) {
        super(context);
        this.mContext = context;
    }

    public CountdownContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public CountdownContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
    }

    public void setTimeColor(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTimeColor.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        this.mTimeColor = str;
        CountDownText countDownText = this.mCountDownText;
        if (countDownText != null) {
            countDownText.setTimeColor(this.mTimeColor);
        }
    }

    public void setTextColor(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTextColor.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        this.mTextColor = str;
        CountDownText countDownText = this.mCountDownText;
        if (countDownText != null) {
            countDownText.setCountDownTextColor(this.mTextColor);
        }
    }

    public void setTimeFontSize(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTimeFontSize.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        this.mTimeFontSize = i;
        CountDownText countDownText = this.mCountDownText;
        if (countDownText != null) {
            countDownText.setTimeFontSize(AndroidUtils.dip2px(this.mContext, (float) this.mTimeFontSize));
        }
    }

    public void setCountDownTxtGravity(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike the other setters, this one only stores the value and does not touch an
            // existing view.
            this.mCountDownTxtGravity = i;
        } else {
            ipChange.ipc$dispatch("setCountDownTxtGravity.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void initView(long j) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initView.(J)V", new Object[]{this, new Long(j)});
        } else if (j >= 0) {
            // Reuses an instance given through setCountdownText or an earlier call, so a repeat
            // call reconfigures it instead of creating another.
            if (this.mCountDownText == null) {
                this.mCountDownText = new CountDownText(this.mContext);
            }
            // Pattern of days, hours, minutes and seconds, each followed by a Chinese unit label.
            this.mCountDownText.setDateFormat("dd天 hh时 mm分 ss秒");
            this.mCountDownText.setStartTime(j);
            this.mCountDownText.setCountDownTextColor(this.mTextColor);
            // Label text is fixed at 12 dp, while the digits use the configurable mTimeFontSize.
            this.mCountDownText.setFontSize(AndroidUtils.dip2px(this.mContext, 12.0f));
            this.mCountDownText.setTimeFontSize(AndroidUtils.dip2px(this.mContext, (float) this.mTimeFontSize));
            this.mCountDownText.setTimeColor(this.mTimeColor);
            // -2 is WRAP_CONTENT for both width and height, which lets the gravity place the text
            // inside the container.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = this.mCountDownTxtGravity;
            // Clearing first keeps a single child when initView runs more than once.
            removeAllViews();
            addView(this.mCountDownText.getView(), layoutParams);
        }
    }

    public void setCountdownText(CountDownText countDownText) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCountdownText.(Lcom/taobao/taolive/room/ui/view/CountDownText;)V", new Object[]{this, countDownText});
        } else {
            // Only stores the reference; styling reaches it at the next setter or initView call.
            this.mCountDownText = countDownText;
        }
    }

    @Override // android.view.View
    public void onWindowVisibilityChanged(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onWindowVisibilityChanged.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        super.onWindowVisibilityChanged(i);
        CountDownText countDownText = this.mCountDownText;
        if (countDownText != null) {
            // 8 is GONE and 4 is INVISIBLE, which stop the countdown; 0 is VISIBLE, which restarts
            // it. Any other value leaves its state unchanged.
            if (i == 8 || i == 4) {
                countDownText.stop();
            } else if (i == 0) {
                countDownText.start();
            }
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        CountDownText countDownText = this.mCountDownText;
        if (countDownText != null) {
            countDownText.destroy();
        }
        // The reference in mCountDownText is kept after destroy, so a later initView reuses that
        // instance.
        removeAllViews();
    }

    // Hot-patch entry that forwards calls to superclass methods by signature hash.
    public static Object ipc$super(CountdownContainer countdownContainer, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            case -461309207:
                countdownContainer.super$onWindowVisibilityChanged(((Number) objArr[0]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        str, Integer.valueOf(str.hashCode()), "com/taobao/taolive/room/ui/view/CountdownContainer"));
        }
    }

    /**
     * Lets the static ipc$super reach the framework implementation, since a static method cannot
     * call through super itself.
     */
    private void super$onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
    }
}
