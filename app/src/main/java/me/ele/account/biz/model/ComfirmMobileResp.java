/*
 * Response model for a mobile confirmation call, exposing a typed Data result through getData with
 * a code, a message and a boolean outcome.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class ComfirmMobileResp extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Keep
    public static class Data implements IMTOPDataObject {

        private String code;
        private String message;
        /**
         * This is a primitive, so it reads false when never set, and a missing outcome cannot be
         * told apart from a false one.
         */
        private boolean returnValue;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isReturnValue() {
            return returnValue;
        }

        public void setReturnValue(boolean returnValue) {
            this.returnValue = returnValue;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

}
