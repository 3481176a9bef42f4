/*
 * Holds the segments of a batched order-page response as fields bound to segment keys, with
 * getters and setters for callers. Several methods derive values instead of just returning fields.
 * They read query parameters, a template string and a result count from the recommendation
 * JsonObject, and build a fastjson copy of it with the order id and status text added from the
 * content and notice segments. Content-based helpers pass through to OrderDetail and give null or
 * do nothing when content is absent. Every method first checks the shared IpChange hook and, when
 * it reports support for the method's id, returns the dispatcher's result instead of running its
 * own body.
 */
package me.ele.order.biz.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.android.network.plugin.batch.segment.SegmentField;
import me.ele.android.network.plugin.batch.segment.SegmentModel;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;

/**
 * Implements SegmentModel, and each SegmentField key names the response segment a field is bound
 * to; status is the only bound field declared without tolerant = true.
 */
public class BatchOrderInfo implements SegmentModel {
    /**
     * Static, so one hook serves every instance; each method reads it into a local first, and when
     * support is true for that method's id the call goes to ipc$dispatch with this (plus any
     * argument) and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    @SegmentField(key = "status")
    private OrderDetail2 status;
    @SegmentField(key = "content", tolerant = true)
    private OrderDetail content;
    @SegmentField(key = "replies", tolerant = true)
    private List<OrderRemark> replies;
    @SegmentField(key = "floating", tolerant = true)
    private InfoCard floating;
    @SegmentField(key = "distribution", tolerant = true)
    private RiderInfo distribution;
    @SegmentField(key = "ads", tolerant = true)
    private AdResponse ads;
    @SegmentField(key = "hongbao", tolerant = true)
    private ShareInfo hongbao;
    @SegmentField(key = "rider_share", tolerant = true)
    private ShareSchemeInfo riderShare;
    @SegmentField(key = "notice", tolerant = true)
    protected OrderStatusInfo notice;
    @SegmentField(key = "weather", tolerant = true)
    protected WeatherInfo weather;
    /**
     * Map from string keys to long values as delivered by the valid_second segment; this class
     * only stores and returns it.
     */
    @SegmentField(key = "valid_second", tolerant = true)
    protected Map<String, Long> validSeconds;
    @SegmentField(key = "vip_delivery_pop", tolerant = true)
    protected CompensatePopup vipDeliveryPop;
    @SegmentField(key = "map_business", tolerant = true)
    protected FoodRankWindow mapBusiness;
    @SegmentField(key = "feed_back", tolerant = true)
    protected Survey feedBack;

    @SegmentField(key = "new_user_mission_hongbao", tolerant = true)
    protected NewUserMissionHongbao newUserMissionHongbao;
    @SegmentField(key = "super_vip_notice", tolerant = true)
    protected MissionInfo superVipNotice;
    /**
     * Kept as a raw Gson tree rather than a typed model because getQueryParams, getMistTemplate,
     * hasResultItems and toOrderJson each read different members out of it.
     */
    @SegmentField(key = "recommend_recreation", tolerant = true)
    protected JsonObject recommendRecreation;
    /**
     * Boxed Integer so an absent segment stays null; hasCustomerServiceMsg treats null the same as
     * zero.
     */
    @SegmentField(key = "customer_service_msg_count", tolerant = true)
    private Integer customerServiceMsgCount;

    /**
     * These three fields carry no SegmentField key, so in the shown code they change only through
     * their setters; displayStatus, when set, takes precedence over status in getDisplayStatus.
     */
    private String extraText;
    private boolean flagged;
    private OrderDetail2 displayStatus;

    static {
        ReportUtil.addClassCallTime(-1101613917);
        ReportUtil.addClassCallTime(-79896665);
    }

