/*
 * One selectable filter option that carries either a single value or a list of values.
 * setSelectWrap keeps the two selection flags in step. The two getters choose between values and
 * value, preferring the list whenever it has entries.
 */
package me.ele.search.views.homefilter.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class FilterItem implements Serializable {
    private static transient IpChange $ipChange;

    public String key;
    public String value;
    public String name;
    public List<String> values;
    public String iconHash;

    /**
     * setSelectWrap writes both flags together; writing either field directly lets them differ.
     */
    public boolean isSelect;
    public boolean uiSelect;
    public List<FilterItem> itemDataList;
    public boolean isMultiple = true;

    public boolean isPriceView = false;   // 显示价格区间
    public boolean isPriceInfoView = false;
    public boolean isFoodQuery;

    public void setSelectWrap(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5901")) {
            change.ipc$dispatch("5901", new Object[]{this, selected});
            return;
        }
        isSelect = selected;
        uiSelect = selected;
    }

    public Object getFilterValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5890")) {
            return (Object) change.ipc$dispatch("5890", new Object[]{this});
        }
        // With values ["3","5"] this returns the list. With values null or empty it returns value,
        // which may itself be null.
        return CollectionUtils2.isCollectionNotEmpty(values) ? values : value;
    }

    public String getValueForCompare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5895")) {
            return (String) change.ipc$dispatch("5895", new Object[]{this});
        }
        // For values ["3","5"] this gives "3", whatever value holds; with no values it falls back
        // to value.
        return CollectionUtils2.isCollectionNotEmpty(values) ? values.get(0) : value;
    }
}
