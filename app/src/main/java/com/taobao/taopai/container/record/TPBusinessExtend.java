/*
 * Serializable holder with public fields for a list of selected goods and two strings, wxUrl and
 * wxPageName; it has no behavior beyond reporting its class load.
 */
package com.taobao.taopai.container.record;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.unipublish.goodselect.OnionSelectGood;

import java.io.Serializable;
import java.util.List;

public class TPBusinessExtend implements Serializable {
    public List<OnionSelectGood> selectGoodsItem;
    public String wxUrl;
    public String wxPageName;

    static {
        ReportUtil.addClassCallTime(99732512);
        ReportUtil.addClassCallTime(1028243835);
    }
}
