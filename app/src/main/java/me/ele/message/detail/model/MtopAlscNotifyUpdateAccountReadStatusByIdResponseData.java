/*
 * Empty Mtop data object with no fields or methods; its class initializer reports to ReportUtil
 * once, and construction does nothing else.
 */
package me.ele.message.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscNotifyUpdateAccountReadStatusByIdResponseData implements IMTOPDataObject {
    static {
        ReportUtil.addClassCallTime(819607753);
        ReportUtil.addClassCallTime(-350052935);
    }

    public MtopAlscNotifyUpdateAccountReadStatusByIdResponseData() {
    }
}
