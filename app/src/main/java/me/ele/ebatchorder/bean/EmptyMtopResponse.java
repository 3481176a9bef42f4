/*
 * Has no fields: a Serializable IMTOPDataObject that an MTOP reply can be parsed into when nothing
 * from it needs to be kept.
 */
package me.ele.ebatchorder.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class EmptyMtopResponse implements Serializable, IMTOPDataObject {
    static {
        ReportUtil.addClassCallTime(-16073101);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }
}
