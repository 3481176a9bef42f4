/*
 * Immutable item that carries a payment-methods section in two optional forms, an unfolded
 * MethodsPost and a folded PostSwitchButton, on top of the countdown provider, click callback and
 * enabled flag held by BaseItem. Items are created only through the nested Builder, which collects
 * the same five values and passes them to the private constructor. toBuilder copies an existing
 * item's values into a fresh Builder so a changed copy can be derived. The item counts as
 * available when either form is available.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class FoldableMethodsItem extends BaseItem<FoldableMethodsItem> implements Buildable {

    /**
     * When the runtime reports support for a method's key, each method below hands its arguments
     * to this object and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Expanded form of the section; may be null when only the folded form is supplied.
     */
    @Nullable
    public final MethodsPost unfolded;
    /**
     * Collapsed form of the section; may be null when only the unfolded form is supplied.
     */
    @Nullable
    public final PostSwitchButton folded;

    /**
     * Private, so Builder.buildFoldableMethodsItem is the only way to create an item.
     */
    private FoldableMethodsItem(
            @Nullable CountDownProvider countDownProvider,
            @Nullable ItemCallback<FoldableMethodsItem> onClickListener,
            boolean enabled,
            @Nullable MethodsPost unfolded,
            @Nullable PostSwitchButton folded) {
        super(countDownProvider, onClickListener, enabled);

        this.unfolded = unfolded;
        this.folded = folded;
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @Override
    public boolean available() {
        IpChange $ipChange = FoldableMethodsItem.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32878")) {
            return (Boolean) $ipChange.ipc$dispatch("32878", new Object[]{this});
        }

        // At least one form must pass DataAvailability; the other form may be null without making
        // the item unavailable.
        return DataAvailability.isAvailable(unfolded)
                || DataAvailability.isAvailable(folded);
    }

    @NonNull
    public Builder toBuilder() {
        IpChange $ipChange = FoldableMethodsItem.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32888")) {
            return (Builder) $ipChange.ipc$dispatch("32888", new Object[]{this});
        }

        // The inherited setters do not return Builder, so each cast restores the Builder type and
        // lets the chain reach setUnfolded and setFolded. All five values are copied, so building
        // this Builder unchanged gives an equal item.
        return ((Builder) ((Builder) ((Builder) new Builder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))

                .setUnfolded(unfolded)
                .setFolded(folded);
    }

    @Override
    public String toString() {
        IpChange $ipChange = FoldableMethodsItem.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "32894")) {
            return (String) $ipChange.ipc$dispatch("32894", new Object[]{this});
        }

        return "{countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", unfolded: " + unfolded
                + ", folded: " + folded
                + "}";
    }

    /**
     * Mutable collector for a FoldableMethodsItem; unset fields stay null or at the ItemBuilder
     * defaults.
     */
    public static final class Builder extends BaseItem.ItemBuilder {

        private static transient IpChange $ipChange;

        private MethodsPost unfolded;
        private PostSwitchButton folded;

        public Builder() {
            super();
        }

        public Builder setUnfolded(@Nullable MethodsPost data) {
            IpChange $ipChange = FoldableMethodsItem.Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "33103")) {
                return (Builder) $ipChange.ipc$dispatch("33103", new Object[]{this, data});
            }

            this.unfolded = data;
            return this;
        }

        public Builder setFolded(@Nullable PostSwitchButton data) {
            IpChange $ipChange = FoldableMethodsItem.Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "33101")) {
                return (Builder) $ipChange.ipc$dispatch("33101", new Object[]{this, data});
            }

            this.folded = data;
            return this;
        }

        /**
         * Lets callers that only know BaseItem.ItemBuilder get the typed item through the common
         * build call.
         */
        @NonNull
        @Override
        public BaseItem build() {
            return buildFoldableMethodsItem();
        }

        @NonNull
        public FoldableMethodsItem buildFoldableMethodsItem() {
            IpChange $ipChange = FoldableMethodsItem.Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "33090")) {
                return (FoldableMethodsItem) $ipChange.ipc$dispatch("33090", new Object[]{this});
            }

            // countDownProvider, onClickListener and enabled come from ItemBuilder. Each call
            // creates a new item, so one builder can produce several items, and later setter calls
            // do not affect items already built.
            return new FoldableMethodsItem(countDownProvider, onClickListener, enabled, unfolded, folded);
        }
    }

}
