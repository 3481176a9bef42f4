/*
 * Serializable bean for a popup. It holds three Integer fields (isPopup, peas, vipType) and three
 * String fields (h5PopUrl, content, targetUrl), each behind a getter and setter. Every accessor
 * first hands the call to $ipChange when AndroidInstantRuntime supports its key; otherwise it
 * reads or writes the field unchanged. No defaults or checks are applied, so any field left unset
 * reads as null.
 */
package me.ele.newretail.order.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PopupInfo implements Serializable {
    private transient static IpChange $ipChange;
    /**
     * These are boxed Integers rather than ints, so a missing value stays null. A caller that
     * unboxes one, for example by comparing it with a number, gets a NullPointerException, so
     * check for null first.
     */
    private Integer isPopup;
    private Integer peas;
    private Integer vipType;
    private String h5PopUrl;
    private String content;
    private String targetUrl;

    public Integer getIsPopup() {
        if (AndroidInstantRuntime.support($ipChange, "15389")) {
            return (Integer) $ipChange.ipc$dispatch("15389", new Object[]{this});
        }
        // Returns the stored Integer as it is, which may be null.
        return this.isPopup;
    }

    public void setIsPopup(Integer isPopup) {
        if (AndroidInstantRuntime.support($ipChange, "15424")) {
            $ipChange.ipc$dispatch("15424", new Object[]{this, isPopup});
            return;
        }
        // Accepts null, and nothing limits the value to any range.
        this.isPopup = isPopup;
    }

    public String getContent() {
        if (AndroidInstantRuntime.support($ipChange, "15378")) {
            return (String) $ipChange.ipc$dispatch("15378", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(String content) {
        if (AndroidInstantRuntime.support($ipChange, "15413")) {
            $ipChange.ipc$dispatch("15413", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public Integer getPeas() {
        if (AndroidInstantRuntime.support($ipChange, "15393")) {
            return (Integer) $ipChange.ipc$dispatch("15393", new Object[]{this});
        }
        return this.peas;
    }

    public void setPeas(Integer peas) {
        if (AndroidInstantRuntime.support($ipChange, "15429")) {
            $ipChange.ipc$dispatch("15429", new Object[]{this, peas});
            return;
        }
        this.peas = peas;
    }

    public Integer getVipType() {
        if (AndroidInstantRuntime.support($ipChange, "15407")) {
            return (Integer) $ipChange.ipc$dispatch("15407", new Object[]{this});
        }
        return this.vipType;
    }

    public void setVipType(Integer vipType) {
        if (AndroidInstantRuntime.support($ipChange, "15435")) {
            $ipChange.ipc$dispatch("15435", new Object[]{this, vipType});
            return;
        }
        this.vipType = vipType;
    }

    public String getTargetUrl() {
        if (AndroidInstantRuntime.support($ipChange, "15401")) {
            return (String) $ipChange.ipc$dispatch("15401", new Object[]{this});
        }
        return this.targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        if (AndroidInstantRuntime.support($ipChange, "15431")) {
            $ipChange.ipc$dispatch("15431", new Object[]{this, targetUrl});
            return;
        }
        this.targetUrl = targetUrl;
    }

    public String getH5PopUrl() {
        if (AndroidInstantRuntime.support($ipChange, "15385")) {
            return (String) $ipChange.ipc$dispatch("15385", new Object[]{this});
        }
        return this.h5PopUrl;
    }

    public void setH5PopUrl(String h5PopUrl) {
        if (AndroidInstantRuntime.support($ipChange, "15418")) {
            $ipChange.ipc$dispatch("15418", new Object[]{this, h5PopUrl});
            return;
        }
        this.h5PopUrl = h5PopUrl;
    }

    static {
        ReportUtil.addClassCallTime(962359041);
        // Both ids are passed to ReportUtil when the class loads; the second id also appears in
        // RouteInfo and BannerInfo, the other Serializable beans.
        ReportUtil.addClassCallTime(1028243835);
    }
}
