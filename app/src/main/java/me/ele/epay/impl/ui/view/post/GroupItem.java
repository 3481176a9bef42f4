/*
 * Holds a group made of a toggle header and a list of sub-items, built through GroupItemBuilder.
 * The builder gathers the shared base fields (countdown provider, click callback, enabled flag)
 * plus the header and items, and create() passes them to the private constructor. toBuilder()
 * copies an existing group back into a fresh builder so a changed copy can be made. build() on
 * each side returns the other form. available() decides whether the group has enough data.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.util.CollectionUtils2;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class GroupItem extends BaseItem<GroupItem> implements Buildable {

    /**
     * Every method checks this hook first. When AndroidInstantRuntime.support reports that it
     * handles the method's id, the call goes to ipc$dispatch with the receiver and arguments, and
     * that result is returned in place of the method body.
     */
    private static transient IpChange $ipChange;

    @Nullable
    public final ToggleItem header;

    @Nullable
    public final List<SubItem> items;

    /**
     * Private, so groups come only from GroupItemBuilder.create(). The list reference is stored as
     * passed, with no validation.
     */
    private GroupItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<GroupItem> onClickListener, boolean enabled, @Nullable ToggleItem header, @Nullable List<SubItem> items) {
        super(countDownProvider, onClickListener, enabled);
        this.header = header;
        this.items = items;
    }

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32845")) {
            return (Boolean) change.ipc$dispatch("32845", new Object[]{this});
        }
        // Both conditions must hold: the header must pass DataAvailability, and the list must not
        // fail CollectionUtils2.isNullOrEmpty. A group with a header but no sub-items is therefore
        // unavailable.
        return (DataAvailability.isAvailable(header)
                && !CollectionUtils2.isNullOrEmpty(items));
    }

    public static final class GroupItemBuilder extends BaseItem.ItemBuilder {

        private static transient IpChange $ipChange;

        private ToggleItem header;

        private List<SubItem> items;

        @NonNull
        public GroupItemBuilder setHeader(@Nullable ToggleItem header) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33117")) {
                return (GroupItemBuilder) change.ipc$dispatch("33117", new Object[]{this, header});
            }
            this.header = header;
            return this;
        }

        /**
         * Package-private, unlike setHeader, so only code in this package can attach the sub-item
         * list.
         */
        @NonNull
        GroupItemBuilder setItems(@Nullable List<SubItem> items) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33095")) {
                return (GroupItemBuilder) change.ipc$dispatch("33095", new Object[]{this, items});
            }
            this.items = items;
            return this;
        }

        public GroupItem create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33089")) {
                return (GroupItem) change.ipc$dispatch("33089", new Object[]{this});
            }
            return new GroupItem(countDownProvider, onClickListener, enabled, header, items);
        }

        @Override
        public BaseItem build() {
            return create();
        }
    }

    @NonNull
    public GroupItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32853")) {
            return (GroupItemBuilder) change.ipc$dispatch("32853", new Object[]{this});
        }
        // The casts are needed because the inherited setters return the base builder type, and
        // chaining setHeader and setItems needs GroupItemBuilder. Calling create() on the result
        // gives a group with the same field values.
        return ((GroupItemBuilder) ((GroupItemBuilder) ((GroupItemBuilder) new GroupItemBuilder()
                .setCountDownProvider(countDownProvider)
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setHeader(header)
                .setItems(items));
    }

    @NonNull
    @Override
    public Object build() {
        // On the item, build() returns a builder, while on the builder it returns an item, so
        // repeated calls alternate between the two forms.
        return toBuilder();
    }
}
