/*
 * Holds the data for a promotion entry that can be folded, pairing a checkable main item with a
 * list of promotions, plus the timer, click listener and enabled flag kept by the base component.
 * Instances are created only through the nested Builder, and toBuilder copies every field back
 * into a fresh Builder so a changed copy can be made; build on the item itself returns that
 * Builder rather than a new item.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;
import me.ele.epay.provider.Availability;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public final class FoldablePromotionItem extends ComponentBase<FoldablePromotionItem> implements Buildable {

    /**
     * Left mutable, unlike main and promotions, so the folded state and position can be changed in
     * place after building.
     */
    public       boolean folded;
    public       int     index;
    @Nullable
    public final CheckableItem  main;
    @Nullable
    public final PromotionList promotions;

    private FoldablePromotionItem(@Nullable Timer2 countDownProvider,
                                  @Nullable ClickListener<FoldablePromotionItem> onClickListener,
                                  boolean enabled, boolean folded, int index,
                                  @Nullable CheckableItem main,
                                  @Nullable PromotionList promotions) {
        super(countDownProvider, onClickListener, enabled);
        this.folded = folded;
        this.index = index;
        this.main = main;
        this.promotions = promotions;
    }

    @Override
    public boolean available() {
        // A negative index makes the item unavailable whatever main holds; with the Builder
        // default of 0, availability rests on main alone.
        return index >= 0 && Availability.checkAvailable(main);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @NonNull
    public Builder toBuilder() {
        // The base-class setters return the base Builder type, so they run first and the result is
        // cast back before the subclass setters can be chained.
        return ((Builder) new Builder().setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))
            .setFolded(folded)
            .setIndex(index)
            .setMain(main)
            .setPromotions(promotions);
    }

    @Override
    public String toString() {
        return "{countDownProvider: " + countDownProvider + ", onClickListener: " + onClickListener
            + ", enabled: " + enabled
            + ", folded: " + folded + ", index: " + index
            + ", main: " + main
            + ", promotions: " + promotions + "}";
    }

    public static final class Builder extends ComponentBase.Builder {

        /**
         * Unset fields keep Java defaults: folded false, index 0, main and promotions null.
         */
        private boolean        folded;
        private int            index;
        @Nullable
        private CheckableItem  main;
        @Nullable
        private PromotionList promotions;

        @NonNull
        public Builder setFolded(boolean folded) {
            this.folded = folded;
            return this;
        }

        @NonNull
        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        @NonNull
        public Builder setMain(@Nullable CheckableItem main) {
            this.main = main;
            return this;
        }

        @NonNull
        public Builder setPromotions(@Nullable PromotionList promotions) {
            this.promotions = promotions;
            return this;
        }

        @NonNull
        @Override
        public FoldablePromotionItem build() {
            return new FoldablePromotionItem(countDownProvider, onClickListener, enabled, folded, index,
                main, promotions);
        }
    }

}
