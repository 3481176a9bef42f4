/*
 * Sends an MTOP request through MtopManager, either unchanged or with the caller's callback
 * wrapped in a RecoverCallback that can retry against a fallback API. The wrapper is used only
 * when the "android_wm_recovery" config enables recovery both globally and for this request's API
 * name. In every other case the request goes out with the caller's own callback. The four public
 * overloads only fix the sync flag and the optional checker before delegating to dispatchRequest.
 */
package me.ele.wm.recover;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.log.LogUtil2;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopRecoverManager {


    public static <T extends BaseOutDo> void requestAsync(MtopBusiness business, Class<T> clz, MtopManager.MtopCallback2 callback) {
        dispatchRequest(business, clz, callback, false, null);
    }

    public static <T extends BaseOutDo> void requestAsync(MtopBusiness business, Class<T> clz, MtopManager.MtopCallback2 callback, @Nullable BizErrorChecker bizErrorChecker) {
        dispatchRequest(business, clz, callback, false, bizErrorChecker);
    }

    public static <T extends BaseOutDo> void requestSync(MtopBusiness business, Class<T> clz, MtopManager.MtopCallback2 callback) {
        dispatchRequest(business, clz, callback, true, null);
    }

    public static <T extends BaseOutDo> void requestSync(MtopBusiness business, Class<T> clz, MtopManager.MtopCallback2 callback, @Nullable BizErrorChecker bizErrorChecker) {
        dispatchRequest(business, clz, callback, true, bizErrorChecker);
    }

    /**
     * A null business returns at once, so no request is sent and the callback is never invoked.
     */
    public static <T extends BaseOutDo> void dispatchRequest(MtopBusiness business, Class<T> clz, MtopManager.MtopCallback2 callback, boolean sync, @Nullable BizErrorChecker bizErrorChecker) {
        if (business == null) {
            return;
        }
        // The global switch defaults to "0", so recovery stays off unless "enable" is exactly "1".
        // Any other value sends the plain request.
        if (!"1".equals(OrangeConfig.getInstance().getConfig("android_wm_recovery", "enable", "0"))) {
            if (sync) {
                MtopManager.syncRequest(business, clz, callback);
            } else {
                MtopManager.asyncRequest(business, clz, callback);
            }
            return;
        }

        // An empty API name cannot be looked up as a per-API key, so the request is logged and
        // dropped and the callback never fires. This only happens when recovery is globally
        // enabled.
        String api = business.request.getApiName();
        if (TextUtils.isEmpty(api)) {
            LogUtil2.logContent("wmframework", "MtopRecoverManager", Log.ERROR, "api is null or empty");
            return;
        }
        // The per-API key is the API name itself and defaults to "". For example, with "enable"
        // set to "1" but no entry for this API, the request still goes out without recovery.
        if (!"1".equals(OrangeConfig.getInstance().getConfig("android_wm_recovery", api, ""))) {
            if (sync) {
                MtopManager.syncRequest(business, clz, callback);
            } else {
                MtopManager.asyncRequest(business, clz, callback);
            }
            return;
        }

        // The sync flag is passed into RecoverCallback so that any fallback request runs in the
        // same mode as this one.
        if (sync) {
            MtopManager.syncRequest(business, clz, new RecoverCallback<T>(true, business, clz, callback, bizErrorChecker));
        } else {
            MtopManager.asyncRequest(business, clz, new RecoverCallback<T>(false, business, clz, callback, bizErrorChecker));
        }
    }

}
