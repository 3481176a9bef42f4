/*
 * Holds one cashier order as an immutable item: the order number, currency and amount as plain
 * values, plus nested items for the countdown, amount, name, payment methods, footer tips and
 * confirm button. Instances come only from CashierOrderBuilder, whose create() passes every
 * builder field to the private constructor. newBuilder() goes the other way: it copies each field
 * of an existing order into a fresh builder, so a caller can change a few values and create a new
 * order. available() decides whether the order has enough content to count as usable.
 */
package me.ele.epay.impl.ui.view.post;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.countdown.Countdown;
import me.ele.epay.impl.ui.view.post.field.AvailableItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem;
import me.ele.epay.impl.ui.view.post.field.BaseItem.BaseItemBuilder;
import me.ele.epay.impl.ui.view.post.field.ClickListener;
import me.ele.epay.mtop.model.Validatable;

public final class CashierOrder extends BaseItem<CashierOrder> implements AvailableItem {

    /**
     * Kept as a raw long rather than a formatted string; the builder leaves it at 0 unless
     * setActualPayAmount is called.
     */
    public final long actualPayAmount;
    @Nullable
    public final String actualPayCurrency;
    @Nullable
    public final String cashierOrderNo;

    @Nullable
    public final String payEntrance;
    @Nullable
    public final String payToolPayVOList;
    public final boolean timeout;
    @Nullable
    public final TimeoutPostItem countDown;
    @Nullable
    public final ValueItem amount;
    @Nullable
    public final TextItem name;
    @Nullable
    public final ExpandableMethodsItem allMethods;
    @Nullable
    public final TextPostItem2 footerTips;
    @Nullable
    public final TextPostItem confirm;

    /**
     * Private, so every instance goes through CashierOrderBuilder.create(). The first three
     * arguments go to BaseItem, and the rest are stored as given, with no null checks or copying.
     */
    private CashierOrder(@Nullable Countdown countDownProvider, @Nullable ClickListener<CashierOrder> onClickListener, boolean enabled,
                         @Nullable String cashierOrderNo, @Nullable String actualPayCurrency, long actualPayAmount,
                         @Nullable String payToolPayVOList, @Nullable String payEntrance, boolean timeout,
                         @Nullable TimeoutPostItem countDown, @Nullable ValueItem amount, @Nullable TextItem name,
                         @Nullable ExpandableMethodsItem allMethods, @Nullable TextPostItem2 footerTips, @Nullable TextPostItem confirm) {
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
        // True only when the order number is non-null and non-empty and the amount, methods and
        // confirm items all pass Validatable.isValid. countDown, name and footerTips are not
        // consulted, so an order without a name can still be available. For example, an order
        // whose cashierOrderNo is null returns false at the first test, and short-circuit
        // evaluation skips all three isValid calls.
        return !TextUtils.isEmpty(cashierOrderNo) && Validatable.isValid(amount) && Validatable.isValid(allMethods) && Validatable.isValid(confirm);
    }

    @Override
    public String toString() {
        // Prints every field for logging; nested items appear through their own toString, and null
        // fields print as "null".
        return "{countDownProvider: " + countDownProvider +
                ", onClickListener: " + onClickListener +
                ", enabled: " + enabled +
                ", cashierOrderNo: " + cashierOrderNo +
                ", actualPayCurrency: " + actualPayCurrency +
                ", actualPayAmount: " + actualPayAmount +
                ", payToolPayVOList: " + payToolPayVOList +
                ", payEntrance: " + payEntrance +
                ", timeout: " + timeout +
                ", countDown: " + countDown +
                ", amount: " + amount +
                ", name: " + name +
                ", allMethods: " + allMethods +
                ", footerTips: " + footerTips +
                ", confirm: " + confirm +
                "}";
    }

