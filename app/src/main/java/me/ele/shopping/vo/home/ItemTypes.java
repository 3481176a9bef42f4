/*
 * Holds a list of delivery tags assembled through a nested builder and renders the tags' type
 * codes as one array-style string.
 */
package me.ele.shopping.vo.home;

import java.util.Arrays;
import java.util.List;

import me.ele.shopping.biz.model.DeliveryTag;

public class ItemTypes {
    private List<DeliveryTag> items;

    private ItemTypes(ItemTypesBuilder builder) {
        items = builder.items;
    }

    public List<DeliveryTag> getItems() {
        return items;
    }

    /**
     * Builds its result by copying each tag's type into an int array and formatting it with
     * Arrays.toString, so types 1 and 3 give "[1, 3]". An empty list gives "[]", and no list gives
     * null.
     */
    public String getTypesText() {
        if (items != null) {
            int[] types = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                types[i] = items.get(i).getType();
            }
            return Arrays.toString(types);
        }
        return null;
    }

    public static final class ItemTypesBuilder {
        private List<DeliveryTag> items;

        public ItemTypesBuilder setItems(List<DeliveryTag> items) {
            this.items = items;
            return this;
        }

        public ItemTypes build() {
            return new ItemTypes(this);
        }
    }
}
