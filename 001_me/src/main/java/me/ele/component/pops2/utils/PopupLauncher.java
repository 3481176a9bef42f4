/*
 * Turns a page model into a PopShowRequest, marks it visible and asks it to show itself. The
 * three-argument show is the non-recovery case of the four-argument one. A null context or a null
 * layer makes either call return without doing anything, and the message string is passed through
 * unchanged.
 */
package me.ele.component.pops2.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.footer.PageModel2;
import me.ele.component.pops2.request.PopShowRequest;

public class PopupLauncher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(574192146);
    }

    /**
     * 弹窗调度方法
     */
    public static void show(Context context, String message, PageModel2 layer) {
        if (AndroidInstantRuntime.support($ipChange, "100932")) {
            $ipChange.ipc$dispatch("100932", new Object[]{context, message, layer});
            return;
        }
        show(context, message, layer, false);
    }

    public static void show(Context context, String message, PageModel2 layer, boolean isRecovery) {
        if (AndroidInstantRuntime.support($ipChange, "100943")) {
            $ipChange.ipc$dispatch("100943", new Object[]{context, message, layer, isRecovery});
            return;
        }
        if (context == null || layer == null) {
            return;
        }

        PopShowRequest request = new PopShowRequest(context, message, layer, isRecovery, null);

        request.setVisible(true);

        // 发起展示
        request.show();
    }
}
