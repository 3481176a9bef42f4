/*
 * Wraps a caller's MtopCallback2 so that a failed or empty MTOP response triggers a second request
 * to the same API name with ".static" appended. That request carries the original data plus an
 * "errorStatusParam" describing the failure. onSuccess decides whether a response counts as
 * failed, using an optional BizErrorChecker or, by default, missing data. onFailed and apiLocked
 * always go to the fallback, while the other error hooks forward straight to the caller. The
 * fallback's own callback tracks each response and, when the fallback also fails, reports the
 * original request's error code and response to the caller.
 */
package me.ele.wm.recover;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.base.ActivityTracker;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogUtil2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RecoverCallback<T extends BaseOutDo> extends MtopManager.MtopCallback2 {
    /**
     * May be null. Every forwarding hook checks it, but the fallback is still sent from onFailed
     * and apiLocked without it.
     */
    private final MtopManager.MtopCallback2 callback;
    private final MtopBusiness business;
    private final Class<T> cls;
    /**
     * Chosen by the dispatcher and reused so the fallback request runs synchronously or
     * asynchronously exactly like the original.
     */
    private final boolean sync;
    @Nullable
    private final BizErrorChecker bizErrorChecker;

    /**
     * Without a checker, onSuccess falls back to the default null-data rule.
     */
    public RecoverCallback(boolean sync, MtopBusiness business, Class<T> clz, MtopManager.MtopCallback2 callback) {
        this(sync, business, clz, callback, null);
    }

    public RecoverCallback(boolean sync, MtopBusiness business, Class<T> clz, MtopManager.MtopCallback2 callback, @Nullable BizErrorChecker bizErrorChecker) {
        this.callback = callback;
        this.business = business;
        this.cls = clz;
        this.sync = sync;
        this.bizErrorChecker = bizErrorChecker;
    }

    @Override
    public void onSuccess(int retCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        super.onSuccess(retCode, mtopResponse, baseOutDo);
        // With no caller callback, a success is neither checked nor retried, unlike onFailed,
        // which still sends the fallback.
        if (callback == null) {
            return;
        }
        // A supplied checker replaces the default rule entirely. By default, a success whose
        // baseOutDo or getData() is null still counts as an error, so an empty payload triggers
        // the fallback.
        boolean bizError;
        if (bizErrorChecker != null) {
            bizError = bizErrorChecker.bizError(retCode, mtopResponse, baseOutDo);
        } else {
            bizError = (baseOutDo == null || baseOutDo.getData() == null);
        }
        if (!bizError) {
            callback.onSuccess(retCode, mtopResponse, baseOutDo);
        } else {
            // Any exception while building or sending the fallback is only logged, so the caller
            // receives no callback at all in that case.
            try {
                requestStatic(sync, business, cls, retCode, mtopResponse, callback);
            } catch (Exception e) {
                LogUtil2.logError("waimai", "MtopRecoverManager", "request recover api error", e);
            }
        }
    }

    @Override
    public void onFailed(int i, MtopResponse mtopResponse) {
        super.onFailed(i, mtopResponse);
        try {
            requestStatic(sync, business, cls, i, mtopResponse, callback);
        } catch (Exception e) {
            LogUtil2.logError("waimai", "MtopRecoverManager", "request recover api error", e);
        }
    }

    @Override
    public void sessionInvalid(int retCode, MtopResponse response) {
        super.sessionInvalid(retCode, response);
        if (callback == null) {
            return;
        }
        callback.sessionInvalid(retCode, response);
    }

    @Override
    public void networkError(int retCode, MtopResponse response) {
        super.networkError(retCode, response);
        if (callback == null) {
            return;
        }
        callback.networkError(retCode, response);
    }

    @Override
    public void apiLockedAndRequestQueued(int retCode, MtopResponse response) {
        super.apiLockedAndRequestQueued(retCode, response);
        if (callback == null) {
            return;
        }
        callback.apiLockedAndRequestQueued(retCode, response);
    }

    @Override
    public void requestExpired(int retCode, MtopResponse response) {
        super.requestExpired(retCode, response);
        if (callback == null) {
            return;
        }
        callback.requestExpired(retCode, response);
    }

    @Override
    public void apiLocked(int retCode, MtopResponse response) {
        // Unlike apiLockedAndRequestQueued, a plain apiLocked is treated as recoverable and goes
        // to the fallback.
        super.apiLocked(retCode, response);
        try {
            requestStatic(sync, business, cls, retCode, response, callback);
        } catch (Exception e) {
            LogUtil2.logError("waimai", "MtopRecoverManager", "request recover api error", e);
        }
    }

    @Override
    public void antiBrush(int retCode, MtopResponse response) {
        super.antiBrush(retCode, response);
        if (callback == null) {
            return;
        }
        callback.antiBrush(retCode, response);
    }

    // Requests the ".static" fallback API, passing along the status of the failed original request.
    private static <T extends BaseOutDo> void requestStatic(boolean sync, MtopBusiness business, Class<T> cls, int errorCode, MtopResponse errorResponse, MtopManager.MtopCallback2 callback) {
        // Builds a fresh MtopRequest and writes the new data to it alone. The original request's
        // data string is only read and parsed, never changed.
        MtopRequest request = business.request;
        MtopRequest staticRequest = new MtopRequest();
        staticRequest.setApiName(request.getApiName() + ".static");
        // The original data must parse as a JSON object. If it does not, the exception propagates
        // to the calling hook's try block, which only logs it.
        String category = business.request.getData();
        JSONObject errorInfo = new JSONObject();
        // The failure details are serialized to a string and nested as a string value. For
        // example, data {"a":1} becomes {"a":1,"errorStatusParam":"{\"retCode\":...}"}.
        errorInfo.put("retCode", errorResponse.getRetCode());
        errorInfo.put("httpCode", Integer.valueOf(errorResponse.getResponseCode()));
        errorInfo.put("retMappingCode", errorResponse.getMappingCode());
        JSONObject json = JSON.parseObject(category);
        json.put("errorStatusParam", errorInfo.toJSONString());
        staticRequest.setData(JSON.toJSONString(json));
        // Version, ecode and session flags are copied from the original request, and the HTTP
        // method is copied from the original business, so the fallback is sent the same way.
        staticRequest.setVersion(business.request.getVersion());
        staticRequest.setNeedEcode(business.request.isNeedEcode());
        staticRequest.setNeedSession(business.request.isNeedSession());
        MtopBusiness newMtopBusiness = MtopManager.guideBusiness(staticRequest);
        newMtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        newMtopBusiness.reqMethod(business.mtopProp.method);
        // Every outcome of the fallback is tracked under "WMShopGuide" together with the previous
        // page. Errorcode and errorResponse are captured from the first request. Any fallback
        // failure therefore reaches the caller as onFailed with the first failure's values, not
        // the fallback's. When the first response was a success with a business error, that
        // successful response is what gets passed to onFailed.
        MtopManager.MtopCallback2 lastCallback = new MtopManager.MtopCallback2() {

            @Override
            public void onSuccess(int retCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(retCode, mtopResponse, baseOutDo);
                SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse, lastPageParams());
                if (callback == null) {
                    return;
                }
                // A successful fallback is handed to the caller as a normal success, without any
                // business-error check.
                callback.onSuccess(retCode, mtopResponse, baseOutDo);
            }

            @Override
            public void onFailed(int i, MtopResponse mtopResponse) {
                super.onFailed(i, mtopResponse);
                SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse, lastPageParams());
                notifyFailure(callback, errorCode, errorResponse);
            }

            @Override
            public void sessionInvalid(int retCode, MtopResponse response) {
                super.sessionInvalid(retCode, response);
                SlsTrackUtils.trackResponse("WMShopGuide", response, lastPageParams());
                notifyFailure(callback, errorCode, errorResponse);
            }

            @Override
            public void networkError(int retCode, MtopResponse response) {
                super.networkError(retCode, response);
                SlsTrackUtils.trackResponse("WMShopGuide", response, lastPageParams());
                notifyFailure(callback, errorCode, errorResponse);
            }

            @Override
            public void apiLocked(int retCode, MtopResponse response) {
                super.apiLocked(retCode, response);
                SlsTrackUtils.trackResponse("WMShopGuide", response, lastPageParams());
                notifyFailure(callback, errorCode, errorResponse);
            }

            @Override
            public void requestExpired(int retCode, MtopResponse response) {
                super.requestExpired(retCode, response);
                SlsTrackUtils.trackResponse("WMShopGuide", response, lastPageParams());
                notifyFailure(callback, errorCode, errorResponse);
            }

            @Override
            public void antiBrush(int retCode, MtopResponse response) {
                super.antiBrush(retCode, response);
                SlsTrackUtils.trackResponse("WMShopGuide", response, lastPageParams());
                notifyFailure(callback, errorCode, errorResponse);
            }

            @Override
            public void apiLockedAndRequestQueued(int retCode, MtopResponse response) {
                super.apiLockedAndRequestQueued(retCode, response);
                SlsTrackUtils.trackResponse("WMShopGuide", response, lastPageParams());
                notifyFailure(callback, errorCode, errorResponse);
            }

            // The parameter shadows the outer callback but is always given that same callback, so
            // a null caller callback means failures are tracked but not reported.
            private void notifyFailure(MtopManager.MtopCallback2 callback, int retCode, MtopResponse response) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(retCode, response);
            }
        };
        // Uses the same cls for the fallback as for the original request.
        if (sync) {
            MtopManager.syncRequest(newMtopBusiness, cls, lastCallback);
        } else {
            MtopManager.asyncRequest(newMtopBusiness, cls, lastCallback);
        }
    }

    /**
     * Returns an empty map unless the last activity name in the tracker's list contains
     * "ShopDetailV2Activity". In that case the previous name is reported as lastPage. For example,
     * [Home, ShopDetailV2Activity] gives lastPage=Home, [ShopDetailV2Activity] alone gives
     * "empty", and [Home, Search] gives {}.
     */
    private static Map<String, String> lastPageParams() {
        Map<String, String> track = new HashMap<>();
        List<String> names = ActivityTracker.getInstance2().getActivityNames();
        if (CollectionUtils2.isCollectionEmpty(names)) {
            return track;
        }
        int last = names.size() - 1;
        String lastActivity = names.get(last);
        if (lastActivity.contains("ShopDetailV2Activity")) {
            // Stepping back one index can go below zero when the shop page is the only entry,
            // which is why the "empty" value exists.
            last--;
            if (last >= 0) {
                track.put("lastPage", names.get(last));
            } else {
                track.put("lastPage", "empty");
            }
        }
        return track;
    }

}
