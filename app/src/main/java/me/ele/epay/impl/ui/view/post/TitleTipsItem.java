/*
 * Holds a title string and a tips string, on top of the countdown source, click listener and
 * enabled flag from ComponentBase, and can be made through the public constructor or the nested
 * Builder. toBuilder fills a new Builder from the current fields, which lets a caller change one
 * value and build a replacement. available() depends on the title alone: an empty or null title
 * gives false, while a missing tips string has no effect.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

public final class TitleTipsItem extends ComponentBase<TitleTipsItem> implements Buildable {

    @Nullable
    public final String title;
    @Nullable
    public final String tips;

    public TitleTipsItem(@Nullable Timer2 countDownProvider,
                         @Nullable ClickListener<TitleTipsItem> onClickListener,
                         boolean enabled, @Nullable String title, @Nullable String tips) {
        super(countDownProvider, onClickListener, enabled);
        this.title = title;
        this.tips = tips;
    }

    @Override
    public boolean available() {
        return !TextUtils.isEmpty(title);
    }

    @NonNull
    @Override
    public Object build() {
        return toBuilder();
    }

    @NonNull
    public Builder toBuilder() {
        // The cast is needed because the inherited setters return the base builder type, which has
        // no setTitle or setTips.
        return ((Builder) new Builder().setCountDownProvider(countDownProvider)
            .setOnClickListener(onClickListener)
            .setEnabled(enabled))
            .setTitle(title)
            .setTips(tips);
    }

    @Override
    public String toString() {
        return "{countDownProvider: " + countDownProvider + ", onClickListener: " + onClickListener
            + ", enabled: " + enabled
            + ", title: " + title + ", tips: " + tips + ", }";
    }

    public static final class Builder extends ComponentBase.Builder {

        @Nullable
        private String title;
        @Nullable
        private String tips;

        @NonNull
        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Builder setTips(@Nullable String tips) {
            this.tips = tips;
            return this;
        }

        @Override
        public TitleTipsItem build() {
            return new TitleTipsItem(countDownProvider, onClickListener, enabled, title, tips);
        }

    }

}
