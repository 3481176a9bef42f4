/*
 * Holds one JS API call's app, page, id, name, mode, params, result and two times, filled through
 * the nested Builder and then read by getters or rendered. The comparator orders models by start
 * time. toString gives a one-line log form and toJson a keyed form, both deriving cost as callback
 * time minus start time. The wrapper fills it in offline mode with wall-clock milliseconds for
 * both times and hands it to the monitor.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Comparator;

/**
 * 记录jsApi使用信息
 */
@Keep
public class JsApiPerformanceModel {

    /**
     * Dispatch hook as in the wrapper: each method forwards to it with its receiver and arguments
     * when it reports support for that method's key; long arguments are boxed with Long.valueOf to
     * fit the Object array, and long results are unboxed from Long.
     */
    private static transient IpChange $ipChange;


  /**
   * Orders by start call time, earliest first, through the sign of the difference: starts 100 and
   * 250 give -150, so the first model sorts ahead, and equal starts give 0.
   */
  public static final Comparator<JsApiPerformanceModel> PERFORMANCE_MODEL_COMPARATOR = new Comparator<JsApiPerformanceModel>() {
      private static transient IpChange $ipChange;

      @Override
      public int compare(JsApiPerformanceModel o1, JsApiPerformanceModel o2) {
          if (AndroidInstantRuntime.support($ipChange,"240540")) {
              return (Integer) $ipChange.ipc$dispatch("240540", new Object[]{this,o1,o2});
          }else {
              long vector = o1.getStartCallTime() - o2.getStartCallTime();
              return (int) vector;
          }
      }
  };

  /**
   * Cost is never stored; toString and toJson compute it from the two time fields each time they
   * run.
   */
  private String mAppId;
    private String mCallId;
    private String mJsApiName;
    /**
     * Params and result hold the JSON objects handed in, not copies, so later changes to those
     * objects show up in toString and toJson.
     */
    private JSONObject mCallParam;
    private long mStartCallTime;
    private long mCallbackTime;
    private String mCallMode;
    private String mPage;
    private JSONObject mCallResult;

    /**
     * Takes every builder field as is; fields never set on the builder stay null or 0 here, and a
     * 0 time then enters the computed cost.
     */
    public JsApiPerformanceModel(Builder builder) {
        this.mAppId = builder.mAppId;
        this.mCallId = builder.mCallId;
        this.mJsApiName = builder.mJsApiName;
        this.mCallParam = builder.mCallParam;
        this.mStartCallTime = builder.mStartCallTime;
        this.mCallbackTime = builder.mCallbackTime;
        this.mCallMode = builder.mCallMode;
        this.mPage = builder.mPage;
        this.mCallResult = builder.mCallResult;
    }

    public String getAppId() {
        if (AndroidInstantRuntime.support($ipChange,"240582")) {
            return (String) $ipChange.ipc$dispatch("240582", new Object[]{this});
        }else {
            return mAppId;
        }
    }

    public void setAppId(String mAppId) {

        if (AndroidInstantRuntime.support($ipChange,"240648")) {
            $ipChange.ipc$dispatch("240648", new Object[]{this,mAppId});
        }else {
            this.mAppId = mAppId;
        }
    }

    public String getCallId() {
        if (AndroidInstantRuntime.support($ipChange,"240590")) {
            return (String) $ipChange.ipc$dispatch("240590", new Object[]{this});
        }else {
            return mCallId;
        }
    }

    public void setCallId(String mCallId) {

        if (AndroidInstantRuntime.support($ipChange,"240653")) {
            $ipChange.ipc$dispatch("240653", new Object[]{this,mCallId});
        }else {
            this.mCallId = mCallId;
        }
    }

    public String getJsApiName() {
        if (AndroidInstantRuntime.support($ipChange,"240625")) {
            return (String) $ipChange.ipc$dispatch("240625", new Object[]{this});
        }else {
            return mJsApiName;
        }
    }

    public void setJsApiName(String mJsApiName) {
        if (AndroidInstantRuntime.support($ipChange,"240678")) {
            $ipChange.ipc$dispatch("240678", new Object[]{this,mJsApiName});
        }else {
            this.mJsApiName = mJsApiName;
        }
    }

    public JSONObject getCallParam() {
        if (AndroidInstantRuntime.support($ipChange,"240603")) {
            return (JSONObject) $ipChange.ipc$dispatch("240603", new Object[]{this});
        }else {
            return mCallParam;
        }
    }

