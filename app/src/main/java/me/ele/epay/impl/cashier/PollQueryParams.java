/*
 * Holds the inputs for repeatedly querying a payment result: order numbers, a query scene, a query
 * count and an interval between queries. fromJson reads them from a fastjson object, returns null
 * when any of the three strings is empty, takes the count and interval from the JSON or else from
 * PayConfig defaults, and raises non-positive values to 1. Through BuilderProvider and
 * ObjectBuilder, generic code can turn an instance into a Builder and build a copy. polling is the
 * one mutable field; no method here sets it.
 */
package me.ele.epay.impl.cashier;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.observer.BuilderProvider;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.api.data.observer.ObjectBuilder;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.config.PayConfig;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.xele.json.JsonUtil2;

public final class PollQueryParams implements DataAvailability, BuilderProvider {

    private static final String LOG_TAG = "QueryParams";
    private static final LoggerFactory2.Logger2 logger = EPayLogger.getModule(LOG_TAG);

    private static final String KEY_TB_ORDER_NOS = "tbOrderNos";
    private static final String KEY_CASHIER_ORDER_NO = "cashierOrderNo";
    private static final String KEY_QUERY_SCENE = "queryScene";
    private static final String KEY_QUERY_COUNT = "queryCount";
    private static final String KEY_QUERY_INTERVAL = "queryInterval";

    @NonNull
    public final String tbOrderNos;
    @NonNull
    public final String cashierOrderNo;
    @NonNull
    public final String queryScene;
    /**
     * polling is not set by the constructor, not copied by toBuilder, and not used by available()
     * or toString, so a rebuilt copy starts at false.
     */
    public boolean polling;
    public final int queryCount;
    /**
     * No unit is applied here; the value is passed through as read, and available() only requires
     * it to be positive.
     */
    public final long queryInterval;

    public PollQueryParams(@NonNull String tbOrderNos,
                           @NonNull String cashierOrderNo,
                           @NonNull String queryScene,
                           int queryCount,
                           long queryInterval) {
        this.tbOrderNos = tbOrderNos;
        this.cashierOrderNo = cashierOrderNo;
        this.queryScene = queryScene;
        this.queryCount = queryCount;
        this.queryInterval = queryInterval;
    }

    @Override
    public boolean available() {
        // cashierOrderNo is not part of this check; fromJson enforces it instead. An instance made
        // through the public constructor or the Builder can therefore pass with an empty
        // cashierOrderNo.
        return !TextUtils.isEmpty(this.tbOrderNos) &&
                !TextUtils.isEmpty(this.queryScene) &&
                this.queryCount > 0 &&
                this.queryInterval > 0;
    }

    @Override
    public String toString() {
        return "{" +
                "tbOrderNos: " + tbOrderNos + ", " +
                "queryScene: " + queryScene + ", " +
                "queryCount: " + queryCount + ", " +
                "queryInterval: " + queryInterval + "}";
    }

    @Nullable
    public static PollQueryParams fromJson(@NonNull JSONObject jsonObject) {
        String tbOrderNos = JsonUtil2.getString(jsonObject, KEY_TB_ORDER_NOS);
        // The three string fields are checked in order, and the first empty one returns null, so
        // only that field is logged.
        if (TextUtils.isEmpty(tbOrderNos)) {
            logInfo("---[fromJson]---tbOrderNos-is-empty---");
            return null;
        }

        String cashierOrderNo = JsonUtil2.getString(jsonObject, KEY_CASHIER_ORDER_NO);
        if (TextUtils.isEmpty(cashierOrderNo)) {
            logInfo("---[fromJson]---cashierOrderNo-is-empty---");
            return null;
        }

        String queryScene = JsonUtil2.getString(jsonObject, KEY_QUERY_SCENE);
        if (TextUtils.isEmpty(queryScene)) {
            logInfo("---[fromJson]---queryScene-is-empty---");
            return null;
        }

        // A missing key falls back to the PayConfig default. A present but non-positive value,
        // such as 0 or -3, or a non-positive default, is raised to 1, so fromJson never yields a
        // count below 1.
        int queryCount = JsonUtil2.getIntegerOrDefault(jsonObject, KEY_QUERY_COUNT, PayConfig.getInstance().getPayDefaultPollCount());
        if (queryCount <= 0) {
            logInfo("---[fromJson]---queryCount-is-<=0---");
            queryCount = 1;
        }

        // The same rule applies as for queryCount: a missing key uses the PayConfig default, and
        // anything at or below 0 becomes 1.
        long queryInterval = JsonUtil2.getLongOrDefault(jsonObject, KEY_QUERY_INTERVAL, PayConfig.getInstance().getPayDefaultPollInterval());
        if (queryInterval <= 0) {
            logInfo("---[fromJson]---queryInterval-is-<=0---");
            queryInterval = 1;
        }

        // At this point every string is non-empty and both numbers are at least 1, so the result
        // always passes available().
        return new PollQueryParams(tbOrderNos, cashierOrderNo, queryScene, queryCount, queryInterval);
    }

    /**
     * The Builder copies the five constructor fields, so build() returns an equal copy except that
     * polling is back to false.
     */
    @NonNull
    public Builder toBuilder() {
        return new Builder()
                .setTbOrderNos(this.tbOrderNos)
                .setCashierOrderNo(this.cashierOrderNo)
                .setQueryScene(this.queryScene)
                .setQueryCount(this.queryCount)
                .setQueryInterval(this.queryInterval);
    }

    @NonNull
    @Override
    public Object provideBuilder() {
        return toBuilder();
    }

    /**
     * The Builder starts with null strings and zeros, and build() does not validate, so a Builder
     * with nothing set produces an instance that available() rejects.
     */
    public static final class Builder implements ObjectBuilder {
        private String tbOrderNos;
        private String cashierOrderNo;
        private String queryScene;
        private int queryCount;
        private long queryInterval;

        @NonNull
        @Override
        public Object buildObject() {
            return build();
        }

        @NonNull
        public Builder setTbOrderNos(@NonNull String tbOrderNos) {
            this.tbOrderNos = tbOrderNos;
            return this;
        }

        @NonNull
        public Builder setCashierOrderNo(@NonNull String cashierOrderNo) {
            this.cashierOrderNo = cashierOrderNo;
            return this;
        }

        @NonNull
        public Builder setQueryScene(@NonNull String queryScene) {
            this.queryScene = queryScene;
            return this;
        }

        @NonNull
        public Builder setQueryCount(int queryCount) {
            this.queryCount = queryCount;
            return this;
        }

        @NonNull
        public Builder setQueryInterval(long queryInterval) {
            this.queryInterval = queryInterval;
            return this;
        }

        @NonNull
        public PollQueryParams build() {
            // Each build() call creates a new instance, so one Builder can produce several
            // independent copies.
            return new PollQueryParams(this.tbOrderNos, this.cashierOrderNo, this.queryScene, this.queryCount, this.queryInterval);
        }
    }

    private static void logInfo(@NonNull String msg) {
        // Logs at warn level through the module logger created for the "QueryParams" tag.
        logger.warn(msg);
    }
}
