/*
 * Describes an input-style button with display text and a highlighted flag, usable only when it
 * has both a click listener and non-empty text. The nested builder starts with highlighted set to
 * true, so an item built without setHighlighted is highlighted. toBuilder copies highlighted and
 * text along with the base fields back into a fresh builder, which create turns into a new item.
 * Most methods first offer the call to $ipChange.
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

public final class PostInputButton extends BaseItem<PostInputButton> implements Buildable {
    // Set by the hot-patch runtime; supported methods are dispatched to the patch
    private static transient IpChange $ipChange;
    /**
     * True when built without setHighlighted, since the builder field starts as true.
     */
    public final boolean highlighted;
    public final String text;

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        // Both conditions must hold and the listener is tested first: a null listener gives false
        // even with text "Pay", and text null or "" gives false even with a listener set.
        return AndroidInstantRuntime.support(change, "32805") ? ((Boolean) change.ipc$dispatch("32805", new Object[]{this})).booleanValue() : this.onClickListener != null && !TextUtils.isEmpty(this.text);
    }

    @NonNull
    public PostInputButtonBuilder toBuilder() {
        IpChange change = $ipChange;
        // Copies all five values, so create on the returned builder yields an item equal in every
        // field.
        return AndroidInstantRuntime.support(change, "32815") ? (PostInputButtonBuilder) change.ipc$dispatch("32815", new Object[]{this}) : ((PostInputButtonBuilder) ((PostInputButtonBuilder) ((PostInputButtonBuilder) (new PostInputButtonBuilder()).setCountDownProvider(this.countDownProvider)).setOnClickListener(this.onClickListener)).setEnabled(this.enabled)).setHighlighted(this.highlighted).setText(this.text);
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder seeded from this item; its build makes the new item.
        return this.toBuilder();
    }

    private PostInputButton(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PostInputButton> onClickListener, boolean enabled, boolean highlighted, @Nullable String text) {
        super(countDownProvider, onClickListener, enabled);
        this.highlighted = highlighted;
        this.text = text;
    }

    public static final class PostInputButtonBuilder extends ItemBuilder {
        private static transient IpChange $ipChange;
        private String text;
        /**
         * Starts as true, unlike the folded and timeout flags in the sibling builders, which
         * default to false.
         */
        private boolean highlighted = true;

        public PostInputButtonBuilder setText(String text) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32855")) {
                return (PostInputButtonBuilder) change.ipc$dispatch("32855", new Object[]{this, text});
            }
            this.text = text;
            return this;
        }

        public PostInputButtonBuilder setHighlighted(boolean highlighted) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32842")) {
                return (PostInputButtonBuilder) change.ipc$dispatch("32842", new Object[]{this, highlighted});
            }
            this.highlighted = highlighted;
            return this;
        }

        @NonNull
        public PostInputButton create() {
            IpChange change = $ipChange;
            // Passes highlighted as stored, so true unless setHighlighted(false) ran before
            // create.
            return AndroidInstantRuntime.support(change, "32832") ? (PostInputButton) change.ipc$dispatch("32832", new Object[]{this}) : new PostInputButton(this.countDownProvider, this.onClickListener, this.enabled, this.highlighted, this.text);
        }

        @Override
        @NonNull
        public BaseItem build() {
            return this.create();
        }
    }
}
