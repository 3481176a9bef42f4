/*
 * Pairs a name with an optional IconTipsItem shown as its tips, on top of the countdown source,
 * click listener and enabled flag held by ComponentBase. The private constructor leaves the nested
 * Builder as the way to make an instance, and toBuilder goes the other way by filling a new
 * Builder from the current fields. available() tests only the name, so a null or empty name makes
 * the item unavailable even when tips are present.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public final class NameTipsItem extends ComponentBase<NameTipsItem> implements Buildable {

    @Nullable
    public final String       name;
    @Nullable
    public final IconTipsItem tips;

    private NameTipsItem(@Nullable Timer2 countDownProvider,
                         @Nullable ClickListener<NameTipsItem> onClickListener,
                         boolean enabled, @Nullable String name, @Nullable IconTipsItem tips) {
        super(countDownProvider, onClickListener, enabled);
        this.name = name;
        this.tips = tips;
    }

    @Override
    public boolean available() {
        return !TextUtils.isEmpty(name);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @NonNull
    public Builder toBuilder() {
        // The cast restores the concrete Builder type so setName and setTips can follow the
        // inherited setters.
        return ((Builder) new Builder().setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))
            .setName(name)
            .setTips(tips);
    }

    @Override
    public String toString() {
        return "{countDownProvider: " + countDownProvider + ", onClickListener: " + onClickListener
            + ", enabled: " + enabled
            + ", name: " + name
            + ", tips: " + tips + "}";
    }

    public static final class Builder extends ComponentBase.Builder {

        private String       name;
        private IconTipsItem tips;

        @NonNull
        public Builder setName(@Nullable String name) {
            this.name = name;
            return this;
        }

        @NonNull
        public Builder setTips(@Nullable IconTipsItem tips) {
            this.tips = tips;
            return this;
        }

        @Override
        public NameTipsItem build() {
            return new NameTipsItem(countDownProvider, onClickListener, enabled, name, tips);
        }
    }

}
