/*
 * A label item built on StringItem, whose availability depends only on its string value being
 * non-empty. It matches PostHintButton in shape: no fields of its own, a builder that reuses the
 * StringItemBuilder setters, and a toBuilder that seeds a builder from the countdown provider,
 * listener, enabled flag and value.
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

public final class PostLabelButton extends StringItem<PostLabelButton> implements Buildable {
    // Set by the hot-patch runtime; supported methods are dispatched to the patch
    private static transient IpChange $ipChange;

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        // Ignores onClickListener and enabled: a label with value "x" and no listener is still
        // available, while null or "" makes it unavailable.
        return AndroidInstantRuntime.support(change, "33028") ? ((Boolean) change.ipc$dispatch("33028", new Object[]{this})).booleanValue() : !TextUtils.isEmpty((CharSequence) this.value);
    }

    @NonNull
    public PostLabelButtonBuilder toBuilder() {
        IpChange change = $ipChange;
        // Casts each inherited setter's result back to PostLabelButtonBuilder so the concrete
        // builder type is returned.
        return AndroidInstantRuntime.support(change, "33030") ? (PostLabelButtonBuilder) change.ipc$dispatch("33030", new Object[]{this}) : (PostLabelButtonBuilder) ((PostLabelButtonBuilder) ((PostLabelButtonBuilder) ((PostLabelButtonBuilder) (new PostLabelButtonBuilder()).setCountDownProvider(this.countDownProvider)).setOnClickListener(this.onClickListener)).setEnabled(this.enabled)).setValue(this.value);
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder seeded from this item rather than an item.
        return this.toBuilder();
    }

    private PostLabelButton(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PostLabelButton> onClickListener, boolean enabled, @Nullable String value) {
        // The StringItem base stores value alongside the shared countdown provider, listener and
        // enabled flag.
        super(countDownProvider, onClickListener, enabled, value);
    }

    public static final class PostLabelButtonBuilder extends StringItemBuilder {
        private static transient IpChange $ipChange;

        @NonNull
        public PostLabelButton create() {
            IpChange change = $ipChange;
            // Casts the builder's value to String for the constructor.
            return AndroidInstantRuntime.support(change, "33098") ? (PostLabelButton) change.ipc$dispatch("33098", new Object[]{this}) : new PostLabelButton(this.countDownProvider, this.onClickListener, this.enabled, (String) this.value);
        }

        @Override
        @NonNull
        public BaseItem build() {
            return this.create();
        }
    }
}
