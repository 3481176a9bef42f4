/*
 * Base class for carrier authentication managers, holding the app credentials and a timeout shared
 * by its subclasses. The three synchronized entry points, authenticate, startAuth and
 * startPreAuth, reject empty credentials with code 600017 and otherwise hand off to the subclass
 * hooks doAuth, doVerify and doPreAuth. AuthConfig and AuthRequest are value holders that can only
 * be created through their nested builders. When a subclass fails, it calls handleError, which
 * records a MonitorStruct and gives the callback a signed error result. reportMonitor adds the
 * private IP and queues the record on the config store from a background thread, and most methods
 * catch Throwable, report it, and return null or -1 instead of throwing.
 */
package com.mobile.auth.gatewayauth.manager;

import android.text.TextUtils;

import com.mobile.auth.ConfigStore;
import com.mobile.auth.gatewayauth.ExceptionReporter;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.ErrorCodeUtils;
import com.mobile.auth.gatewayauth.utils.NetworkUtils2;
import com.mobile.auth.gatewayauth.utils.ThreadUtils;

public abstract class AbstractAuthManager {
    /**
     * Config store taken from the provider at construction. The background task in reportMonitor
     * adds monitor records to it, so it must be non-null by the time a report runs.
     */
    private ConfigStore dispatcher;
    /**
     * Provider of the config store. It also turns a filled MonitorStruct into the record that is
     * queued.
     */
    private AuthComponentProvider configProvider;


    /**
     * Nothing in this class assigns appId or appSecret, so subclasses set them. They are volatile
     * because getters read them without the lock that the entry points hold.
     */
    protected volatile String appId;
    protected volatile String appSecret;
    /**
     * Starts at the same 5000 ms floor that setTimeout enforces, so the value stays at or above
     * 5000 unless a subclass writes the field directly.
     */
    protected volatile long timeout = 5000L;

    /**
     * Unlike most methods here, the constructor has no try/catch, so a null provider throws
     * NullPointerException to the caller.
     */
    public AbstractAuthManager(AuthComponentProvider requestProvider) {
        this.configProvider = requestProvider;
        dispatcher = configProvider.getConfigStore();

    }


    /**
     * Holds the appId and appSecret that the entry points pass through to the subclass hooks. The
     * private constructor means instances come only from AuthConfigBuilder.build().
     */
    public static class AuthConfig {
        String appId;
        String appSecret;

        private AuthConfig(AuthConfigBuilder builder) {
            this.appId = builder.appId;
            this.appSecret = builder.appSecret;
        }

