/*
 * Serializable reply listing material categories, each a MaterialType whose categoryId has the
 * same Long type as MaterialDataRequestParam.categoryId.
 */
package com.taobao.taopai.business.request.material.type;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.request.paster.MaterialType;

import java.io.Serializable;
import java.util.List;

public class MaterialTypeResultModel implements Serializable {
    /**
     * serialVersionUID:序列化ID.
     */
    private static final long serialVersionUID = 2638438041539678331L;

    public List<MaterialType> model;

    static {
        ReportUtil.addClassCallTime(-1255453483);
        ReportUtil.addClassCallTime(1028243835);
    }
}
