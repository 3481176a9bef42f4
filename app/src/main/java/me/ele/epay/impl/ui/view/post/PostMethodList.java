/*
 * Wraps a list of foldable promotion items as a component that can report whether it has content
 * and be rebuilt with changes. Its Builder carries the base timer, listener and enabled flag plus
 * the list into the private constructor. toBuilder() reverses that, so a changed copy can be built
 * without touching this instance.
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

public class PostMethodList extends ComponentBase<PostMethodList>
        implements Buildable {

    @Nullable
    public final List<FoldablePromotionItem> methods;

    private PostMethodList(@Nullable Timer2 countDownProvider,
                           @Nullable ClickListener<PostMethodList> onClickListener,
                           boolean enabled,
                           @Nullable List<FoldablePromotionItem> methods) {
        super(countDownProvider, onClickListener, enabled);
        // Only the reference is kept, so later changes made through the caller's list show up in
        // this model.
        this.methods = methods;
    }

    @Override
    public boolean available() {
        // Available only when CollectionUtils2.isNullOrEmpty(methods) is false. The enabled flag and the
        // listener play no part.
        return !CollectionUtils2.isNullOrEmpty(methods);
    }

    @NonNull
    public Builder toBuilder() {
        // The base setters return the base Builder type, hence the casts. The same list reference
        // is handed to the new Builder, not a copy.
        return ((Builder) ((Builder) ((Builder) new Builder()
                    .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                    .setEnabled(enabled))
                    .setMethods(methods)
                ;
    }
    @NonNull
    @Override
    public String toString() {
        return "{"
                + "countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", methods: " + methods
                + "}";
    }
    @NonNull
    @Override
    public Object build() {
        // Returns a prefilled Builder, not a PostMethodList; cast it and call build() to get a
        // model.
        return toBuilder();
    }

    public static final class Builder extends ComponentBase.Builder {
        /** @see PostMethodList#methods */
        private List<FoldablePromotionItem> methods;

        public Builder setMethods(List<FoldablePromotionItem> methods) {
            this.methods = methods;
            return this;
        }

        @NonNull
        @Override
        public PostMethodList build() {
            // Builds a new instance on each call and makes no check on methods here; available()
            // is where an empty list is reported.
            return new PostMethodList(countDownProvider,
                    onClickListener, enabled, methods);
        }
    }
}
