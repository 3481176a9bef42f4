/*
 * Serializable reply whose result list holds PasterType entries, the same type PasterData keeps in
 * its type field to group sticker items.
 */
package com.taobao.taopai.business.request.mediatype;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.paster.PasterType;

import java.io.Serializable;
import java.util.List;

public class MaterialStyleResultModel implements Serializable {
    /**
     * serialVersionUID:序列化ID.
     */
    private static final long serialVersionUID = 2638444041539678331L;


    public List<PasterType> result;

    static {
        ReportUtil.addClassCallTime(382818716);
        ReportUtil.addClassCallTime(1028243835);
    }
}
