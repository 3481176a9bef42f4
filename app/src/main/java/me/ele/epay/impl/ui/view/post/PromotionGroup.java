/*
 * Holds an immutable promotion group: an optional switch rule and a list of promotion options,
 * plus the timer, click listener and enabled flag kept by the component base. Instances come only
 * from the nested Builder, whose build passes every field to the private constructor. toBuilder
 * goes the other way, so a caller can copy a group, change one field and build again.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.ele.epay.provider.Availability;
import me.ele.epay.timer.Timer2;
import me.ele.epay.util.CollectionUtils2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

/**
 * 营销组
 */
public final class PromotionGroup extends ComponentBase<PromotionGroup>  implements Buildable {
    @Nullable
    public final PromotionSwitch rule;
    @Nullable
    public final List<PromotionOption> items;

    private PromotionGroup(@Nullable Timer2 countDownProvider, @Nullable ClickListener<PromotionGroup> onClickListener, boolean enabled,
            @Nullable PromotionSwitch rule, @Nullable List<PromotionOption> items) {
        super(countDownProvider, onClickListener, enabled);
        this.rule = rule;
        this.items = items;
    }

    @Override
    public boolean available() {
        // The group is available only when the rule passes the availability check and the item
        // list holds at least one option; a null or empty list makes it unavailable whatever the
        // rule says.
        return Availability.checkAvailable(rule) && !CollectionUtils2.isNullOrEmpty(items);
    }

    @NonNull
    public Builder toBuilder() {
        // The casts are needed because the inherited setters return the base builder type, which
        // has neither setRule nor setItems.
        return ((Builder) ((Builder) ((Builder) new Builder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setRule(rule)
                .setItems(items);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    public static final class Builder extends ComponentBase.Builder {
        private PromotionSwitch rule;
        private List<PromotionOption> items;

        @NonNull
        public Builder setRule(@Nullable PromotionSwitch rule) {
            this.rule = rule;
            return this;
        }

        /**
         * Package-private, unlike setRule, so only code in this package can set the items.
         */
        @NonNull
        Builder setItems(@Nullable List<PromotionOption> items) {
            this.items = items;
            return this;
        }

        @NonNull
        @Override
        public PromotionGroup build() {
            return new PromotionGroup(countDownProvider, onClickListener, enabled, rule, items);
        }
    }
}
