/*
 * Response model holding a list of notification switches. getData always returns null, so callers
 * read the list from the public data.data field, which may be null or empty.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSubSettingResp extends BaseOutDo {

    public Data data;

    public String successs;
    public String errorCode;
    public String errorMsg;
    public String resultCode;
    public String traceId;

    @Keep
    public static class Data implements IMTOPDataObject {
        public List<NotifySwitch2> data;
    }

    @Override
    public Object getData() {
        return null;
    }
}
