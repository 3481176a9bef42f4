/*
 * Groups four CellPO descriptions under the JSON keys cell, loading, error and empty, so one
 * business definition carries a cell for each of those states.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Structure:BizDefine 持久层结构
 *
 */
public class BizDefine {
    public static transient volatile IpChange $ipChange;

    /**
     * Any of these four keys missing from the JSON leaves its field null.
     */
    @JSONField(name = "cell")
    public CellPO mCell;

    @JSONField(name = "loading")
    public CellPO mLoadingCell;

    @JSONField(name = "error")
    public CellPO mErrorCell;

    @JSONField(name = "empty")
    public CellPO mEmptyCell;

    static {
        ReportUtil.addClassCallTime(1014833485);
    }

}