    public void setCallParam(JSONObject mCallParam) {
        if (AndroidInstantRuntime.support($ipChange,"240664")) {
            $ipChange.ipc$dispatch("240664", new Object[]{this,mCallParam});
        }else {
            this.mCallParam = mCallParam;
        }
    }


    /**
     * Start of the call, and the sort key of PERFORMANCE_MODEL_COMPARATOR.
     */
    public long getStartCallTime() {
        if (AndroidInstantRuntime.support($ipChange,"240641")) {
            return (Long) $ipChange.ipc$dispatch("240641", new Object[]{this});
        }else {
            return mStartCallTime;
        }
    }

    public void setStartCallTime(long mStartCallTime) {
        if (AndroidInstantRuntime.support($ipChange,"240690")) {
            $ipChange.ipc$dispatch("240690", new Object[]{this,Long.valueOf(mStartCallTime)});
        }else {
            this.mStartCallTime = mStartCallTime;
        }
    }

    /**
     * Subtract getStartCallTime from this to get the cost used in toString and toJson.
     */
    public long getCallbackTime() {
        if (AndroidInstantRuntime.support($ipChange,"240619")) {
            return (Long) $ipChange.ipc$dispatch("240619", new Object[]{this});
        }else {
            return mCallbackTime;
        }
    }

    public void setCallbackTime(long mCallbackTime) {

        if (AndroidInstantRuntime.support($ipChange,"240670")) {
            $ipChange.ipc$dispatch("240670", new Object[]{this,Long.valueOf(mCallbackTime)});
        }else {
            this.mCallbackTime = mCallbackTime;
        }
    }

    /**
     * Call mode string as taken from the call context.
     */
    public String getCallMode() {
        if (AndroidInstantRuntime.support($ipChange,"240599")) {
            return (String) $ipChange.ipc$dispatch("240599", new Object[]{this});
        }else {
            return mCallMode;
        }
    }

    public void setCallResult(JSONObject mCallResult) {
        if (AndroidInstantRuntime.support($ipChange,"240668")) {
            $ipChange.ipc$dispatch("240668", new Object[]{this,mCallResult});
        }else {
            this.mCallResult = mCallResult;
        }
    }

    /**
     * May return null; only toJson replaces a null result with an empty object.
     */
    public JSONObject getCallResult() {
        if (AndroidInstantRuntime.support($ipChange,"240614")) {
            return (JSONObject) $ipChange.ipc$dispatch("240614", new Object[]{this});
        }else {
            return mCallResult;
        }
    }

    /**
     * The same page path the wrapper passes to the monitor alongside this model.
     */
    public String getPage() {
        if (AndroidInstantRuntime.support($ipChange,"240631")) {
            return (String) $ipChange.ipc$dispatch("240631", new Object[]{this});
        }else {
            return mPage;
        }
    }

    public void setPage(String mPage) {
        if (AndroidInstantRuntime.support($ipChange,"240686")) {
            $ipChange.ipc$dispatch("240686", new Object[]{this,mPage});
        }else {
            this.mPage = mPage;
        }
    }

    /**
     * Each fluent setter stores one value and returns this builder, so calls chain in any order,
     * and build can be called more than once, giving a new model each time.
     */
    @Keep
    public static class Builder {

        private static transient IpChange $ipChange;

        private String mAppId;
        private String mCallId;
        private String mJsApiName;
        private JSONObject mCallParam;
        private long mStartCallTime;
        private long mCallbackTime;
        private String mCallMode;
        private String mPage;
        private JSONObject mCallResult;

        public Builder appId(String appId) {
            if (AndroidInstantRuntime.support($ipChange,"240726")) {
                return (Builder) $ipChange.ipc$dispatch("240726", new Object[]{this,appId});
            }else {
                this.mAppId = appId;
                return this;
            }
        }

        public Builder callId(String callId) {
            if (AndroidInstantRuntime.support($ipChange,"240761")) {
                return (Builder) $ipChange.ipc$dispatch("240761", new Object[]{this,callId});
            }else {
                this.mCallId = callId;
                return this;
            }
        }

        public Builder jsApiName(String jsApiName) {
            if (AndroidInstantRuntime.support($ipChange,"240831")) {
                return (Builder) $ipChange.ipc$dispatch("240831", new Object[]{this,jsApiName});
            }else {
                this.mJsApiName = jsApiName;
                return this;
            }
        }

