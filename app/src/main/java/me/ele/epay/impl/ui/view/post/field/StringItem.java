/*
 * Fixes the value type of ValueItem to String for items holding text, which may also be null. Its
 * builder declares nothing of its own and takes setValue and the shared setters from its parents.
 */
package me.ele.epay.impl.ui.view.post.field;

import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;

/**
 * 基础ITEM的一个实现，支持字符串类型
 */
public abstract class StringItem<T extends me.ele.epay.impl.ui.view.post.field.StringItem<T>> extends ValueItem<String, T> {

    protected StringItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<T> onClickListener, boolean enabled, @Nullable String value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static abstract class StringItemBuilder<T extends me.ele.epay.impl.ui.view.post.field.StringItem<T>,
            Subclass extends StringItemBuilder<T, Subclass>>

            extends ValueItem.ValueItemBuilder<String, T, Subclass> {

    }

}
