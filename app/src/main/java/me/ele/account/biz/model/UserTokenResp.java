/*
 * Response model for the user-token MTOP call. The outer object holds a Data body with a result
 * code, a message and a ReturnValue that carries the token string. A reader walks getData, then
 * getReturnValue, then getUserToken, and any step may return null when its field was never set.
 * Every accessor first offers the call to its class's static $ipChange hook and returns the hook's
 * result when AndroidInstantRuntime.support accepts the accessor's key.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class UserTokenResp extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Body of the response; it stays null until setData is called.
     */
    private Data data;

    /**
     * Overrides BaseOutDo's getData with the narrower Data return type, so callers get the typed
     * body without a cast.
     */
    @Override
    public Data getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"20114")) {
            return (Data) ipChange.ipc$dispatch("20114", new Object[]{this});
        }

        return data;
    }

    public void setData(Data data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"20121")) {
            ipChange.ipc$dispatch("20121", new Object[]{this, data});
            return;
        }

        this.data = data;
    }

    /**
     * Holds the call's code and message next to the payload. The code is kept as a string, and
     * nothing here checks it before returnValue is read.
     */
    @Keep
    public static class Data {
        private static transient IpChange $ipChange;

        private String code;

        private String message;

        private ReturnValue returnValue;

        public String getCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"20182")) {
                return (String) ipChange.ipc$dispatch("20182", new Object[]{this});
            }

            return code;
        }

        public void setCode(String code) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"20196")) {
                ipChange.ipc$dispatch("20196", new Object[]{this, code});
                return;
            }

            this.code = code;
        }

        public String getMessage() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"20186")) {
                return (String) ipChange.ipc$dispatch("20186", new Object[]{this});
            }

            return message;
        }

        public void setMessage(String message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"20201")) {
                ipChange.ipc$dispatch("20201", new Object[]{this, message});
                return;
            }

            this.message = message;
        }

        public ReturnValue getReturnValue() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"20190")) {
                return (ReturnValue) ipChange.ipc$dispatch("20190", new Object[]{this});
            }

            return returnValue;
        }

        public void setReturnValue(ReturnValue returnValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"20207")) {
                ipChange.ipc$dispatch("20207", new Object[]{this, returnValue});
                return;
            }

            this.returnValue = returnValue;
        }

        /**
         * Innermost payload, holding only the token string. It is null when the body carried no
         * return value.
         */
        @Keep
        public static class ReturnValue {
            private static transient IpChange $ipChange;

            private String userToken;

            public String getUserToken() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"20078")) {
                    return (String) ipChange.ipc$dispatch("20078", new Object[]{this});
                }

                return userToken;
            }

            public void setUserToken(String userToken) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"20082")) {
                    ipChange.ipc$dispatch("20082", new Object[]{this, userToken});
                    return;
                }

                this.userToken = userToken;
            }
        }
    }
}
