/*
 * Groups an optional PostInputButton with a list of PostPromotionButton items for the post view,
 * built through the nested PostSwitchButtonBuilder, whose create() calls the private constructor,
 * while toBuilder() turns an existing item back into a builder. Each method except the constructor
 * and the two build() methods first checks AndroidInstantRuntime for a supported IpChange under
 * its key and returns the dispatched result when there is one.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.util.CollectionUtils2;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public class PostSwitchButton extends BaseItem<PostSwitchButton> implements Buildable {
    // Set by the hot-patch runtime; supported methods are dispatched to the patch
    private static transient IpChange $ipChange;
    @Nullable
    public final PostInputButton switchX;
    /**
     * Stored as passed, not copied; available() looks only at this list, so switchX alone does not
     * make the group available.
     */
    @Nullable
    public final List<PostPromotionButton> methods;

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        // Depends only on methods: the result is the negation of CollectionUtils2.isNullOrEmpty,
        // and the entries' own available() results are not consulted here.
        return AndroidInstantRuntime.support(change, "33189") ? ((Boolean) change.ipc$dispatch("33189", new Object[]{this})).booleanValue() : !CollectionUtils2.isNullOrEmpty(this.methods);
    }

    @NonNull
    public PostSwitchButtonBuilder toBuilder() {
        IpChange change = $ipChange;
        // Copies the base fields through the inherited setters, cast back to this builder type,
        // then switchX and methods; the list reference is shared with the new builder.
        return AndroidInstantRuntime.support(change, "33194") ? (PostSwitchButtonBuilder) change.ipc$dispatch("33194", new Object[]{this}) : ((PostSwitchButtonBuilder) ((PostSwitchButtonBuilder) ((PostSwitchButtonBuilder) (new PostSwitchButtonBuilder()).setCountDownProvider(this.countDownProvider)).setOnClickListener(this.onClickListener)).setEnabled(this.enabled)).setSwitchX(this.switchX).setMethods(this.methods);
    }

    @Override
    @NonNull
    public String toString() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "33202") ? (String) change.ipc$dispatch("33202", new Object[]{this}) : "{switchX: " + this.switchX + ", countDownProvider: " + this.countDownProvider + ", onClickListener: " + this.onClickListener + ", enabled: " + this.enabled + ", methods: " + this.methods + "}";
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder, not an item, in the same way as PostPromotionButton.build(); calling
        // create() on it yields a new PostSwitchButton.
        return this.toBuilder();
    }

    /**
     * Keeps both references as given, with no null check, so a null methods list is accepted and
     * simply makes available() depend on CollectionUtils2.
     */
    private PostSwitchButton(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PostSwitchButton> onClickListener, boolean enabled, @Nullable PostInputButton switchX, @Nullable List<PostPromotionButton> methods) {
        super(countDownProvider, onClickListener, enabled);
        this.switchX = switchX;
        this.methods = methods;
    }

    public static final class PostSwitchButtonBuilder extends ItemBuilder {
        private static transient IpChange $ipChange;
        private PostInputButton switchX;
        private List<PostPromotionButton> methods;

        @NonNull
        public PostSwitchButtonBuilder setSwitchX(@Nullable PostInputButton switchX) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32966")) {
                return (PostSwitchButtonBuilder) change.ipc$dispatch("32966", new Object[]{this, switchX});
            }
            this.switchX = switchX;
            return this;
        }

        @NonNull
        public PostSwitchButtonBuilder setMethods(@Nullable List<PostPromotionButton> methods) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32959")) {
                return (PostSwitchButtonBuilder) change.ipc$dispatch("32959", new Object[]{this, methods});
            }
            this.methods = methods;
            return this;
        }

        @NonNull
        public PostSwitchButton create() {
            IpChange change = $ipChange;
            // Passes the current list reference to the item, so items created from the same
            // builder share one methods list.
            return AndroidInstantRuntime.support(change, "32955") ? (PostSwitchButton) change.ipc$dispatch("32955", new Object[]{this}) : new PostSwitchButton(this.countDownProvider, this.onClickListener, this.enabled, this.switchX, this.methods);
        }

        @Override
        @NonNull
        public BaseItem build() {
            // Meets ItemBuilder's build() by delegating to create(), typed as BaseItem.
            return this.create();
        }
    }
}
