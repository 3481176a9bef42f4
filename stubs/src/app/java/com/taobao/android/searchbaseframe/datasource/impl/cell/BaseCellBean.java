// Stand-in for the search frame's list cell bean (com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean), written from its callers.
package com.taobao.android.searchbaseframe.datasource.impl.cell;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * One cell of a result list, with where it stood in the page it came from.
 */
public class BaseCellBean extends BaseTypedBean {
    /** Index in the raw list of its page. */
    public int pagePos;
    /** Size of the raw list of its page. */
    public int pageSize;
    public int pageNo;
    public boolean isSection;
    public int sectionPos;
}
