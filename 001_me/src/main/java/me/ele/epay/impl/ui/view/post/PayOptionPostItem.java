/*
 * Immutable-by-construction description of one payment option. It holds a main FoldableCheckItem,
 * optional promotions, optional sub-options taken from PostBizData, an optional InstAssetView
 * listener, a list position (index) and a folded flag. PayOptionPostItemBuilder gathers these
 * values and buildItem passes them to the private constructor in order. toBuilder seeds a new
 * builder from an existing item so an altered copy can be built. folded and index are public and
 * non-final, so they can be changed on a built item without rebuilding.
 */
package me.ele.epay.impl.ui.view.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.countdown.Countdown;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.ClickListener;

public final class PayOptionPostItem extends BaseItem<PayOptionPostItem> implements AvailableItem {
    // Hot-patch hook: when a patch is installed, calls are routed through it.
    private static transient IpChange $ipChange;
    /**
     * Mutable after construction; toBuilder reads its value at call time, so a change made here is
     * carried into the next copy.
     */
    public boolean folded;
    /**
     * Position of this option; any negative value makes available() false. It can be reassigned
     * directly on the built item.
     */
    public int index;

    /**
     * Main check row, which must pass Validatable.isValid for the option to count as available.
     */
    @Nullable
    public final FoldableCheckItem main;

    @Nullable
    public final PromotionsItem promotions;

    /**
     * The same list reference passed to the builder is kept here, so edits to that list after
     * build are visible through this field.
     */
    @Nullable
    public final List<PostBizData.PayOptionInfo.SubPayOptionInfo> subOptions;

    /**
     * Listener handed to the instalment asset view; this class only stores it and never reads it.
     */
    @Nullable
    public final InstAssetView.InstAssetListener assetListener;
    @Override
    @NonNull
    public Object buildBase() {
        return toBuilder();
    }

    private PayOptionPostItem(@Nullable Countdown countdown, @Nullable ClickListener<PayOptionPostItem> listener, boolean enabled,
                              boolean folded, int index, @Nullable FoldableCheckItem check,
                              @Nullable PromotionsItem promotions, @Nullable List<PostBizData.PayOptionInfo.SubPayOptionInfo> subOptions,
                              @Nullable InstAssetView.InstAssetListener assetListener
                              ) {
        super(countdown, listener, enabled);
        this.folded = folded;
        this.index = index;
        this.main = check;
        this.promotions = promotions;
        this.subOptions = subOptions;
        this.assetListener = assetListener;
    }

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16229")) {
            return (Boolean) change.ipc$dispatch("16229", new Object[]{this});
        }
        // The index test runs first and short-circuits. Index 2 with a valid main gives true,
        // index 0 with an invalid main gives false, and index -1 gives false without consulting
        // main.
        return index >= 0 && Validatable.isValid(main);
    }

    @NonNull
    public PayOptionPostItemBuilder toBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16246")) {
            return (PayOptionPostItemBuilder) change.ipc$dispatch("16246", new Object[]{this});
        }
        // Base setters are cast back to PayOptionPostItemBuilder before the option-specific
        // setters are chained. folded and index are copied as they are now, including any change
        // made after build.
        return ((PayOptionPostItemBuilder) ((PayOptionPostItemBuilder) ((PayOptionPostItemBuilder) new PayOptionPostItemBuilder()
                .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                .setEnabled(enabled))
                .setFolded(folded)
                .setIndex(index)
                .setMain(main)
                .setPromotions(promotions)
                .setSubOptions(subOptions);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16251")) {
            return (String) change.ipc$dispatch("16251", new Object[]{this});
        }
        // Prints the flags, index, main and promotions through their own toString for logging.
        return "{"
                + "countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", folded: " + folded
                + ", index: " + index
                + ", main: " + main
                + ", promotions: " + promotions
                + "}";
    }

    public static final class PayOptionPostItemBuilder extends BaseItem.BaseItemBuilder {
        private static transient IpChange $ipChange;
        @Nullable
        private FoldableCheckItem main;
        @Nullable
        private PromotionsItem promotions;
        /**
         * A builder that never calls setFolded or setIndex produces folded false and index 0, and
         * index 0 still passes the index test in available().
         */
        private boolean folded;
        private int index;
        @Nullable
        private List<PostBizData.PayOptionInfo.SubPayOptionInfo> subOptions;
        @Nullable
        private InstAssetView.InstAssetListener assetListener;

        @NonNull
        @Override
        public BaseItem build() {
            return buildItem();
        }

        @NonNull
        public PayOptionPostItemBuilder setFolded(boolean folded) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16326")) {
                return (PayOptionPostItemBuilder) change.ipc$dispatch("16326", new Object[]{this, folded});
            }
            this.folded = folded;
            return this;
        }

        @NonNull
        public PayOptionPostItemBuilder setIndex(int index) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16348")) {
                return (PayOptionPostItemBuilder) change.ipc$dispatch("16348", new Object[]{this, index});
            }
            this.index = index;
            return this;
        }

        @NonNull
        public PayOptionPostItemBuilder setMain(@Nullable FoldableCheckItem main) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16369")) {
                return (PayOptionPostItemBuilder) change.ipc$dispatch("16369", new Object[]{this, main});
            }
            this.main = main;
            return this;
        }

        @NonNull
        public PayOptionPostItemBuilder setPromotions(@Nullable PromotionsItem promotions) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16421")) {
                return (PayOptionPostItemBuilder) change.ipc$dispatch("16421", new Object[]{this, promotions});
            }
            this.promotions = promotions;
            return this;
        }

        @NonNull
        public PayOptionPostItemBuilder setSubOptions(@Nullable List<PostBizData.PayOptionInfo.SubPayOptionInfo> subOptions) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16437")) {
                return (PayOptionPostItemBuilder) change.ipc$dispatch("16437", new Object[]{this, subOptions});
            }
            this.subOptions = subOptions;
            return this;
        }

        @NonNull
        public PayOptionPostItemBuilder setAssetListener(@Nullable InstAssetView.InstAssetListener assetListener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16397")) {
                return (PayOptionPostItemBuilder) change.ipc$dispatch("16397", new Object[]{this, assetListener});
            }
            this.assetListener = assetListener;
            return this;
        }

        @NonNull
        public PayOptionPostItem buildItem() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16308")) {
                return (PayOptionPostItem) change.ipc$dispatch("16308", new Object[]{this});
            }
            // Arguments follow the constructor's order, where the main field is filled from the
            // parameter named check.
            return new PayOptionPostItem(countDownProvider, onClickListener, enabled,
                    folded, index, main, promotions, subOptions, assetListener);
        }
    }
}
