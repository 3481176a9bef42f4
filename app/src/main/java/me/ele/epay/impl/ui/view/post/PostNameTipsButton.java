/*
 * Models an entry with a name, an optional TipItem and an optional extra PostHintButton.
 * Availability depends on the name alone, so tips and extraButton may be absent.
 * PostNameTipsButtonBuilder's chained setters collect the values that create hands to the private
 * constructor, and toBuilder refills a builder from an instance, extraButton included. Most
 * methods check $ipChange before running their own body.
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

public final class PostNameTipsButton extends BaseItem<PostNameTipsButton> implements Buildable {
    // Set by the hot-patch runtime; supported methods are dispatched to the patch
    private static transient IpChange $ipChange;
    @Nullable
    public final String name;
    @Nullable
    public final TipItem tips;
    /**
     * A nested item stored as given; its own availability is not checked here.
     */
    @Nullable
    public final PostHintButton extraButton;

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        // Only name counts: name "Card" with null tips is available, while a null or "" name is
        // not.
        return AndroidInstantRuntime.support(change, "32918") ? ((Boolean) change.ipc$dispatch("32918", new Object[]{this})).booleanValue() : !TextUtils.isEmpty(this.name);
    }

    @NonNull
    public PostNameTipsButtonBuilder toBuilder() {
        IpChange change = $ipChange;
        // Copies name, tips and extraButton after the base fields, so create on the result yields
        // an item holding the same references.
        return AndroidInstantRuntime.support(change, "32928") ? (PostNameTipsButtonBuilder) change.ipc$dispatch("32928", new Object[]{this}) : ((PostNameTipsButtonBuilder) ((PostNameTipsButtonBuilder) ((PostNameTipsButtonBuilder) (new PostNameTipsButtonBuilder()).setCountDownProvider(this.countDownProvider)).setOnClickListener(this.onClickListener)).setEnabled(this.enabled)).setName(this.name).setTips(this.tips).setExtraButton(this.extraButton);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "32934") ? (String) change.ipc$dispatch("32934", new Object[]{this}) : "{countDownProvider: " + this.countDownProvider + ", onClickListener: " + this.onClickListener + ", enabled: " + this.enabled + ", name: " + this.name + ", tips: " + this.tips + "}";
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder seeded from this item; its build makes the new item.
        return this.toBuilder();
    }

    /**
     * The last parameter is stored in extraButton.
     */
    private PostNameTipsButton(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PostNameTipsButton> onClickListener, boolean enabled, @Nullable String name, @Nullable TipItem tips, @Nullable PostHintButton postHintButton) {
        super(countDownProvider, onClickListener, enabled);
        this.name = name;
        this.tips = tips;
        this.extraButton = postHintButton;
    }

    public static final class PostNameTipsButtonBuilder extends ItemBuilder {
        private static transient IpChange $ipChange;
        private String name;
        private TipItem tips;
        /**
         * Fields never set stay null and reach the constructor as null.
         */
        private PostHintButton extraButton;

        @NonNull
        public PostNameTipsButtonBuilder setName(@Nullable String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32883")) {
                return (PostNameTipsButtonBuilder) change.ipc$dispatch("32883", new Object[]{this, name});
            }
            this.name = name;
            return this;
        }

        @NonNull
        public PostNameTipsButtonBuilder setTips(@Nullable TipItem tips) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32893")) {
                return (PostNameTipsButtonBuilder) change.ipc$dispatch("32893", new Object[]{this, tips});
            }
            this.tips = tips;
            return this;
        }

        @NonNull
        public PostNameTipsButtonBuilder setExtraButton(@Nullable PostHintButton extraButton) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32867")) {
                return (PostNameTipsButtonBuilder) change.ipc$dispatch("32867", new Object[]{this, extraButton});
            }
            this.extraButton = extraButton;
            return this;
        }

        public PostNameTipsButton create() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "32856") ? (PostNameTipsButton) change.ipc$dispatch("32856", new Object[]{this}) : new PostNameTipsButton(this.countDownProvider, this.onClickListener, this.enabled, this.name, this.tips, this.extraButton);
        }

        @Override
        public BaseItem build() {
            // Returns the concrete item under the BaseItem type the inherited build declares.
            return this.create();
        }
    }
}
