/*
 * Adds one nullable value of type V to the shared component settings, along with a toString that
 * prints all four fields. The matching Builder adds setValue, which returns the concrete builder
 * type.
 */
package me.ele.epay.impl.ui.view.post.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;

public abstract class ValueBase<V, T extends ValueBase<V, T>>
        extends ComponentBase<T> {


    @Nullable
    public final V value;

    protected ValueBase(
                        @Nullable Timer2 countDownProvider,
                        @Nullable ClickListener<T> onClickListener,
                        boolean enabled,
                        @Nullable V value
    ) {
        super(countDownProvider, onClickListener, enabled);
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return "{"
            + "countDownProvider: " + countDownProvider
            + ", onClickListener: " + onClickListener
            + ", enabled: " + enabled
            + ", value: " + value
            + "}";
    }

    public static abstract class Builder<V, T extends ValueBase<V, T>, Subclass extends Builder<V, T, Subclass>> extends ComponentBase.Builder<T, Subclass> {

        /**
         * Starts null, so a component built without calling setValue carries a null value.
         */
        protected V value;

        public Subclass setValue(V value) {
            this.value = value;
            // Uses the same self-type cast as the base Builder setters.
            return (Subclass) this;
        }
    }
}
