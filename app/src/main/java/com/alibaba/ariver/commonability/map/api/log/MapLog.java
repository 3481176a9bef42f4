/*
 * Holds one log record, made of a seed id, a Context and a map of string extras, for
 * MapLogger.expose or MapLogger.click to send. The nested Builder collects extras in a HashMap,
 * and each typed setter writes one fixed key through putExtra, so a later call with the same key
 * replaces the earlier value. build() fills in the business seed id when none was set and passes
 * the builder's own extras map to the record without copying it. Records built twice from one
 * builder therefore share one map, and later puts on the builder show up in records already built.
 */
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 暴露接口、点击法人的统一的参数封装类
 */
public class MapLog {
    /**
     * Extra keys written by the map-specific setters; they become the keys of the extras map that
     * reaches the tracker.
     */
    private final static String KEY_APP_ID = "appId";
    private final static String KEY_MAP_EVENT ="mapEvent"; 
    private final static String KEY_MAP_CODE = "mapCode";
    private final static String KEY_MAP_ERROR = "mapErr";
    private final static String KEY_MAP_ERROR_MESSAGE = "mapErrMsg";
    private final static String KEY_MAP_JS_API = "mapJSAPI";
    private final static String KEY_MAP_MESSAGE = "mapMsg";
    private final static String KEY_MAP_PERFORMANCE = "mapPerf";
    private final static String KEY_MAP_PERFORMANCE_COST = "perfCost";
    private final static String KEY_MAP_PERFORMANCE_COUNT = "perfCount";
    private final static String KEY_MAP_2D = "map2d";

    /**
     * Extra keys for the setters below setMap2d, written the same way.
     */
    private final static String KEY_TYPE = "type";
    private final static String KEY_TINY = "tiny";
    private final static String KEY_SOURCE = "source";
    private final static String KEY_HTTP_CODE = "httpCode";
    private final static String KEY_JS_API = "JSAPI";
    private final static String KEY_DELAY = "delay";
    private final static String KEY_ALL_COUNT = "allCount";
    private final static String KEY_ROOT_COUNT = "rootCount";
    private final static String KEY_EXT = "ext";

    /**
     * Seed ids chosen by setPerfTag and setBusinessTag; the business one is also build's default.
     */
    private final static String SPM_MAP_PERFORMANCE = "a565.b11414.c27269.d51587";
    private final static String SPM_MAP_BUSINESS = "a565.b11414.c27269.d51586";

    /**
     * 必填，如果不填就是默认：{@link #SPM_MAP_BUSINESS}
     */
    public final String seedId;

    /**
     * 用作联动的数据
     */
    public final Context context;

    /**
     * 用作联动的数据
     */
    public final Map<String, String> extras;

    /**
     * Stores the three references as given; within this code, Builder.build is the only caller.
     */
    protected MapLog(Context context, String seedId, Map<String, String> extras) {
        this.context = context;
        this.seedId = seedId;
        this.extras = extras;
    }

    /**
     * Fluent builder: every setter returns this, so calls chain, and most of them reduce to
     * putExtra with one fixed key.
     */
    public static class Builder {
        /**
         * Same dispatch hook as in the outer classes: when it supports a method's key, the call is
         * handed to it and the body below is skipped.
         */
        private static transient IpChange $ipChange;
        protected String mSeedId;
        /**
         * Starts empty, so a build with no setters yields an empty map, never null.
         */
        protected Map<String, String> mExtras = new HashMap<>();
        protected Context mContext;

        /**
         * The context is not checked here; a null one makes MapLogger drop the record when it is
         * sent.
         */
        public Builder(Context context) {
            this.mContext = context;
        }

        public MapLog build() {
            if (AndroidInstantRuntime.support($ipChange, "253486")) {
                return (MapLog) $ipChange.ipc$dispatch("253486", new Object[]{this});
            }
            // Writes the default back into the builder, so later builds keep it unless setSeedId
            // is called again.
            if (mSeedId == null) {
                mSeedId = SPM_MAP_BUSINESS;
            }
            // mExtras is passed as is; see the class comment about sharing.
            return new MapLog(mContext, mSeedId, mExtras);
        }

