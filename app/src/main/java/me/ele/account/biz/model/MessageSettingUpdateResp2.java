/*
 * Response model for updating one notification switch. getData always returns null, so callers
 * read the updated NotifySwitch2 from the public data.data field.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSettingUpdateResp2 extends BaseOutDo {

    public Data data;

    public String successs;
    public String errorCode;
    public String errorMsg;
    public String resultCode;
    public String traceId;

    @Override
    public Object getData() {
        return null;
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public NotifySwitch2 data;
    }
}
