/*
 * Holds an immutable promotion display text whose string value, timer, click listener and enabled
 * flag live in the string base. Instances come only from the nested Builder, and toBuilder copies
 * every field back so a changed copy can be built.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.StringBase;

/**
 * 营销展示文本
 */
public class PromotionText extends StringBase<PromotionText> implements Buildable {
    private PromotionText(@Nullable Timer2 countDownProvider, @Nullable ClickListener<PromotionText> onClickListener, boolean enabled,
            @Nullable String value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    @Override
    public boolean available() {
        // TextUtils.isEmpty treats both null and an empty string as empty, so only text of length
        // one or more makes the component available.
        return !TextUtils.isEmpty(value);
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

    public static final class Builder extends StringBase.Builder {
        @NonNull
        @Override
        public PromotionText build() {
            return new PromotionText(countDownProvider, onClickListener, enabled, (String) value);
        }
    }
}
