/*
 * Adds one nullable value of any type to the shared item settings, along with a builder that
 * collects it alongside the inherited setters. toString prints the three shared fields and the
 * value in braces, for example {countDownProvider: null, onClickListener: null, enabled: true,
 * value: 5}.
 */
package me.ele.epay.impl.ui.view.post.field;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;

/**
 * 基础ITEM的一个实现，保存一个任意类型的值
 */
public abstract class ValueItem<V, T extends ValueItem<V, T>> extends BaseItem<T> {

    @Nullable
    public final V value;

    protected ValueItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<T> onClickListener, boolean enabled, @Nullable V value) {
        super(countDownProvider, onClickListener, enabled);
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "countDownProvider: " + countDownProvider +
                ", onClickListener: " + onClickListener +
                ", enabled: " + enabled +
                ", value: " + value +
                "}";
    }

    public static abstract class ValueItemBuilder<V, T extends ValueItem<V, T>,
            Subclass extends ValueItemBuilder<V, T, Subclass>>

            extends ItemBuilder<T, Subclass> {

        /**
         * Starts as null, so an item built without setValue holds a null value.
         */
        protected V value;

        public Subclass setValue(V value) {
            this.value = value;
            return (Subclass) this;
        }

    }

}
