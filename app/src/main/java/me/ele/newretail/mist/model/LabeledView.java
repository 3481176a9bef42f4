/*
 * Pairs a label string with an Android View, both fixed at construction because there are no
 * setters. The getters return the stored references directly.
 */
package me.ele.newretail.mist.model;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LabeledView {
    private static transient IpChange $ipChange;
    private String label;
    private View view;
    static {
        ReportUtil.addClassCallTime(776365262);
    }

    /**
     * Neither argument is checked, so a null label or view is stored and later returned by the
     * getters.
     */
    public LabeledView(String label, View view) {
        this.label = label;
        this.view = view;
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16682")) {
            return (View) ipChange.ipc$dispatch("16682", new Object[]{this});
        }

        // Returns the same View instance that was passed in, so changes made through it affect the
        // view wherever else it is attached.
        return view;
    }

    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16676")) {
            return (String) ipChange.ipc$dispatch("16676", new Object[]{this});
        }

        return label;
    }
}
