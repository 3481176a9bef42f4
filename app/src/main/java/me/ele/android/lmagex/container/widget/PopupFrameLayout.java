/*
 * A FrameLayout that adds no layout or drawing behaviour of its own. Its only override,
 * onDetachedFromWindow, first checks whether the static IpChange hook handles the call; if not, it
 * simply runs FrameLayout's detach.
 */
package me.ele.android.lmagex.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PopupFrameLayout extends FrameLayout {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1330332613);
    }

    public PopupFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PopupFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to the hook and
        // FrameLayout's detach is skipped entirely.
        if (AndroidInstantRuntime.support(ipChange, "70238")) {
            ipChange.ipc$dispatch("70238", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }
}
