/*
 * A Div subtype that PagerContainer keeps as its footer, outside the page lists.
 */
package me.ele.search.xsearch.muise.pager;

import com.taobao.android.weex_uikit.widget.div.Div;

public final class FooterNode extends Div {
    public FooterNode(int type) {
        super(type);
    }
}
