/*
 * Turns the raw MtopManager callback into a typed contract for subclasses. Each outcome callback
 * first logs its code and response, then goes to one of three abstract hooks. On success,
 * parseData converts the BaseOutDo into Data: a null result is reported as TYPE_NO_DATA through
 * handleResultCode, otherwise handleData receives the data with the x-eagleeye-id header text.
 * Each failure callback maps to a TYPE_* code passed to handleResultCode, so subclasses only
 * implement parsing and the two handlers.
 */
package me.ele.orderlist.mtop;

import androidx.annotation.NonNull;

import me.ele.base.http.mtop.MtopManager;
import me.ele.orderlist.logging.LogUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class MtopCallback2<Data> extends MtopManager.MtopCallback {

    // region Fields

    private static final String TAG = "Callback";
    /**
     * Gates every log line, both in the callbacks and in the logInfo/logDebug helpers.
     */
    private static final boolean LOG_ENABLED = true;

    // endregion

    // region Constructors

    public MtopCallback2() {
    }

    // endregion

    // region Override Methods

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        final boolean enabled = LOG_ENABLED;
        if (enabled) {
            logInfo("---[onSuccess]-------------------------------------------------------------------------");
            logInfo("---[onSuccess]----code-------" + i);
            logInfo("---[onSuccess]----response---" + mtopResponse);
            logInfo("---[onSuccess]----out--------" + baseOutDo);
        }

        // The header is read before parsing, so it is looked up whether or not parsing yields
        // data.
        String eagleEyeId = getEagleEyeId(mtopResponse);

        Data data = parseData(baseOutDo);
        // A null from parseData is treated as an empty successful reply, which keeps handleData's
        // @NonNull parameter from ever receiving null here.
        if (data == null) {
            // 数据接口返回成功，但是数据为空，走no data错误
            handleResultCode(TYPE_NO_DATA);
        } else {
            handleData(data, eagleEyeId);
        }
    }

    @NonNull
    private String getEagleEyeId(MtopResponse mtopResponse) {
        String eagleEyeId = "";
        if (mtopResponse != null && mtopResponse.getHeaderFields() != null) {
            // String.valueOf turns a missing key into the text "null" rather than the initial
            // default; the default is kept only when the response or its header map is null.
            eagleEyeId = String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
        }
        return eagleEyeId;
    }

    @Override
    public void onFailed(int i, MtopResponse mtopResponse) {
        final boolean enabled = LOG_ENABLED;
        if (enabled) {
            logDebug("---[onFailed]--------------------------------------------------------------------------");
            logDebug("---[onFailed]----code-------" + i);
            logDebug("---[onFailed]----response---" + mtopResponse);
        }
        handleResultCode(TYPE_FAILED);
    }

    @Override
    public void networkError(int i, MtopResponse mtopResponse) {
        final boolean enabled = LOG_ENABLED;
        if (enabled) {
            logDebug("---[networkError]----------------------------------------------------------------------");
            logDebug("---[networkError]----code-------" + i);
            logDebug("---[networkError]----response---" + mtopResponse);
        }
        handleResultCode(TYPE_NETWORK_ERROR);
    }

    @Override
    public void requestExpired(int i, MtopResponse mtopResponse) {
        final boolean enabled = LOG_ENABLED;
        if (enabled) {
            logDebug("---[requestExpired]--------------------------------------------------------------------");
            logDebug("---[requestExpired]----code-------" + i);
            logDebug("---[requestExpired]----response---" + mtopResponse);
        }
        // An expired request is reported with the same code as a network error, so
        // handleResultCode cannot tell the two apart.
        handleResultCode(TYPE_NETWORK_ERROR);
    }

    @Override
    public void sessionInvalid(int i, MtopResponse mtopResponse) {
        final boolean enabled = LOG_ENABLED;
        if (enabled) {
            logDebug("---[sessionInvalid]--------------------------------------------------------------------");
            logDebug("---[sessionInvalid]----code-------" + i);
            logDebug("---[sessionInvalid]----response---" + mtopResponse);
        }
        handleResultCode(TYPE_SESSION_INVALID);
    }

    @Override
    public void antiBrush(int i, MtopResponse mtopResponse) {
        final boolean enabled = LOG_ENABLED;
        if (enabled) {
            logDebug("---[antiBrush]-------------------------------------------------------------------------");
            logDebug("---[antiBrush]----code-------" + i);
            logDebug("---[antiBrush]----response---" + mtopResponse);
        }
        handleResultCode(TYPE_ANTI_BRUSH);
    }

    @Override
    public void apiLocked(int i, MtopResponse mtopResponse) {
        final boolean enabled = LOG_ENABLED;
        if (enabled) {
            logDebug("---[apiLocked]-------------------------------------------------------------------------");
            logDebug("---[apiLocked]----code-------" + i);
            logDebug("---[apiLocked]----response---" + mtopResponse);
        }
        handleResultCode(TYPE_API_LOCKED);
    }

    @Override
    public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
        final boolean enabled = LOG_ENABLED;
        if (enabled) {
            logDebug("---[apiLockedAndRequestQueued]---------------------------------------------------------");
            logDebug("---[apiLockedAndRequestQueued]----code-------" + i);
            logDebug("---[apiLockedAndRequestQueued]----response---" + mtopResponse);
        }
        // The queued variant shares TYPE_API_LOCKED with apiLocked, so subclasses see both lock
        // outcomes as one case.
        handleResultCode(TYPE_API_LOCKED);
    }

    // endregion

    // region Abstract Methods

    public static final int TYPE_FAILED = 1;
    /**
     * Codes passed to handleResultCode, from 1 to 7, so subclasses can switch on the kind of
     * failure.
     */
    public static final int TYPE_NETWORK_ERROR = 2;
    public static final int TYPE_SESSION_INVALID = 3;
    public static final int TYPE_ANTI_BRUSH = 4;
    public static final int TYPE_API_LOCKED = 5;
    public static final int TYPE_NO_DATA = 6;
    public static final int TYPE_UNKNOWN = 7;

    /**
     * 数据接口返回code
     */
    public abstract void handleResultCode(int type);

    /**
     * Called only from onSuccess, after parseData returned a non-null value, together with the
     * header text from getEagleEyeId.
     */
    public abstract void handleData(@NonNull Data data, String eagleEyeId);

    /**
     * Must return null when the reply carries no usable data; that triggers TYPE_NO_DATA instead
     * of handleData.
     */
    public abstract Data parseData(BaseOutDo baseOutDo);

    // endregion

    // region Private Methods

    private static void logInfo(@NonNull String msg) {
        if (!LOG_ENABLED) {
            return;
        }
        LogUtils2.logInfo(TAG, msg);
    }

    private static void logDebug(@NonNull String msg) {
        if (!LOG_ENABLED) {
            return;
        }
        // Debug messages are written at warn level through LogUtils2.logWarn, so failure callbacks
        // log at a higher level than onSuccess.
        LogUtils2.logWarn(TAG, msg);
    }

    // endregion

}
