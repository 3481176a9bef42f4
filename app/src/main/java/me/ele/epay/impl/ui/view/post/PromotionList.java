/*
 * Holds an immutable list of promotion options together with the timer, click listener and enabled
 * flag kept by the component base. The private constructor is reached only through the nested
 * Builder. toBuilder copies every field into a new Builder so a changed copy can be built. The
 * Buildable build method returns that Builder rather than a list.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.ele.epay.timer.Timer2;
import me.ele.epay.util.CollectionUtils2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public final class PromotionList extends ComponentBase<PromotionList> implements Buildable {
    @Nullable
    public final List<PromotionOption> promotions;

    private PromotionList(@Nullable Timer2 countDownProvider, @Nullable ClickListener<PromotionList> onClickListener, boolean enabled,
            @Nullable List<PromotionOption> promotions) {
        super(countDownProvider, onClickListener, enabled);
        this.promotions = promotions;
    }

    @Override
    public boolean available() {
        // Availability rests on the promotions alone: a list with one option is available, while a
        // null or empty list is not, whatever the enabled flag is.
        return !CollectionUtils2.isNullOrEmpty(promotions);
    }

    @NonNull
    public Builder toBuilder() {
        // The inherited setters return the base builder type, so each result is cast back before
        // setPromotions can be chained.
        return ((Builder) ((Builder) ((Builder) new Builder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setPromotions(promotions);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @NonNull
    @Override
    public String toString() {
        // All four fields are included, so two logged instances can be compared field by field.
        return "{" +
                "countDownProvider: " + countDownProvider +
                ", onClickListener: " + onClickListener +
                ", enabled: " + enabled +
                ", promotions: " + promotions +
                "}";
    }

    public static final class Builder extends ComponentBase.Builder {
        private List<PromotionOption> promotions;

        @NonNull
        public Builder setPromotions(@Nullable List<PromotionOption> promotions) {
            this.promotions = promotions;
            return this;
        }

        @NonNull
        @Override
        public PromotionList build() {
            return new PromotionList(countDownProvider, onClickListener, enabled, promotions);
        }
    }
}