        /**
         * Passing null reverts to the default at build time; an empty string is kept, and
         * MapLogger then sends nothing because TextUtils.isEmpty rejects it.
         */
        public Builder setSeedId(String seedId) {
            if (AndroidInstantRuntime.support($ipChange, "253512")) {
                return (Builder) $ipChange.ipc$dispatch("253512", new Object[]{this, seedId});
            }
            mSeedId = seedId;
            return this;
        }

        public Builder putExtras(Map<String, String> extras) {
            if (AndroidInstantRuntime.support($ipChange, "253490")) {
                return (Builder) $ipChange.ipc$dispatch("253490", new Object[]{this, extras});
            }
            // A null map is ignored; entries whose keys already exist overwrite the values set
            // earlier.
            if (extras != null) {
                mExtras.putAll(extras);
            }
            return this;
        }

        public Builder putExtra(String key, String value) {
            if (AndroidInstantRuntime.support($ipChange, "253487")) {
                return (Builder) $ipChange.ipc$dispatch("253487", new Object[]{this, key, value});
            }
            // HashMap accepts null keys and values, so a null value is stored and passed on to the
            // tracker.
            mExtras.put(key, value);
            return this;
        }

        public Builder setAppId(String appId) {
            if (AndroidInstantRuntime.support($ipChange, "253494")) {
                return (Builder) $ipChange.ipc$dispatch("253494", new Object[]{this, appId});
            }
            // Goes through putExtra, so putExtra's dispatch check also applies to this call.
            return putExtra(KEY_APP_ID, appId);
        }

        public Builder setBusinessTag() {
            if (AndroidInstantRuntime.support($ipChange, "253495")) {
                return (Builder) $ipChange.ipc$dispatch("253495", new Object[]{this});
            }

            // Tag setters only replace the seed id, and the last one called wins; for example,
            // setPerfTag().setBusinessTag() builds with SPM_MAP_BUSINESS.
            return setSeedId(SPM_MAP_BUSINESS);
        }

        public Builder setPerfTag() {
            if (AndroidInstantRuntime.support($ipChange, "253510")) {
                return (Builder) $ipChange.ipc$dispatch("253510", new Object[]{this});
            }

            return setSeedId(SPM_MAP_PERFORMANCE);
        }

        public Builder setMapJsApi(String mapJsApi) {
            if (AndroidInstantRuntime.support($ipChange, "253505")) {
                return (Builder) $ipChange.ipc$dispatch("253505", new Object[]{this, mapJsApi});
            }

            // Writes KEY_MAP_JS_API, a different key from the one setJsApi writes, so both can
            // appear in the same record.
            return putExtra(KEY_MAP_JS_API, mapJsApi);
        }

        public Builder setError(String error) {
            if (AndroidInstantRuntime.support($ipChange, "253498")) {
                return (Builder) $ipChange.ipc$dispatch("253498", new Object[]{this, error});
            }

            return putExtra(KEY_MAP_ERROR, error);
        }

        public Builder setErrorMessage(String errorMessage) {
            if (AndroidInstantRuntime.support($ipChange, "253499")) {
                return (Builder) $ipChange.ipc$dispatch("253499", new Object[]{this, errorMessage});
            }

            return putExtra(KEY_MAP_ERROR_MESSAGE, errorMessage);
        }

        public Builder setJsApi(String jsApi) {
            if (AndroidInstantRuntime.support($ipChange, "253503")) {
                return (Builder) $ipChange.ipc$dispatch("253503", new Object[]{this, jsApi});
            }

            return putExtra(KEY_JS_API, jsApi);
        }

        public Builder setCode(String code) {
            if (AndroidInstantRuntime.support($ipChange, "253496")) {
                return (Builder) $ipChange.ipc$dispatch("253496", new Object[]{this, code});
            }

            return putExtra(KEY_MAP_CODE, code);
        }

        public Builder setEvent(String event) {
            if (AndroidInstantRuntime.support($ipChange, "253500")) {
                return (Builder) $ipChange.ipc$dispatch("253500", new Object[]{this, event});
            }

            return putExtra(KEY_MAP_EVENT, event);
        }

