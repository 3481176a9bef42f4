/*
 * Represents a switch row with no data of its own beyond the base class's listener, enabled flag
 * and switch state, and it is built only through its nested Builder.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseSwitchItem;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.countdown.CountDownProvider;

public class PlainItem extends BaseSwitchItem<PlainItem> implements AvailableItem {

    private PlainItem(@Nullable CountDownProvider countDown, ItemCallback<PlainItem> onClickListener, boolean enabled, boolean switchOn) {
        super(countDown, onClickListener, enabled, switchOn);
    }

    @Override
    public boolean available() {
        // The row is usable only when both a click listener and a switch state are present.
        return onClickListener != null && switchOn != null;
    }

    @NonNull
    public Builder toBuilder() {
        return (Builder) ((Builder) new Builder()
            .setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))
            .setSwitchOn(switchOn);
    }

    @NonNull
    public Object build() {
        return toBuilder();
    }

    public final static class Builder extends BaseSwitchItem.Builder {
        @Override
        public PlainItem build() {
            // switchOn is cast to Boolean and unboxed into the boolean parameter, so a null value
            // here throws NullPointerException.
            return new PlainItem(countDownProvider, onClickListener, enabled, (Boolean) switchOn);
        }
    }
}
