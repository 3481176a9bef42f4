/*
 * Keeps the string values of the first tag info in a list that starts empty.
 */
package me.ele.shopping.vo.home;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

public class TagInfo {

    private List<String> items = new ArrayList<>();

    /**
     * Copies only the first element's values; any later elements are ignored.
     */
    TagInfo(List<? extends TagInfo2> infos) {
        if (CollectionUtils2.isNotEmpty(infos)) {
            items.addAll(infos.get(0).getValues());
        }
    }

    public List<String> getItems() {
        return items;
    }

    public boolean hasThreeItems() {
        return CollectionUtils2.sizeOf(items) == 3;
    }
}
