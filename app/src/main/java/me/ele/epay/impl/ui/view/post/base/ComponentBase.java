/*
 * Base for component models, holding the count-down provider, click listener and enabled flag in
 * final fields shared by every subclass. The self-type T makes the listener receive the concrete
 * subclass. The nested Builder uses a second self-type, Subclass, so its setters return the
 * concrete builder for chaining.
 */
package me.ele.epay.impl.ui.view.post.base;

import androidx.annotation.Nullable;

import me.ele.epay.provider.Availability;
import me.ele.epay.timer.Timer2;

public abstract class ComponentBase<T extends ComponentBase<T>> implements Availability {
    @Nullable
    public final Timer2 countDownProvider;

    @Nullable
    public final ClickListener<T> onClickListener;

    public final boolean enabled;

    protected ComponentBase(
            @Nullable Timer2 countDownProvider,
            @Nullable ClickListener<T> onClickListener,
            boolean enabled
    ) {
        this.countDownProvider = countDownProvider;
        this.onClickListener = onClickListener;
        this.enabled = enabled;
    }

    public static abstract class Builder<T extends ComponentBase<T>, Subclass extends Builder<T, Subclass>> {
        protected Timer2 countDownProvider;
        protected ClickListener<T> onClickListener;
        /**
         * New components are enabled unless setEnabled(false) is called.
         */
        protected boolean enabled = true;

        public Subclass setCountDownProvider(@Nullable Timer2 countDownProvider) {
            this.countDownProvider = countDownProvider;
            // This cast holds only when a concrete builder names itself as its own Subclass
            // argument.
            return (Subclass) this;
        }

        public Subclass setOnClickListener(@Nullable ClickListener<T> onClickListener) {
            this.onClickListener = onClickListener;
            return (Subclass) this;
        }

        public Subclass setEnabled(boolean enabled) {
            this.enabled = enabled;
            return (Subclass) this;
        }

        public abstract T build();
    }
}
