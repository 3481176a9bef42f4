/*
 * Holds the settings for polling order status: the order numbers, the scene, how many times to
 * query and the interval between queries. fromJson builds it from a JSON object. It rejects
 * missing order numbers or scene and clamps a non-positive count or interval to 1. toBuilder and
 * the nested Builder make a copy with some fields changed. The outer class and Builder are both
 * suppliers through get(), giving a Builder and a built instance, so code can go instance to
 * builder to instance. available() re-checks all four fields, since an instance made through
 * Builder is not validated.
 */
package me.ele.epay.impl.cashier;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.provider.Availability;
import me.ele.epay.provider.BuilderProvider;
import me.ele.epay.provider.Supplier2;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.xele.json.SafeJson;

public final class OrderQueryParams implements Availability, BuilderProvider {
    // Hot-patch dispatcher; methods forward to it when it supports their id.
    private static transient IpChange $ipChange;

    private static final String TAG = "QueryParams";
    /**
     * JSON keys read by fromJson; toString reuses them as labels, so log output matches the input
     * field names.
     */
    private static final String TB_ORDER_NOS_KEY = "tbOrderNos";
    private static final String QUERY_SCENE_KEY = "queryScene";
    private static final String QUERY_COUNT_KEY = "queryCount";
    private static final String QUERY_INTERVAL_KEY = "queryInterval";

    static {
        ReportUtil.addClassCallTime(758213631);
        ReportUtil.addClassCallTime(1326967836);
        ReportUtil.addClassCallTime(1725791406);
    }

    /**
     * Created when the class initialises; logWarning, and so fromJson, writes through it.
     */
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getLogger(TAG);

    @NonNull
    public final String orderNos;

    @NonNull
    public final String queryScene;

    /**
     * At least 1 when created by fromJson; a Builder can store any value here.
     */
    public final int queryCount;

    /**
     * Same as queryCount: fromJson guarantees at least 1, a Builder does not.
     */
    public final long queryInterval;

    private OrderQueryParams(@NonNull String orderNos, @NonNull String queryScene, int queryCount, long queryInterval) {
        this.orderNos = orderNos;
        this.queryScene = queryScene;
        this.queryCount = queryCount;
        this.queryInterval = queryInterval;
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45613")) {
            return (Boolean) ipChange.ipc$dispatch("45613", new Object[]{this});
        }
        // An instance from fromJson always passes, because fromJson enforces the same conditions;
        // only one made by Builder can fail, e.g. with queryCount 0 or an unset queryScene.
        return !TextUtils.isEmpty(orderNos)
                && !TextUtils.isEmpty(queryScene)
                && queryCount > 0
                && queryInterval > 0;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45663")) {
            return (String) ipChange.ipc$dispatch("45663", new Object[]{this});
        }
        // Labels use the JSON key names, so orderNos is printed as tbOrderNos.
        return "{"
                + TB_ORDER_NOS_KEY + ": " + orderNos + ", "
                + QUERY_SCENE_KEY + ": " + queryScene + ", "
                + QUERY_COUNT_KEY + ": " + queryCount + ", "
                + QUERY_INTERVAL_KEY + ": " + queryInterval
                + "}";
    }

    @Nullable
    public static OrderQueryParams fromJson(@NonNull JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45651")) {
            return (OrderQueryParams) ipChange.ipc$dispatch("45651", new Object[]{json});
        }

        // Missing order numbers or scene make the whole result null, unlike count and interval,
        // which fall back to 1.
        String orderNos = SafeJson.getString(json, TB_ORDER_NOS_KEY);
        if (TextUtils.isEmpty(orderNos)) {
            logWarning("---[fromJson]---tbOrderNos-is-empty---");
            return null;
        }
        String queryScene = SafeJson.getString(json, QUERY_SCENE_KEY);
        if (TextUtils.isEmpty(queryScene)) {
            logWarning("---[fromJson]---queryScene-is-empty---");
            return null;
        }
        // The default 1 applies when SafeJson finds no usable value; an explicit 0 or -3 is also
        // replaced with 1 below, so at least one query is made.
        int queryCount = SafeJson.getIntegerOrDefault(json, QUERY_COUNT_KEY, 1);
        if (queryCount <= 0) {
            logWarning("---[fromJson]---queryCount-is-<=0---");
            queryCount = 1;
        }
        // Same rule for the interval: e.g. queryInterval -500 becomes 1 and is logged as a
        // warning, not rejected.
        long queryInterval = SafeJson.getLongOrDefault(json, QUERY_INTERVAL_KEY, 1L);
        if (queryInterval <= 0) {
            logWarning("---[fromJson]---queryInterval-is-<=0---");
            queryInterval = 1;
        }
        return new OrderQueryParams(orderNos, queryScene, queryCount, queryInterval);
    }

    @NonNull
    public Builder toBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45621")) {
            return (Builder) ipChange.ipc$dispatch("45621", new Object[]{this});
        }
        // Copies all four fields into a fresh Builder, so changing the builder never alters this
        // instance.
        return new Builder()
                .setOrderNos(orderNos)
                .setQueryScene(queryScene)
                .setQueryCount(queryCount)
                .setQueryInterval(queryInterval);
    }

    @NonNull
    @Override
    public Object get() {
        // BuilderProvider contract: each call supplies a new Builder through toBuilder.
        return toBuilder();
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45660")) {
            ipChange.ipc$dispatch("45660", new Object[]{message});
            return;
        }
        LOGGER.warn(message);
    }

    /**
     * Mutable builder with no checks; unset fields stay null or 0, so build() can give an instance
     * whose available() is false.
     */
    public static final class Builder implements Supplier2 {
        // Hot-patch dispatcher; methods forward to it when it supports their id.
        private static transient IpChange $ipChange;

        private String orderNos;
        private String queryScene;
        private int queryCount;
        private long queryInterval;

        static {
            ReportUtil.addClassCallTime(-1016605738);
            ReportUtil.addClassCallTime(-1688696402);
        }

        @NonNull
        public Builder setOrderNos(@NonNull String orderNos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45829")) {
                return (Builder) ipChange.ipc$dispatch("45829", new Object[]{this, orderNos});
            }
            this.orderNos = orderNos;
            return this;
        }

        @NonNull
        public Builder setQueryScene(@NonNull String queryScene) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45813")) {
                return (Builder) ipChange.ipc$dispatch("45813", new Object[]{this, queryScene});
            }
            this.queryScene = queryScene;
            return this;
        }

        @NonNull
        public Builder setQueryCount(int queryCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45783")) {
                return (Builder) ipChange.ipc$dispatch("45783", new Object[]{this, queryCount});
            }
            this.queryCount = queryCount;
            return this;
        }

        @NonNull
        public Builder setQueryInterval(long queryInterval) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45801")) {
                return (Builder) ipChange.ipc$dispatch("45801", new Object[]{this, queryInterval});
            }
            this.queryInterval = queryInterval;
            return this;
        }

        @NonNull
        public OrderQueryParams build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45758")) {
                return (OrderQueryParams) ipChange.ipc$dispatch("45758", new Object[]{this});
            }
            // Passes the current field values through unchanged; validity is left to available().
            return new OrderQueryParams(orderNos, queryScene, queryCount, queryInterval);
        }

        @NonNull
        @Override
        public Object get() {
            // Supplier2 contract: each call builds a new instance from the builder's current
            // state.
            return build();
        }
    }
}
