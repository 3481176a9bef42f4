/*
 * An immutable toggle row that holds a switch state and a label next to the base countdown
 * provider, click listener and enabled flag. It is available only when it has both a click
 * listener and a non-empty label. The builder's switch state starts as on, so a fresh builder that
 * never calls setSwitchOn yields switchOn true. toBuilder copies all five values and keeps the
 * current state, so flipping the switch is toBuilder().setSwitchOn(!switchOn).buildItem().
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

public final class SwitchPostItem extends BaseItem<SwitchPostItem> implements AvailableItem {
    // Hot-patch hook: when a patch is installed, calls are routed through it.
    private static transient IpChange $ipChange;
    /**
     * Fixed at construction; a change of state needs a new item built through toBuilder.
     */
    public final boolean switchOn;
    public final String label;

    /**
     * Hands the toBuilder copy to base-typed callers as Object.
     */
    @NonNull
    public Object buildBase() {
        return toBuilder();
    }

    /**
     * Both conditions must hold: label "Auto" with a null listener gives false, and a set listener
     * with label "" also gives false. The enabled flag and switch state are not consulted.
     */
    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16451")) {
            return (Boolean) change.ipc$dispatch("16451", new Object[]{this});
        }
        return onClickListener != null && !TextUtils.isEmpty(label);
    }

    @NonNull
    public SwitchPostItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16465")) {
            return (SwitchPostItemBuilder) change.ipc$dispatch("16465", new Object[]{this});
        }
        // The base setters' results are cast back to SwitchPostItemBuilder so that setSwitchOn and
        // setLabel can follow in the chain.
        return ((SwitchPostItemBuilder) ((SwitchPostItemBuilder) ((SwitchPostItemBuilder) new SwitchPostItemBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setSwitchOn(switchOn)
                .setLabel(label);
    }

    /**
     * Private; SwitchPostItemBuilder.buildItem is the only caller.
     */
    private SwitchPostItem(@Nullable CountDownProvider countdown, @Nullable ItemCallback<SwitchPostItem> listener, boolean enabled,
                           boolean switchOn, @Nullable String label) {
        super(countdown, listener, enabled);
        this.switchOn = switchOn;
        this.label = label;
    }

    public static final class SwitchPostItemBuilder extends BaseItem.ItemBuilder {
        private static transient IpChange $ipChange;
        /**
         * Defaults to true, unlike the label, which defaults to null.
         */
        private boolean switchOn = true;
        private String label;

        @NonNull
        @Override
        public BaseItem build() {
            return buildItem();
        }

        /**
         * Returns this for chaining; the boolean is stored as given.
         */
        public SwitchPostItemBuilder setSwitchOn(boolean switchOn) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16292")) {
                return (SwitchPostItemBuilder) change.ipc$dispatch("16292", new Object[]{this, switchOn});
            }
            this.switchOn = switchOn;
            return this;
        }

        public SwitchPostItemBuilder setLabel(String label) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16316")) {
                return (SwitchPostItemBuilder) change.ipc$dispatch("16316", new Object[]{this, label});
            }
            this.label = label;
            return this;
        }

        /**
         * Builds with whatever was set and does no checks, so a missing label or listener only
         * shows up later as available returning false.
         */
        @NonNull
        public SwitchPostItem buildItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16287")) {
                return (SwitchPostItem) change.ipc$dispatch("16287", new Object[]{this});
            }
            return new SwitchPostItem(countDownProvider, onClickListener, enabled, switchOn, label);
        }
    }
}