        public Builder callParam(JSONObject param) {
            if (AndroidInstantRuntime.support($ipChange,"240785")) {
                return (Builder) $ipChange.ipc$dispatch("240785", new Object[]{this,param});
            }else {
                this.mCallParam = param;
                return this;
            }
        }

        /**
         * Same unit as callbackTime; the wrapper passes wall-clock milliseconds to both.
         */
        public Builder startCallTime(long start) {
            if (AndroidInstantRuntime.support($ipChange,"240849")) {
                return (Builder) $ipChange.ipc$dispatch("240849", new Object[]{this,Long.valueOf(start)});
            }else {
                this.mStartCallTime = start;
                return this;
            }
        }

        public Builder callbackTime(long callback) {
            if (AndroidInstantRuntime.support($ipChange,"240816")) {
                return (Builder) $ipChange.ipc$dispatch("240816", new Object[]{this,Long.valueOf(callback)});
            }else {
                this.mCallbackTime = callback;
                return this;
            }
        }

        public Builder callMode(String callMode) {
            if (AndroidInstantRuntime.support($ipChange,"240777")) {
                return (Builder) $ipChange.ipc$dispatch("240777", new Object[]{this,callMode});
            }else {
                this.mCallMode = callMode;
                return this;
            }
        }

        public Builder page(String page) {
            if (AndroidInstantRuntime.support($ipChange,"240841")) {
                return (Builder) $ipChange.ipc$dispatch("240841", new Object[]{this,page});
            }else {
                this.mPage = page;
                return this;
            }
        }

        public Builder callResult(JSONObject callResult) {
            if (AndroidInstantRuntime.support($ipChange,"240806")) {
                return (Builder) $ipChange.ipc$dispatch("240806", new Object[]{this,callResult});
            }else {
                this.mCallResult = callResult;
                return this;
            }
        }

        /**
         * The model constructor reads the fields at once, so changing the builder afterwards does
         * not affect a model already built.
         */
        public JsApiPerformanceModel build() {
            if (AndroidInstantRuntime.support($ipChange,"240749")) {
                return (JsApiPerformanceModel) $ipChange.ipc$dispatch("240749", new Object[]{this});
            }else {
                return new JsApiPerformanceModel(this);
            }
        }
    }


    @Override
    public String toString() {

        if (AndroidInstantRuntime.support($ipChange,"240708")) {
            return (String) $ipChange.ipc$dispatch("240708", new Object[]{this});
        }else {
            // Fields are joined by "->" in a fixed order, and null params or result print as
            // "null"; start 1000 with callback 1250 prints "cost time=250ms".
            StringBuilder builder = new StringBuilder();
            builder.append("appId=").append(mAppId).append("->")
                    .append("jsapi name=").append(mJsApiName).append("->")
                    .append("page=").append(mPage).append("->")
                    .append("call mode=").append(mCallMode).append("->")
                    .append("start call time=").append(mStartCallTime).append("->")
                    .append("cost time=").append(mCallbackTime - mStartCallTime).append("ms").append("->")
                    .append("call param=").append(mCallParam != null ? mCallParam.toJSONString() : "null").append("->")
                    .append("call result=").append(mCallResult != null ? mCallResult.toJSONString() : "null");
            return builder.toString();
        }
    }

    public JSONObject toJson() {
        if (AndroidInstantRuntime.support($ipChange,"240696")) {
            return (JSONObject) $ipChange.ipc$dispatch("240696", new Object[]{this});
        }else {
            // Fields map to the output keys name, cost, startTime, isSync, order, reqParams and
            // respData; isSync carries the call mode string and order the call id.
            JSONObject json = new JSONObject();
            json.put("name", mJsApiName);
            // Same derivation as toString: start 1000 and callback 1250 put 250 under cost.
            json.put("cost", mCallbackTime - mStartCallTime);
            json.put("startTime", mStartCallTime);
            json.put("isSync", mCallMode);
            json.put("order", mCallId);
            json.put("reqParams", mCallParam);
            // respData is never null in the output, because a missing result becomes an empty
            // object, while reqParams may still be null.
            json.put("respData", mCallResult == null ? new JSONObject() : mCallResult);
            return json;
        }
    }
}
