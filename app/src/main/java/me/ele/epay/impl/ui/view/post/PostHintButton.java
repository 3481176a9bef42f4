/*
 * Represents a hint item whose only content is the string value held by the StringItem base, and
 * which is available when that value is non-empty. Instances come from
 * PostHintButtonBuilder.create, which passes the collected values to the private constructor.
 * toBuilder copies the countdown provider, listener, enabled flag and value into a fresh builder
 * for editing.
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
import me.ele.epay.impl.ui.view.post.field.StringItem;

public final class PostHintButton extends StringItem<PostHintButton> implements Buildable {
    // Set by the hot-patch runtime; supported methods are dispatched to the patch
    private static transient IpChange $ipChange;

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        // TextUtils.isEmpty treats null and a zero-length string alike, so a null or "" value
        // gives false, while a single space " " gives true.
        return AndroidInstantRuntime.support(change, "33112") ? ((Boolean) change.ipc$dispatch("33112", new Object[]{this})).booleanValue() : !TextUtils.isEmpty((CharSequence) this.value);
    }

    @NonNull
    public PostHintButtonBuilder toBuilder() {
        IpChange change = $ipChange;
        // Each inherited setter's result is cast back to PostHintButtonBuilder so the method can
        // return the concrete builder type.
        return AndroidInstantRuntime.support(change, "33127") ? (PostHintButtonBuilder) change.ipc$dispatch("33127", new Object[]{this}) : (PostHintButtonBuilder) ((PostHintButtonBuilder) ((PostHintButtonBuilder) ((PostHintButtonBuilder) (new PostHintButtonBuilder()).setCountDownProvider(this.countDownProvider)).setOnClickListener(this.onClickListener)).setEnabled(this.enabled)).setValue(this.value);
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder seeded from this item rather than an item.
        return this.toBuilder();
    }

    /**
     * All four values go straight to the StringItem constructor; this class adds no fields of its
     * own.
     */
    private PostHintButton(@Nullable CountDownProvider countDownProvider, ItemCallback<PostHintButton> onClickListener, boolean enabled, @Nullable String value) {
        super(countDownProvider, onClickListener, enabled, value);
    }

    /**
     * Adds no fields; value and the shared base fields are collected by the inherited
     * StringItemBuilder setters.
     */
    public static final class PostHintButtonBuilder extends StringItemBuilder {
        private static transient IpChange $ipChange;

        @NonNull
        public PostHintButton create() {
            IpChange change = $ipChange;
            // Casts the inherited value to String to match the constructor parameter.
            return AndroidInstantRuntime.support(change, "33032") ? (PostHintButton) change.ipc$dispatch("33032", new Object[]{this}) : new PostHintButton(this.countDownProvider, this.onClickListener, this.enabled, (String) this.value);
        }

        @Override
        @NonNull
        public BaseItem build() {
            return this.create();
        }
    }
}
