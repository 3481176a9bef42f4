/*
 * Empty Serializable type that implements IMTOPDataObject, so it can be passed wherever that
 * interface is required. It carries no fields.
 */
package me.ele.echeckout.placeorder.biz.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TradeOrderAdjustData implements Serializable, IMTOPDataObject {

    static {
        ReportUtil.addClassCallTime(-1459012589);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }
}
