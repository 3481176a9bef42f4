/*
 * An immutable row item that keeps one nullable string in StringItem's inherited value and counts
 * as available only when that string is non-empty. The constructor is private, so instances come
 * only from HintPostItemBuilder.buildItem. toBuilder copies the countdown provider, click
 * listener, enabled flag and value into a fresh builder, so changing one field means toBuilder, a
 * setter, then buildItem. Each method first asks the IpChange hook whether it handles that method
 * and, if so, returns the dispatched result instead of running the body.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.impl.ui.view.post.field.StringItem;

public final class HintPostItem extends StringItem<HintPostItem> implements AvailableItem {
    // Hot-patch hook: when a patch is installed, calls are routed through it.
    private static transient IpChange $ipChange;

    /**
     * Returns the pre-filled builder from toBuilder typed as Object, so code that only knows the
     * base item type can still get a copy it can edit.
     */
    @NonNull
    public Object buildBase() {
        return toBuilder();
    }

    /**
     * Private, so the nested builder's buildItem is the single way to create an instance.
     */
    private HintPostItem(@Nullable CountDownProvider countdown, ItemCallback<HintPostItem> listener, boolean enabled, @Nullable String text) {
        super(countdown, listener, enabled, text);
    }


    /**
     * Uses TextUtils.isEmpty, which treats both null and "" as empty: a value of "" gives false,
     * and "Tip" gives true. The listener and enabled flag play no part here.
     */
    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16265")) {
            return (Boolean) change.ipc$dispatch("16265", new Object[]{this});
        }
        return !TextUtils.isEmpty((CharSequence) value);
    }

    @NonNull
    public HintPostItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16273")) {
            return (HintPostItemBuilder) change.ipc$dispatch("16273", new Object[]{this});
        }
        // Base setters run first, and each result is cast back to HintPostItemBuilder so the chain
        // ends with the declared return type; setValue carries over the string unchanged.
        return (HintPostItemBuilder) ((HintPostItemBuilder) ((HintPostItemBuilder) ((HintPostItemBuilder)
                new HintPostItemBuilder().setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setValue(value);
    }

    public static final class HintPostItemBuilder extends StringItem.StringItemBuilder {
        private static transient IpChange $ipChange;

        /**
         * Overrides the generic build by delegating to buildItem, so base-typed callers and typed
         * callers get the same kind of item.
         */
        @NonNull
        @Override
        public BaseItem build() {
            return buildItem();
        }

        @NonNull
        public HintPostItem buildItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16309")) {
                return (HintPostItem) change.ipc$dispatch("16309", new Object[]{this});
            }
            // Passes the builder's inherited fields straight through with no checks, so an unset
            // value gives an item that reports unavailable.
            return new HintPostItem(countDownProvider, onClickListener, enabled, (String) value);
        }
    }
}
