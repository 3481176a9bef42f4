// Stand-in for the mini-app kit's launch monitor point (com.alibaba.triver.kit.api.appmonitor): one stage of a launch, as the monitor proxy gets it.
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;

import java.util.HashMap;
import java.util.Map;

public class TriverLaunchPointer {

    public App app;
    public String appId;
    public String version;
    public String stage;
    public double status;
    public String errorCode;
    public String errorMsg;
    public Bundle startParams;
    public final Map<String, Object> extras = new HashMap<>();

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        private final TriverLaunchPointer pointer = new TriverLaunchPointer();

        public Builder setAppId(String appId) {
            pointer.appId = appId;
            return this;
        }

        /** The app of the launch; its id becomes the pointer's appId. */
        public Builder setApp(App app) {
            pointer.app = app;
            if (app != null) {
                pointer.appId = app.getAppId();
            }
            return this;
        }

        public Builder setVersion(String version) {
            pointer.version = version;
            return this;
        }

        public Builder setStage(String stage) {
            pointer.stage = stage;
            return this;
        }

        public Builder setStatus(double status) {
            pointer.status = status;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            pointer.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            pointer.errorMsg = errorMsg;
            return this;
        }

        public Builder setStartParams(Bundle startParams) {
            pointer.startParams = startParams;
            return this;
        }

        public Builder putExtra(String key, Object value) {
            pointer.extras.put(key, value);
            return this;
        }

        public TriverLaunchPointer create() {
            return pointer;
        }
    }
}
