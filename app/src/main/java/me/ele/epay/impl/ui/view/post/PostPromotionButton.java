/*
 * Builds one promotion or payment option row for the post view through the nested builder: callers
 * set values on PostPromotionButtonBuilder, create() hands them to the private constructor, and
 * toBuilder() turns an existing item back into a builder so a changed copy can be made. The folded
 * and index fields stay writable after construction, while the option data is final. Each method
 * except the constructor and the two build() methods first asks AndroidInstantRuntime whether the
 * current IpChange supports its key, and if so returns the dispatched result instead of running
 * its own body.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;

public final class PostPromotionButton extends BaseItem<PostPromotionButton> implements Buildable {
    // Set by the hot-patch runtime; supported methods are dispatched to the patch
    private static transient IpChange $ipChange;
    @Nullable
    public final SelectItem main;
    @Nullable
    public final PromotionsPost promotions;
    @Nullable
    public final List<PostBizData.PayOptionInfo.SubPayOptionInfo> payOptions;
    @Nullable
    public final InstAssetView.OnInstAssetClickListener assetListener;
    /**
     * Not final, unlike the option data, so code holding the item can change folded and index in
     * place without rebuilding it.
     */
    public boolean folded;
    /**
     * A negative index makes available() false; a builder that never calls setIndex leaves it at
     * Java's default of 0.
     */
    public int index;

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        // Both conditions must hold: for example index -1 gives false without consulting
        // DataAvailability at all, while index 0 leaves the result to whether DataAvailability
        // accepts main.
        return AndroidInstantRuntime.support(change, "33037") ? ((Boolean) change.ipc$dispatch("33037", new Object[]{this})).booleanValue() : this.index >= 0 && DataAvailability.isAvailable(this.main);
    }

    @NonNull
    public PostPromotionButtonBuilder toBuilder() {
        IpChange change = $ipChange;
        // Starts a new builder from this item's values; the inherited setters are cast back to
        // this builder type so the chain can go on to folded, index, main, promotions and
        // payOptions.
        return AndroidInstantRuntime.support(change, "33048") ? (PostPromotionButtonBuilder) change.ipc$dispatch("33048", new Object[]{this}) : ((PostPromotionButtonBuilder) ((PostPromotionButtonBuilder) ((PostPromotionButtonBuilder) (new PostPromotionButtonBuilder()).setCountDownProvider(this.countDownProvider)).setOnClickListener(this.onClickListener)).setEnabled(this.enabled)).setFolded(this.folded).setIndex(this.index).setMain(this.main).setPromotions(this.promotions).setPayOptions(this.payOptions);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "33055") ? (String) change.ipc$dispatch("33055", new Object[]{this}) : "{countDownProvider: " + this.countDownProvider + ", onClickListener: " + this.onClickListener + ", enabled: " + this.enabled + ", folded: " + this.folded + ", index: " + this.index + ", main: " + this.main + ", promotions: " + this.promotions + "}";
    }

    @Override
    @NonNull
    public Object build() {
        // Returns a builder rather than an item, through toBuilder(), so the Buildable result can
        // be changed and then turned back into an item with create().
        return this.toBuilder();
    }

    /**
     * Stores each reference as passed, with no copy or null check; payOptions in particular shares
     * the caller's list, so later changes to that list show through this item.
     */
    private PostPromotionButton(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<PostPromotionButton> onClickListener, boolean enabled, boolean folded, int index, @Nullable SelectItem main, @Nullable PromotionsPost promotions, @Nullable List<PostBizData.PayOptionInfo.SubPayOptionInfo> payOptions, @Nullable InstAssetView.OnInstAssetClickListener assetListener) {
        super(countDownProvider, onClickListener, enabled);
        this.folded = folded;
        this.index = index;
        this.main = main;
        this.promotions = promotions;
        this.payOptions = payOptions;
        this.assetListener = assetListener;
    }

    /**
     * Holds the values in private state until create(); reference fields start null and folded and
     * index start false and 0. Each setter returns this same builder so calls chain, and a later
     * call to a setter overwrites the earlier value.
     */
    public static final class PostPromotionButtonBuilder extends ItemBuilder {
        private static transient IpChange $ipChange;
        private boolean folded;
        private int index;
        @Nullable
        private SelectItem main;
        @Nullable
        private PromotionsPost promotions;
        @Nullable
        private List<PostBizData.PayOptionInfo.SubPayOptionInfo> payOptions;
        @Nullable
        private InstAssetView.OnInstAssetClickListener assetListener;

        @NonNull
        public PostPromotionButtonBuilder setFolded(boolean folded) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32818")) {
                return (PostPromotionButtonBuilder) change.ipc$dispatch("32818", new Object[]{this, folded});
            }
            this.folded = folded;
            return this;
        }

        @NonNull
        public PostPromotionButtonBuilder setIndex(int index) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32828")) {
                return (PostPromotionButtonBuilder) change.ipc$dispatch("32828", new Object[]{this, index});
            }
            this.index = index;
            return this;
        }

        @NonNull
        public PostPromotionButtonBuilder setMain(@Nullable SelectItem main) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32840")) {
                return (PostPromotionButtonBuilder) change.ipc$dispatch("32840", new Object[]{this, main});
            }
            this.main = main;
            return this;
        }

        @NonNull
        public PostPromotionButtonBuilder setPromotions(@Nullable PromotionsPost promotions) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32849")) {
                return (PostPromotionButtonBuilder) change.ipc$dispatch("32849", new Object[]{this, promotions});
            }
            this.promotions = promotions;
            return this;
        }

        @NonNull
        public PostPromotionButtonBuilder setPayOptions(@Nullable List<PostBizData.PayOptionInfo.SubPayOptionInfo> payOptions) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32861")) {
                return (PostPromotionButtonBuilder) change.ipc$dispatch("32861", new Object[]{this, payOptions});
            }
            this.payOptions = payOptions;
            return this;
        }

        @NonNull
        public PostPromotionButtonBuilder setAssetListener(@Nullable InstAssetView.OnInstAssetClickListener assetListener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "32846")) {
                return (PostPromotionButtonBuilder) change.ipc$dispatch("32846", new Object[]{this, assetListener});
            }
            this.assetListener = assetListener;
            return this;
        }

        @NonNull
        public PostPromotionButton create() {
            IpChange change = $ipChange;
            // Each call makes a new item from the builder's current state, and the builder keeps
            // its values, so one builder can produce several items that share the same referenced
            // objects.
            return AndroidInstantRuntime.support(change, "32804") ? (PostPromotionButton) change.ipc$dispatch("32804", new Object[]{this}) : new PostPromotionButton(this.countDownProvider, this.onClickListener, this.enabled, this.folded, this.index, this.main, this.promotions, this.payOptions, this.assetListener);
        }

        @Override
        @NonNull
        public BaseItem build() {
            // Meets ItemBuilder's build() by delegating to create(), giving the same new item
            // typed as BaseItem.
            return this.create();
        }
    }
}
