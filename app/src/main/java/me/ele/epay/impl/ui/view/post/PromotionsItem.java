/*
 * Holds a list of promotions as a post-view item that counts as available only when that list is
 * non-empty, next to the countdown provider, click callback and enabled flag kept by BaseItem.
 * Items are made only through PromotionsItemBuilder, whose create hands the builder's fields to
 * the private constructor. newBuilder copies all four values back into a fresh builder, so a
 * caller can change one of them and build an altered copy.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem.ItemBuilder;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.mtop.convert.CollectionUtils2;

public final class PromotionsItem extends BaseItem<PromotionsItem> implements AvailableItem {

    @Nullable
    public final List<ParentChildItem> promotions;
    private PromotionsItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PromotionsItem> onClickListener, boolean enabled, @Nullable List<ParentChildItem> promotions) {
        super(countDownProvider, onClickListener, enabled);
        // The list is stored as passed in, so the item and the caller share the same list.
        this.promotions = promotions;
    }

    @Override
    public boolean available() {
        // Only the promotions list decides availability; the enabled flag and the callback play no
        // part.
        return !CollectionUtils2.isEmpty(promotions);
    }

    @NonNull
    public PromotionsItemBuilder newBuilder() {
        // The casts keep the chain typed as PromotionsItemBuilder, so it can end with
        // setPromotions, which only this builder declares.
        return ((PromotionsItemBuilder) ((PromotionsItemBuilder) ((PromotionsItemBuilder) new PromotionsItemBuilder()
                .setCountDownProvider(this.countDownProvider))
                .setOnClickListener(this.onClickListener))
                .setEnabled(this.enabled))
                .setPromotions(this.promotions);
    }

    @Override
    public String toString() {
        return "{countDownProvider: " + countDownProvider +
                ", onClickListener: " + onClickListener +
                ", enabled: " + enabled +
                ", promotions: " + promotions +
                "}";
    }

    @NonNull
    public Object toBuilder() {
        return newBuilder();
    }

    public static final class PromotionsItemBuilder extends ItemBuilder {

        private List<ParentChildItem> promotions;

        @NonNull
        public PromotionsItemBuilder setPromotions(@Nullable List<ParentChildItem> promotions) {
            this.promotions = promotions;
            return this;
        }

        public PromotionsItem create() {
            // If setPromotions was never called, promotions stays null here.
            return new PromotionsItem(countDownProvider, onClickListener, enabled, promotions);
        }

        @Override
        public BaseItem build() {
            return create();
        }
    }
}
