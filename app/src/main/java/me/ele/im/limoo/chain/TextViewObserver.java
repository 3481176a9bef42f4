/*
 * Links a message id to the TextView that shows its read state through a weak reference, so a
 * pending update does not keep the view alive. setData checks that the view still exists, logs the
 * message id and text, and posts the update to UI.HANDLER. There the view is shown, filled and
 * colored by setTextColor. A view collected in the meantime is skipped at both steps.
 */
package me.ele.im.limoo.chain;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.utils.UI;
import me.ele.im.uikit.AppUtils;

/**
 * Desc: 观察者模式
 */
public class TextViewObserver {
    private static transient IpChange $ipChange;


    /**
     * 弱引用 , 回收对象
     */
    private WeakReference<TextView> mTvReadTextView;
    /**
     * Returned by getMsgId and written into setData's log line.
     */
    private String mMsgId;

    public TextViewObserver(TextView tvReadStatus, String msgId) {
        this.mTvReadTextView = new WeakReference<>(tvReadStatus);
        this.mMsgId = msgId;
    }

    public boolean isEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20491")) {
            return ((Boolean) change.ipc$dispatch("20491", new Object[]{this})).booleanValue();
        }
        // True once the referenced TextView has been collected, or when no reference exists.
        return mTvReadTextView == null || mTvReadTextView.get() == null;
    }

    public String getMsgId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20489")) {
            return (String) change.ipc$dispatch("20489", new Object[]{this});
        }
        return mMsgId;
    }

    /**
     * 设置对象并显示数据
     */
    public void setData(final String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20492")) {
            change.ipc$dispatch("20492", new Object[]{this, text});
            return;
        }
        if (isEmpty()) {
            LogUtil2.error("chain", "TextViewObserver.setData null: ");
            return;
        }
        LogUtil2.info("chain", "TextViewObserver.setData: " + getMsgId() + "-->" + text);
        // 显示数据
        UI.HANDLER.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20501")) {
                    change1.ipc$dispatch("20501", new Object[]{this});
                    return;
                }
                // The weak reference is read again inside run because the view may be collected
                // between posting and running.
                TextView textView = mTvReadTextView.get();
                if (textView == null) {
                    return;
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                setTextColor(textView, text);
            }
        });
    }

    /**
     * 根据文本设置字体颜色
     */
    public static void setTextColor(TextView textView, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20493")) {
            change.ipc$dispatch("20493", new Object[]{textView, text});
            return;
        }
        // A null view or empty text leaves the color unchanged. Text ending in "已读" gets the
        // assist text color; any other text gets the brand color from BrandColorManager.
        if (textView != null && !TextUtils.isEmpty(text)) {
            if (text.endsWith("已读")) {
                textView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.im_color_ui_assist_text));
            } else {
                textView.setTextColor(BrandColorManager.getInstance().getParsedBrandColor());
            }
        }
    }

}
