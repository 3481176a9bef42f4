/*
 * Serializable container that gathers ColorfulPageConfig entries into a list created on the first
 * add. getPageConfigs hands back the stored list reference itself, which is null until an add or a
 * set. setPageConfigs replaces that reference, so later adds go into whatever list was set. Each
 * method first offers the call to an IpChange keyed by a numeric string.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColorfulPageConfigList implements Serializable {
    private static transient IpChange $ipChange;

    public List<ColorfulPageConfig> colorfulPageConfigs;

    static {
        ReportUtil.addClassCallTime(1769692923);
        ReportUtil.addClassCallTime(1028243835);
    }

    public void addPageConfig(ColorfulPageConfig pageConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185358")) {
            change.ipc$dispatch("185358", new Object[]{this, pageConfig});
            return;
        }
        // Because the list is created lazily, a container that was never added to or set still
        // returns null. Null and duplicate entries are appended as given.
        if (null == colorfulPageConfigs) {
            colorfulPageConfigs = new ArrayList<ColorfulPageConfig>();
        }
        colorfulPageConfigs.add(pageConfig);
    }

    public List<ColorfulPageConfig> getPageConfigs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185376")) {
            return (List) change.ipc$dispatch("185376", new Object[]{this});
        }
        return colorfulPageConfigs;
    }

    public void setPageConfigs(List<ColorfulPageConfig> colorfulPageConfigs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185387")) {
            change.ipc$dispatch("185387", new Object[]{this, colorfulPageConfigs});
            return;
        }
        // The argument is stored without copying, so the caller and this object share one list.
        // Setting null makes the next add start a fresh ArrayList.
        this.colorfulPageConfigs = colorfulPageConfigs;
    }

}
