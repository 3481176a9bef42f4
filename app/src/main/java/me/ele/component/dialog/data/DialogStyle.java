/*
 * Optional pair of resource ids that DialogPresenter.showDialog reads when a style is passed; 0,
 * which is also the default of an unset int field, means no override. titleStyleRes is given to
 * the builder's setNegativeBackgroundRes and contentStyleRes to setPositiveBackgroundRes.
 */
package me.ele.component.dialog.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DialogStyle {
    private static transient IpChange $ipChange;
    private int contentStyleRes;
    private int titleStyleRes;

    public int getTitleStyleRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45872")) {
            // The dispatch result is cast to Integer and unboxed to int.
            return (Integer)ipChange.ipc$dispatch("45872", new Object[]{this});
        }
        return this.titleStyleRes;
    }

    public void setTitleStyleRes(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45878")) {
            ipChange.ipc$dispatch("45878", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.titleStyleRes = i;
        }
    }

    public int getContentStyleRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45876")) {
            return (Integer)ipChange.ipc$dispatch("45876", new Object[]{this});
        }
        return this.contentStyleRes;
    }

    public void setContentStyleRes(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45882")) {
            ipChange.ipc$dispatch("45882", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.contentStyleRes = i;
        }
    }
}
