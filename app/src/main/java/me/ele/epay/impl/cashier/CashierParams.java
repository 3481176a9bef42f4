/*
 * Holds cashier context strings together with typed payment parameters parsed from a JSON
 * response. parse takes payAction, payOption and queryParams from ExtraParams and picks a parser
 * from the pay status or payAction. It then hands off to create, which runs the parser, drops
 * results that fail the availability check, and attaches next-URL data parsed from the same JSON.
 * toBuilder copies every field into a mutable CashierParamsBuilder, so a caller can change single
 * values and build a new instance. The get method on each side returns the other form.
 */
package me.ele.epay.impl.cashier;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.helper.ParamsUtils;
import me.ele.epay.impl.payment2.AlipayPaymentParams;
import me.ele.epay.impl.payment2.ElemePaymentParams;
import me.ele.epay.impl.payment2.FastPaymentParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.payment2.QueryPaymentParams;
import me.ele.epay.impl.payment2.WeixinPaymentParams;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.provider.Availability;
import me.ele.epay.provider.BuilderProvider;
import me.ele.epay.provider.Supplier2;

public class CashierParams<T extends ParsableParams> implements Availability, BuilderProvider {

    @Nullable
    public final String origin;

    @NonNull
    public final ResponseType context;

    @Nullable
    public final String cashierType;

    @Nullable
    public final String payStatus;

    @Nullable
    public final String payAction;

    @Nullable
    public final String payOption;

    /**
     * Copied from ExtraParams in parse; null whenever parse was called without ExtraParams.
     */
    @Nullable
    public final OrderQueryParams queryParams;

    /**
     * Set by create from ParamsUtils.parseNextUrlParams on the same JSON the payment parser read;
     * may be null.
     */
    @Nullable
    public final HitPayResultParams nextUrlExtData;

    /**
     * create keeps this only after Availability.checkAvailable accepts it; the builder path stores
     * whatever it was given.
     */
    @NonNull
    public final T paymentParams;

    /**
     * Protected and unchecked: instances come from create, the builder or subclasses, and the
     * arguments are stored as passed.
     */
    protected CashierParams(
            @Nullable String origin,
            @NonNull ResponseType context,
            @Nullable String cashierType,
            @Nullable String payStatus,
            @Nullable String payAction,
            @Nullable String payOption,
            @Nullable OrderQueryParams queryParams,
            @Nullable HitPayResultParams nextUrlExtData,
            @NonNull T paymentParams) {
        this.origin = origin;
        this.context = context;
        this.cashierType = cashierType;
        this.payStatus = payStatus;
        this.payAction = payAction;
        this.payOption = payOption;
        this.queryParams = queryParams;
        this.nextUrlExtData = nextUrlExtData;
        this.paymentParams = paymentParams;
    }

    /**
     * Availability depends only on the payment parameters; all the string fields may be null and
     * the instance still counts as available.
     */
    @Override
    public boolean available() {
        return Availability.checkAvailable(paymentParams);
    }

    /**
     * Copies each field, including the paymentParams reference, into a fresh builder; the builder
     * erases T, so building from it yields a wildcard-typed instance.
     */
    @NonNull
    public CashierParamsBuilder toBuilder() {
        return new CashierParamsBuilder().
                setOrigin(origin).
                setContext(context).
                setCashierType(cashierType).
                setPayStatus(payStatus).
                setPayAction(payAction).
                setPayOption(payOption).
                setQueryParams(queryParams).
                setNextUrlExtData(nextUrlExtData).
                setPaymentParams(paymentParams);
    }

    /**
     * BuilderProvider side: returns a new builder rather than this instance.
     */
    @NonNull
    @Override
    public Object get() {
        return toBuilder();
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "origin: " + origin + ", " +
                "context: " + context + ", " +
                "cashierType: " + cashierType + ", " +
                "payStatus: " + payStatus + ", " +
                "payAction: " + payAction + ", " +
                "payOption: " + payOption + ", " +
                "queryParams: " + queryParams + ", " +
                "nextUrlExtData: " + nextUrlExtData + "," +
                "paymentParams: " + paymentParams +
                "}";
    }