    public OrderDetail2 getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39072")) {
            return (OrderDetail2) change.ipc$dispatch("39072", new Object[]{this});
        }
        return status;
    }

    public String getOrderStatusText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39074")) {
            return (String) change.ipc$dispatch("39074", new Object[]{this});
        }
        // Returns the empty string rather than null when there is no notice or its description is
        // empty, so callers can use the result as text directly.
        if (notice == null || !StringUtils2
                .isNotEmpty(notice.getOrderStatusDescribe())) {
            return "";
        } else {
            return notice.getOrderStatusDescribe();
        }
    }

    public void setRecommendRecreation(JsonObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39272")) {
            change.ipc$dispatch("39272", new Object[]{this, jsonObject});
            return;
        }
        recommendRecreation = jsonObject;
    }

    public JsonObject getRecommendRecreation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39065")) {
            return (JsonObject) change.ipc$dispatch("39065", new Object[]{this});
        }
        return this.recommendRecreation;
    }

    /**
     * Gson returns null for a missing queryParams member and throws when the member is not an
     * object; the catch maps that throw to null as well, so every failing case looks the same to
     * the caller.
     */
    public JsonObject getQueryParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38511")) {
            return (JsonObject) change.ipc$dispatch("38511", new Object[]{this});
        }
        try {
            if (recommendRecreation != null) {
                return recommendRecreation.getAsJsonObject("queryParams");
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public JSONObject getMistTemplate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39048")) {
            return (JSONObject) change.ipc$dispatch("39048", new Object[]{this});
        }
        // Any step that fails yields null. That includes a missing mistTemplate member (get
        // returns null, so getAsString throws), a non-primitive member, unparseable text, or text
        // that parses to something other than a JSONObject, such as an array, which fails the
        // cast.
        if (this.recommendRecreation != null) {
            try {
                String recommendString = this.recommendRecreation.get("mistTemplate").getAsString();
                if (recommendString != null && !recommendString.isEmpty()) {
                    JSONObject mistTemplate = (JSONObject) JSON.parse(recommendString);
                    return mistTemplate;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean hasResultItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39086")) {
            return (Boolean) change.ipc$dispatch("39086", new Object[]{this});
        }
        if (this.recommendRecreation != null) {
            JsonArray items = null;
            try {
                items = this.recommendRecreation.getAsJsonArray("result");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // At least three elements are needed. For example, a result array of two items gives
            // false and one of three gives true; a missing result member leaves items null, and a
            // non-array member throws and is caught, both giving false.
            if (items != null && items.size() >= 3) {
                return true;
            }
        }
        return false;
    }

    public JSONObject toOrderJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39066")) {
            return (JSONObject) change.ipc$dispatch("39066", new Object[]{this});
        }
        JSONObject object = null;
        try {
            // Converts from Gson to fastjson by writing the tree out as JSON text and parsing it
            // back, so the returned object is a new fastjson tree and the put calls below never
            // alter recommendRecreation.
            object = (JSONObject) JSON.parse(GsonProvider.getGson().toJson(this.recommendRecreation));
            if (object != null) {
                // order_id and orderstatus are added only when their source values are non-empty,
                // so a key is never present with an empty value written by this method.
                if (getContent() != null && (StringUtils2.isNotEmpty(getContent().getOrderId()))) {
                    object.put("order_id", this.content.getOrderId());
                }
                if (getNotice() != null && (StringUtils2
                        .isNotEmpty(getNotice().getOrderStatusDescribe()))) {
                    object.put("orderstatus", getNotice().getOrderStatusDescribe());
                }
            }
            return object;
        } catch (Exception e) {
            // Returns whatever object holds when the exception happened: null if the parse or cast
            // failed, or the parsed object with only some keys added if a later step threw.
            return object;
        }
    }

    public MissionInfo2 getContentDetail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38551")) {
            return (MissionInfo2) change.ipc$dispatch("38551", new Object[]{this});
        }
        // Null when there is no content segment; otherwise the value comes entirely from
        // OrderDetail.getMission.
        if (content == null) {
            return null;
        }
        return content.getMission();
    }

    public JsonObject getContentExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38557")) {
            return (JsonObject) change.ipc$dispatch("38557", new Object[]{this});
        }
        // Same null rule as getContentDetail, but delegates to OrderDetail.getFirstMission and
        // returns a raw JsonObject.
        if (content == null) {
            return null;
        }
        return content.getFirstMission();
    }

    public void setContentArray(JsonArray array) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39257")) {
            change.ipc$dispatch("39257", new Object[]{this, array});
            return;
        }
        // Silently does nothing without content, so content must be set (by binding or setContent)
        // before this call, or the array is lost.
        if (content == null) {
            return;
        }
        content.setMissions(array);
    }

    public JSONObject getTaskTemplate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38567")) {
            return (JSONObject) change.ipc$dispatch("38567", new Object[]{this});
        }
        // Returns null when content or its template map is missing, and also when the
        // task_template member is absent, since get then returns null and the toString call throws
        // into the catch below.
        if (content == null || content.getMistTemplateMap() == null) {
            return null;
        }
        try {
            JsonObject missionTemplate = content.getMistTemplateMap();
            if (missionTemplate != null) {
                // toString on a Gson element gives its JSON text, which fastjson then parses; a
                // result that is not a JSONObject fails the cast and also ends in null.
                String template = missionTemplate.get("task_template").toString();
                if (StringUtils2.isNotEmpty(template)) {
                    return (JSONObject) JSON.parse(template);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public OrderDetail getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38502")) {
            return (OrderDetail) change.ipc$dispatch("38502", new Object[]{this});
        }
        return content;
    }

    public List<OrderRemark> getReplies() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39069")) {
            return (List<OrderRemark>) change.ipc$dispatch("39069", new Object[]{this});
        }
        return replies;
    }

    public InfoCard getFloating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38529")) {
            return (InfoCard) change.ipc$dispatch("38529", new Object[]{this});
        }
        return floating;
    }

    public RiderInfo getDistribution() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38505")) {
            return (RiderInfo) change.ipc$dispatch("38505", new Object[]{this});
        }
        return distribution;
    }

    public void setDistribution(RiderInfo riderInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39254")) {
            change.ipc$dispatch("39254", new Object[]{this, riderInfo});
            return;
        }
        this.distribution = riderInfo;
    }

    public AdResponse getAds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38492")) {
            return (AdResponse) change.ipc$dispatch("38492", new Object[]{this});
        }
        return ads;
    }

    public void setAds(AdResponse ads) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39244")) {
            change.ipc$dispatch("39244", new Object[]{this, ads});
            return;
        }
        this.ads = ads;
    }

    public ShareInfo getHongbao() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38537")) {
            return (ShareInfo) change.ipc$dispatch("38537", new Object[]{this});
        }
        return hongbao;
    }

    public ShareSchemeInfo getRiderShare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39071")) {
            return (ShareSchemeInfo) change.ipc$dispatch("39071", new Object[]{this});
        }
        return riderShare;
    }

    public boolean isFlagged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39084")) {
            return (Boolean) change.ipc$dispatch("39084", new Object[]{this});
        }
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39259")) {
            change.ipc$dispatch("39259", new Object[]{this, flagged});
            return;
        }
        this.flagged = flagged;
    }

    public boolean hasCustomerServiceMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39275")) {
            return (Boolean) change.ipc$dispatch("39275", new Object[]{this});
        }
        // A null count, 0 or a negative count give false; for example, 2 gives true.
        return customerServiceMsgCount != null && customerServiceMsgCount > 0;
    }

    public void setStatus(OrderDetail2 status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39274")) {
            change.ipc$dispatch("39274", new Object[]{this, status});
            return;
        }
        this.status = status;
    }

    public void setContent(OrderDetail content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39251")) {
            change.ipc$dispatch("39251", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public OrderStatusInfo getNotice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39058")) {
            return (OrderStatusInfo) change.ipc$dispatch("39058", new Object[]{this});
        }
        return notice;
    }

    public MissionInfo getSuperVipNotice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39076")) {
            return (MissionInfo) change.ipc$dispatch("39076", new Object[]{this});
        }
        return superVipNotice;
    }

    public NewUserMissionHongbao getNewUserMissionHongbao() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39054")) {
            return (NewUserMissionHongbao) change.ipc$dispatch("39054", new Object[]{this});
        }
        return newUserMissionHongbao;
    }

    public boolean canShowRiderShare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39280")) {
            return (Boolean) change.ipc$dispatch("39280", new Object[]{this});
        }
        // All four conditions must hold. Short-circuit evaluation stops before calling methods on
        // a null distribution or riderShare, so a missing segment gives false instead of throwing.
        return distribution != null && distribution.isRiderPositionAvailable() && distribution
                .isRiderShareAvailable()
                && riderShare != null && StringUtils2.isNotEmpty(riderShare.getShareScheme());
    }

    public WeatherInfo getWeather() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39081")) {
            return (WeatherInfo) change.ipc$dispatch("39081", new Object[]{this});
        }
        return weather;
    }

    public Map<String, Long> getValidSeconds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39079")) {
            return (Map<String, Long>) change.ipc$dispatch("39079", new Object[]{this});
        }
        return validSeconds;
    }

    public CompensatePopup getVipDeliveryPop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39080")) {
            return (CompensatePopup) change.ipc$dispatch("39080", new Object[]{this});
        }
        return vipDeliveryPop;
    }

    public FoodRankWindow getMapBusiness() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38544")) {
            return (FoodRankWindow) change.ipc$dispatch("38544", new Object[]{this});
        }
        return mapBusiness;
    }

    public Survey getFeedBack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39078")) {
            return (Survey) change.ipc$dispatch("39078", new Object[]{this});
        }
        return feedBack;
    }

    public String getExtraText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39061")) {
            return (String) change.ipc$dispatch("39061", new Object[]{this});
        }
        // Replaces a null with the empty string and stores it, so this getter never returns null;
        // after setExtraText(null) the next call restores the empty string.
        if (extraText == null) {
            extraText = "";
        }
        return this.extraText;
    }

    public void setExtraText(String extraText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39264")) {
            change.ipc$dispatch("39264", new Object[]{this, extraText});
            return;
        }
        this.extraText = extraText;
    }

    public OrderDetail2 getDisplayStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39063")) {
            return (OrderDetail2) change.ipc$dispatch("39063", new Object[]{this});
        }
        // Falls back to the bound status segment until a display status is set, so callers can
        // always use this getter whether or not an override exists.
        if (displayStatus == null) {
            return status;
        } else {
            return displayStatus;
        }
    }

    /**
     * Passing null clears the override, and getDisplayStatus then returns status again.
     */
    public void setDisplayStatus(OrderDetail2 displayStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39267")) {
            change.ipc$dispatch("39267", new Object[]{this, displayStatus});
            return;
        }
        this.displayStatus = displayStatus;
    }
}
