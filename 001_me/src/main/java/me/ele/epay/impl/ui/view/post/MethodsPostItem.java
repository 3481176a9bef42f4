/*
 * Immutable item that groups the pay-option rows (PayOptionPostItem) with an optional
 * SwitchPostItem. The private constructor is reached only through
 * MethodsPostItemBuilder.buildItem. toBuilder copies every field back into a new builder, so a
 * change goes item, then toBuilder, then setters, then buildItem, and yields a new item. toString
 * prints all five fields for logging.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.epay.countdown.Countdown;
import me.ele.epay.mtop.convert.CollectionUtils2;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ClickListener;

public class MethodsPostItem extends BaseItem<MethodsPostItem> implements AvailableItem {
    // Hot-patch hook: when a patch is installed, calls are routed through it.
    private static transient IpChange $ipChange;
    /**
     * Optional switch shown with the list; available() does not look at it, so it never makes the
     * item available or unavailable.
     */
    @Nullable
    public final SwitchPostItem switchItem;
    /**
     * The constructor stores the list reference exactly as given. The item therefore shares the
     * list with the builder and with whoever supplied it, and later edits to that list show up in
     * this item.
     */
    @Nullable
    public final List<PayOptionPostItem> methods;

    @Override
    @NonNull
    public Object buildBase() {
        return toBuilder();
    }

    private MethodsPostItem(@Nullable Countdown countDownProvider, @Nullable ClickListener<MethodsPostItem> onClickListener,
                            boolean enabled, @Nullable SwitchPostItem switchItem, @Nullable List<PayOptionPostItem> methods) {
        super(countDownProvider, onClickListener, enabled);
        this.switchItem = switchItem;
        this.methods = methods;
    }

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16195")) {
            return (Boolean) change.ipc$dispatch("16195", new Object[]{this});
        }
        // Depends only on methods via CollectionUtils2.isEmpty, so an item with a switch but no
        // methods is not available.
        return !CollectionUtils2.isEmpty(methods);
    }

    @NonNull
    public MethodsPostItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16205")) {
            return (MethodsPostItemBuilder) change.ipc$dispatch("16205", new Object[]{this});
        }
        // The three base-builder setters run first and their results are cast back to
        // MethodsPostItemBuilder. Only after that can setSwitchItem and setMethods be chained,
        // because those two exist only on this builder.
        return ((MethodsPostItemBuilder) ((MethodsPostItemBuilder) ((MethodsPostItemBuilder) new MethodsPostItemBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setSwitchItem(switchItem)
                .setMethods(methods);
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16223")) {
            return (String) change.ipc$dispatch("16223", new Object[]{this});
        }
        // switchItem is printed under the key "switchX"; nested items and the list print through
        // their own toString.
        return "{"
                + "switchX: " + switchItem
                + ", countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", methods: " + methods
                + "}";
    }

    public static final class MethodsPostItemBuilder extends BaseItem.BaseItemBuilder {
        private static transient IpChange $ipChange;
        /**
         * Both fields stay null until their setters are called, and buildItem passes them through
         * unchanged.
         */
        private SwitchPostItem switchItem;
        private List<PayOptionPostItem> methods;

        @NonNull
        @Override
        public BaseItem build() {
            return buildItem();
        }

        @NonNull
        public MethodsPostItemBuilder setSwitchItem(@Nullable SwitchPostItem switchItem) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16492")) {
                return (MethodsPostItemBuilder) change.ipc$dispatch("16492", new Object[]{this, switchItem});
            }
            this.switchItem = switchItem;
            return this;
        }

        @NonNull
        public MethodsPostItemBuilder setMethods(@Nullable List<PayOptionPostItem> methods) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16488")) {
                return (MethodsPostItemBuilder) change.ipc$dispatch("16488", new Object[]{this, methods});
            }
            this.methods = methods;
            return this;
        }

        @NonNull
        public MethodsPostItem buildItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16475")) {
                return (MethodsPostItem) change.ipc$dispatch("16475", new Object[]{this});
            }
            // Each call creates a new item from the builder's current values, so a single builder
            // can produce several items.
            return new MethodsPostItem(countDownProvider, onClickListener, enabled, switchItem, methods);
        }
    }
}
