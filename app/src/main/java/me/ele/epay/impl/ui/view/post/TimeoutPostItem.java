/*
 * An immutable item that holds a timeout flag next to the base countdown provider, click listener
 * and enabled flag. Unless the IpChange hook overrides it, available always returns true, so
 * unlike its siblings it never depends on the listener or on any content. The builder's timeout
 * starts as false. toBuilder copies all four values into a new builder, so marking an item as
 * timed out is toBuilder().setTimeout(true).buildItem().
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class TimeoutPostItem extends BaseItem<TimeoutPostItem> implements AvailableItem {
    // Hot-patch hook: when a patch is installed, calls are routed through it.
    private static transient IpChange $ipChange;
    /**
     * Fixed at construction; it has no effect on availability.
     */
    public final boolean timeout;

    /**
     * Returns the toBuilder copy as Object for callers that only know the base type.
     */
    @NonNull
    public Object buildBase() {
        return toBuilder();
    }

    /**
     * Private, so TimeoutPostItemBuilder.buildItem is the only way to create an instance.
     */
    private TimeoutPostItem(@Nullable CountDownProvider countdown, @Nullable ItemCallback<TimeoutPostItem> listener, boolean enabled,
                            boolean timeout) {
        super(countdown, listener, enabled);
        this.timeout = timeout;
    }

    @NonNull
    public TimeoutPostItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16444")) {
            return (TimeoutPostItemBuilder) change.ipc$dispatch("16444", new Object[]{this});
        }
        // The base setters' results are cast back to TimeoutPostItemBuilder so that setTimeout can
        // end the chain.
        return ((TimeoutPostItemBuilder) ((TimeoutPostItemBuilder) ((TimeoutPostItemBuilder) new TimeoutPostItemBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setTimeout(timeout);
    }

    /**
     * Produces, for example, {countDownProvider: null, onClickListener: null, enabled: true,
     * timeout: false}.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16458")) {
            return (String) change.ipc$dispatch("16458", new Object[]{this});
        }
        return "{"
                + "countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", timeout: " + timeout
                + "}";
    }

    /**
     * Without a patch the answer is true in every case: whether timeout is true or false, and
     * whether the listener is null or set.
     */
    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16419")) {
            return (Boolean) change.ipc$dispatch("16419", new Object[]{this});
        }
        return true;
    }

    public static final class TimeoutPostItemBuilder extends BaseItem.ItemBuilder {
        private static transient IpChange $ipChange;
        /**
         * Defaults to false, so a builder that never calls setTimeout builds an item whose timeout
         * is false.
         */
        private boolean timeout;

        @NonNull
        @Override
        public BaseItem build() {
            return buildItem();
        }

        /**
         * Returns this for chaining; the flag is stored as given.
         */
        public TimeoutPostItemBuilder setTimeout(boolean value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16500")) {
                return (TimeoutPostItemBuilder) change.ipc$dispatch("16500", new Object[]{this, value});
            }
            this.timeout = value;
            return this;
        }

        /**
         * Builds from the current builder fields with no checks.
         */
        @NonNull
        public TimeoutPostItem buildItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16495")) {
                return (TimeoutPostItem) change.ipc$dispatch("16495", new Object[]{this});
            }
            return new TimeoutPostItem(countDownProvider, onClickListener, enabled, timeout);
        }
    }
}
