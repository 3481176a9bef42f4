/*
 * Wraps one FoodieActivityDetail under the watchVideoEveryDayTask field, and FoodieActionBean.Bean
 * carries it as its data.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ActionDataWrapper implements Serializable {
    public static transient volatile IpChange $ipChange;
    public FoodieActivityDetail watchVideoEveryDayTask;

    static {
        ReportUtil.addClassCallTime(17066642);
        ReportUtil.addClassCallTime(1028243835);
    }
}
