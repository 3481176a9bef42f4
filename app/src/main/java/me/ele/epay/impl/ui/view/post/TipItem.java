/*
 * Holds a tip line: an optional hint icon and a tip text, with checked and dismissOnClick flags.
 * TipItemBuilder collects the values, and create() passes them to the private constructor.
 * setTipsHighlighted sets the text and turns both flags on in one call. available() depends only
 * on the tip text. toBuilder() carries the base fields, icon and tips into a new builder.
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

public final class TipItem extends BaseItem<TipItem> implements Buildable {

    /**
     * Same dispatch hook as the other items: a supported method id routes the call to
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    @Nullable
    public final PostHintButton icon;

    /**
     * May be any CharSequence, including styled text. It must be non-empty for available().
     */
    @Nullable
    public final CharSequence tips;

    public final boolean checked;

    public final boolean dismissOnClick;

    private TipItem(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<TipItem> onClickListener, boolean enabled, @Nullable PostHintButton icon, @Nullable CharSequence tips, boolean checked, boolean dismissOnClick) {
        super(countDownProvider, onClickListener, enabled);
        this.icon = icon;
        this.tips = tips;
        this.checked = checked;
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33214")) {
            return (Boolean) change.ipc$dispatch("33214", new Object[]{this});
        }
        // TextUtils.isEmpty is true for null or zero length, so an icon alone never makes the tip
        // available.
        return !TextUtils.isEmpty(tips);
    }

    @NonNull
    public TipItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33222")) {
            return (TipItemBuilder) change.ipc$dispatch("33222", new Object[]{this});
        }
        // The casts restore TipItemBuilder after the inherited setters so setIcon and setTips can
        // be chained.
        return ((TipItemBuilder) ((TipItemBuilder) ((TipItemBuilder) new TipItemBuilder()
                .setCountDownProvider(countDownProvider)
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setIcon(icon)
                .setTips(tips));
    }

    @NonNull
    @Override
    public Object build() {
        // Returns a builder, while the builder's build() returns a TipItem.
        return toBuilder();
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33231")) {
            return (String) change.ipc$dispatch("33231", new Object[]{this});
        }
        // Prints the base fields, icon and tips.
        return "{" +
                "countDownProvider: " + countDownProvider +
                ", onClickListener: " + onClickListener +
                ", enabled: " + enabled +
                ", icon: " + icon +
                ", tips: " + tips +
                '}';
    }

    public static final class TipItemBuilder extends BaseItem.ItemBuilder {

        private static transient IpChange $ipChange;

        private PostHintButton icon;

        private CharSequence tips;

        /**
         * Both flags start false, and only setTipsHighlighted sets them. setTips leaves them as
         * they are, so calling setTipsHighlighted and then setTips keeps both flags true with the
         * new text.
         */
        private boolean checked = false;

        private boolean dismissOnClick = false;

        @NonNull
        public TipItemBuilder setIcon(@Nullable PostHintButton icon) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33016")) {
                return (TipItemBuilder) change.ipc$dispatch("33016", new Object[]{this, icon});
            }
            this.icon = icon;
            return this;
        }

        @NonNull
        public TipItemBuilder setTips(@Nullable CharSequence tips) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33027")) {
                return (TipItemBuilder) change.ipc$dispatch("33027", new Object[]{this, tips});
            }
            this.tips = tips;
            return this;
        }

        /**
         * Sets the text and both flags together. No setter turns the flags back off, so a builder
         * that has been highlighted stays highlighted.
         */
        public TipItemBuilder setTipsHighlighted(CharSequence tips) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33022")) {
                return (TipItemBuilder) change.ipc$dispatch("33022", new Object[]{this, tips});
            }
            this.tips = tips;
            this.checked = true;
            this.dismissOnClick = true;
            return this;
        }

        public TipItem create() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33009")) {
                return (TipItem) change.ipc$dispatch("33009", new Object[]{this});
            }
            // Each call creates a new TipItem from the current builder state.
            return new TipItem(countDownProvider, onClickListener, enabled, icon, tips, checked, dismissOnClick);
        }

        @Override
        public BaseItem build() {
            return create();
        }
    }
}
