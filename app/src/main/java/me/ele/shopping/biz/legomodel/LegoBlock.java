/*
 * Holds one JSON-described block: a generic content payload T, an optional action, tracking data
 * whose business parameters have type P, a free-form extra map and two string ids. Every field
 * carries both a fastjson @JSONField and a Gson @SerializedName with the same key, so either
 * parser fills the same fields. Most accessors soften missing data: getExtra falls back to an
 * empty map, and the id getters and getActionUrl go through StringUtils2.nullToEmpty. The has*
 * checks and requiresLogin return false when the nested object is absent. Every method first
 * checks $ipChange and uses the dispatched call when patched.
 */
package me.ele.shopping.biz.legomodel;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

/**
 * T types the content payload and P the bizParams inside userTrack. The casts in getContent and
 * getTrackParams are unchecked, so a payload of the wrong type only shows up as a
 * ClassCastException where the caller uses the value.
 */
public class LegoBlock<T, P> {
    private static transient IpChange $ipChange;

    /**
     * Null when the JSON lacks the key, which hasContent() reports.
     */
    @JSONField(name = "content")
    @SerializedName("content")
    public T content;

    /**
     * Null when the JSON lacks the key. getActionUrl(), hasBindTaobao() and requiresLogin() handle
     * that case, while getAction() returns the field as it is.
     */
    @JSONField(name = "action")
    @SerializedName("action")
    public LegoAction action;

    /**
     * Null when the JSON has no userTrack; getTrackParams() and hasTrackParams() guard against
     * that.
     */
    @JSONField(name = "userTrack")
    @SerializedName("userTrack")
    public UserTrack2<P> userTrack;

    /**
     * Free-form key/value data with no fixed schema; read it through getExtra() to avoid null
     * checks.
     */
    @JSONField(name = "extra")
    @SerializedName("extra")
    public Map<String, Object> extra;

    static {
        ReportUtil.addClassCallTime(-1626217440);
    }

