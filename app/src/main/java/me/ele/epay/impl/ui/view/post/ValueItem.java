/*
 * Models a clickable item that may hold a Long value, and only its nested builder can create one.
 * The builder gathers the countdown provider, click callback, enabled flag and value, and build()
 * passes them to the private constructor. toBuilder() copies those four fields back into a new
 * builder, so a changed copy can be built.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseValueItem;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

final public class ValueItem extends BaseValueItem<ValueItem> implements AvailableItem {

    // Hot-patch hook, assigned by the instant runtime.
    private static transient IpChange $ipChange;

    /**
     * Private, so every instance comes from ValueItemBuilder.build().
     */
    private ValueItem(@Nullable final CountDownProvider countDownProvider,
                      @Nullable final ItemCallback<ValueItem> onClickListener,
                      final boolean enabled,
                      @Nullable final Long value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    @Override
    public boolean available() {
        // If the runtime reports a patch for this key, the patched result is returned and the body
        // below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "16323")) {
            return (boolean) $ipChange.ipc$dispatch("16323", new Object[]{this});
        }
        // An item counts as available only when it has a value, whatever the enabled flag says.
        return value != null;
    }

    @NonNull
    public ValueItemBuilder toBuilder() {
        if (AndroidInstantRuntime.support($ipChange, "16338")) {
            return (ValueItemBuilder) $ipChange.ipc$dispatch("16338", new Object[]{this});
        }
        // The casts keep the setter chain typed as ValueItemBuilder, so calling build() on the
        // copy gives a ValueItem with the same four fields.
        return (ValueItemBuilder) ((ValueItemBuilder) ((ValueItemBuilder) ((ValueItemBuilder) new ValueItemBuilder().setCountDownProvider(countDownProvider)).setOnClickListener(onClickListener)).setEnabled(enabled)).setValue(value);
    }

    @NonNull
    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "16354")) {
            return (String) $ipChange.ipc$dispatch("16354", new Object[]{this});
        }
        return "{countDownProvider: " + countDownProvider + ", onClickListener: " + onClickListener + ", enabled: " + enabled + ", value: " + String.valueOf(value) + "}";
    }

    final static public class ValueItemBuilder extends BaseValueItemBuilder {

        // Hot-patch hook, assigned by the instant runtime.
        private static transient IpChange $ipChange;

        @NonNull
        public ValueItem build() {
            if (AndroidInstantRuntime.support($ipChange, "16285")) {
                return (ValueItem) $ipChange.ipc$dispatch("16285", new Object[]{this});
            }
            // The value is cast to Long, so a builder holding any other non-null type throws
            // ClassCastException here.
            return new ValueItem(
                    this.countDownProvider,
                    this.onClickListener,
                    this.enabled,
                    (Long) this.value);
        }
    }
}