    @NonNull
    public CashierOrderBuilder newBuilder() {
        // Seeds a new builder with every field of this order, so newBuilder().create() yields an
        // order with equal values that shares the same nested item references. The three inherited
        // setters run first, and each result is cast back to CashierOrderBuilder so the
        // order-specific setters can continue the chain.
        return ((CashierOrderBuilder) ((CashierOrderBuilder) ((CashierOrderBuilder) new CashierOrderBuilder()
                .setCountDownProvider(this.countDownProvider))
                .setOnClickListener(this.onClickListener))
                .setEnabled(this.enabled))
                .setCashierOrderNo(this.cashierOrderNo)
                .setActualPayCurrency(this.actualPayCurrency)
                .setActualPayAmount(this.actualPayAmount)
                .setPayToolPayVOList(this.payToolPayVOList)
                .setPayEntrance(this.payEntrance)
                .setTimeout(this.timeout)
                .setCountDown(this.countDown)
                .setAmount(this.amount)
                .setName(this.name)
                .setAllMethods(this.allMethods)
                .setFooterTips(this.footerTips)
                .setConfirm(this.confirm);
    }

    @NonNull
    @Override
    public Object toBuilder() {
        // Untyped entry point for callers working against BaseItem; it returns the same builder as
        // newBuilder().
        return newBuilder();
    }

    /**
     * Mutable counterpart of CashierOrder; countDownProvider, onClickListener and enabled come
     * from BaseItemBuilder. Each setter only stores its argument and returns this, so calls may
     * come in any order, and a later call to the same setter overwrites an earlier one.
     */
    public static final class CashierOrderBuilder extends BaseItemBuilder {

        public String cashierOrderNo;
        public String actualPayCurrency;
        public long actualPayAmount;
        public String payToolPayVOList;

        public String payEntrance;
        /**
         * An order created without a setTimeout call therefore has timeout false.
         */
        public boolean timeout = false;
        private TimeoutPostItem countDown;
        private ValueItem amount;
        private TextItem name;
        private ExpandableMethodsItem allMethods;
        private TextPostItem2 footerTips;
        private TextPostItem confirm;


        public CashierOrderBuilder setCashierOrderNo(@Nullable String cashierOrderNo) {
            this.cashierOrderNo = cashierOrderNo;
            return this;
        }

        public CashierOrderBuilder setActualPayCurrency(@Nullable String actualPayCurrency) {
            this.actualPayCurrency = actualPayCurrency;
            return this;
        }

        public CashierOrderBuilder setActualPayAmount(long actualPayAmount) {
            this.actualPayAmount = actualPayAmount;
            return this;
        }

        public CashierOrderBuilder setPayToolPayVOList(@Nullable String payToolPayVOList) {
            this.payToolPayVOList = payToolPayVOList;
            return this;
        }

        public CashierOrderBuilder setPayEntrance(@Nullable String payEntrance) {
            this.payEntrance = payEntrance;
            return this;
        }

        public CashierOrderBuilder setTimeout(boolean timeout) {
            this.timeout = timeout;
            return this;
        }

        public CashierOrderBuilder setCountDown(@Nullable TimeoutPostItem countDown) {
            this.countDown = countDown;
            return this;
        }

        public CashierOrderBuilder setAmount(ValueItem amount) {
            this.amount = amount;
            return this;
        }

        public CashierOrderBuilder setName(TextItem name) {
            this.name = name;
            return this;
        }

        public CashierOrderBuilder setAllMethods(@Nullable ExpandableMethodsItem allMethods) {
            this.allMethods = allMethods;
            return this;
        }

        public CashierOrderBuilder setFooterTips(@Nullable TextPostItem2 footerTips) {
            this.footerTips = footerTips;
            return this;
        }

        public CashierOrderBuilder setConfirm(@Nullable TextPostItem confirm) {
            this.confirm = confirm;
            return this;
        }

        @NonNull
        public CashierOrder create() {
            // Can be called more than once; each call builds a new order from the builder's
            // current fields, which are not reset afterwards.
            return new CashierOrder(countDownProvider, onClickListener, enabled,
                    cashierOrderNo, actualPayCurrency, actualPayAmount,
                    payToolPayVOList, payEntrance, timeout,
                    countDown, amount, name, allMethods, footerTips, confirm);
        }

        @NonNull
        @Override
        public BaseItem build() {
            // Same result as create(), typed as BaseItem for code that builds items generically.
            return create();
        }
    }
}
