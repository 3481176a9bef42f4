/*
 * Holds the footer's show flag, no-more text and noMoreEvent name, as filled in by
 * FooterModParser.
 */
package me.ele.newretail.shop.xsl.footer;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class FooterBean extends BaseTypedBean {
    public boolean show;
    public String noMoreMsg;
    public String noMoreEvent;
}
