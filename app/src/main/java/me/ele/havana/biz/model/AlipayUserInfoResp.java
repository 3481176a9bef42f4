/*
 * Response whose payload is a Data object with public loginId and alipayUserId fields.
 */
package me.ele.havana.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class AlipayUserInfoResp extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Callers read the payload through this public field; getData returns the dispatcher's result
     * when one handles the call, and null otherwise.
     */
    public Data data;

    @Override
    public Object getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68313")) {
            return change.ipc$dispatch("68313", new Object[]{this});
        }
        return null;
    }

    @Keep
    public static class Data implements IMTOPDataObject {

        public String loginId;
        public String alipayUserId;
    }
}
