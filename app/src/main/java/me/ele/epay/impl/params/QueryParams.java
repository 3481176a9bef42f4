/*
 * Holds the inputs for polling a pay result: order numbers, a query scene, how many times to query
 * and the interval between queries. fromJson reads these from a fastjson object. It returns null
 * when a required string is empty, and it raises count and interval to at least 1, using the
 * configured poll defaults when they are absent. toBuilder copies the fields into a Builder, which
 * asParams hands out; Builder.build makes a new QueryParams from the same values.
 */
package me.ele.epay.impl.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.impl.config.PayConfig;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.mtop.model.Buildable;
import me.ele.epay.mtop.model.ParamsBuilder;
import me.ele.epay.mtop.model.Validatable;
import me.ele.epay.xele.json.JsonHelper;

final public class QueryParams implements Validatable, Buildable {

    private static final String logTag = "QueryParams";
    private static final String keyTbOrderNos = "tbOrderNos";
    private static final String keyCashierOrderNo = "cashierOrderNo";
    private static final String keyQueryScene = "queryScene";
    private static final String keyQueryCount = "queryCount";
    private static final String keyQueryInterval = "queryInterval";

    /**
     * One module logger shared by all instances; logDebug writes to it.
     */
    private static final Logger2 logger = EPayLogger.getModuleLogger(logTag);

    @NonNull
    final public String tbOrderNos;

    @NonNull
    final public String cashierOrderNo;

    @NonNull
    final public String queryScene;

    /**
     * Number of queries; fromJson keeps it at 1 or more.
     */
    final public int queryCount;

    /**
     * Interval between queries; fromJson keeps it at 1 or more.
     */
    final public long queryInterval;

    public boolean enabled;

    /**
     * Public and unchecked, so any values can arrive here; available() is the check for instances
     * not built by fromJson.
     */
    public QueryParams(
            @NonNull String tbOrderNos,
            @NonNull String cashierOrderNo,
            @NonNull String queryScene,
            int queryCount, long queryInterval
    ) {
        this.tbOrderNos = tbOrderNos;
        this.cashierOrderNo = cashierOrderNo;
        this.queryScene = queryScene;
        this.queryCount = queryCount;
        this.queryInterval = queryInterval;
    }

    @Override
    @NonNull
    public Object asParams() {
        // Hands out a fresh Builder holding copies of the fields rather than this object.
        return toBuilder();
    }

    @Override
    public boolean available() {
        // cashierOrderNo is not checked here, although fromJson rejects it when empty. A value
        // built with queryCount 0 or queryInterval 0 is unavailable.
        return !TextUtils.isEmpty(tbOrderNos)
                && !TextUtils.isEmpty(queryScene)
                && queryCount > 0 && queryInterval > 0;
    }

    @Override
    public String toString() {
        // Leaves out cashierOrderNo.
        return ""
                + "{"
                + "tbOrderNos: " + tbOrderNos
                + ", " + "queryScene: " + queryScene
                + ", " + "queryCount: " + queryCount
                + ", " + "queryInterval: " + queryInterval
                + "}"
                ;
    }

    @Nullable
    public static QueryParams fromJson(@NonNull JSONObject json) {
        // Each required string is checked in turn, and the first empty one ends parsing with null
        // after logging its key.
        String tbOrderNos = JsonHelper.getString(json, keyTbOrderNos);
        if (TextUtils.isEmpty(tbOrderNos)) {
            logDebug("---[fromJson]---tbOrderNos-is-empty---");

            return null;
        }

        String cashierOrderNo = JsonHelper.getString(json, keyCashierOrderNo);
        if (TextUtils.isEmpty(cashierOrderNo)) {
            logDebug("---[fromJson]---cashierOrderNo-is-empty---");

            return null;
        }

        String queryScene = JsonHelper.getString(json, keyQueryScene);
        if (TextUtils.isEmpty(queryScene)) {
            logDebug("---[fromJson]---queryScene-is-empty---");

            return null;
        }

        // The configured default poll count is passed as the fallback. Any result of zero or
        // below, such as -3, is replaced by 1, so the count always satisfies available().
        int queryCount = JsonHelper.getInteger(json, keyQueryCount, PayConfig.getInstance().getPayDefaultPollCount());
        if (queryCount <= 0) {
            logDebug("---[fromJson]---queryCount-is-<=0---");

            queryCount = 1;
        }

        // Same treatment as the count: the configured default poll interval is the fallback, and 0
        // or a negative value becomes 1.
        long queryInterval = JsonHelper.getLong(json, keyQueryInterval, PayConfig.getInstance().getPayDefaultPollInterval());
        if (queryInterval <= 0) {
            logDebug("---[fromJson]---queryInterval-is-<=0---");

            queryInterval = 1;
        }

        // Every instance returned here has non-empty strings and a positive count and interval, so
        // available() is true for it.
        return new QueryParams(tbOrderNos,
                cashierOrderNo,
                queryScene,
                queryCount,
                queryInterval);
    }

    @NonNull
    public Builder toBuilder() {
        return new Builder()
                .setTbOrderNos(tbOrderNos)
                .setCashierOrderNo(cashierOrderNo)
                .setQueryScene(queryScene)
                .setQueryCount(queryCount)
                .setQueryInterval(queryInterval);
    }

    /**
     * Despite the name, this writes at warn level.
     */
    private static void logDebug(@NonNull String message) {
        logger.warn(message);
    }

    /**
     * Mutable counterpart used by asParams. Setters return the builder for chaining, and fields
     * never set stay null or zero.
     */
    final public static class Builder implements ParamsBuilder {

        private String tbOrderNos;
        private String cashierOrderNo;
        private String queryScene;
        private int queryCount;
        private long queryInterval;

        @Override
        @NonNull
        public Object buildObject() {
            // Builds a new QueryParams on every call.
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
        public QueryParams build() {
            // Nothing is validated here. A builder whose strings were never set produces a
            // QueryParams whose @NonNull fields hold null, and a zero count or interval makes its
            // available() false.
            return new QueryParams(tbOrderNos,
                    cashierOrderNo,
                    queryScene,
                    queryCount,
                    queryInterval);
        }

    }

}