        /**
         * Returns null only if building the builder throws, after that error has been reported.
         */
        public static AuthConfigBuilder newBuilder() {
            try {
                return new AuthConfigBuilder();
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return null;

        }

        public String getAppId() {

            try {
                return appId;
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return null;

        }

        public String getAppSecret() {

            try {
                return appSecret;
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return null;

        }


        /**
         * Each setter returns this so calls can chain. If a setter ever took its catch path it
         * would return null, and the next chained call would then throw.
         */
        public static final class AuthConfigBuilder {
            private String appId;
            private String appSecret;

            private AuthConfigBuilder() {
            }

            public AuthConfigBuilder setAppId(String appId) {
                try {
                    this.appId = appId;
                    return this;
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }


            public AuthConfigBuilder setAppSecret(String appSecret) {
                try {
                    this.appSecret = appSecret;
                    return this;
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }

            /**
             * Copies the builder's current values into a new config. Later setter calls on the
             * builder do not change configs that were already built.
             */
            public AuthConfig build() {
                try {
                    return new AuthConfig(this);
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }

        }
    }


    /**
     * Per-request data: the credentials, a timeout, and a trace id and business parameter string
     * that are carried through unchanged.
     */
    public static class AuthRequest {
        private long timeout;
        private String appId;
        private String appSecret;
        private String traceId;
        private String bizParam;

        private AuthRequest(AuthRequestBuilder builder) {
            this.appId = builder.appId;
            this.appSecret = builder.appSecret;
            this.timeout = builder.timeout;
            this.traceId = builder.traceId;
            this.bizParam = builder.bizParam;

        }

        public static AuthRequestBuilder newBuilder() {

            try {
                return new AuthRequestBuilder();
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return null;

        }

        public String getAppId() {
            try {
                return appId;
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return null;

        }

        /**
         * -1 comes back only from the catch path. A request built without calling setTimeout
         * returns 0, the default for a long field.
         */
        public long getTimeout() {
            try {
                return timeout;
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return -1;

        }

        public String getAppSecret() {
            try {
                return appSecret;
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return null;

        }

        public String getTraceId() {
            try {
                return traceId;
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return null;

        }

        public String getBizParam() {
            try {
                return bizParam;
            } catch (Throwable e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable e2) {
                    ExceptionReporter.report(e2);
                }
            }
            return null;

        }

        public static final class AuthRequestBuilder {
            private String appId;
            private String appSecret;
            /**
             * Defaults to 0, and no floor is applied here. For example, setTimeout(1000) on the
             * builder stores 1000, while the manager's own setTimeout would store 5000.
             */
            private long timeout;
            private String traceId;
            private String bizParam;

            private AuthRequestBuilder() {
            }

            public AuthRequestBuilder setTimeout(long timeout) {
                try {
                    this.timeout = timeout;
                    return this;
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }

            public AuthRequestBuilder setAppId(String appId) {
                try {
                    this.appId = appId;
                    return this;
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }

            public AuthRequestBuilder setAppSecret(String appSecret) {
                try {
                    this.appSecret = appSecret;
                    return this;
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }


            public AuthRequestBuilder setBizParam(String bizParam) {
                try {
                    this.bizParam = bizParam;
                    return this;
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }

            public AuthRequestBuilder setTraceId(String traceId) {
                try {
                    this.traceId = traceId;
                    return this;
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }


            /**
             * Snapshots all five builder fields into a new request. Fields never set stay null, or
             * 0 for timeout.
             */
            public AuthRequest build() {
                try {
                    return new AuthRequest(this);
                } catch (Throwable e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e2) {
                        ExceptionReporter.report(e2);
                    }
                }
                return null;

            }


        }
    }


    // Timeouts below 5000 ms are raised to 5000 ms.
    public void setTimeout(long timeout) {
        try {
            // For example, 3000 or -1 is stored as 5000, 5000 is kept, and 8000 is kept.
            if (timeout >= 5000L) {
                this.timeout = timeout;
            } else {
                this.timeout = 5000L;
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e2) {
                ExceptionReporter.report(e2);
            }
        }
    }

    public String getAppId() {
        try {
            return appId;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e2) {
                ExceptionReporter.report(e2);
            }
        }
        return null;

    }


    /**
     * Signs the error result from the carrier code, message and request id.
     */
    protected abstract String signRequest(String code, String message, String requestId);

    public String getAppSecret() {
        try {
            return appSecret;
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e2) {
                ExceptionReporter.report(e2);
            }
        }
        return null;

    }

    /**
     * Synchronized on the manager, so authenticate, startAuth and startPreAuth run one at a time
     * per instance. The lock covers only the synchronous part of doAuth: any work doAuth starts
     * elsewhere continues after the lock is released. authConfig is passed through without a null
     * check.
     */
    public final synchronized void authenticate(final RequestCallback<AuthRequest, AuthResult> requestCallback, final AuthConfig authConfig) {
        try {
            if (TextUtils.isEmpty(appId)
                    || TextUtils.isEmpty(appSecret)) {
                // The callback gets the fixed code 600017 and message, and doAuth is not called.
                // If requestCallback itself is null, the NullPointerException is caught and
                // reported, and no callback fires.
                requestCallback.onError(AuthResult.create("600017", "AppID Secret解析失败"));
                return;
            }
            doAuth(requestCallback, authConfig);

        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e2) {
                ExceptionReporter.report(e2);
            }

        }
    }

    /**
     * Same credential check as authenticate, but the work goes to doVerify.
     */
    public final synchronized void startAuth(final RequestCallback<AuthRequest, AuthResult> requestCallback, final AuthConfig authConfig) {
        try {

            if (TextUtils.isEmpty(appId)
                    || TextUtils.isEmpty(appSecret)
            ) {
                requestCallback.onError(AuthResult.create("600017", "AppID Secret解析失败"));
                return;
            }
            doVerify(requestCallback, authConfig);
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e2) {
                ExceptionReporter.report(e2);
            }
        }
    }





    /**
     * Same credential check again, with the work going to doPreAuth.
     */
    public final synchronized void startPreAuth(final RequestCallback<AuthRequest, AuthResult> requestCallback, final AuthConfig authConfig) {
        try {

            if (TextUtils.isEmpty(appId)
                    || TextUtils.isEmpty(appSecret)
            ) {
                requestCallback.onError(AuthResult.create("600017", "AppID Secret解析失败"));
                return;
            }
            doPreAuth(requestCallback, authConfig);
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e2) {
                ExceptionReporter.report(e2);
            }
        }
    }


    /**
     * Subclass hook for the main authentication flow. It runs only after appId and appSecret have
     * passed the emptiness check, while the manager lock is held.
     */
    public abstract void doAuth(RequestCallback<AuthRequest, AuthResult> requestCallback, final AuthConfig authConfig);


    // Reports the failure to the monitor and passes a signed error result to the callback.
    protected void handleError(final RequestCallback<AuthRequest, AuthResult> requestCallback,
                               final String code, final String carrierSdkMsg, String carrierFailedResultData, String vendorKey$BizType,
                               final MonitorStruct monitorStruct, String requestId
    ) {
        try {
            // The monitor record is made before signing and before the callback. That way the
            // failure is still recorded if signRequest or onError throws.
            reportMonitor(code, carrierSdkMsg, carrierFailedResultData, false, vendorKey$BizType, monitorStruct);
            String signString = signRequest(code, carrierSdkMsg, requestId);
            // The result code is the output of ErrorCodeUtils.convertErrorCode on the raw code and
            // message. The signature and the message still use the raw carrier values.
            requestCallback.onError(AuthResult.newBuilder().setCode(ErrorCodeUtils.convertErrorCode(code, carrierSdkMsg)).setSign(signString).setMessage(carrierSdkMsg).setCarrierFailedResultData(carrierFailedResultData).build());
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e2) {
                ExceptionReporter.report(e2);
            }
        }
    }


    /**
     * Subclass hook run by startAuth after the credential check, with the manager lock held.
     */
    public abstract void doVerify(final RequestCallback<AuthRequest, AuthResult> requestCallback, final AuthConfig authConfig);

    /**
     * Subclass hook run by startPreAuth after the credential check, with the manager lock held.
     */
    public abstract void doPreAuth(final RequestCallback<AuthRequest, AuthResult> requestCallback, final AuthConfig authConfig);

    /**
     * Subclass hook for freeing whatever resources the concrete manager holds.
     */
    public abstract void release();

    /**
     * Subclass hook that switches the concrete manager's result caching on or off.
     */
    public abstract void setCacheEnabled(boolean cached);


    /**
     * Fills the given MonitorStruct with the outcome and then queues it asynchronously. A null
     * monitorStruct makes the whole call a no-op.
     */
    protected void reportMonitor(String carrierSdkCode, String carrierSdkMsg, String carrierFailedResultData, boolean isSuccess,
                                 String vendorKey, MonitorStruct monitorStruct) {

        try {
            if (monitorStruct != null) {
                // The end time is captured on the calling thread, so it reflects when the result
                // arrived rather than when the background task runs.
                final long endTimeMs = System.currentTimeMillis();
                monitorStruct.setCarrierSdkCode(carrierSdkCode);
                monitorStruct.setSuccess(isSuccess);
                monitorStruct.setEndTime(endTimeMs);
                // The message, converted failure code and raw failed data are written only on
                // failure. On success those fields keep whatever values the struct already had.
                if (!isSuccess) {
                    monitorStruct.setCarrierSdkMsg(carrierSdkMsg);
                    monitorStruct.setFailRet(ErrorCodeUtils.convertErrorCode(
                            carrierSdkCode, carrierSdkMsg));
                    monitorStruct.setCarrierFailedResultData(carrierFailedResultData);
                }
                // Urgency is always 1 here, and it is later passed as the priority argument to
                // addMonitorRecord.
                monitorStruct.setUrgency(1);
                monitorStruct.setVendorKey(vendorKey);

                // The private IP lookup and the record building run off the caller's thread. The
                // same monitorStruct object is read there, so changes the caller makes after this
                // returns can end up in the record.
                ThreadUtils.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String privateIp = NetworkUtils2.getPrivateIp();
                            monitorStruct.setPrivateIp(privateIp);
                            // getUrgency returns the 1 set above. Any exception here is reported
                            // inside the task and never reaches the caller of reportMonitor.
                            dispatcher.addMonitorRecord(configProvider.buildMonitorRecord(monitorStruct), monitorStruct.getUrgency());
                        } catch (Throwable e) {
                            try {
                                ExceptionReporter.report(e);
                            } catch (Throwable e2) {
                                ExceptionReporter.report(e2);
                            }
                        }
                    }
                });
            }
        } catch (Throwable e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable e2) {
                ExceptionReporter.report(e2);
            }
        }
    }

}
