/*
 * Sends one POST call through RemoteBusiness, built from the given request data object, and turns
 * its outcome into calls on a caller-supplied UppMTopRequestCallback. execute builds and
 * configures the RemoteBusiness, registers the shared inner listener, starts the request, then
 * reports start. The listener later delivers success with the parsed JSON data, or error with the
 * response's code and message, and records a tracking entry through RequestTrack. The callback and
 * the RemoteBusiness live in fields, so the listener and cancelTask act on whatever the most
 * recent execute call stored.
 */
package com.taobao.android.behavir.network;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class UppMTopRequest {
    private static transient IpChange $ipChange;

    private static final String TAG = "UppMTopRequest";
    /**
     * Request data handed to RemoteBusiness.build on every execute; fixed for the life of this
     * object.
     */
    private IMTOPDataObject mRequestParams;
    /**
     * Null until execute runs and replaced on each execute, so cancelTask only reaches the most
     * recent request.
     */
    private RemoteBusiness mRemoteBusiness;
    /**
     * One listener instance is reused across all executions; as an inner class it reads
     * requestCallback from this object at the moment a response arrives.
     */
    private AwesomeMtopListener listener = new AwesomeMtopListener();
    private UppMTopRequestCallback requestCallback;

    static {
        ReportUtil.addClassCallTime(280299122);
    }

    public UppMTopRequest(IMTOPDataObject requestParams) {
        mRequestParams = requestParams;
    }

    public void cancelTask() {
        IpChange change = $ipChange;
        // When a replacement is registered for this key, the call is forwarded with this object as
        // argument and the body below is skipped; the same pattern opens every method here.
        if (AndroidInstantRuntime.support(change, "194748")) {
            change.ipc$dispatch("194748", new Object[]{this});
            return;
        }

        // Calling cancelTask before any execute does nothing.
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    /**
     * Maps the flag to a unit strategy name: true gives "UNIT_TRADE" and false gives "UNIT_GUIDE";
     * UNIT_NULL is never produced here.
     */
    protected String getUnitStrategy(boolean isLogin) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194785")) {
            return (String) change.ipc$dispatch("194785", new Object[]{this, isLogin});
        }

        String value = UnitStrategy.UNIT_TRADE.toString();
        if (isLogin) {
            value = UnitStrategy.UNIT_TRADE.toString();
        } else {
            value = UnitStrategy.UNIT_GUIDE.toString();
        }
        return value;
    }

    public void execute(UppMTopRequestCallback requestCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194754")) {
            change.ipc$dispatch("194754", new Object[]{this, requestCallback});
            return;
        }

        // Defaults are non-trade (so the strategy is "UNIT_GUIDE"), no extra headers, and no wua.
        execute(false, null, false, requestCallback);
    }


    public void execute(boolean isTrade, @Nullable Map<String, String> headers, boolean useWua, UppMTopRequestCallback requestCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194759")) {
            change.ipc$dispatch("194759", new Object[]{this, isTrade, headers, useWua, requestCallback});
            return;
        }
        // Stored before the request starts so the listener can find it when the response comes
        // back.
        this.requestCallback = requestCallback;

        TLog.logd(TAG, "execute");
        mRemoteBusiness = RemoteBusiness.build(mRequestParams, BehaviX.getTTID());

        if (headers != null) {
            mRemoteBusiness.headers(headers);
        }
        // The trade flag picks the unit strategy; for example, isTrade false sends "UNIT_GUIDE".
        mRemoteBusiness.setUnitStrategy(getUnitStrategy(isTrade));
        mRemoteBusiness.reqMethod(MethodEnum.POST);
        if (useWua) {
            mRemoteBusiness.useWua();
        }
        // The response body is parsed as ResourceResponse, which onSuccess later casts back to in
        // order to read its data.
        mRemoteBusiness.registerListener(listener).
          startRequest(ResourceResponse.class);

        // start is reported only after the request has been handed off; a null callback is allowed
        // and skips every notification.
        if (requestCallback != null) {
            requestCallback.start();
        }
    }

    private void requestTrack(final MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194806")) {
            change.ipc$dispatch("194806", new Object[]{this, mtopResponse});
            return;
        }

        // Commits a tracking record for the finished response with no extra argument; reached from
        // the success, error and system-error paths.
        RequestTrack.commitState(mtopResponse, null);

    }

    /**
     * Receives start once per execute, then success or error from the listener.
     */
    public interface UppMTopRequestCallback {

        void start();

        void success(JSONObject data);

        void error(String errorCode, String message);
    }

    public enum UnitStrategy {
        /**
         * 业务单元化策略定义
         */
        UNIT_TRADE,

        UNIT_GUIDE,

        UNIT_NULL;

        @Override
        public String toString() {
            switch (this) {
                case UNIT_TRADE:
                    return "UNIT_TRADE";
                case UNIT_GUIDE:
                    return "UNIT_GUIDE";
                case UNIT_NULL:
                    // UNIT_NULL renders as an empty string, while the other two constants render
                    // as their own names.
                    return "";
                default:
                    throw new IllegalArgumentException();
            }
        }

    }

    public class AwesomeMtopListener implements IRemoteBaseListener {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1235660109);
            ReportUtil.addClassCallTime(-525336021);
        }

        AwesomeMtopListener() {
        }

        /**
         * On failure, error is sent only if a response object exists, using its ret code and
         * message; a null response on failure produces no callback. The log line below likewise
         * needs a response.
         */
        public void notifyCallback(boolean success, JSONObject data, MtopResponse mtopResponse, Object baseObject) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "194594")) {
                change.ipc$dispatch("194594", new Object[]{this, success, data, mtopResponse, baseObject});
                return;
            }

            if (success) {
                if (requestCallback != null) {
                    requestCallback.success(data);
                }
            } else {
                if (mtopResponse != null) {
                    if (requestCallback != null) {
                        requestCallback.error(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    }
                }
            }
            if (mtopResponse != null) {
                TLog.logd(TAG + ".process", mtopResponse.getRetCode() + "," + mtopResponse.getApi());
            }
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "194673")) {
                change.ipc$dispatch("194673", new Object[]{this, i, mtopResponse, o});
                return;
            }

            try {
                // System errors take exactly the same path as ordinary errors, and any exception
                // thrown there is swallowed.
                onError(i, mtopResponse, o);
            } catch (Throwable e) {
                if (Debuggable.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "194645")) {
                change.ipc$dispatch("194645", new Object[]{this, i, mtopResponse, outDo, o});
                return;
            }

            try {
                // If outDo is not a ResourceResponse or the success callback throws, the catch
                // below reports the failure, and neither tracking nor any error callback happens.
                ResourceResponse mtopResponse1 = (ResourceResponse) outDo;
                JSONObject data = mtopResponse1.getData();
                notifyCallback(true, data, mtopResponse, o);
                requestTrack(mtopResponse);
            } catch (Throwable e) {
                if (Debuggable.isDebug()) {
                    e.printStackTrace();
                }

                // The exception message is reported under the "parse_net_data_error" key.
                ExceptionUtils.catchErrorToUm(TAG, "parse_net_data_error", e.getMessage());
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "194621")) {
                change.ipc$dispatch("194621", new Object[]{this, i, mtopResponse, o});
                return;
            }

            try {
                // Tracking runs after the callback, so an exception thrown from the error callback
                // skips it.
                notifyCallback(false, null, mtopResponse, o);
                requestTrack(mtopResponse);
            } catch (Throwable e1) {
                if (Debuggable.isDebug()) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
