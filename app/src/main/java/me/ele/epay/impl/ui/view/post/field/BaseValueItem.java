package me.ele.epay.impl.ui.view.post.field;

import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;

/**
 * Base item holding a value of any type; subclasses cast it to their own type.
 */
public abstract class BaseValueItem<T extends BaseValueItem<T>> extends ValueItem<Object, T> {

    protected BaseValueItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<T> onClickListener, boolean enabled, @Nullable Object value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static abstract class BaseValueItemBuilder<T extends BaseValueItem<T>, Subclass extends BaseValueItemBuilder<T, Subclass>>
            extends ValueItemBuilder<Object, T, Subclass> {
    }
}