    /**
     * Returns null in three cases: a non-final status with an empty payAction, a payAction that
     * matches no known PayTool value, or a result that create rejects. extraParams may be null. In
     * that case payAction, payOption and queryParams are all null, and only a SUCCESS or FAIL
     * status can still produce a result.
     */
    @Nullable
    public static CashierParams<? extends ParsableParams> parse(
            @Nullable String origin,
            @NonNull ResponseType context,
            @Nullable String cashierType,
            @Nullable String payStatus,
            @Nullable ExtraParams extraParams,
            @NonNull JSONObject json) {

        logSection("---[from]------------------------------------------------------------------------------");
        logDebug("---[from]---origin--------" + origin);
        logDebug("---[from]---context-------" + context);
        logDebug("---[from]---cashierType---" + cashierType);
        logDebug("---[from]---payStatus-----" + payStatus);
        logDebug("---[from]---extraParams---" + extraParams);
        logDebug("---[from]---json----------" + json);
        // Each value falls back to null on its own, so a null extraParams is not rejected at this
        // point.
        String payAction = extraParams == null ? null : extraParams.payAction;
        String payOption = extraParams == null ? null : extraParams.payOption;
        OrderQueryParams queryParams = extraParams == null ? null : extraParams.queryParams;
        logDebug("---[from]---payAction-----" + payAction);
        logDebug("---[from]---payOption-----" + payOption);
        logDebug("---[from]---queryParams---" + queryParams);

        // A final pay status skips the payAction dispatch and uses the fast parser.
        if (PayResultStatus.SUCCESS.value.equals(payStatus) || PayResultStatus.FAIL.value.equals(payStatus)) {
            // payAction is passed on unchanged and may be null here, because the empty check below
            // is skipped for final statuses.
            return create(origin, context, cashierType, payStatus, payAction, payOption, queryParams, json, new FastPaymentParams.FastPaymentParamsParser());
        }

        // Any status other than SUCCESS or FAIL needs payAction to choose a parser; a null or ""
        // payAction returns null here.
        if (TextUtils.isEmpty(payAction)) {
            logError("---[from]---payAction-is-empty---");
            return null;
        }

        // Stays null unless payAction exactly matches one of the four PayTool values below
        // (case-sensitive); a null parser makes the next check return.
        ParsableParams.Parser<? extends ParsableParams> parser = null;

        if (PayTool.ALIPAY_SDK.value.equals(payAction)) {
            parser = new AlipayPaymentParams.AlipayPaymentParamsParser();
        } else if (PayTool.WECHAT_SDK.value.equals(payAction)) {
            parser = new WeixinPaymentParams.Parser();
        } else if (PayTool.ELE_BALANCE.value.equals(payAction)) {
            parser = new ElemePaymentParams.ElemePaymentParamsParser();
        } else if (PayTool.NEED_QUERY.value.equals(payAction)) {
            parser = new QueryPaymentParams.Parser();
        } else {
            logError("---[from]---payAction-is-unknown---");
        }

        // Reached with a null parser only for an unrecognized payAction, since each matching
        // branch assigns one.
        if (parser == null) {
            logError("---[from]---parser-is-null---");
            return null;
        }

        return create(origin, context, cashierType, payStatus, payAction, payOption, queryParams, json, parser);
    }

