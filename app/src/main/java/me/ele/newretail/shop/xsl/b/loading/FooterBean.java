/*
 * Holds the footer settings filled by FooterModParser: show gates the end states, noMoreMsg is
 * displayed, and noMoreEvent is sent from loadMore.
 */
package me.ele.newretail.shop.xsl.b.loading;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FooterBean extends BaseTypedBean {
    public String noMoreEvent;
    public String noMoreMsg;
    public boolean show;

    static {
        ReportUtil.addClassCallTime(863130387);
    }
}
