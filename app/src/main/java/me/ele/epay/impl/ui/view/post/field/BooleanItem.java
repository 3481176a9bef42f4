/*
 * Fixes the value type of ValueItem to Boolean for items that hold a true or false setting, though
 * the value may still be null. Its builder adds nothing of its own and inherits setValue along
 * with the shared setters.
 */
package me.ele.epay.impl.ui.view.post.field;

import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;

/**
 * 基础ITEM的一个实现，支持Boolean类型
 */
public abstract class BooleanItem<T extends me.ele.epay.impl.ui.view.post.field.BooleanItem<T>> extends ValueItem<Boolean, T> {

    protected BooleanItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<T> onClickListener, boolean enabled, @Nullable Boolean value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static abstract class BooleanItemBuilder<T extends me.ele.epay.impl.ui.view.post.field.BooleanItem<T>,
            Subclass extends BooleanItemBuilder<T, Subclass>>

            extends ValueItem.ValueItemBuilder<Boolean, T, Subclass> {

    }

}