    /**
     * Also usable directly with any parser. Runs parser.parse with the response type and JSON and
     * returns null if the result fails Availability.checkAvailable. Otherwise it parses next-URL
     * data from the same JSON and builds the instance. payStatus, payAction and payOption are
     * stored as given without checks.
     */
    @Nullable
    public static <T extends ParsableParams> CashierParams<T> create(
            @Nullable String origin,
            @NonNull ResponseType context,
            @Nullable String cashierType,
            @Nullable String payStatus,
            @Nullable String payAction,
            @Nullable String payOption,
            @Nullable OrderQueryParams queryParams,
            @NonNull JSONObject json,
            @NonNull ParsableParams.Parser<T> parser) {

        logSection("---[from]------------------------------------------------------------------------------");
        logDebug("---[from]---origin--------" + origin);
        logDebug("---[from]---context-------" + context);
        logDebug("---[from]---cashierType---" + cashierType);
        logDebug("---[from]---payStatus-----" + payStatus);
        logDebug("---[from]---payAction-----" + payAction);
        logDebug("---[from]---payOption-----" + payOption);
        logDebug("---[from]---queryParams---" + queryParams);
        logDebug("---[from]---json----------" + json);
        logDebug("---[from]---parser--------" + parser);

        T paymentParams = parser.parse(context, json);
        // Because of this check, every CashierParams returned by create holds payment parameters
        // that pass checkAvailable.
        if (!Availability.checkAvailable(paymentParams)) {
            logError("---[from]---paymentParams-is-not-available---" + parser);
            return null;
        }

        // Parsed only after the payment parameters pass, so a rejected response never reaches this
        // second parse.
        final HitPayResultParams nextUrlExtData = ParamsUtils.parseNextUrlParams(context, json);

        return new CashierParams<>(
                origin,
                context,
                cashierType,
                payStatus,
                payAction,
                payOption,
                queryParams,
                nextUrlExtData,
                paymentParams
        );
    }

    private static final String TAG = "CashierParams";
    /**
     * Shared by all static log helpers: logDebug writes at info level and logError at warn level.
     */
    private static final LoggerFactory2.Logger2 logger = EPayLogger.getLogger(TAG);

    /**
     * Writes an empty line before the header text, so each parse or create call starts a visually
     * separate block in the log.
     */
    private static void logSection(@NonNull String text) {
        logDebug("");
        logDebug(text);
    }

    private static void logDebug(@NonNull String text) {
        logger.info(text);
    }

    private static void logError(@NonNull String text) {
        logger.warn(text);
    }

    /**
     * Mutable counterpart of CashierParams: every field is public and starts as null, and each
     * setter returns this for chaining. build performs no checks, so set context and paymentParams
     * before calling it if the built instance's NonNull fields are to hold values.
     */
    public static final class CashierParamsBuilder implements Supplier2 {

        public String origin;
        public ResponseType context;
        public String cashierType;
        public String payStatus;
        public String payAction;
        public String payOption;
        public OrderQueryParams queryParams;
        public HitPayResultParams nextUrlExtData;
        /**
         * Typed as the ParsableParams bound rather than T, which is why build returns a
         * wildcard-typed CashierParams.
         */
        public ParsableParams paymentParams;

        public CashierParamsBuilder setOrigin(String newOrigin) {
            this.origin = newOrigin;
            return this;
        }

        public CashierParamsBuilder setContext(ResponseType newContext) {
            this.context = newContext;
            return this;
        }

        public CashierParamsBuilder setCashierType(String newCashierType) {
            this.cashierType = newCashierType;
            return this;
        }

        public CashierParamsBuilder setPayStatus(String newPayStatus) {
            this.payStatus = newPayStatus;
            return this;
        }

        public CashierParamsBuilder setPayAction(String newPayAction) {
            this.payAction = newPayAction;
            return this;
        }

        public CashierParamsBuilder setPayOption(String newPayOption) {
            this.payOption = newPayOption;
            return this;
        }

        public CashierParamsBuilder setQueryParams(OrderQueryParams newQueryParams) {
            this.queryParams = newQueryParams;
            return this;
        }

        public CashierParamsBuilder setNextUrlExtData(HitPayResultParams newNextUrlExtData) {
            this.nextUrlExtData = newNextUrlExtData;
            return this;
        }

        public CashierParamsBuilder setPaymentParams(ParsableParams newPaymentParams) {
            this.paymentParams = newPaymentParams;
            return this;
        }

        /**
         * Creates a new instance on each call, so the builder can be changed and reused
         * afterwards; paymentParams and queryParams are shared by reference.
         */
        @NonNull
        public CashierParams<? extends ParsableParams> build() {
            return new CashierParams<>(origin, context, cashierType, payStatus, payAction, payOption, queryParams, nextUrlExtData, paymentParams);
        }

        /**
         * Supplier2 side: returns a built CashierParams, the reverse of CashierParams.get.
         */
        @NonNull
        @Override
        public Object get() {
            return build();
        }
    }
}
