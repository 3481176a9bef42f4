/*
 * Concrete Long item on top of field.LongItem; the constructor is private, so items come only from
 * the nested Builder. build on the item returns a Builder carrying its count-down provider, click
 * callback, enabled flag and value. buildLongItem makes a new item from the builder's current
 * fields, so toBuilder, a setter and buildLongItem give a changed copy. The item is available
 * exactly when its value is non-null.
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

public final class LongItem extends me.ele.epay.impl.ui.view.post.field.LongItem<LongItem> implements Buildable {

    private static transient IpChange $ipChange;

    /**
     * The value may be null, and an item built that way reports false from available().
     */
    private LongItem(
            @Nullable CountDownProvider countDownProvider,
            @Nullable ItemCallback<LongItem> onClickListener,
            boolean enabled,
            @Nullable Long value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @Override
    public boolean available() {
        IpChange $ipChange = LongItem.$ipChange;
        // Routed to ipc$dispatch when a handler is registered for this id; the other guarded
        // methods follow the same pattern.
        if (AndroidInstantRuntime.support($ipChange, "33181")) {
            return (Boolean) $ipChange.ipc$dispatch("33181", new Object[]{this});
        }

        return value != null;
    }

    @NonNull
    public Builder toBuilder() {
        IpChange $ipChange = LongItem.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "33191")) {
            return (Builder) $ipChange.ipc$dispatch("33191", new Object[]{this});
        }

        // The base setters return the parent builder type, so each result is cast back to Builder,
        // with the outermost cast covering setValue.
        return (Builder) ((Builder) ((Builder) ((Builder) new Builder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))

                .setValue(value);
    }

    @NonNull
    @Override
    public String toString() {
        IpChange $ipChange = LongItem.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "33200")) {
            return (String) $ipChange.ipc$dispatch("33200", new Object[]{this});
        }

        // Lists the four fields in braces; for example, an item with no provider or listener,
        // enabled and holding 5 prints {countDownProvider: null, onClickListener: null, enabled:
        // true, value: 5}.
        return "{countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", value: " + value
                + "}";
    }

    public static final class Builder extends me.ele.epay.impl.ui.view.post.field.LongItem.LongItemBuilder {

        private static transient IpChange $ipChange;

        public Builder() {

        }

        @NonNull
        @Override
        public BaseItem build() {
            // Returns the concrete item typed as BaseItem, so code that holds only the base
            // builder type can build it.
            return buildLongItem();
        }

        @NonNull
        public LongItem buildLongItem() {
            IpChange $ipChange = LongItem.Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "33049")) {
                return (LongItem) $ipChange.ipc$dispatch("33049", new Object[]{this});
            }

            // The builder's value is cast to Long; a null value passes the cast and gives an item
            // whose available() is false.
            return new LongItem(countDownProvider, onClickListener, enabled, (Long) value);
        }

    }

}
