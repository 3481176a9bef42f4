/*
 * Holds a list of ProductTag items, made through TypedItemListBuilder, and can describe their type
 * codes as a single string. The builder keeps the list reference it was given.
 */
package me.ele.shopping.vo.home;

import java.util.Arrays;
import java.util.List;

import me.ele.shopping.biz.model.ProductTag;

public class TypedItemList {
    private List<ProductTag> items;

    private TypedItemList(TypedItemListBuilder builder) {
        this.items = builder.items;
    }

    public List<ProductTag> getItems() {
        return items;
    }

    /**
     * Collects each item's type in list order and formats them with Arrays.toString. Example:
     * types 1 and 3 give "[1, 3]". An empty list gives "[]" and a null list gives null.
     */
    public String getTypes() {
        if (items != null) {
            int[] types = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                types[i] = items.get(i).getType();
            }
            return Arrays.toString(types);
        }
        return null;
    }

    public static final class TypedItemListBuilder {
        private List<ProductTag> items;

        public TypedItemListBuilder setItems(List<ProductTag> itemList) {
            this.items = itemList;
            return this;
        }

        public TypedItemList build() {
            return new TypedItemList(this);
        }
    }
}
