/*
 * Base for dynamic components that display a list of items. It keeps the accumulated items in
 * order and reports their number as the item count.
 */
package me.ele.shopping.dynamiccomponents.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.viewcomponent.ComponentHost;

import org.json.JSONObject;

public abstract class ListStub<VH extends BaseViewHolder, T> extends DynamicComponentStub<VH> {

    protected List<T> items = new ArrayList<>();

    protected Map<ShopExposureTracker.ExposureItem, Integer> indexMap = new LinkedHashMap<>();
    
    public ListStub(ComponentHost host, JSONObject jsonObject) {
        super(host, jsonObject);
    }

    /**
     * Appends only items not already present, compared with equals, and keeps arrival order.
     * Adding [a, b] and then [b, c] gives [a, b, c]. Each check scans the whole list.
     */
    protected void addItems(List<T> list) {
        final int size = CollectionUtils.size(list);
        for (int i = 0; i < size; i++) {
            final T t = list.get(i);
            if (!items.contains(t)) {
                items.add(t);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
