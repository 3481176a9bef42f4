/*
 * Pairs a title with an optional tip string. TitleTipItemBuilder collects the base fields, title
 * and tips, and create() passes them to the public constructor. toBuilder() copies them back, and
 * build() switches between item and builder. The item is available only when the title has text.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class TitleTipItem extends BaseItem<TitleTipItem> implements Buildable {

    /**
     * Same dispatch hook as the other items: a supported method id routes the call to
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    @Nullable
    public final String title;

    @Nullable
    public final String tips;

    /**
     * Public, so items can also be made without the builder, and no values are validated here.
     */
    public TitleTipItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<TitleTipItem> onClickListener, boolean enabled, @Nullable String title, @Nullable String tips) {
        super(countDownProvider, onClickListener, enabled);
        this.title = title;
        this.tips = tips;
    }

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33092")) {
            return (Boolean) change.ipc$dispatch("33092", new Object[]{this});
        }
        // Only the title matters. A title of "" or null gives false, while a set title with null
        // tips gives true.
        return !TextUtils.isEmpty(title);
    }

    @NonNull
    public TitleTipItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33097")) {
            return (TitleTipItemBuilder) change.ipc$dispatch("33097", new Object[]{this});
        }
        // The casts restore TitleTipItemBuilder after the inherited setters so setTitle and
        // setTips can be chained.
        return ((TitleTipItemBuilder) ((TitleTipItemBuilder) ((TitleTipItemBuilder) new TitleTipItemBuilder()
                .setCountDownProvider(countDownProvider)
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setTitle(title)
                .setTips(tips));
    }

    @NonNull
    @Override
    public Object build() {
        // Returns a new builder rather than an item.
        return toBuilder();
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33108")) {
            return (String) change.ipc$dispatch("33108", new Object[]{this});
        }
        // Null members print as "null" through string concatenation.
        return "{" +
                "countDownProvider: " + countDownProvider +
                ", onClickListener: " + onClickListener +
                ", enabled: " + enabled +
                ", title: " + title +
                ", tips: " + tips +
                ", }";
    }

    public static final class TitleTipItemBuilder extends BaseItem.ItemBuilder {

        private static transient IpChange $ipChange;

        /**
         * Both builder fields start as null, so create() without setTitle gives an unavailable
         * item.
         */
        @Nullable
        private String title;

        @Nullable
        private String tips;

        @NonNull
        public TitleTipItemBuilder setTitle(@Nullable String title) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33056")) {
                return (TitleTipItemBuilder) change.ipc$dispatch("33056", new Object[]{this, title});
            }
            this.title = title;
            return this;
        }

        @NonNull
        public TitleTipItemBuilder setTips(@Nullable String tips) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33044")) {
                return (TitleTipItemBuilder) change.ipc$dispatch("33044", new Object[]{this, tips});
            }
            this.tips = tips;
            return this;
        }

        public TitleTipItem create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33039")) {
                return (TitleTipItem) change.ipc$dispatch("33039", new Object[]{this});
            }
            // Each call returns a new item, and the builder keeps its values for reuse.
            return new TitleTipItem(countDownProvider, onClickListener, enabled, title, tips);
        }

        @Override
        public BaseItem build() {
            return create();
        }
    }
}
