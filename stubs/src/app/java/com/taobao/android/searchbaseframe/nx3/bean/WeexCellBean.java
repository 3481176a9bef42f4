// Stand-in for the search frame's weex list cell (com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean), written from its callers.
package com.taobao.android.searchbaseframe.nx3.bean;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

/**
 * A list cell rendered by a weex template.
 */
public class WeexCellBean extends BaseCellBean {
    public WeexBean mWeexBean;
}
