/*
 * Filters clicks so that a subclass's onSingleClick runs only when at least 500 ms have passed
 * since the previous click, which is tracked per instance in mLastClickTime.
 */
package me.ele.base.utils;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 防抖（Debounce）点击监听器
 * <p>
 * 距上一次点击不足最小间隔（500ms）的点击会被忽略，每次点击都会重新计时。
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static transient IpChange $ipChange;

    /**
     * 最小点击间隔（毫秒）
     */
    private static final long MIN_DELAY_MS = 500;

    /**
     * 上次点击时间
     */
    private long mLastClickTime;

    static {
        ReportUtil.addClassCallTime(1900897878);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100727")) {
            change.ipc$dispatch("100727", new Object[]{this, v});
            return;
        }
        long lastClickTime = mLastClickTime;
        long currentTime = System.currentTimeMillis();
        // The time is stored before the check, so dropped clicks also restart the window: after a
        // first click, further clicks 300 and 600 ms later are both ignored, because each gap is
        // only 300 ms.
        mLastClickTime = currentTime;
        if (currentTime - lastClickTime >= MIN_DELAY_MS) {
            onSingleClick(v);
        }
    }

    /**
     * 处理点击事件
     * <p>
     * 如果在防抖期内再次点击，此方法不会被调用
     *
     * @param v 被点击的视图
     */
    public abstract void onSingleClick(View v);
}
