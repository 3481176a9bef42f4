package me.ele.epay.impl.ui.view.post.field;

import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;

/**
 * Base item holding an on/off switch state; null means the state is unknown.
 */
public abstract class BaseSwitchItem<T extends BaseSwitchItem<T>> extends BaseItem<T> {

    @Nullable
    public final Boolean switchOn;

    protected BaseSwitchItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<T> onClickListener, boolean enabled, @Nullable Boolean switchOn) {
        super(countDownProvider, onClickListener, enabled);
        this.switchOn = switchOn;
    }

    public static abstract class Builder<T extends BaseSwitchItem<T>, Subclass extends Builder<T, Subclass>>
            extends ItemBuilder<T, Subclass> {
        protected Boolean switchOn;

        public Subclass setSwitchOn(@Nullable Boolean switchOn) {
            this.switchOn = switchOn;
            return (Subclass) this;
        }
    }
}
