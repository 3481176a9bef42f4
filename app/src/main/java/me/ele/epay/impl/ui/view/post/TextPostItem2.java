/*
 * A text row whose availability depends only on its string being non-empty; unlike TextPostItem, a
 * missing click listener does not make it unavailable. The constructor is private, so items come
 * from the nested TextPostItemBuilder, which has the same simple name as TextPostItem's builder,
 * so code that uses both must qualify them through their outer classes. toBuilder copies the
 * countdown provider, listener, enabled flag and value into a new builder. Each method defers
 * first to the IpChange hook when that hook supports it.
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
import me.ele.epay.impl.ui.view.post.field.StringItem;

/**
 * A text row whose string is kept in StringItem's inherited value field rather than in a field
 * of its own.
 */
public final class TextPostItem2 extends StringItem<TextPostItem2> implements AvailableItem {
    // Hot-patch hook: when a patch is installed, calls are routed through it.
    private static transient IpChange $ipChange;

    /**
     * Exposes the toBuilder copy as Object for base-typed code.
     */
    @NonNull
    public Object buildBase() {
        return toBuilder();
    }

    private TextPostItem2(@Nullable CountDownProvider countdown, @Nullable ItemCallback<TextPostItem2> listener, boolean enabled, @Nullable String text) {
        super(countdown, listener, enabled, text);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike: "" gives false and "Hello" gives true, whatever
     * the listener or enabled flag hold.
     */
    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16290")) {
            return (Boolean) change.ipc$dispatch("16290", new Object[]{this});
        }
        return !TextUtils.isEmpty((CharSequence) value);
    }

    @NonNull
    public TextPostItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16302")) {
            return (TextPostItemBuilder) change.ipc$dispatch("16302", new Object[]{this});
        }
        // Each base setter result is cast back to this builder type, and setValue carries over the
        // inherited string unchanged.
        return (TextPostItemBuilder) ((TextPostItemBuilder) ((TextPostItemBuilder) ((TextPostItemBuilder)
                new TextPostItemBuilder().setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setValue(value);
    }

    public static final class TextPostItemBuilder extends StringItem.StringItemBuilder {
        private static transient IpChange $ipChange;

        /**
         * Delegates to buildItem so base-typed and typed callers build the same item.
         */
        @NonNull
        @Override
        public BaseItem build() {
            return buildItem();
        }

        @NonNull
        public TextPostItem2 buildItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16478")) {
                return (TextPostItem2) change.ipc$dispatch("16478", new Object[]{this});
            }
            // Passes the inherited fields through unchecked; an unset value gives an item that
            // reports unavailable.
            return new TextPostItem2(countDownProvider, onClickListener, enabled, (String) value);
        }
    }
}
