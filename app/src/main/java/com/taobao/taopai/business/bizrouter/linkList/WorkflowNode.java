/*
 * A page step in a Workflow whose equality depends only on pageName, so nodes with different URLs
 * but the same name are equal.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 流程中的节点类
 */
public class WorkflowNode {
    /**
     * 页面名称
     */
    public String pageName = "";
    /**
     * 页面打开时的  Url
     */
    public String pageUrl = "";

    static {
        ReportUtil.addClassCallTime(847873820);
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null){
            return  false;
        }


        if (obj instanceof WorkflowNode){
            String pn = ((WorkflowNode) obj).pageName;
            // Two null names count as equal; a null name never equals a non-null one.
            if (pn != null){
                return pn.equals(pageName);
            }else if (pageName != null){
                return pageName.equals(pn);
            }else {
                return  true;
            }
        }
        return  false;
    }
}
