/*
 * Describes the reply to a UCC user-info query as nested classes with public fields. The chain is
 * data, then returnValue, then siteBindInfos, where each entry has a site code, site name, bind
 * flag and nickname. Only the outer class has an IpChange hook.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取UCC用户信息返回参数
 */
@Keep
public class UccUserInfoResp extends BaseOutDo {
    private static transient IpChange $ipChange;

    public Data data;

    /**
     * Unless the hook takes over, this returns null rather than the data field, so the payload can
     * be reached only through the public data field.
     */
    @Override
    public Object getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52436")) {
            return (Object) change.ipc$dispatch("52436", new Object[]{this});
        }
        return null;
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public ReturnValue returnValue;
    }

    @Keep
    public static class ReturnValue {
        public List<UccUserInfo> siteBindInfos;
    }

    @Keep
    public static class UccUserInfo {
        /**
         * 绑定的站点编号
         */
        public String bindSite;
        /**
         * 绑定的站点名称
         */
        public String bindSiteName;
        /**
         * 该站点是否已绑定账号
         */
        public boolean hasBind;
        /**
         * 该站点绑定的账号昵称
         */
        public String bindUserNick;

    }
}
