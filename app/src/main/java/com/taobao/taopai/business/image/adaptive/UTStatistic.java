/*
 * Reports a button-click event to the TBS analytics API, passing the page name, event id and
 * key-value strings through unchanged.
 */
package com.taobao.taopai.business.image.adaptive;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;

public class UTStatistic implements Statistic {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(798813653);
        ReportUtil.addClassCallTime(1718723665);
    }

    /**
     * 点击事件统计
     *
     * @param pageName UT页面名称
     * @param eventId  事件ID
     * @param kvs      事件参数
     */
    @Override
    public void buttonClicked(String pageName, String eventId, String... kvs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133240")) {
            change.ipc$dispatch("133240", new Object[]{this, pageName, eventId, kvs});
            return;
        }


        // CT.Button sets the control type; kvs is forwarded as the same varargs array, so a call
        // with no extra strings passes an empty array.
        TBS.Adv.ctrlClicked(pageName, CT.Button, eventId, kvs);
    }
}
