/*
 * Plain holder for the outcome of saving a draft; its public fields default to false and null
 * until assigned.
 */
package com.taobao.taopai.business.draft.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SaveDraftResult {
    public boolean isSuccess;//是否成功
    public String errorInfo;//错误信息
    public String path;//存储草稿的路径
    public String draftId;//草稿的id

    static {
        ReportUtil.addClassCallTime(-487583420);
    }
}
