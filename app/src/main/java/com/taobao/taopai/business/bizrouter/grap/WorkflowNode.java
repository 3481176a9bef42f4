/*
 * Payload of one workflow graph vertex, holding a page name, its URL and a flag, with equality
 * decided by pageName alone.
 */
package com.taobao.taopai.business.bizrouter.grap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WorkflowNode {
    private static transient IpChange $ipChange;
    public String pageName;
    public String pageUrl;
    public String pageFlag;

    static {
        ReportUtil.addClassCallTime(-460354118);
    }

    /**
     * Fields start as empty strings, so unset values read as empty rather than null.
     */
    public WorkflowNode() {
        pageName = "";
        pageUrl = "";
        pageFlag = "";
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136343")) {
            return (boolean) ipChange.ipc$dispatch("136343", new Object[]{this, obj});
        }
        if (obj == null)
            return false;

        // Two nodes are equal when their pageName values match, ignoring pageUrl and pageFlag; two
        // null names also count as equal, and any other object type is unequal.
        if (obj instanceof WorkflowNode) {
            String objPageName = ((WorkflowNode) obj).pageName;
            if (objPageName != null) {
                return objPageName.equals(pageName);
            } else if (pageName != null) {
                return pageName.equals(objPageName);
            } else {
                return true;
            }
        }

        return false;
    }
}
