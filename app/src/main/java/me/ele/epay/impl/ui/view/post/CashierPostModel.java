/*
 * Holds the data for a post-payment cashier view as an immutable value built through its nested
 * Builder. A Builder collects the base component settings (timer, click listener, enabled flag)
 * together with the order fields and sub-components. Its build() passes them by position to the
 * private constructor. toBuilder() goes the other way, copying every field back into a fresh
 * Builder so a caller can change a few values and build a new model instead of mutating this one.
 * available() decides whether the model is usable, requiring an order number plus usable amount,
 * method list and confirm parts.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.provider.Availability;
import me.ele.epay.timer.Timer2;
import me.ele.epay.impl.ui.view.post.base.Buildable;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.impl.ui.view.post.base.ComponentBase;

/**
 * The self-type parameter lets the base class type the click listener as
 * ClickListener<CashierPostModel>, so the listener receives this model rather than a generic
 * component.
 */
public final class CashierPostModel extends ComponentBase<CashierPostModel>
        implements Buildable {

    @Nullable
    public final String cashierOrderNo;

    @Nullable
    public final String actualPayCurrency;

    /**
     * Stored as given with no range or sign check; a Builder that never calls setActualPayAmount
     * leaves it at 0.
     */
    public final long actualPayAmount;

    @Nullable
    public final String payToolPayVOList;

    @Nullable
    public final String payEntrance;

    /**
     * A Builder that never calls setTimeout builds this as false.
     */
    public final boolean timeout;

    @Nullable
    public final TimeoutButton countDown;

    @Nullable
    public final LongValueButton amount;

    @Nullable
    public final PromotionText name;

    @Nullable
    public final FoldableMethodsItem allMethods;

    @Nullable
    public final StringValueButton footerTips;

    @Nullable
    public final TextButton confirm;

    /**
     * Private, so instances come only from Builder.build(); the first three arguments go to
     * ComponentBase and the rest are stored as given, with no null or range checks.
     */
    private CashierPostModel(@Nullable Timer2 countDownProvider,
                    @Nullable ClickListener<CashierPostModel> onClickListener,
                     boolean enabled,
                    @Nullable String cashierOrderNo,
                     @Nullable String actualPayCurrency,
                     long actualPayAmount,
                    @Nullable String payToolPayVOList,
                    @Nullable String payEntrance,
                     boolean timeout,
                    @Nullable TimeoutButton countDown,
                    @Nullable LongValueButton amount,
                    @Nullable PromotionText name,
                    @Nullable FoldableMethodsItem allMethods,
                    @Nullable StringValueButton footerTips,
                    @Nullable TextButton confirm) {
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

    @Override
    public boolean available() {
        // The four conditions are evaluated left to right and all must hold, so an empty or null
        // order number returns false before any component is checked; for example cashierOrderNo
        // "" gives false even when amount, allMethods and confirm would pass. countDown, name,
        // footerTips, timeout and the plain string fields play no part in the result.
        return !TextUtils.isEmpty(cashierOrderNo)
                && Availability.checkAvailable(amount)
                && Availability.checkAvailable(allMethods)
                && Availability.checkAvailable(confirm);
    }

    @Override
    public String toString() {
        // Lists the three base fields first, then each own field in declaration order; null fields
        // print as "null" through string concatenation.
        return "{"
                + "countDownProvider: " + countDownProvider
                + ", onClickListener: " + onClickListener
                + ", enabled: " + enabled
                + ", cashierOrderNo: " + cashierOrderNo
                + ", actualPayCurrency: " + actualPayCurrency
                + ", actualPayAmount: " + actualPayAmount
                + ", payToolPayVOList: " + payToolPayVOList
                + ", payEntrance: " + payEntrance
                + ", timeout: " + timeout
                + ", countDown: " + countDown
                + ", amount: " + amount
                + ", name: " + name
                + ", allMethods: " + allMethods
                + ", footerTips: " + footerTips
                + ", confirm: " + confirm
                + "}";
    }

    @NonNull
    public Builder toBuilder() {
        // The casts show that the base setters return the base Builder type, so each of the first
        // three calls is cast back to this Builder before the subclass setters can be chained. The
        // new Builder holds the same references as this model, so model.toBuilder().build() yields
        // a model with equal field values.
        return ((Builder) ((Builder) ((Builder) new Builder()
                    .setCountDownProvider(countDownProvider))
                .setOnClickListener(onClickListener))
                    .setEnabled(enabled))
                    .setCashierOrderNo(cashierOrderNo)
                    .setActualPayCurrency(actualPayCurrency)
                    .setActualPayAmount(actualPayAmount)
                    .setPayToolPayVOList(payToolPayVOList)
                    .setPayEntrance(payEntrance)
                    .setTimeout(timeout)
                    .setCountDown(countDown)
                    .setAmount(amount)
                    .setName(name)
                    .setAllMethods(allMethods)
                    .setFooterTips(footerTips)
                    .setConfirm(confirm)
                ;
    }

    @NonNull
    @Override
    public Object build() {
        // Despite its name this returns a prefilled Builder rather than a model, typed as Object;
        // callers must cast it and call build() on it to get a CashierPostModel.
        return toBuilder();
    }

    /**
     * Mutable and unsynchronized; the plain value fields are public and can also be written
     * directly, while the sub-component fields are reachable only through their setters. Each
     * setter returns this for chaining.
     */
    public static final class Builder extends ComponentBase.Builder {
        /** @see CashierPostModel#cashierOrderNo */
        public String cashierOrderNo;
        /** @see CashierPostModel#actualPayCurrency */
        public String actualPayCurrency;
        /** @see CashierPostModel#actualPayAmount */
        public long actualPayAmount;
        /** @see CashierPostModel#payToolPayVOList */
        public String payToolPayVOList;
        /** @see CashierPostModel#payEntrance */
        public String payEntrance;
        /** @see CashierPostModel#timeout */
        public boolean timeout = false;
        /** @see CashierPostModel#countDown */
        private TimeoutButton countDown;
        /** @see CashierPostModel#amount */
        private LongValueButton amount;
        /** @see CashierPostModel#name */
        private PromotionText name;
        /** @see CashierPostModel#allMethods */
        private FoldableMethodsItem allMethods;
        /** @see CashierPostModel#footerTips */
        private StringValueButton footerTips;
        /** @see CashierPostModel#confirm */
        private TextButton confirm;

        /** @see CashierPostModel#cashierOrderNo */
        public Builder setCashierOrderNo(@Nullable String cashierOrderNo) {
            this.cashierOrderNo = cashierOrderNo;
            return this;
        }

        /** @see CashierPostModel#actualPayCurrency */
        public Builder setActualPayCurrency(@Nullable String actualPayCurrency) {
            this.actualPayCurrency = actualPayCurrency;
            return this;
        }

        /** @see CashierPostModel#actualPayAmount */
        public Builder setActualPayAmount(long actualPayAmount) {
            this.actualPayAmount = actualPayAmount;
            return this;
        }

        /** @see CashierPostModel#payToolPayVOList */
        public Builder setPayToolPayVOList(@Nullable String payToolPayVOList) {
            this.payToolPayVOList = payToolPayVOList;
            return this;
        }

        /**
         * Stores the entry string as given; build() copies it into the model unchanged.
         */
        public Builder setPayEntrance(@Nullable String payEntrance) {
            this.payEntrance = payEntrance;
            return this;
        }

        public Builder setTimeout(boolean timeout) {
            this.timeout = timeout;
            return this;
        }

        /** @see CashierPostModel#countDown */
        public Builder setCountDown(@Nullable TimeoutButton countDown) {
            this.countDown = countDown;
            return this;
        }

        /** @see CashierPostModel#amount */
        public Builder setAmount(LongValueButton amount) {
            this.amount = amount;
            return this;
        }

        /** @see CashierPostModel#name */
        public Builder setName(PromotionText name) {
            this.name = name;
            return this;
        }

        /** @see CashierPostModel#allMethods */
        public Builder setAllMethods(@Nullable FoldableMethodsItem allMethods) {
            this.allMethods = allMethods;
            return this;
        }

        /**
         * @see CashierPostModel#footerTips
         */
        public Builder setFooterTips(@Nullable StringValueButton footerTips) {
            this.footerTips = footerTips;
            return this;
        }

        /**
         * @see CashierPostModel#confirm
         */
        public Builder setConfirm(@Nullable TextButton confirm) {
            this.confirm = confirm;
            return this;
        }

        @NonNull
        @Override
        public CashierPostModel build() {
            // Arguments are positional and four of them are Strings, so swapping cashierOrderNo,
            // actualPayCurrency, payToolPayVOList or payEntrance would still compile; keep this
            // order matched to the constructor. Each call creates a new model, so one Builder can
            // build several.
            return new CashierPostModel(countDownProvider,
                    onClickListener, enabled, cashierOrderNo, actualPayCurrency,
                    actualPayAmount, payToolPayVOList, payEntrance, timeout, countDown,
                    amount, name, allMethods, footerTips, confirm);
        }
    }
}
