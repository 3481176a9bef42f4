/*
 * Pairs an unfolded MethodsItem with a folded MethodsPostItem and adds the countdown, click
 * listener and enabled flag that BaseItem keeps. The constructor is private, so items come only
 * from ExpandableMethodsItemBuilder. toBuilder copies every field into a new builder, so a caller
 * can change one field and build a fresh item while the original's final fields stay as they were.
 * Each method first offers the call to the instant runtime hook and runs its own body only when no
 * patch takes it.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.Countdown;
import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ClickListener;

final public class ExpandableMethodsItem extends BaseItem<ExpandableMethodsItem> implements AvailableItem {

    // Hot-patch hook, assigned by the instant runtime.
    private static transient IpChange $ipChange;

    /**
     * Either form may be null; the item still counts as usable if the other one passes validation.
     */
    @Nullable final public MethodsItem unfolded;
    @Nullable final public MethodsPostItem folded;

    private ExpandableMethodsItem(@Nullable final Countdown countDownProvider,
                                  @Nullable final ClickListener<ExpandableMethodsItem> onClickListener,
                                  final boolean enabled,
                                  @Nullable final MethodsItem unfolded,
                                  @Nullable final MethodsPostItem folded) {
        super(countDownProvider, onClickListener, enabled);
        this.unfolded = unfolded;
        this.folded = folded;
    }

    @Override
    public boolean available() {
        // When the runtime reports support for this method's key, the receiver is passed to the
        // hook and the hook's return value is used in place of the body below.
        if (AndroidInstantRuntime.support($ipChange, "16498")) {
            return (boolean) $ipChange.ipc$dispatch("16498", new Object[]{this});
        }
        // Example: unfolded fails Validatable.isValid and folded passes, so the result is true;
        // the result is false only when both fail.
        return Validatable.isValid(unfolded) || Validatable.isValid(folded);
    }

    @NonNull
    public ExpandableMethodsItemBuilder toBuilder() {
        // Copies all five fields, the three base ones and both forms, so build on the result gives
        // an item equal in content to this one.
        if (AndroidInstantRuntime.support($ipChange, "16507")) {
            return (ExpandableMethodsItemBuilder) $ipChange.ipc$dispatch("16507", new Object[]{this});
        }
        // The base builder setters return the base type, hence the casts.
        return ((ExpandableMethodsItemBuilder) ((ExpandableMethodsItemBuilder) ((ExpandableMethodsItemBuilder) new ExpandableMethodsItemBuilder()
                .setCountDownProvider(this.countDownProvider))
                .setOnClickListener(this.onClickListener))
                .setEnabled(this.enabled))
                .setUnfolded(this.unfolded)
                .setFolded(this.folded);
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "16517")) {
            return (String) $ipChange.ipc$dispatch("16517", new Object[]{this});
        }
        // String concatenation prints a null field as "null", so this never throws on missing
        // parts.
        return "{countDownProvider: " + countDownProvider + ", onClickListener: " + onClickListener + ", enabled: " + enabled + ", unfolded: " + unfolded + ", folded: " + folded + "}";
    }

    /**
     * A mutable collector for the five fields; unfolded and folded stay null until set, and build
     * reads whatever is held at that moment, so one builder can produce several items.
     */
    final static public class ExpandableMethodsItemBuilder extends BaseItemBuilder {

        // Hot-patch hook, assigned by the instant runtime.
        private static transient IpChange $ipChange;

        private MethodsItem unfolded;
        private MethodsPostItem folded;

        /**
         * Each setter returns this so calls can be chained after the casts from the base setters.
         */
        public ExpandableMethodsItemBuilder setUnfolded(@Nullable final MethodsItem unfolded) {
            if (AndroidInstantRuntime.support($ipChange, "16213")) {
                return (ExpandableMethodsItemBuilder) $ipChange.ipc$dispatch("16213", new Object[]{this, unfolded});
            }
            this.unfolded = unfolded;
            return this;
        }

        public ExpandableMethodsItemBuilder setFolded(@Nullable final MethodsPostItem folded) {
            if (AndroidInstantRuntime.support($ipChange, "16208")) {
                return (ExpandableMethodsItemBuilder) $ipChange.ipc$dispatch("16208", new Object[]{this, folded});
            }
            this.folded = folded;
            return this;
        }

        @NonNull
        public ExpandableMethodsItem build() {
            if (AndroidInstantRuntime.support($ipChange, "16194")) {
                return (ExpandableMethodsItem) $ipChange.ipc$dispatch("16194", new Object[]{this});
            }
            // Passes the builder's current fields straight through with no checks, so an item with
            // both forms null is allowed and simply reports itself unavailable.
            return new ExpandableMethodsItem(
                    this.countDownProvider,
                    this.onClickListener,
                    this.enabled,
                    this.unfolded,
                    this.folded);
        }
    }
}
