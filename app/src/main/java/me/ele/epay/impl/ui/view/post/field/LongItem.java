/*
 * Fixes the value type of ValueItem to Long for items holding a whole number, which may also be
 * null. Its builder adds nothing of its own and relies on the inherited setValue and shared
 * setters.
 */
package me.ele.epay.impl.ui.view.post.field;

import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;

/**
 * 基础ITEM的一个实现，支持Long类型
 */
public abstract class LongItem<T extends me.ele.epay.impl.ui.view.post.field.LongItem<T>> extends ValueItem<Long, T> {

    protected LongItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<T> onClickListener, boolean enabled, @Nullable Long value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static abstract class LongItemBuilder<T extends me.ele.epay.impl.ui.view.post.field.LongItem<T>,
            Subclass extends LongItemBuilder<T, Subclass>>

            extends ValueItem.ValueItemBuilder<Long, T, Subclass> {

    }

}
