/*
 * Plain mutable event payload carrying a tab index and its title. The @Keep annotation stops
 * shrinking tools from removing or renaming the class.
 */
package me.ele.warlock.o2olifecircle.emagex.event;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class TabTransformChangeEvent {
    public static transient volatile IpChange $ipChange;
    public int index;
    public String title;

    static {
        ReportUtil.addClassCallTime(-1756597653);
    }
}
