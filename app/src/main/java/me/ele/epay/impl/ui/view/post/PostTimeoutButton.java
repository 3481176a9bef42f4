/*
 * Carries a single timeout flag plus the shared countdown provider, click listener and enabled
 * flag. It is always available unless a runtime override returns otherwise, so the timeout value
 * has no effect on availability. As with the sibling items, the nested builder collects values and
 * create builds the instance, while toBuilder copies every field of an instance back into a new
 * builder.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class PostTimeoutButton extends BaseItem<PostTimeoutButton> implements Buildable {
    // Set by the hot-patch runtime; supported methods are dispatched to the patch
    private static transient IpChange $ipChange;
    /**
     * False when the builder's setTimeout is never called, since the builder field defaults to
     * false.
     */
    public final boolean timeout;

    @NonNull
    public PostTimeoutButtonBuilder toBuilder() {
        IpChange change = $ipChange;
        // Copies all four values, so create on the result gives an item equal in every field.
        return AndroidInstantRuntime.support(change, "33233") ?
                (PostTimeoutButtonBuilder) change.ipc$dispatch("33233", new Object[]{this}) :
                ((PostTimeoutButtonBuilder) ((PostTimeoutButtonBuilder) ((PostTimeoutButtonBuilder) (new PostTimeoutButtonBuilder()).setCountDownProvider(this.countDownProvider)).setOnClickListener(this.onClickListener)).setEnabled(this.enabled)).setTimeout(this.timeout);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        // Joined by string concatenation, so a null provider or listener prints as null.
        return AndroidInstantRuntime.support(change, "33238") ?
                (String) change.ipc$dispatch("33238", new Object[]{this}) :
                "{countDownProvider: " + this.countDownProvider + ", onClickListener: " + this.onClickListener + ", enabled: " + this.enabled + ", timeout: " + this.timeout + "}";
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder seeded from this item; its build makes the new item.
        return this.toBuilder();
    }

    private PostTimeoutButton(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PostTimeoutButton> onClickListener, boolean enabled, boolean timeout) {
        // The base class stores the shared fields that toBuilder and toString read back.
        super(countDownProvider, onClickListener, enabled);
        this.timeout = timeout;
    }

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        // Returns true without reading any field; only a supported override through $ipChange can
        // yield false.
        return AndroidInstantRuntime.support(change, "33223") ? ((Boolean) change.ipc$dispatch("33223", new Object[]{this})).booleanValue() : true;
    }

    public static final class PostTimeoutButtonBuilder extends ItemBuilder {
        private static transient IpChange $ipChange;
        /**
         * Defaults to false, so an item created without setTimeout has timeout false.
         */
        private boolean timeout;

        public PostTimeoutButtonBuilder setTimeout(boolean timeout) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32942")) {
                return (PostTimeoutButtonBuilder) change.ipc$dispatch("32942", new Object[]{this, timeout});
            }
            this.timeout = timeout;
            return this;
        }

        @NonNull
        public PostTimeoutButton create() {
            IpChange change = $ipChange;
            // Passes the builder's current values straight to the private constructor; the builder
            // is not reset, so it can create again.
            return AndroidInstantRuntime.support(change, "32937") ?
                    (PostTimeoutButton) change.ipc$dispatch("32937", new Object[]{this}) : new PostTimeoutButton(this.countDownProvider, this.onClickListener, this.enabled, this.timeout);
        }

        @Override
        @NonNull
        public BaseItem build() {
            // Returns the concrete item under the BaseItem type the inherited build declares.
            return this.create();
        }
    }
}
