/*
 * Narrows ValueBase to a Boolean value and adds no fields or logic. Both the component and its
 * Builder only pin the value type, so subclasses call setValue with a Boolean.
 */
package me.ele.epay.impl.ui.view.post.base;

import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;

public abstract class BooleanBase<T extends BooleanBase<T>> extends ValueBase<Boolean, T> {

    protected BooleanBase(
            @Nullable Timer2 countDownProvider,
            @Nullable ClickListener<T> onClickListener,
            boolean enabled,
            @Nullable Boolean value
    ) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static abstract class Builder<T extends BooleanBase<T>,
            Subclass extends Builder<T, Subclass>>
            extends ValueBase.Builder<Boolean, T, Subclass> {
    }
}
