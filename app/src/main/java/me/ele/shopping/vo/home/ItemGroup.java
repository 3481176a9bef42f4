/*
 * Wraps a list of Badge items built through ItemGroupBuilder and can render their types as a
 * single string. setItems stores the caller's list reference, and build hands the builder to the
 * private constructor, which keeps that same reference. Later changes to the list therefore show
 * through getItems. Each public method first checks $ipChange and may return the result of
 * ipc$dispatch instead of running its own body.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.List;

import me.ele.shopping.biz.model.Badge;

public class ItemGroup {

    private static transient IpChange $ipChange;
    private List<Badge> items;

    static {
        ReportUtil.addClassCallTime(1010679509);
    }

    private ItemGroup(ItemGroupBuilder builder) {
        items = builder.items;
    }

    public List<Badge> getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8249")) {
            return (List) change.ipc$dispatch("8249", new Object[]{this});
        }
        return items;
    }

    public String getTypes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8259")) {
            return (String) change.ipc$dispatch("8259", new Object[]{this});
        }
        // Copies each badge's type into an int array in list order and formats it with
        // Arrays.toString. For example, types 1, 3, 2 give "[1, 3, 2]". An empty list gives "[]"
        // and a null list gives null.
        if (items != null) {
            int[] types = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                Badge b = items.get(i);
                types[i] = b.getType();
            }
            return Arrays.toString(types);
        }
        return null;
    }

    public static final class ItemGroupBuilder {
        private static transient IpChange $ipChange;
        private List<Badge> items;

        static {
            ReportUtil.addClassCallTime(-482938708);
        }

        public ItemGroupBuilder setItems(List<Badge> items) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8222")) {
                return (ItemGroupBuilder) change.ipc$dispatch("8222", new Object[]{this, items});
            }
            this.items = items;
            return this;
        }

        /**
         * If setItems was never called, items stays null and getTypes on the result returns null.
         */
        public ItemGroup build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8219")) {
                return (ItemGroup) change.ipc$dispatch("8219", new Object[]{this});
            }
            return new ItemGroup(this);
        }
    }

}
