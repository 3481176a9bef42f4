/*
 * Serializable MTOP data type with no fields or methods; its static block only records class call
 * times through ReportUtil.
 */
package me.ele.alsccarts;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CartMtopData implements Serializable, IMTOPDataObject {
    static {
        ReportUtil.addClassCallTime(215651513);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }
}
