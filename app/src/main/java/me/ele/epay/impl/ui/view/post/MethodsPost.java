/*
 * Immutable post item holding a list of payment-method promotion buttons; it is created only
 * through MethodsPostBuilder because the constructor is private. newBuilder, which build also
 * returns, loads the base fields and the list into a builder so that a changed copy can be built.
 * available() reports whether there is a method to show.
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

public class MethodsPost extends BaseItem<MethodsPost> implements Buildable {

    /**
     * The list passed to setMethods is stored as the same reference, so later changes to that list
     * also show through this post.
     */
    @Nullable
    public final List<PostPromotionButton> methods;

    @NonNull
    @Override
    public Object build() {
        return this.newBuilder();
    }

    private MethodsPost(@Nullable CountDownProvider countDownProvider,
                        @Nullable ItemCallback<MethodsPost> onClickListener,
                        boolean enabled, @Nullable List<PostPromotionButton> methods) {
        super(countDownProvider, onClickListener, enabled);
        this.methods = methods;
    }

    /**
     * Returns true exactly when CollectionUtils2.isNullOrEmpty returns false for methods, for
     * example when a list holds one button.
     */
    @Override
    public boolean available() {
        return !CollectionUtils2.isNullOrEmpty(methods);
    }

    /**
     * Unlike CashierOrderPost.newBuilder, this calls each setter on the same builder without
     * reassigning the result, and it passes the list by reference.
     */
    @NonNull
    public MethodsPostBuilder newBuilder() {
        MethodsPostBuilder builder = new MethodsPostBuilder();
        builder.setCountDownProvider(this.countDownProvider);
        builder.setOnClickListener(this.onClickListener);
        builder.setEnabled(this.enabled);
        builder.setMethods(this.methods);
        return builder;
    }

    @Override
    @NonNull
    public String toString() {
        return "{countDownProvider: " + countDownProvider + ", onClickListener: " + onClickListener + ", enabled: " + this.enabled + ", methods: " + methods + "}";
    }

    public static final class MethodsPostBuilder extends BaseItem.ItemBuilder {
        private List<PostPromotionButton> methods;

        public MethodsPostBuilder() {
        }

        @NonNull
        @Override
        public BaseItem build() {
            return buildPost();
        }

        public MethodsPostBuilder setMethods(List<PostPromotionButton> methods) {
            this.methods = methods;
            return this;
        }

        /**
         * Every call builds a new post, so the builder can be reused; every post built from it
         * shares the builder's list reference.
         */
        @NonNull
        public MethodsPost buildPost() {
            return new MethodsPost(countDownProvider, onClickListener, enabled, methods);
        }

    }
}
