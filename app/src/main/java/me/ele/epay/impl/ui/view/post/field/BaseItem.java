/*
 * Holds the settings shared by form items: an optional countdown source, an optional click
 * callback typed to the concrete item, and an enabled flag, all fixed at construction. The
 * self-referential type parameter lets callbacks and builders work with the concrete subclass. The
 * nested builder collects the same three values through chainable setters and leaves creation to
 * the subclass's build.
 */
package me.ele.epay.impl.ui.view.post.field;

import androidx.annotation.Nullable;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.countdown.CountDownProvider;

/**
 * 基础ITEM的抽象出来的基类，保存要一些基本数据
 */
public abstract class BaseItem<T extends me.ele.epay.impl.ui.view.post.field.BaseItem<T>> implements DataAvailability {

    @Nullable
    public final CountDownProvider countDownProvider;
    @Nullable
    public final ItemCallback<T> onClickListener;
    public final boolean enabled;

    protected BaseItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<T> onClickListener, boolean enabled) {
        this.countDownProvider = countDownProvider;
        this.onClickListener = onClickListener;
        this.enabled = enabled;
    }

    public static abstract class ItemBuilder<T extends me.ele.epay.impl.ui.view.post.field.BaseItem<T>,
            Subclass extends ItemBuilder<T, Subclass>> {

        protected CountDownProvider countDownProvider;
        protected ItemCallback<T> onClickListener;
        /**
         * Items are enabled unless setEnabled(false) is called before build.
         */
        protected boolean enabled = true;

        public Subclass setCountDownProvider(@Nullable CountDownProvider countDownProvider) {
            this.countDownProvider = countDownProvider;
            // The unchecked cast returns the concrete builder so that chained calls keep subclass
            // setters available; it holds only when Subclass is declared as the builder's own
            // type.
            return (Subclass) this;
        }

        public Subclass setOnClickListener(@Nullable ItemCallback<T> onClickListener) {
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
