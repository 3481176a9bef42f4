/*
 * Narrows ValueBase to a Long value without adding behaviour. Its Builder likewise only sets the
 * value type, so subclasses get a setValue that takes a Long.
 */
package me.ele.epay.impl.ui.view.post.base;

import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;

public abstract class LongBase<T extends LongBase<T>> extends ValueBase<Long, T> {

    protected LongBase(
            @Nullable Timer2 countDownProvider,
            @Nullable ClickListener<T> onClickListener,
            boolean enabled,
            @Nullable Long value
    ) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static abstract class Builder<T extends LongBase<T>,
            Subclass extends Builder<T, Subclass>>
            extends ValueBase.Builder<Long, T, Subclass> {

    }
}
