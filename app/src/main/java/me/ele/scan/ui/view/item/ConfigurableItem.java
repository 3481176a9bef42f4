/*
 * Immutable item settings made through a self-typed builder: the builder gathers an optional click
 * listener and an enabled flag that defaults to true, and a subclass's build() passes the builder
 * to the protected constructor, which copies both into final fields. create() lets the builder
 * serve as a Factory2 by calling build().
 */
package me.ele.scan.ui.view.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.scan.functional.Validatable;
import me.ele.scan.base.model.builder.Buildable;
import me.ele.scan.functional.builder.Factory2;

public abstract class ConfigurableItem<T extends ConfigurableItem<T, B>, B extends ConfigurableItem.Builder<T, B>> implements Validatable, Buildable<B> {

    public static abstract class Builder<T extends ConfigurableItem<T, B>, B extends Builder<T, B>> implements Factory2 {

        private OnItemClickListener<T> listener;
        private boolean enabled = true;

        @NonNull
        public abstract T build();

        @NonNull
        @Override
        public Object create() {
            return build();
        }

        public B setListener(@Nullable OnItemClickListener<T> listener) {
            this.listener = listener;
            // The unchecked cast to B holds only if each subclass builder names itself as B, so
            // that chained setters keep returning the subclass type.
            return (B) this;
        }

        public B setEnabled(boolean enabled) {
            this.enabled = enabled;
            return (B) this;
        }
    }

    @Nullable
    public final OnItemClickListener<T> listener;
    public final boolean enabled;

    protected ConfigurableItem(Builder<T, B> builder) {
        this.listener = builder.listener;
        this.enabled = builder.enabled;
    }
}
