/*
 * Carries one coupon card action together with the coupon it concerns, and applies that action to
 * component field data. Callers construct it with an owner key and fill it through setters.
 * updateSelectedCouponMap uses groupId, identifier and isChecked to rewrite that group's entry in
 * a component's selectedCouponMap. buildExpandInvalidGroupList adds groupId to a writeback JSON
 * list of expanded groups. getCouponAction maps actionType, and expand for selects, to a stat
 * sub-biz value.
 */
package me.ele.ebatchorder.biz.customized.takeout.event;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.echeckout.placeorder.biz.monitor.StatMonitor;
import me.ele.echeckout.util.JsonUtils2;

/**
 * 外卖红包优惠券选择事件
 *
 */
public class RedPacketSelectEvent2 {

    // 返回上页
    public static final String ACTION_BACK = "0";

    // 点击 复选框
    public static final String ACTION_SELECT = "1";

    // 点击 确认使用
    public static final String ACTION_CONFIRM = "2";

    // 点击 立即兑换
    public static final String ACTION_EXCHANGE = "3";

    // 点击 兑换确认
    public static final String ACTION_EXCHANGE_CONFIRM = "4";

    // 通用动作
    public static final String ACTION_COMMON = "5";

    // 点击 展开失效红包全部列表
    public static final String ACTION_EXPAND_INVALID = "10000";

    // eventData中 identifier 券标识对应的参数key
    public static final String KEY_IDENTIFIER = "identifier";

    // eventData中 isChecked 是否选中对应的参数key
    public static final String KEY_IS_CHECKED = "isChecked";

    // eventData中 groupId 券的groupId对应的参数key
    public static final String KEY_GROUP_ID = "groupId";

    // eventData中 bizType 业务类型对应的参数key
    public static final String KEY_BIZ_TYPE = "bizType";

    // eventData中 selectedCouponMap 选中券的map
    public static final String KEY_SELECTED_COUPON_MAP = "selectedCouponMap";

    // eventData中 NeedClose 是否需要关闭弹窗 对应的参数key
    public static final String KEY_NEED_CLOSE = "NeedClose";

    // eventData中 actionType 触发事件类型对应的参数key
    public static final String KEY_ACTION_TYPE = "actionType";

    // eventData中 expand 展开失效红包全部列表的参数 0收起 1展开
    public static final String KEY_EXPAND = "expand";

    // writeback 中展开失效红包列表的券组id集合
    public static final String KEY_EXPAND_INVALID_COUPON_GROUP_LIST = "expandInvalidCouponGroupList";

    // 选中
    public static final int VALUE_SELECTED = 1;

    private static final String TAG = "TakeoutRedPacketSelectEvent";

    private String identifier; // 券标识
    private String bizType; // 业务类型
    /**
     * Only VALUE_SELECTED (1) counts as checked. Any other value, including the default 0, clears
     * the group in updateSelectedCouponMap.
     */
    private int isChecked; // 是否选中
    private String groupId; // 券groupId
    private boolean needClose; // 是否需要关闭弹窗
    private String actionType; // 0 返回上页 1点击 选中 2确认使用 3点击立即兑换 4兑换确认 5通用动作 10000展开失效红包全部列表
    /**
     * The default -1 means unset. Only 1 has an effect, turning a select action into the open stat
     * in getCouponAction.
     */
    private int expand = -1; // 展开收起 1展开 0收起
    private String ownerComponentKey; // 所属组件

    public RedPacketSelectEvent2(String ownerComponentKey) {
        this.ownerComponentKey = ownerComponentKey;
    }

