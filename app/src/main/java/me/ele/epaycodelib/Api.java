/*
 * Builds gateway GET requests for two fixed paths and hands each to the shared NetService, which
 * runs it asynchronously, maps the response into the requested class and reports to the caller's
 * BizCallback. fetchAuthStr takes no input and yields a String, while fetchAccessToken sends a uid
 * and an auth code as request headers and yields an AuthModel. Neither method keeps state, so
 * results reach the caller only through its callback.
 */
package me.ele.epaycodelib;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.network.NetService;

public class Api {
    /**
     * Hook consulted at the top of both methods here: when AndroidInstantRuntime.support accepts
     * it for the method's string id, the arguments are handed to ipc$dispatch and the normal body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Relative path given to GatewayRequestBuilder; the builder, not this class, decides the host
     * it is sent to.
     */
    private static final String authStrPath = "/jsword/alipay/inside/authstr";

    private static final String accessTokenPath = "/jsword/alipay/inside/accesstoken";

    /**
     * Returns at once; the callback later receives the response body parsed as a plain String.
     */
    public static void fetchAuthStr(BizCallback<String> callback) {
        final IpChange $ipChange = Api.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27936")) {
            $ipChange.ipc$dispatch("27936", new Object[]{callback});
            return;
        }
        // A GET with no headers, parameters or body, so the only input is the path itself.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(authStrPath)
                .setMethod2(HttpMethod2.GET).build4();
        NetService.getInstance().requestAsyncByClass(request, String.class, callback);
    }

    /**
     * Both values are passed through unchecked, so null or empty strings reach the request builder
     * as given.
     */
    public static void fetchAccessToken(String alipayUid, String authCode, BizCallback<AuthModel> callback) {
        final IpChange $ipChange = Api.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27945")) {
            $ipChange.ipc$dispatch("27945", new Object[]{alipayUid, authCode, callback});
            return;
        }
        // The uid and auth code travel as HTTP headers named alipayUid and authCode, not as query
        // parameters.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(accessTokenPath)
                .addHeader("alipayUid", alipayUid)
                .addHeader("authCode", authCode)
                .setMethod2(HttpMethod2.GET)
                .build4();
        // The response is mapped by class into AuthModel before the callback sees it.
        NetService.getInstance().requestAsyncByClass(request, AuthModel.class, callback);
    }

    /**
     * Result type of fetchAccessToken, filled by NetService from the response. Its accessors only
     * read and write the four string fields with no checks, so any field never set stays null. It
     * is an inner class, so a direct constructor call needs an enclosing Api instance.
     */
    public class AuthModel {
        /**
         * Separate hook for AuthModel's accessors, used the same way as the one in Api.
         */
        private static transient IpChange $ipChange;

        private String token;
        private String alipayUid;
        private String email;
        private String mobile;

        public String getToken() {
            final IpChange $ipChange = Api.AuthModel.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "28156")) {
                return (String) $ipChange.ipc$dispatch("28156", new Object[]{this});
            }
            return token;
        }

        public void setToken(String token) {
            final IpChange $ipChange = Api.AuthModel.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "28175")) {
                $ipChange.ipc$dispatch("28175", new Object[]{this, token});
                return;
            }
            this.token = token;
        }

        public String getAlipayUid() {
            final IpChange $ipChange = Api.AuthModel.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "28143")) {
                return (String) $ipChange.ipc$dispatch("28143", new Object[]{this});
            }
            return alipayUid;
        }

        public void setAlipayUid(String alipayUid) {
            final IpChange $ipChange = Api.AuthModel.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "28162")) {
                $ipChange.ipc$dispatch("28162", new Object[]{this, alipayUid});
                return;
            }
            this.alipayUid = alipayUid;
        }

        public String getEmail() {
            final IpChange $ipChange = Api.AuthModel.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "28148")) {
                return (String) $ipChange.ipc$dispatch("28148", new Object[]{this});
            }
            return email;
        }

        public void setEmail(String email) {
            final IpChange $ipChange = Api.AuthModel.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "28169")) {
                $ipChange.ipc$dispatch("28169", new Object[]{this, email});
                return;
            }
            this.email = email;
        }

        public String getMobile() {
            final IpChange $ipChange = Api.AuthModel.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "28152")) {
                return (String) $ipChange.ipc$dispatch("28152", new Object[]{this});
            }
            return mobile;
        }

        public void setMobile(String mobile) {
            final IpChange $ipChange = Api.AuthModel.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "28172")) {
                $ipChange.ipc$dispatch("28172", new Object[]{this, mobile});
                return;
            }
            this.mobile = mobile;
        }
    }
}
