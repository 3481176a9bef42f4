/*
 * Wraps a list of pay option items as an immutable item whose availability depends only on that
 * list having entries. MethodsItemBuilder collects the inherited countdown, listener and enabled
 * values plus the list, and its create() hands them to the private constructor. newBuilder()
 * reverses this, so an existing item can be edited into a new one.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.ele.epay.countdown.Countdown;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem.BaseItemBuilder;
import me.ele.epay.impl.ui.view.post.field.ClickListener;
import me.ele.epay.mtop.convert.CollectionUtils2;

public class MethodsItem extends BaseItem<MethodsItem> implements AvailableItem {

    @Nullable
    public final List<PayOptionPostItem> methods;

    private MethodsItem(@Nullable Countdown countDown, @Nullable ClickListener<MethodsItem> onClickListener, boolean isEnabled, @Nullable List<PayOptionPostItem> methods) {
        super(countDown, onClickListener, isEnabled);
        this.methods = methods;
    }

    @Override
    public boolean available() {
        // Only the list itself is checked; its elements are never inspected, so any entry at all
        // makes the item available.
        return !CollectionUtils2.isEmpty(methods);
    }

    @NonNull
    public MethodsItemBuilder newBuilder() {
        // The list reference is passed on, not copied, so the new builder and this item share one
        // list object, and changes made through either are visible in both.
        return ((MethodsItemBuilder) ((MethodsItemBuilder) ((MethodsItemBuilder) new MethodsItemBuilder()
                .setCountDownProvider(this.countDownProvider))
                .setOnClickListener(this.onClickListener))
                .setEnabled(this.enabled))
                .setMethods(this.methods);
    }

    @NonNull
    @Override
    public String toString() {
        return "{countDownProvider: " + countDownProvider +
                ", onClickListener: " + onClickListener +
                ", enabled: " + enabled +
                ", methods: " + methods +
                "}";
    }

    @NonNull
    @Override
    public Object toBuilder() {
        return newBuilder();
    }

    public static final class MethodsItemBuilder extends BaseItemBuilder {
        private List<PayOptionPostItem> methods;

        @NonNull
        @Override
        public BaseItem build() {
            return create();
        }

        public MethodsItemBuilder setMethods(List<PayOptionPostItem> methods) {
            this.methods = methods;
            return this;
        }

        @NonNull
        public MethodsItem create() {
            return new MethodsItem(countDownProvider, onClickListener, enabled, methods);
        }
    }
}
