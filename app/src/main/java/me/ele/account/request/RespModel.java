/*
 * Response wrapper whose getData override returns the public data field typed as Data. Data
 * carries only an error code and an error message.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class RespModel extends BaseOutDo {

    public Data data;

    @Override
    public Data getData() {
        return data;
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public String errorCode;
        public String errorMsg;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
