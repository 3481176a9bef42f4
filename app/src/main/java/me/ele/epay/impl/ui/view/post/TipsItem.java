/*
 * Carries a tip text with an optional icon and two flags for whether the tip is enabled and
 * visible, and is built only through the nested Builder. available() depends solely on the tip
 * text being non-empty. toBuilder carries the icon and text but not the two flags.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem.ItemBuilder;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.countdown.CountDownProvider;

public final class TipsItem extends BaseItem<TipsItem> implements AvailableItem {

    @Nullable
    public final HintPostItem icon;
    public final boolean tipsEnabled;
    public final boolean tipsVisible;
    @Nullable
    public final CharSequence tips;

    private TipsItem(@Nullable CountDownProvider countDown, @Nullable ItemCallback<TipsItem> onClickListener, boolean enabled,
        @Nullable HintPostItem icon,
        @Nullable CharSequence tips, boolean tipsEnabled, boolean tipsVisible) {
        super(countDown, onClickListener, enabled);
        this.icon = icon;
        this.tips = tips;
        this.tipsEnabled = tipsEnabled;
        this.tipsVisible = tipsVisible;
    }

    @Override public boolean available() {
        // A null or empty tips value makes the row unavailable, whatever the icon or flags hold.
        return !TextUtils.isEmpty(tips);
    }

    @NonNull public Builder toBuilder() {
        // tipsEnabled and tipsVisible are not copied, so a Builder made here starts them at false.
        // Rebuilding yields an item with both flags off unless setTipsShown is called.
        return ((Builder) new Builder()
            .setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))
            .setIcon(icon)
            .setTips(tips);
    }

    @NonNull public Object build() {
        return toBuilder();
    }

    /**
     * Prints the base fields, icon and tips; the two flags are not included.
     */
    @Override public String toString() {
        return "{" +
            "countDownProvider: " + countDownProvider +
            ", onClickListener: " + onClickListener +
            ", enabled: " + enabled +

            ", icon: " + icon +
            ", tips: " + tips +
            '}';
    }

    public final static class Builder extends ItemBuilder {

        private HintPostItem icon;
        private boolean tipsEnabled = false;
        private boolean tipsVisible = false;
        private CharSequence tips;

        @NonNull
        public Builder setIcon(@Nullable HintPostItem icon) {
            this.icon = icon;
            return this;
        }

        @NonNull
        public Builder setTips(@Nullable CharSequence tips) {
            this.tips = tips;
            return this;
        }

        /**
         * Unlike setTips, this also switches both flags on. A later setTips call changes the text
         * but leaves the flags true.
         */
        public Builder setTipsShown(CharSequence tips) {
            this.tips = tips;
            this.tipsEnabled = true;
            this.tipsVisible = true;
            return this;
        }

        @Override
        public TipsItem build() {
            return new TipsItem(countDownProvider, onClickListener, enabled, icon, tips, tipsEnabled, tipsVisible);
        }
    }
}
