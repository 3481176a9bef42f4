/*
 * Holds an immutable promotion on/off switch whose value, timer, click listener and enabled flag
 * live in the boolean base. It is built only through the nested Builder, and toBuilder copies
 * every field back so a changed switch can be built.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.BooleanBase;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;

/**
 * 营销开关
 */
public class PromotionSwitch extends BooleanBase<PromotionSwitch> implements Buildable {
    private PromotionSwitch(@Nullable Timer2 countDownProvider, ClickListener<PromotionSwitch> onClickListener,
            boolean enabled, boolean value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    @Override
    public boolean available() {
        // Available only with both a click listener and a value; the enabled flag is not
        // consulted.
        return onClickListener != null && value != null;
    }

    @NonNull
    public Builder toBuilder() {
        return (Builder) ((Builder) ((Builder) ((Builder) new Builder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setValue(value);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    public static final class Builder extends BooleanBase.Builder {
        @Override
        public PromotionSwitch build() {
            // The builder's value is unboxed into a boolean, so it must be set before build.
            return new PromotionSwitch(countDownProvider, onClickListener, enabled, (Boolean) value);
        }
    }
}
