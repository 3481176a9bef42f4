/*
 * Holds a list of SubItem promotions along with the countdown provider, click callback and enabled
 * flag kept by BaseItem. PromotionsPostBuilder.buildPost is the only path to the private
 * constructor, and newBuilder copies each field back into a fresh builder for making changed
 * copies. The post reports itself available only when the promotions list has entries.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.util.CollectionUtils2;

public final class PromotionsPost extends BaseItem<PromotionsPost> implements Buildable {
    @Nullable
    public final List<SubItem> promotions;

    @NonNull
    @Override
    public Object build() {
        // Returns a builder, not an item; building from it gives a new PromotionsPost with the
        // same values.
        return this.newBuilder();
    }

    private PromotionsPost(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PromotionsPost> onClickListener, boolean enabled, @Nullable List<SubItem> promotions) {
        super(countDownProvider, onClickListener, enabled);
        this.promotions = promotions;
    }

    @Override
    public boolean available() {
        // A null list and an empty list both give false, so callers see no difference between the
        // two.
        return !CollectionUtils2.isNullOrEmpty(this.promotions);
    }

    @NonNull
    public PromotionsPostBuilder newBuilder() {
        PromotionsPostBuilder builder = new PromotionsPostBuilder();
        builder = (PromotionsPostBuilder) builder.setCountDownProvider(this.countDownProvider);
        builder = (PromotionsPostBuilder) builder.setOnClickListener(this.onClickListener);
        builder = (PromotionsPostBuilder) builder.setEnabled(this.enabled);
        // Passes the same list reference, so changes made to that list through the builder also
        // show in this post.
        builder = (PromotionsPostBuilder) builder.setPromotions(this.promotions);
        return builder;
    }

    @Override
    public String toString() {
        return "{countDownProvider: " + this.countDownProvider + ", onClickListener: " + this.onClickListener + ", enabled: " + this.enabled + ", promotions: " + this.promotions + "}";
    }

    public static final class PromotionsPostBuilder extends BaseItem.ItemBuilder {
        private List<SubItem> promotions;

        public PromotionsPostBuilder() {
        }

        @Override
        public BaseItem build() {
            // Declared as BaseItem for callers holding the base builder type; the object is the
            // PromotionsPost from buildPost.
            return buildPost();
        }

        @NonNull
        public PromotionsPostBuilder setPromotions(@Nullable List<SubItem> promotions) {
            this.promotions = promotions;
            return this;
        }

        public PromotionsPost buildPost() {
            // Each call makes a new PromotionsPost; promotions is null if setPromotions was never
            // called.
            return new PromotionsPost(this.countDownProvider, this.onClickListener, this.enabled, this.promotions);
        }
    }
}
