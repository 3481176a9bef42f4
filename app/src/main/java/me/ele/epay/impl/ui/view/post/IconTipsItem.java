/*
 * Describes a line of tips text with an optional icon and two display flags, highlighted and
 * emphasized, on top of the countdown source, click listener and enabled flag held by
 * ComponentBase. The constructor is private, so instances come from the nested Builder, where
 * setEmphasizedTips sets the text and turns both flags on in one call. available() depends on the
 * tips text alone: null or empty text makes the item unavailable whatever the icon.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public final class IconTipsItem extends ComponentBase<IconTipsItem> implements Buildable {

    @Nullable
    public final StringButton icon;
    @Nullable
    public final CharSequence tips;
    public final boolean highlighted;
    public final boolean emphasized;

    private IconTipsItem(@Nullable Timer2 countDownProvider,
                         @Nullable ClickListener<IconTipsItem> onClickListener,
                         boolean enabled, @Nullable StringButton icon,
                         @Nullable CharSequence tips, boolean highlighted, boolean emphasized) {
        super(countDownProvider, onClickListener, enabled);
        this.icon = icon;
        this.tips = tips;
        this.highlighted = highlighted;
        this.emphasized = emphasized;
    }

    @Override
    public boolean available() {
        return !TextUtils.isEmpty(tips);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @NonNull
    public Builder toBuilder() {
        // The cast is needed because the inherited setters return the base builder type, which
        // lacks setIcon and setTips.
        return ((Builder) new Builder().setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))
            .setIcon(icon)
            .setTips(tips);
    }

    @Override
    public String toString() {
        return "{countDownProvider: " + countDownProvider + ", onClickListener: " + onClickListener
            + ", enabled: " + enabled
            + ", icon: " + icon + ", tips: " + tips + "}";
    }

    public static final class Builder extends ComponentBase.Builder {

        private StringButton icon;
        private CharSequence tips;
        /**
         * Both flags start false and only setEmphasizedTips sets them; setTips does not touch
         * them, so calling setTips after setEmphasizedTips replaces the text but leaves both flags
         * true.
         */
        private boolean highlighted = false;
        private boolean emphasized  = false;

        @NonNull
        public Builder setIcon(@Nullable StringButton icon) {
            this.icon = icon;
            return this;
        }

        @NonNull
        public Builder setTips(@Nullable CharSequence tips) {
            this.tips = tips;
            return this;
        }

        public Builder setEmphasizedTips(CharSequence tips) {
            this.tips = tips;
            this.highlighted = true;
            this.emphasized = true;
            return this;
        }

        @Override
        public IconTipsItem build() {
            return new IconTipsItem(countDownProvider, onClickListener, enabled, icon, tips,
                highlighted, emphasized);
        }
    }

}
