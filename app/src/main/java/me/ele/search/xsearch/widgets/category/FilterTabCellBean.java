package me.ele.search.xsearch.widgets.category;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import me.ele.search.cell.BrandFilterResult;

/**
 * 筛选标签单元实体
 */
public class FilterTabCellBean extends BaseCellBean {
    /**
     * 标签ID
     */
    public String tabId;
    
    /**
     * 筛选项数据
     */
    public BrandFilterResult filterItem;
    
}