    public String getOwnerComponentKey() {
        return ownerComponentKey;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public String getBizType() {
        return this.bizType;
    }

    public void setBizType(String value) {
        this.bizType = value;
    }

    /**
     * Returns null when groupId or identifier is empty. It also returns null when the named
     * component is missing, has no fields, or lacks selectedCouponMap. Otherwise it hands the
     * component's fields to updateSelectedCouponMap. idmContext is dereferenced without a null
     * check.
     */
    public JSONObject getCouponMapFromComponent(IDMContext idmContext, String componentKey) {
        if (StringUtils2.isEmpty(this.groupId) || StringUtils2.isEmpty(this.identifier)) {
            return null;
        }
        JSONObject selectedCouponMap = null;
        IDMComponent component = idmContext.getComponentByName(componentKey);
        if (component != null && component.getFields() != null && component.getFields().containsKey(KEY_SELECTED_COUPON_MAP)) {
            // 组件上 选中优惠券map 的缓存
            JSONObject fields = component.getFields();
            selectedCouponMap = updateSelectedCouponMap(fields);
        }
        return selectedCouponMap;
    }

    /**
     * Rewrites the entry for groupId so it holds at most one identifier. Example: the map is
     * {"g1":["a","b"]}, groupId is "g1" and identifier is "c". With isChecked 1 it becomes
     * {"g1":["c"]}; with isChecked 0 it becomes {"g1":[]}. Returns null if the key is absent or
     * its value is null.
     */
    public JSONObject updateSelectedCouponMap(JSONObject fields) {
        LogUtils2.i(TAG, "getSelectedCouponMap fields=" + fields);

        JSONObject selectedCouponMap = null;
        if (fields.containsKey(KEY_SELECTED_COUPON_MAP)) {
            selectedCouponMap = fields.getJSONObject(KEY_SELECTED_COUPON_MAP);
            if (selectedCouponMap != null) {
                LogUtils2.i(TAG, "getSelectedCouponMap" +
                        " groupId=" + this.groupId +
                        " identifier=" + this.identifier +
                        " selectedCouponMap=" + JsonUtils2.toJsonString(selectedCouponMap));

                // With an empty groupId, the map is returned untouched.
                if (StringUtils2.isNotEmpty(this.groupId)) {
                    // 清除同一个groupId下券
                    if (selectedCouponMap.containsKey(this.groupId)) {
                        selectedCouponMap.remove(this.groupId);
                    }

                    // 选中 则记录在map
                    JSONArray selectedCoupons = new JSONArray();
                    if (this.isChecked == VALUE_SELECTED) {
                        selectedCoupons.add(this.identifier);
                    }
                    selectedCouponMap.put(this.groupId, selectedCoupons);
                }
            }
        }

        return selectedCouponMap;
    }

    /**
     * Parses the target and each active entry as JSON objects. Returns the first active entry
     * string whose idValue is non-empty and equal to the target's idValue. Example: the target
     * {"idValue":"x"} and the actives ["{\"idValue\":\"y\"}", "{\"idValue\":\"x\"}"] yield the
     * second string. Returns null if the target does not parse or nothing matches.
     */
    private static String findMatchingCoupon(JSONArray activeCoupons, String targetCoupon) {
        String matchedCoupon = null;
        JSONObject targetCouponJson = JsonUtils2.parseObjectAs(targetCoupon, JSONObject.class);
        if (targetCouponJson != null && activeCoupons != null) {
            for (int i = 0; i < activeCoupons.size(); i++) {
                String activeCoupon = JsonUtils2.getString(activeCoupons, i);
                JSONObject activeCouponJson = JsonUtils2.parseObjectAs(activeCoupon, JSONObject.class);
                if (activeCouponJson != null) {
                    String active_idValue = JsonUtils2.getString(activeCouponJson, "idValue");
                    String target_idValue = JsonUtils2.getString(targetCouponJson, "idValue");
                    if (StringUtils2.isNotEmpty(active_idValue) && StringUtils2.isEqual(active_idValue, target_idValue)) {
                        matchedCoupon = activeCoupon;
                        break;
                    }
                }
            }
        }

        return matchedCoupon;
    }

    /**
     * Returns a JSON array string of group ids that includes groupId. Example: the writeback list
     * is ["g1"]. With groupId "g2" the result is ["g1","g2"]; with "G1" the original string comes
     * back unchanged. An empty groupId returns "". A missing, empty or unparseable list returns
     * ["g2"].
     */
    public String buildExpandInvalidGroupList(JSONObject fields) {
        if (StringUtils2.isEmpty(this.groupId)) {
            return "";
        }

        if (fields != null && fields.containsKey("writeback")) {
            JSONObject writeBack = fields.getJSONObject("writeback");
            if (writeBack != null && writeBack.containsKey(KEY_EXPAND_INVALID_COUPON_GROUP_LIST)) {
                String expandInvalidCouponGroupList = writeBack.getString(KEY_EXPAND_INVALID_COUPON_GROUP_LIST);
                if (StringUtils2.isNotEmpty(expandInvalidCouponGroupList)) {
                    JSONArray expandInvalidGroupListJson = JsonUtils2.parseArray(expandInvalidCouponGroupList);
                    if (expandInvalidGroupListJson != null && !expandInvalidGroupListJson.isEmpty()) {
                        for (int i = 0; i < expandInvalidGroupListJson.size(); i++) {
                            // The match ignores case. A null element never matches, because
                            // equalsIgnoreCase(null) is false.
                            if (this.groupId.equalsIgnoreCase(expandInvalidGroupListJson.getString(i))) {
                                return expandInvalidCouponGroupList;
                            }
                        }
                        // The list is re-serialized only when groupId is new, so its existing
                        // order is kept with the new id appended.
                        expandInvalidGroupListJson.add(this.groupId);
                        return expandInvalidGroupListJson.toJSONString();
                    }
                }
            }
        }

        JSONArray json = new JSONArray();
        json.add(this.groupId);
        return json.toJSONString();
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isNeedClose() {
        return needClose;
    }

    public void setNeedClose(boolean needClose) {
        this.needClose = needClose;
    }

    public String getActionType() {
        return this.actionType;
    }

    public void setActionType(String value) {
        this.actionType = value;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    @NonNull
    public StatMonitor.ServerApiOverview.ServerApiSubBiz getCouponAction() {
        // 6个卡片动作对应埋点
        StatMonitor.ServerApiOverview.ServerApiSubBiz couponAction = StatMonitor.ServerApiOverview.ServerApiSubBiz.UNDEF;
        // actionType must be set before this call, because a switch on a null String throws
        // NullPointerException.
        switch (this.actionType) {
            case RedPacketSelectEvent2.ACTION_BACK:
                couponAction = StatMonitor.ServerApiOverview.ServerApiSubBiz.COUPON_BACK_TAKEOUT;
                break;
            case RedPacketSelectEvent2.ACTION_SELECT:
                // Example: with the default expand of -1, a select maps to COUPON_SELECT_TAKEOUT.
                // Only expand 1 yields COUPON_OPEN_TAKEOUT.
                couponAction = this.expand == 1 ? StatMonitor.ServerApiOverview.ServerApiSubBiz.COUPON_OPEN_TAKEOUT
                        : StatMonitor.ServerApiOverview.ServerApiSubBiz.COUPON_SELECT_TAKEOUT;
                break;
            case RedPacketSelectEvent2.ACTION_CONFIRM:
                couponAction = StatMonitor.ServerApiOverview.ServerApiSubBiz.COUPON_CONFIRM_TAKEOUT;
                break;
            case RedPacketSelectEvent2.ACTION_EXCHANGE:
                couponAction = StatMonitor.ServerApiOverview.ServerApiSubBiz.COUPON_EXCHANGE_TAKEOUT;
                break;
            case RedPacketSelectEvent2.ACTION_EXCHANGE_CONFIRM:
                couponAction = StatMonitor.ServerApiOverview.ServerApiSubBiz.COUPON_EXCHANGE_CONFIRM_TAKEOUT;
                break;
            case RedPacketSelectEvent2.ACTION_COMMON:
                couponAction = StatMonitor.ServerApiOverview.ServerApiSubBiz.COUPON_COMMON_TAKEOUT;
                break;
        }

        // Any unmatched value, including ACTION_EXPAND_INVALID ("10000"), returns UNDEF, which
        // keeps the @NonNull contract.
        return couponAction;
    }
}
