/*
 * Holds the mtop user-token reply that requestUserToken asks for through
 * startRequest(UserTokenResp.class); the data object carries a code, a message and a returnValue
 * wrapping the userToken.
 */
package me.ele.havana.ucc;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class UserTokenResp extends BaseOutDo {
    private Data data;

    /**
     * Returns the concrete Data type in place of the base accessor; requestUserToken treats a null
     * result as an error.
     */
    @Override
    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Keep
    public static class Data {
        private String code;
        private String message;
        private ReturnValue returnValue;

        @Keep
        public static class ReturnValue {
            private String userToken;

            public String getUserToken() {
                return this.userToken;
            }

            public void setUserToken(String userToken) {
                this.userToken = userToken;
            }
        }

        public String getCode() {
            return this.code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ReturnValue getReturnValue() {
            return this.returnValue;
        }

        public void setReturnValue(ReturnValue returnValue) {
            this.returnValue = returnValue;
        }
    }
}
