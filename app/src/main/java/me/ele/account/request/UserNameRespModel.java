/*
 * Response wrapper whose getData override returns the public data field typed as Data. Data
 * exposes a code, a message, a success flag and an HTTP status code through plain getters.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class UserNameRespModel extends BaseOutDo {

    public Data data;

    @Override
    public Data getData() {
        return data;
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public String code;
        /**
         * Like success, this keeps the Java default (0 here, false for success) when the field is
         * never assigned.
         */
        public int httpStatusCode;
        public String message;
        public boolean success;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getHttpStatusCode() {
            return httpStatusCode;
        }
    }
}