    public Map<String, Object> getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5567")) {
            return (Map<String, Object>) change.ipc$dispatch("5567", new Object[]{this});
        }
        // When extra is null, a new empty HashMap is returned but not stored, so entries put into
        // it are not kept on the block. A non-null extra is returned as it is, and writes to it do
        // stick.
        return extra == null ? new HashMap<String, Object>() : extra;
    }

    /**
     * The setters store null as given; only getActivityId() and getId() convert it on read, so the
     * public fields themselves may still hold null.
     */
    @JSONField(name = "activityId")
    @SerializedName("activityId")
    public String activityId;

    @JSONField(name = "id")
    @SerializedName("id")
    public String id;

    public void setActivityId(String activityId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5674")) {
            change.ipc$dispatch("5674", new Object[]{this, activityId});
            return;
        }
        this.activityId = activityId;
    }

    public void setId(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5684")) {
            change.ipc$dispatch("5684", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public LegoAction getAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5531")) {
            return (LegoAction) change.ipc$dispatch("5531", new Object[]{this});
        }
        // Returns the field with no substitution, so callers must handle a null action here.
        return action;
    }

    public void setAction(LegoAction action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5665")) {
            change.ipc$dispatch("5665", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    public UserTrack2<P> getUserTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5609")) {
            return (UserTrack2<P>) change.ipc$dispatch("5609", new Object[]{this});
        }
        return userTrack;
    }

    public void setUserTrack(UserTrack2<P> userTrack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5688")) {
            change.ipc$dispatch("5688", new Object[]{this, userTrack});
            return;
        }
        this.userTrack = userTrack;
    }

    public String getActivityId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5540")) {
            return (String) change.ipc$dispatch("5540", new Object[]{this});
        }
        // Passes the stored value through StringUtils2.nullToEmpty instead of returning it
        // directly, unlike the action and track getters.
        return StringUtils2.nullToEmpty(activityId);
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5578")) {
            return (String) change.ipc$dispatch("5578", new Object[]{this});
        }
        // Same read-time handling as getActivityId(), applied to id.
        return StringUtils2.nullToEmpty(id);
    }

    @Nullable
    public T getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5556")) {
            return (T) change.ipc$dispatch("5556", new Object[]{this});
        }
        return content;
    }

    public boolean hasContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5629")) {
            return (Boolean) change.ipc$dispatch("5629", new Object[]{this});
        }
        // Equivalent to getContent() != null.
        return content != null;
    }

    @Nullable
    public P getTrackParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5548")) {
            return (P) change.ipc$dispatch("5548", new Object[]{this});
        }
        // Null when either the userTrack object or its bizParams is missing. For example, a
        // userTrack present with bizParams null gives null, the same as having no userTrack at
        // all.
        return userTrack != null ? userTrack.bizParams : null;
    }

    public boolean hasTrackParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5614")) {
            return (Boolean) change.ipc$dispatch("5614", new Object[]{this});
        }
        // True exactly when getTrackParams() would return non-null, so callers can check first and
        // then read without handling null.
        return userTrack != null && userTrack.bizParams != null;
    }

    public String getActionUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5599")) {
            return (String) change.ipc$dispatch("5599", new Object[]{this});
        }
        // Gives an empty string when action is null. Otherwise it takes the action's
        // getTargetUrl() result, which is already run through nullToEmpty, and passes it through
        // nullToEmpty once more.
        return action != null ? StringUtils2.nullToEmpty(action.getTargetUrl()) : "";
    }

    public boolean hasBindTaobao() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5638")) {
            return (Boolean) change.ipc$dispatch("5638", new Object[]{this});
        }
        // False when there is no action; otherwise it defers to the action's flag, which counts
        // only the value 1.
        return action != null && action.isBindTaobao();
    }

    public boolean requiresLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5650")) {
            return (Boolean) change.ipc$dispatch("5650", new Object[]{this});
        }
        // Same rule as hasBindTaobao(), applied to the login flag.
        return action != null && action.isLogin();
    }

    /**
     * Action attached to a block: a navigation target plus two integer flags that are read as
     * booleans.
     */
    public static class LegoAction {
        private static transient IpChange $ipChange;

        @JSONField(name = "targetUrl")
        @SerializedName("targetUrl")
        public String targetUrl;

        /**
         * Only 1 counts as set. An absent key leaves the default 0, and any other number, such as
         * 2 or -1, also reads as false.
         */
        @JSONField(name = "bindTaobao")
        @SerializedName("bindTaobao")
        public int bindTaobao;

        /**
         * Same 1-only rule as bindTaobao, read by isLogin().
         */
        @JSONField(name = "login")
        @SerializedName("login")
        public int login;

        static {
            ReportUtil.addClassCallTime(-387975334);
        }

        public String getTargetUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5705")) {
                return (String) change.ipc$dispatch("5705", new Object[]{this});
            }
            // The public field can still hold null; LegoBlock.getActionUrl() receives this
            // processed value rather than the raw field.
            return StringUtils2.nullToEmpty(targetUrl);
        }

        public boolean isBindTaobao() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5715")) {
                return (Boolean) change.ipc$dispatch("5715", new Object[]{this});
            }
            // Strict equality with 1: bindTaobao = 1 gives true, while 0 or 2 gives false.
            return bindTaobao == 1;
        }

        public boolean isLogin() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5721")) {
                return (Boolean) change.ipc$dispatch("5721", new Object[]{this});
            }
            // Same strict test as isBindTaobao(), applied to login.
            return login == 1;
        }
    }

    /**
     * Tracking payload of a block: spm segments, UBT ids and names, typed business parameters P
     * and an optional realtime section. Its getters and setters read and write the fields
     * directly, with no null substitution, unlike LegoBlock's own string getters.
     */
    public static class UserTrack2<P> {
        private static transient IpChange $ipChange;

        /*===== SPM & BizParam =====*/

        /**
         * spm 中的C段
         */
        @JSONField(name = "spm_c")
        @SerializedName("spm_c")
        public String spmC;

        /**
         * spm 中的D段
         */
        @JSONField(name = "spm_d")
        @SerializedName("spm_d")
        public String spmD;

        /*===== UBT Params =====*/

        @JSONField(name = "ubt_expose_id")
        @SerializedName("ubt_expose_id")
        public String ubtExposeId;

        /**
         * The JSON keys are snake_case while the Java fields are camelCase. Changing the key in
         * only one of the two annotations would make fastjson and Gson read different keys.
         */
        @JSONField(name = "ubt_click_id")
        @SerializedName("ubt_click_id")
        public String ubtClickId;

        @JSONField(name = "exposure_name")
        @SerializedName("exposure_name")
        public String exposureName;

        @JSONField(name = "control_name")
        @SerializedName("control_name")
        public String controlName;

        /**
         * Typed by the same P that LegoBlock exposes through getTrackParams(); a null here makes
         * hasTrackParams() return false.
         */
        @JSONField(name = "bizParams")
        @SerializedName("bizParams")
        public P bizParams;

        /**
         * Optional nested section; it is null when the JSON lacks realtime_track.
         */
        @JSONField(name = "realtime_track")
        @SerializedName("realtime_track")
        public RealtimeTrack realtimeTrack;

        static {
            ReportUtil.addClassCallTime(-285081444);
        }

        public String getSpmC() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5761")) {
                return (String) change.ipc$dispatch("5761", new Object[]{this});
            }
            return spmC;
        }

        public void setSpmC(String spmC) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5796")) {
                change.ipc$dispatch("5796", new Object[]{this, spmC});
                return;
            }
            this.spmC = spmC;
        }

        public String getSpmD() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5767")) {
                return (String) change.ipc$dispatch("5767", new Object[]{this});
            }
            return spmD;
        }

        public void setSpmD(String spmD) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5799")) {
                change.ipc$dispatch("5799", new Object[]{this, spmD});
                return;
            }
            this.spmD = spmD;
        }

        public String getUbtExposeId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5775")) {
                return (String) change.ipc$dispatch("5775", new Object[]{this});
            }
            return ubtExposeId;
        }

        public void setUbtExposeId(String ubtExposeId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5807")) {
                change.ipc$dispatch("5807", new Object[]{this, ubtExposeId});
                return;
            }
            this.ubtExposeId = ubtExposeId;
        }

        public String getUbtClickId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5773")) {
                return (String) change.ipc$dispatch("5773", new Object[]{this});
            }
            return ubtClickId;
        }

        public void setUbtClickId(String ubtClickId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5803")) {
                change.ipc$dispatch("5803", new Object[]{this, ubtClickId});
                return;
            }
            this.ubtClickId = ubtClickId;
        }

        public String getExposureName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5749")) {
                return (String) change.ipc$dispatch("5749", new Object[]{this});
            }
            return exposureName;
        }

        public void setExposureName(String exposureName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5788")) {
                change.ipc$dispatch("5788", new Object[]{this, exposureName});
                return;
            }
            this.exposureName = exposureName;
        }

        public String getControlName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5738")) {
                return (String) change.ipc$dispatch("5738", new Object[]{this});
            }
            return controlName;
        }

        public void setControlName(String controlName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5782")) {
                change.ipc$dispatch("5782", new Object[]{this, controlName});
                return;
            }
            this.controlName = controlName;
        }

        /**
         * Changing this field also changes what the owning LegoBlock's getTrackParams() and
         * hasTrackParams() report, since they read it on every call.
         */
        public void setBizParams(P bizParams) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5781")) {
                change.ipc$dispatch("5781", new Object[]{this, bizParams});
                return;
            }
            this.bizParams = bizParams;
        }

        public RealtimeTrack getRealtimeTrack() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5757")) {
                return (RealtimeTrack) change.ipc$dispatch("5757", new Object[]{this});
            }
            return realtimeTrack;
        }

        public void setRealtimeTrack(RealtimeTrack realtimeTrack) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5791")) {
                change.ipc$dispatch("5791", new Object[]{this, realtimeTrack});
                return;
            }
            this.realtimeTrack = realtimeTrack;
        }

        public P getBizParams() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5731")) {
                return (P) change.ipc$dispatch("5731", new Object[]{this});
            }
            return bizParams;
        }

        /**
         * Realtime tracking section with its own bizParams, a plain String-to-String map. It uses
         * the same key name as the outer generic bizParams but sits one object deeper, so the two
         * never collide.
         */
        public static class RealtimeTrack {
            private static transient IpChange $ipChange;

            @JSONField(name = "realtime_expose")
            @SerializedName("realtime_expose")
            public String realtimeExpose;

            @JSONField(name = "realtime_click")
            @SerializedName("realtime_click")
            public String realtimeClick;

            /**
             * getBizParams() returns this map as stored, so it may be null, unlike
             * LegoBlock.getExtra(), which substitutes an empty map.
             */
            @JSONField(name = "bizParams")
            @SerializedName("bizParams")
            public Map<String, String> bizParams;

            static {
                ReportUtil.addClassCallTime(1780377688);
            }

            public String getRealtimeExpose() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5830")) {
                    return (String) change.ipc$dispatch("5830", new Object[]{this});
                }
                return realtimeExpose;
            }

            public void setRealtimeExpose(String realtimeExpose) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5840")) {
                    change.ipc$dispatch("5840", new Object[]{this, realtimeExpose});
                    return;
                }
                this.realtimeExpose = realtimeExpose;
            }

            public String getRealtimeClick() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5825")) {
                    return (String) change.ipc$dispatch("5825", new Object[]{this});
                }
                return realtimeClick;
            }

            public void setRealtimeClick(String realtimeClick) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5839")) {
                    change.ipc$dispatch("5839", new Object[]{this, realtimeClick});
                    return;
                }
                this.realtimeClick = realtimeClick;
            }

            public Map<String, String> getBizParams() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5820")) {
                    return (Map<String, String>) change.ipc$dispatch("5820", new Object[]{this});
                }
                return bizParams;
            }

            public void setBizParams(Map<String, String> bizParams) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "5834")) {
                    change.ipc$dispatch("5834", new Object[]{this, bizParams});
                    return;
                }
                this.bizParams = bizParams;
            }
        }
    }
}
