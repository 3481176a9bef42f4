/*
 * Holds one titled group of selectable items for a sku-style list: its entries, an optional
 * selection callback, and flags for selection limit, single choice, enabled and collapsed state.
 * The two factories preset the limit: createSingle fixes it at one with single choice on, and
 * createWithLimit takes any limit with single choice off and the group enabled.
 */
package me.ele.cartv2.ui.food.setmeal;

import java.util.ArrayList;
import java.util.List;

import me.ele.cartv2.ui.food.skuselect.adapter.SkuViewHolder;

/**
 * 分组
 */
public class ItemGroup<I extends SelectableItem, VH extends SkuViewHolder<I>> {

    /**
     * 标题
     */
    public CharSequence title;
    /**
     * Optional second line under the title; both factories set it from their argument.
     */
    public CharSequence subtitle;
    /**
     * 选择器
     */
    public FlowSelector.SelectionCallback<I, VH> flowSelector;
    /**
     * 列表项
     */
    public List<I> items = new ArrayList<>();
    /**
     * 最大可选个数
     */
    public int limit = -1;

    /**
     * 是否只可单选
     */
    public boolean singleSelect = false;

    /**
     * 是否可用
     */
    public boolean enabled = true;

    /**
     * 是否折叠
     */
    public boolean collapsed = false;

    public static <I extends SelectableItem, VH extends SkuViewHolder<I>> ItemGroup<I, VH>
    createSingle(String title, String subtitle) {
        ItemGroup<I, VH> group = new ItemGroup<>();
        group.title = title;
        group.subtitle = subtitle;

        group.limit = 1;
        group.singleSelect = true;
        return group;
    }

    public static <I extends SelectableItem, VH extends SkuViewHolder<I>> ItemGroup<I, VH>
    createWithLimit(String title, String subtitle, int limit) {
        ItemGroup<I, VH> group = new ItemGroup<>();
        group.title = title;
        group.subtitle = subtitle;
        group.limit = limit;

        group.singleSelect = false;
        group.enabled = true;
        return group;
    }

    /**
     * Returns null instead of throwing when items is null or position falls outside 0 to size
     * minus one, so position 3 on a three-item list gives null.
     */
    public I getItem(int position) {
        if (items != null && (position >= 0 && position < items.size())) {
            return items.get(position);
        }
        return null;
    }

}
