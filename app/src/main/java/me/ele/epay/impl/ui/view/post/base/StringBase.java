/*
 * Narrows ValueBase to a String value and adds nothing else. The nested Builder pins the same
 * type, so subclasses inherit a String setValue plus the shared settings.
 */
package me.ele.epay.impl.ui.view.post.base;

import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;

public abstract class StringBase<T extends StringBase<T>> extends ValueBase<String, T> {
    protected StringBase(
            @Nullable Timer2 countDownProvider,
            @Nullable ClickListener<T> onClickListener,
            boolean enabled,
            @Nullable String value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static abstract class Builder<T extends StringBase<T>,
            Subclass extends Builder<T, Subclass>>
            extends ValueBase.Builder<String, T, Subclass> {
    }
}
