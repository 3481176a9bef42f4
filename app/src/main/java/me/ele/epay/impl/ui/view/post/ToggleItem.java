/*
 * A boolean toggle built on BooleanItem, which GroupItem uses as its header type.
 * ToggleItemBuilder adds no setters of its own and relies on the inherited ones, including
 * setValue. create() casts the collected value to Boolean for the private constructor. toBuilder()
 * copies the current fields back, and build() switches between item and builder.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.BooleanItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public class ToggleItem extends BooleanItem<ToggleItem> implements Buildable {

    /**
     * Same dispatch hook as the other items: a supported method id routes the call to
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    private ToggleItem(@Nullable CountDownProvider countDownProvider, ItemCallback<ToggleItem> onClickListener, boolean enabled, boolean value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33159")) {
            return (Boolean) change.ipc$dispatch("33159", new Object[]{this});
        }
        // Needs both a click callback and a non-null value, and enabled is ignored. A disabled
        // toggle with both set is therefore still available, while a null value fails even when a
        // callback is present.
        return (onClickListener != null
                && value != null);
    }

    @NonNull
    public ToggleItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33171")) {
            return (ToggleItemBuilder) change.ipc$dispatch("33171", new Object[]{this});
        }
        // Every setter here is inherited, so each call in the chain is cast back to
        // ToggleItemBuilder.
        return (ToggleItemBuilder) ((ToggleItemBuilder) ((ToggleItemBuilder) ((ToggleItemBuilder) new ToggleItemBuilder()
                .setCountDownProvider(countDownProvider)
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setValue(value));
    }

    public static final class ToggleItemBuilder extends BooleanItem.BooleanItemBuilder {

        private static transient IpChange $ipChange;

        public ToggleItem create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33084")) {
                return (ToggleItem) change.ipc$dispatch("33084", new Object[]{this});
            }
            // Passes the inherited builder fields, with value cast to Boolean to match the
            // constructor parameter.
            return new ToggleItem(countDownProvider, onClickListener, enabled, (Boolean) value);
        }

        @Override
        public BaseItem build() {
            return create();
        }
    }

    @NonNull
    @Override
    public Object build() {
        // Returns a builder, while the builder's build() returns a ToggleItem.
        return toBuilder();
    }
}
