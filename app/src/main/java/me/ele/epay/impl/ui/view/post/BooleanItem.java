/*
 * Concrete boolean item on top of field.BooleanItem that adds the Buildable round trip. build on
 * the item returns a Builder prefilled with its count-down provider, click callback, enabled flag
 * and value, and the Builder's buildBooleanItem turns those back into a new item. The item is
 * available only when its value is non-null.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class BooleanItem extends me.ele.epay.impl.ui.view.post.field.BooleanItem<BooleanItem> implements Buildable {

    private static transient IpChange $ipChange;

    /**
     * Public, unlike LongItem's constructor, so items can also be made without the Builder; the
     * value arrives as a primitive boolean.
     */
    public BooleanItem(
            @Nullable CountDownProvider countDownProvider,
            @Nullable ItemCallback<BooleanItem> onClickListener,
            boolean enabled,
            boolean value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @Override
    public boolean available() {
        IpChange $ipChange = BooleanItem.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32945")) {
            return (Boolean) $ipChange.ipc$dispatch("32945", new Object[]{this});
        }

        // A null check alone decides availability; a false value still counts as available.
        return value != null;
    }

    @NonNull
    public Builder toBuilder() {
        IpChange $ipChange = BooleanItem.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32950")) {
            return (Builder) $ipChange.ipc$dispatch("32950", new Object[]{this});
        }

        // The base setters return the parent builder type, hence the casts; the outermost cast
        // also covers setValue's return type.
        return (Builder) ((Builder) ((Builder) ((Builder) new Builder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))

                .setValue(value);
    }

    public static final class Builder extends me.ele.epay.impl.ui.view.post.field.BooleanItem.BooleanItemBuilder {

        private static transient IpChange $ipChange;

        public Builder() {

        }

        @NonNull
        @Override
        public BaseItem build() {
            // Returns the concrete item typed as BaseItem, so callers that hold the base builder
            // type can build it.
            return buildBooleanItem();
        }

        @NonNull
        public BooleanItem buildBooleanItem() {
            IpChange $ipChange = BooleanItem.Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "33046")) {
                return (BooleanItem) $ipChange.ipc$dispatch("33046", new Object[]{this});
            }

            // The builder's value is cast from its wider type to Boolean before being passed to
            // the constructor.
            return new BooleanItem(countDownProvider, onClickListener, enabled, (Boolean) value);
        }

    }

}
