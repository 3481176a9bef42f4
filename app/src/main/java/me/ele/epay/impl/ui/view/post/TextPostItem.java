/*
 * A text row that holds its own nullable text next to the base countdown provider, click listener
 * and enabled flag. It is available only when the text is non-empty and a click listener is set.
 * The text field is public and not final, so it can be reassigned after construction, which
 * changes what available and toString report from then on. Items are made only through
 * TextPostItemBuilder, and toBuilder copies all four values into a new builder.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class TextPostItem extends BaseItem<TextPostItem> implements AvailableItem {
    // Hot-patch hook: when a patch is installed, calls are routed through it.
    private static transient IpChange $ipChange;
    /**
     * Public and mutable, unlike the final fields of the sibling items; readers see the current
     * value at each call.
     */
    @Nullable
    public String text;

    /**
     * Returns the toBuilder copy as Object for callers that work only with the base type.
     */
    @NonNull
    public Object buildBase() {
        return toBuilder();
    }

    private TextPostItem(@Nullable CountDownProvider countdown, @Nullable ItemCallback<TextPostItem> listener, boolean enabled,
                         @Nullable String text) {
        super(countdown, listener, enabled);
        this.text = text;
    }

    /**
     * Text "Pay" with a null listener gives false, and so does text "" with a listener; only
     * non-empty text together with a non-null listener gives true.
     */
    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16222")) {
            return (Boolean) change.ipc$dispatch("16222", new Object[]{this});
        }
        return !TextUtils.isEmpty(text) && onClickListener != null;
    }

    @NonNull
    public TextPostItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16231")) {
            return (TextPostItemBuilder) change.ipc$dispatch("16231", new Object[]{this});
        }
        // The base setters' results are cast back to TextPostItemBuilder so that setText can end
        // the chain with the declared type.
        return ((TextPostItemBuilder) ((TextPostItemBuilder) ((TextPostItemBuilder) new TextPostItemBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setText(text);
    }

    /**
     * Produces, for example, {countDownProvider: null, onClickListener: null, enabled: false,
     * text: Pay}, using the text as it stands when called.
     */
    @Override
    @NonNull
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16248")) {
            return (String) change.ipc$dispatch("16248", new Object[]{this});
        }
        return "{"
                + "countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", text: " + text
                + "}";
    }

    /**
     * The text starts as null, so an item built without setText is never available.
     */
    public static final class TextPostItemBuilder extends BaseItem.ItemBuilder {
        private static transient IpChange $ipChange;
        private String text;

        @NonNull
        @Override
        public BaseItem build() {
            return buildItem();
        }

        /**
         * Returns this for chaining; null clears an earlier value.
         */
        @NonNull
        public TextPostItemBuilder setText(@Nullable String text) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16311")) {
                return (TextPostItemBuilder) change.ipc$dispatch("16311", new Object[]{this, text});
            }
            this.text = text;
            return this;
        }

        /**
         * Copies the four builder values into a new item with no validation.
         */
        @NonNull
        public TextPostItem buildItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16289")) {
                return (TextPostItem) change.ipc$dispatch("16289", new Object[]{this});
            }
            return new TextPostItem(countDownProvider, onClickListener, enabled, text);
        }
    }
}
