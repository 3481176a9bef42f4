/*
 * Serializable, mutable model holding a status int and a clickToast string, each with a getter and
 * a setter. status starts at 1 and clickToast at null. The setters, like the getters, hand the
 * call to $ipChange when support accepts their key, passing the new value after this in the
 * argument array.
 */
package me.ele.service.booking.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ToastState implements Serializable {
    private String clickToast;
    /**
     * The initializer runs during normal construction, so a new instance reports status 1 until
     * setStatus changes it.
     */
    private int status = 1;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(2022845192);
         ReportUtil.addClassCallTime(1028243835);
    }

    public int getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60431")) {
            return ((Integer) ipChange.ipc$dispatch("60431", new Object[]{this})).intValue();
        } else {
            return status;
        }
    }

    public void setStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60446")) {
            // status is boxed with Integer.valueOf to fit the Object[] arguments, and the field is
            // left untouched on this path.
            ipChange.ipc$dispatch("60446", new Object[]{this, Integer.valueOf(status)});
        } else {
            this.status = status;
        }
    }

    public String getClickToast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60423")) {
            return (String) ipChange.ipc$dispatch("60423", new Object[]{this});
        } else {
            return clickToast;
        }
    }

    public void setClickToast(String clickToast) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60441")) {
            // On the dispatched path clickToast is only forwarded, and the stored field keeps its
            // previous value.
            ipChange.ipc$dispatch("60441", new Object[]{this, clickToast});
        } else {
            this.clickToast = clickToast;
        }
    }
}
