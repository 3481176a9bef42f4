/*
 * Models the reply to a multi-site binding query as an MTOP output object with three levels: the
 * response holds a Data payload, Data holds a list of UccUserInfo entries, and each entry
 * describes one site's binding state. That state covers site code and name, whether an account is
 * bound, nickname, UCC id and binding channel type. Accessors on every level check a static
 * IpChange hook with their own string key and dispatch through it when it is accepted; otherwise
 * they touch the field directly. Because getData narrows its return type to Data, callers get the
 * typed payload without casting.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 多站点绑定查询返回参数
 */
@Keep
public class UccRelationResp extends BaseOutDo {
    /**
     * Each nested class declares its own static hook, so the response, Data and UccUserInfo are
     * checked separately and do not share a hook with each other.
     */
    private static transient IpChange $ipChange;

    /**
     * Null until setData is called. getData returns it as is, so a reader must check for null
     * before going on to siteBindInfos.
     */
    private Data data;

    /**
     * Overrides BaseOutDo.getData with the narrower return type Data. On the dispatch path the
     * result is cast to Data, which throws ClassCastException if the hook returns another type.
     */
    @Override
    public Data getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52464")) {
            return (Data) change.ipc$dispatch("52464", new Object[]{this});
        }
        return data;
    }

    public void setData(Data data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52471")) {
            change.ipc$dispatch("52471", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Payload wrapper that holds only the per-site list. It implements IMTOPDataObject, the marker
     * interface also used for the payload class in the sibling user-info response.
     */
    @Keep
    public static class Data implements IMTOPDataObject {
        private static transient IpChange $ipChange;

        /**
         * Null when no list has been set. The setter keeps the caller's reference, so later edits
         * to that list are visible here.
         */
        private List<UccUserInfo> siteBindInfos;

        public List<UccUserInfo> getSiteBindInfos() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52553")) {
                // The raw List cast does not check element types; an element that is not a
                // UccUserInfo only fails when it is used as one.
                return (List) change.ipc$dispatch("52553", new Object[]{this});
            }
            return siteBindInfos;
        }

        public void setSiteBindInfos(List<UccUserInfo> siteBindInfos) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52558")) {
                change.ipc$dispatch("52558", new Object[]{this, siteBindInfos});
                return;
            }
            this.siteBindInfos = siteBindInfos;
        }
    }

    /**
     * One entry per site in siteBindInfos. Until its setters run, the String fields are null,
     * hasBind is false and eucSnsType is 0.
     */
    @Keep
    public static class UccUserInfo {
        private static transient IpChange $ipChange;
        /**
         * 绑定的站点编号
         */
        private String bindSite;
        /**
         * 绑定的站点名称
         */
        private String bindSiteName;
        /**
         * 该站点是否已绑定账号
         */
        private boolean hasBind;
        /**
         * 该站点绑定的账号昵称
         */
        private String bindUserNick;

        /**
         * 该账号在该站点的UCC id
         */
        private String bindUccId;

        /**
         * 该账号在该站点绑定渠道
         */
        private int eucSnsType;

        /**
         * 是否已绑定账号
         *
         * @return true-已绑定 false-未绑定
         */
        public boolean isHasBind() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52513")) {
                // The cast to Boolean is unboxed to boolean, so a null result from the hook throws
                // NullPointerException instead of reading as false.
                return (Boolean) change.ipc$dispatch("52513", new Object[]{this});
            }
            return hasBind;
        }

        public void setHasBind(boolean hasBind) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52538")) {
                // hasBind is autoboxed to a Boolean inside the Object array passed to the hook.
                change.ipc$dispatch("52538", new Object[]{this, hasBind});
                return;
            }
            this.hasBind = hasBind;
        }

        public String getBindUccId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52495")) {
                return (String) change.ipc$dispatch("52495", new Object[]{this});
            }
            return bindUccId;
        }

        public void setBindUccId(String bindUccId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52525")) {
                change.ipc$dispatch("52525", new Object[]{this, bindUccId});
                return;
            }
            this.bindUccId = bindUccId;
        }

        public String getBindSite() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52484")) {
                return (String) change.ipc$dispatch("52484", new Object[]{this});
            }
            return bindSite;
        }

        public void setBindSite(String bindSite) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52517")) {
                change.ipc$dispatch("52517", new Object[]{this, bindSite});
                return;
            }
            this.bindSite = bindSite;
        }

        public String getBindUserNick() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52501")) {
                return (String) change.ipc$dispatch("52501", new Object[]{this});
            }
            return bindUserNick;
        }

        public void setBindUserNick(String bindUserNick) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52529")) {
                change.ipc$dispatch("52529", new Object[]{this, bindUserNick});
                return;
            }
            this.bindUserNick = bindUserNick;
        }

        public String getBindSiteName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52489")) {
                return (String) change.ipc$dispatch("52489", new Object[]{this});
            }
            return bindSiteName;
        }

        public void setBindSiteName(String bindSiteName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52521")) {
                change.ipc$dispatch("52521", new Object[]{this, bindSiteName});
                return;
            }
            this.bindSiteName = bindSiteName;
        }

        /**
         * 该账号在该站点绑定渠道
         */
        public int getEucSnsType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52508")) {
                // The cast to Integer is unboxed to int, so the hook must return a non-null
                // Integer; a null throws NullPointerException.
                return (Integer) change.ipc$dispatch("52508", new Object[]{this});
            }
            // The field is a primitive int, so an entry whose channel type was never set reads as
            // 0.
            return eucSnsType;
        }

        /**
         * 设置账号在该站点绑定渠道
         */
        public void setEucSnsType(int eucSnsType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "52533")) {
                // eucSnsType is autoboxed to an Integer inside the argument array; the value
                // itself is passed on without any range check.
                change.ipc$dispatch("52533", new Object[]{this, eucSnsType});
                return;
            }
            this.eucSnsType = eucSnsType;
        }
    }

}
