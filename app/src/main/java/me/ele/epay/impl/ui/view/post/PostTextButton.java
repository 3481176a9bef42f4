/*
 * Represents a clickable text button that counts as available only when it has non-empty text and
 * a click listener. Its text field is public and not final, so it can be reassigned after
 * creation, while the sibling items' data fields are final. The nested builder collects text plus
 * the base fields and create passes them to the private constructor; toBuilder reverses that for
 * edits.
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

public final class PostTextButton extends BaseItem<PostTextButton> implements Buildable {
    // Set by the hot-patch runtime; supported methods are dispatched to the patch
    private static transient IpChange $ipChange;
    /**
     * Read by available, toBuilder and toString at call time, so reassigning it changes the later
     * results of all three.
     */
    @Nullable
    public String text;

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        // Text is tested before the listener, the reverse of PostInputButton, with the same
        // outcome: text "OK" with a null listener gives false, and so does a listener with ""
        // text.
        return AndroidInstantRuntime.support(change, "33043") ? ((Boolean) change.ipc$dispatch("33043", new Object[]{this})).booleanValue() : !TextUtils.isEmpty(this.text) && this.onClickListener != null;
    }

    @NonNull
    public PostTextButtonBuilder toBuilder() {
        IpChange change = $ipChange;
        // Copies text and the base fields, so create on the returned builder gives an item with
        // the same values.
        return AndroidInstantRuntime.support(change, "33051") ? (PostTextButtonBuilder) change.ipc$dispatch("33051", new Object[]{this}) : ((PostTextButtonBuilder) ((PostTextButtonBuilder) ((PostTextButtonBuilder) (new PostTextButtonBuilder()).setCountDownProvider(this.countDownProvider)).setOnClickListener(this.onClickListener)).setEnabled(this.enabled)).setText(this.text);
    }

    @Override
    @NonNull
    public String toString() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "33058") ? (String) change.ipc$dispatch("33058", new Object[]{this}) : "{countDownProvider: " + this.countDownProvider + ", onClickListener: " + this.onClickListener + ", enabled: " + this.enabled + ", text: " + this.text + "}";
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder seeded from this item rather than an item.
        return this.toBuilder();
    }

    private PostTextButton(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PostTextButton> onClickListener, boolean enabled, @Nullable String text) {
        super(countDownProvider, onClickListener, enabled);
        this.text = text;
    }

    public static final class PostTextButtonBuilder extends ItemBuilder {
        private static transient IpChange $ipChange;
        private String text;

        @NonNull
        public PostTextButtonBuilder setText(@Nullable String text) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "33225")) {
                return (PostTextButtonBuilder) change.ipc$dispatch("33225", new Object[]{this, text});
            }
            this.text = text;
            return this;
        }

        @NonNull
        public PostTextButton create() {
            IpChange change = $ipChange;
            // An early return replaces the ternary the sibling create methods use, with the same
            // effect.
            if (AndroidInstantRuntime.support(change, "33220")) {
                return (PostTextButton) change.ipc$dispatch("33220", new Object[]{this});
            }
            // Reached only when the runtime does not support this method.
            return new PostTextButton(this.countDownProvider, this.onClickListener, this.enabled, this.text);
        }

        @Override
        @NonNull
        public BaseItem build() {
            // Returns the concrete item under the BaseItem type the inherited build declares.
            return this.create();
        }
    }
}
