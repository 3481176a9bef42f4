/*
 * Immutable post item for one cashier order: the order number, the amount actually paid and its
 * currency, two payment-entry strings, a timeout flag, and child items for the countdown, amount,
 * name, foldable method list, footer tips and confirm button. The constructor is private, so posts
 * come only from CashierOrderPostBuilder.buildPost. To change a post, call newBuilder (build
 * returns the same builder), adjust the fields and build a new post. available() checks the order
 * number and three required child items before the post counts as usable.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.countdown.CountDownProvider;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.Buildable;
import me.ele.epay.impl.ui.view.post.field.ItemCallback;
import me.ele.epay.observer.DataAvailability;

public final class CashierOrderPost extends BaseItem<CashierOrderPost> implements Buildable {
    @Nullable
    public final PostTextButton confirm;
    @Nullable
    public final FoldableMethodsItem allMethods;
    @Nullable
    public final LongItem amount;
    @Nullable
    public final String cashierOrderNo;
    @Nullable
    public final PostTimeoutButton countDown;
    @Nullable
    public final PostLabelButton footerTips;
    @Nullable
    public final TextPost name;
    public final boolean timeout;
    @Nullable
    public final String actualPayCurrency;
    public final long actualPayAmount;
    @Nullable
    public final String payToolPayVOList;
    @Nullable
    public final String payEntrance;

    /**
     * Despite its name, this returns a builder preloaded with this post's values, not a post; the
     * Object return type comes from Buildable.
     */
    @NonNull
    @Override
    public Object build() {
        return this.newBuilder();
    }

    /**
     * The first three arguments go to BaseItem; all the rest are stored unchanged, so a null child
     * item stays null here.
     */
    private CashierOrderPost(@Nullable CountDownProvider countDownProvider, @Nullable ItemCallback<CashierOrderPost> onClickListener, boolean enabled, @Nullable String cashierOrderNo, @Nullable String actualPayCurrency, long actualPayAmount, @Nullable String payToolPayVOList, @Nullable String payEntrance, boolean timeout, @Nullable PostTimeoutButton countDown, @Nullable LongItem amount, @Nullable TextPost name, @Nullable FoldableMethodsItem allMethods, @Nullable PostLabelButton footerTips, @Nullable PostTextButton confirm) {
        super(countDownProvider, onClickListener, enabled);
        this.cashierOrderNo = cashierOrderNo;
        this.actualPayCurrency = actualPayCurrency;
        this.actualPayAmount = actualPayAmount;
        this.payToolPayVOList = payToolPayVOList;
        this.payEntrance = payEntrance;
        this.timeout = timeout;
        this.countDown = countDown;
        this.amount = amount;
        this.name = name;
        this.allMethods = allMethods;
        this.footerTips = footerTips;
        this.confirm = confirm;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a post with cashierOrderNo "" is
     * unavailable whatever its children hold. Only amount, allMethods and confirm are checked;
     * name, countDown, footerTips, the pay strings, actualPayAmount and timeout may be unset and
     * the post still counts as available.
     */
    @Override
    public boolean available() {
        return !TextUtils.isEmpty(this.cashierOrderNo) && DataAvailability.isAvailable(this.amount) && DataAvailability.isAvailable(this.allMethods) && DataAvailability.isAvailable(this.confirm) ? true : false;
    }

    /**
     * Child items appear through their own toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "{countDownProvider: " + this.countDownProvider + ", onClickListener: " + this.onClickListener + ", enabled: " + this.enabled + ", cashierOrderNo: " + this.cashierOrderNo + ", actualPayCurrency: " + this.actualPayCurrency + ", actualPayAmount: " + this.actualPayAmount + ", payToolPayVOList: " + this.payToolPayVOList + ", payEntrance: " + this.payEntrance + ", timeout: " + this.timeout + ", countDown: " + this.countDown + ", amount: " + this.amount + ", name: " + this.name + ", allMethods: " + this.allMethods + ", footerTips: " + this.footerTips + ", confirm: " + this.confirm + "}";
    }

    /**
     * Copies the three BaseItem fields and every field of this class into a new builder, so
     * buildPost on the unchanged builder gives a post with the same values. Child items and
     * strings are passed as references and are not copied. Each setter result is cast back to
     * CashierOrderPostBuilder and reassigned.
     */
    @NonNull
    public CashierOrderPostBuilder newBuilder() {
        CashierOrderPostBuilder builder = new CashierOrderPostBuilder();
        builder = (CashierOrderPostBuilder) builder.setCountDownProvider(this.countDownProvider);
        builder = (CashierOrderPostBuilder) builder.setOnClickListener(this.onClickListener);
        builder = (CashierOrderPostBuilder) builder.setEnabled(this.enabled);
        builder = (CashierOrderPostBuilder) builder.setCashierOrderNo(this.cashierOrderNo);
        builder = (CashierOrderPostBuilder) builder.setActualPayCurrency(this.actualPayCurrency);
        builder = (CashierOrderPostBuilder) builder.setActualPayAmount(this.actualPayAmount);
        builder = (CashierOrderPostBuilder) builder.setPayToolPayVOList(this.payToolPayVOList);
        builder = (CashierOrderPostBuilder) builder.setPayEntrance(this.payEntrance);
        builder = (CashierOrderPostBuilder) builder.setTimeout(this.timeout);
        builder = (CashierOrderPostBuilder) builder.setCountDown(this.countDown);
        builder = (CashierOrderPostBuilder) builder.setAmount(this.amount);
        builder = (CashierOrderPostBuilder) builder.setName(this.name);
        builder = (CashierOrderPostBuilder) builder.setAllMethods(this.allMethods);
        builder = (CashierOrderPostBuilder) builder.setFooterTips(this.footerTips);
        builder = (CashierOrderPostBuilder) builder.setConfirm(this.confirm);
        return builder;
    }

    /**
     * Mutable builder whose setters each store one value and return the same builder. The string
     * and primitive fields are public and the child-item fields are private; anything left unset
     * reaches the post as null, 0 or false.
     */
    public static final class CashierOrderPostBuilder extends BaseItem.ItemBuilder {
        private PostTextButton confirm;
        private FoldableMethodsItem allMethods;
        private LongItem amount;
        public String cashierOrderNo;
        private PostTimeoutButton countDown;
        private PostLabelButton footerTips;
        private TextPost name;
        public String actualPayCurrency;
        public long actualPayAmount;
        public String payToolPayVOList;
        public String payEntrance;
        /**
         * An unset timeout gives false, and an unset actualPayAmount stays 0.
         */
        public boolean timeout = false;

        public CashierOrderPostBuilder() {
        }

        /**
         * This returns the post typed as BaseItem; use buildPost when the concrete
         * CashierOrderPost type is needed.
         */
        @NonNull
        @Override
        public BaseItem build() {
            return buildPost();
        }

        public CashierOrderPostBuilder setCashierOrderNo(@Nullable String cashierOrderNo) {
            this.cashierOrderNo = cashierOrderNo;
            return this;
        }

        public CashierOrderPostBuilder setActualPayCurrency(@Nullable String actualPayCurrency) {
            this.actualPayCurrency = actualPayCurrency;
            return this;
        }

        public CashierOrderPostBuilder setActualPayAmount(long actualPayAmount) {
            this.actualPayAmount = actualPayAmount;
            return this;
        }

        public CashierOrderPostBuilder setPayToolPayVOList(@Nullable String payToolPayVOList) {
            this.payToolPayVOList = payToolPayVOList;
            return this;
        }

        public CashierOrderPostBuilder setPayEntrance(@Nullable String payEntrance) {
            this.payEntrance = payEntrance;
            return this;
        }

        public CashierOrderPostBuilder setTimeout(boolean timeout) {
            this.timeout = timeout;
            return this;
        }

        public CashierOrderPostBuilder setCountDown(@Nullable PostTimeoutButton countDown) {
            this.countDown = countDown;
            return this;
        }

        public CashierOrderPostBuilder setAmount(LongItem amount) {
            this.amount = amount;
            return this;
        }

        public CashierOrderPostBuilder setName(TextPost name) {
            this.name = name;
            return this;
        }

        public CashierOrderPostBuilder setAllMethods(@Nullable FoldableMethodsItem allMethods) {
            this.allMethods = allMethods;
            return this;
        }

        public CashierOrderPostBuilder setFooterTips(@Nullable PostLabelButton footerTips) {
            this.footerTips = footerTips;
            return this;
        }

        public CashierOrderPostBuilder setConfirm(@Nullable PostTextButton confirm) {
            this.confirm = confirm;
            return this;
        }

        /**
         * Each call creates a new post from the builder's current state, so one builder can
         * produce several posts. Setter calls made after a build leave earlier posts unchanged,
         * because the post's fields are final and were captured at construction.
         */
        @NonNull
        public CashierOrderPost buildPost() {
            CashierOrderPost post = new CashierOrderPost(this.countDownProvider, this.onClickListener, this.enabled, this.cashierOrderNo, this.actualPayCurrency, this.actualPayAmount, this.payToolPayVOList, this.payEntrance, this.timeout, this.countDown, this.amount, this.name, this.allMethods, this.footerTips, this.confirm);
            return post;
        }
    }
}