        public Builder setMessage(String message) {
            if (AndroidInstantRuntime.support($ipChange, "253506")) {
                return (Builder) $ipChange.ipc$dispatch("253506", new Object[]{this, message});
            }

            return putExtra(KEY_MAP_MESSAGE, message);
        }

        public Builder setPerfEvent(String perfEvent) {
            if (AndroidInstantRuntime.support($ipChange, "253509")) {
                return (Builder) $ipChange.ipc$dispatch("253509", new Object[]{this, perfEvent});
            }

            // The perf setters take strings, so callers must format numbers themselves, for
            // example a cost of 120 passed as "120".
            return putExtra(KEY_MAP_PERFORMANCE, perfEvent);
        }

        public Builder setPerfCost(String perfCost) {
            if (AndroidInstantRuntime.support($ipChange, "253507")) {
                return (Builder) $ipChange.ipc$dispatch("253507", new Object[]{this, perfCost});
            }

            return putExtra(KEY_MAP_PERFORMANCE_COST, perfCost);
        }

        public Builder setPerfCount(String perfCount) {
            if (AndroidInstantRuntime.support($ipChange, "253508")) {
                return (Builder) $ipChange.ipc$dispatch("253508", new Object[]{this, perfCount});
            }

            return putExtra(KEY_MAP_PERFORMANCE_COUNT, perfCount);
        }

        public Builder setMap2d(String map2d) {
            if (AndroidInstantRuntime.support($ipChange, "253504")) {
                return (Builder) $ipChange.ipc$dispatch("253504", new Object[]{this, map2d});
            }
            // Each setter from here on writes one key from the second key group.
            return putExtra(KEY_MAP_2D, map2d);
        }

        public Builder setType(String type) {
            if (AndroidInstantRuntime.support($ipChange, "253515")) {
                return (Builder) $ipChange.ipc$dispatch("253515", new Object[]{this, type});
            }
            return putExtra(KEY_TYPE, type);
        }

        public Builder setTiny(String tiny) {
            if (AndroidInstantRuntime.support($ipChange, "253514")) {
                return (Builder) $ipChange.ipc$dispatch("253514", new Object[]{this, tiny});
            }
            return putExtra(KEY_TINY, tiny);
        }

        public Builder setSource(String source) {
            if (AndroidInstantRuntime.support($ipChange, "253513")) {
                return (Builder) $ipChange.ipc$dispatch("253513", new Object[]{this, source});
            }
            return putExtra(KEY_SOURCE, source);
        }

        public Builder setHttpCode(String httpCode) {
            if (AndroidInstantRuntime.support($ipChange, "253502")) {
                return (Builder) $ipChange.ipc$dispatch("253502", new Object[]{this, httpCode});
            }
            return putExtra(KEY_HTTP_CODE, httpCode);
        }

        public Builder setDelay(String delay) {
            if (AndroidInstantRuntime.support($ipChange, "253497")) {
                return (Builder) $ipChange.ipc$dispatch("253497", new Object[]{this, delay});
            }
            // Values are stored as given; nothing checks that a delay or count string is numeric.
            return putExtra(KEY_DELAY, delay);
        }

        public Builder setAllCount(String all) {
            if (AndroidInstantRuntime.support($ipChange, "253492")) {
                return (Builder) $ipChange.ipc$dispatch("253492", new Object[]{this, all});
            }
            return putExtra(KEY_ALL_COUNT, all);
        }

        public Builder setRootCount(String root) {
            if (AndroidInstantRuntime.support($ipChange, "253511")) {
                return (Builder) $ipChange.ipc$dispatch("253511", new Object[]{this, root});
            }
            return putExtra(KEY_ROOT_COUNT, root);
        }

        public Builder setExt(String ext) {
            if (AndroidInstantRuntime.support($ipChange, "253501")) {
                return (Builder) $ipChange.ipc$dispatch("253501", new Object[]{this, ext});
            }
            // Last setter; like the others it overwrites any earlier value under its key.
            return putExtra(KEY_EXT, ext);
        }




    }


}
