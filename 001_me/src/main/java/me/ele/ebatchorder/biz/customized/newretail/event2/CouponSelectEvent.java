/*
 * Carries one user action from the coupon popup: group, identifier, check state, action type and
 * exchange coupon id. It turns that action into the data NewRetailBizHandler writes back.
 * buildSelectedCouponMap adds or removes the identifier in the group's list of selected coupons,
 * and buildExpandInvalidGroups adds the group to the list of expanded invalid groups.
 * getTargetType maps the action type to a server API sub-business; for a select, the result also
 * depends on popupMode. The object is mutable and filled through setters, and only the component
 * name is fixed at construction.
 */
package me.ele.ebatchorder.biz.customized.newretail.event2;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.placeorder.biz.monitor.ServerApiOverview;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;

/**
 * 新零售红包弹层选择事件
 *
 */
public class CouponSelectEvent {
    /** action=0 关闭 **/
    public static final String ACTION_BACK = "0";
    /** action=1 选择 **/
    public static final String ACTION_SELECT = "1";
    /** action=2 确定 **/
    public static final String ACTION_CONFIRM = "2";
    /** action=3 跳转兑换券弹层 **/
    public static final String ACTION_EXCHANGE = "3";
    /**
     * Maps to the exchange-confirm sub-business in getTargetType.
     */
    public static final String ACTION_EXCHANGE_CONFIRM = "4";
    /** action=5 普通选择刷新请求 **/
    public static final String ACTION_COMMON = "5";
    /**
     * Not part of getTargetType's switch, so it maps to UNDEF there. NewRetailBizHandler handles
     * it as a write-back that does not refresh.
     */
    public static final String ACTION_EXPAND_INVALID = "10000";
    /** open 弹层 **/
    public static final int MODE_OPEN = 1;

    public static final String KEY_IDENTIFIER = "identifier";
    public static final String KEY_IS_CHECKED = "isChecked";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_BIZ_TYPE = "bizType";
    /**
     * This key is both read from the component fields and written back by the handler.
     */
    public static final String KEY_SELECTED_COUPON_MAP = "selectedCouponMap";
    public static final String KEY_EXCHANGE_COUPON_ID = "exchangeCouponId";
    public static final String KEY_NEED_CLOSE = "NeedClose";
    public static final String KEY_MULTI_CHOICE = "multiChoice";
    /**
     * 动作，取值见ACTION_ 开头Key
     */
    public static final String KEY_ACTION_TYPE = "actionType";
    /**
     * 闭合状态
     */
    public static final String KEY_EXPAND = "expand";
    /**
     * 展开不可用红包
     */
    public static final String KEY_EXPAND_INVALID_GROUP_LIST = "expandInvalidCouponGroupList";

    private static final String TAG = "NRRedPacketSelectEvent";

    /**
     * 业务类型
     */
    private String bizType;

    /**
     * 唯一标识
     */
    private String identifier;

    /**
     * 判断是否是新的选中态
     */
    private int checkState;

    /**
     * 分组ID
     */
    private String groupId;

    /**
     * 兑换券弹层关闭
     */
    private boolean expand;

    /**
     * 动作
     * @see #ACTION_BACK
     * @see #ACTION_SELECT
     * @see #ACTION_CONFIRM
     * @see #ACTION_EXCHANGE
     * @see #ACTION_EXCHANGE_CONFIRM
     * @see #ACTION_COMMON
     */
    private String actionType;

    /**
     * 兑换券业务ID
     */
    private String exchangeCouponId;

    /**
     * 在弹层业务中，哪个组是多选
     */
     private boolean multiChoice = false;
    public String getComponentName() {
        return componentName;
    }

    /** popup mode @see #MODE_OPEN **/
    private int popupMode = -1;

    /**
     * Set only by the constructor; there is no setter.
     */
    private String componentName;

    /**
     * 新零售红包弹层
     * @param component 组件名
     */
    public CouponSelectEvent(String component) {
        componentName = component;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * Returns null when groupId or identifier is empty, when the named component is missing, or
     * when its fields lack the selected-coupon map. Otherwise it delegates to
     * buildSelectedCouponMap. dmContext must be non-null once both ids are set.
     */
    public JSONObject getSelectedCoupons(IDMContext dmContext, String bodyName) {
        if(StringUtils2.isEmpty(groupId)
                || StringUtils2.isEmpty(identifier))
        {
            return null;
        }
        else
        {
            IDMComponent component = dmContext.getComponentByName(bodyName);
            if(component != null && component.getFields() != null && component.getFields().containsKey(KEY_SELECTED_COUPON_MAP))
            {
                return buildSelectedCouponMap(component.getFields());
            }
        }
        return null;
    }
    /**
     * fields must be non-null. The result is null when the key is absent or its value is null. If
     * groupId is empty, the map comes back without changes.
     */
    public JSONObject buildSelectedCouponMap(JSONObject fields)
    {
        LogUtils2.i(TAG, "getSelectedCouponMap fields=" + fields);

        JSONObject selectedCouponMap = null;
        if (fields.containsKey(KEY_SELECTED_COUPON_MAP)) {
            selectedCouponMap = fields.getJSONObject(KEY_SELECTED_COUPON_MAP);

            if (selectedCouponMap != null)
            {
                    LogUtils2.i(TAG, "getSelectedCouponMap multiChoice=" + multiChoice + " groupId=" + groupId + " identifier=" + identifier
                            + " selectedCouponMap=" + JsonUtils2.toJsonString(selectedCouponMap));
                // 处理弹层业务数据
                if (StringUtils2.isNotEmpty(groupId)) {
                    JSONArray listItems;
                    // Multi-choice example: group "g1" holds ["{\"idValue\":\"a\"}"] and
                    // identifier is {"idValue":"b"}. checkState 1 appends it, giving two entries.
                    // With identifier {"idValue":"a"} and checkState 0, the stored "a" entry is
                    // removed.
                    if(multiChoice)
                    {
                        if(selectedCouponMap.containsKey(groupId))
                        {
                            listItems = JsonUtils2.getJsonArray(selectedCouponMap, groupId);
                        }
                        else
                        {
                            listItems = null;
                        }
                        // A missing group, or a value that getJsonArray returns as null, gets a
                        // fresh empty array put into the map, so the additions below land in the
                        // map.
                        if (listItems == null) {
                            listItems = new JSONArray();
                            selectedCouponMap.put(groupId, listItems);
                        }
                        if(checkState == 1)
                        {
                            // Matching is by idValue, so a coupon already present is not added
                            // twice.
                            if (findIdentifierItem(listItems, identifier) == null) {
                                // 未选中
                                listItems.add(identifier);
                            }
                        }
                        else
                        {
                            // The stored string found by idValue is removed, not the incoming
                            // string. An entry whose text differs but whose idValue matches is
                            // still removed.
                            String del = findIdentifierItem(listItems, identifier);
                            if(del != null)
                            {
                                listItems.remove(del);
                            }
                        }
                    }
                    else
                    {
                        // Single choice replaces the group's list with [identifier] when
                        // checkState is 1 and with an empty list otherwise. Any earlier selection
                        // in the group is dropped either way.
                        if(selectedCouponMap.containsKey(groupId))
                        {
                            selectedCouponMap.remove(groupId);
                        }
                        listItems = new JSONArray();
                        if(checkState == 1)
                        {
                            listItems.add(identifier);
                        }
                        selectedCouponMap.put(groupId, listItems);
                    }
                }
            }
        }

        return selectedCouponMap;
    }

    /**
     * Parses identifier and each list item as JSON objects and compares their "idValue" fields.
     * Returns the first matching item's raw string, or null. The result is null when identifier
     * does not parse or listItems is null. Items that fail to parse are skipped, and an empty
     * idValue never matches.
     */
    private static String findIdentifierItem(JSONArray listItems, String identifier) {
        String itemIdentifier = null;
        JSONObject identifierJson = JsonUtils2.parseObjectAs(identifier, JSONObject.class);
        if (null != identifierJson && listItems != null) {
            String idValue;
            for (int i = 0; i < listItems.size(); i++) {
                String s = JsonUtils2.getString(listItems, i);
                JSONObject js = JsonUtils2.parseObjectAs(s, JSONObject.class);
                if (js != null) {
                    idValue = JsonUtils2.getString(js, "idValue");
                    String sourceIdValue = JsonUtils2.getString(identifierJson, "idValue");
                    if (StringUtils2.isNotEmpty(idValue) && StringUtils2.isEqual(idValue, sourceIdValue)) {
                        itemIdentifier = s;
                        break;
                    }
                }

            }
        }
        return itemIdentifier;
    }

    /**
     * 本地缓存展开的不可用活动红包
     */
    public String buildExpandInvalidGroups(JSONObject writeback) {
        // The argument is the component's fields, and the list is read from their nested
        // "writeback" object as a JSON string. An empty groupId returns "". For example, old
        // "[\"g1\"]" with groupId "g2" gives "[\"g1\",\"g2\"]", and groupId "G1" returns old
        // unchanged.
        if (StringUtils2.isEmpty(groupId)) {
            return "";
        }
        if(writeback != null && writeback.containsKey("writeback"))
        {
            writeback = writeback.getJSONObject("writeback");
            if (writeback != null && writeback.containsKey(KEY_EXPAND_INVALID_GROUP_LIST)) {
                // 先判断是否已展开
                String old = writeback.getString(KEY_EXPAND_INVALID_GROUP_LIST);
                if (StringUtils2.isNotEmpty(old)) {
                    JSONArray groups = JsonUtils2.parseArray(old);
                    if (groups != null && !groups.isEmpty()) {
                        for (int i = 0; i < groups.size(); i++) {
                            // Group ids are compared case-insensitively.
                            if (groupId.equalsIgnoreCase(groups.getString(i))) {
                                return old;
                            }
                        }
                        groups.add(groupId);
                        return groups.toJSONString();
                    }
                }
            }
        }

        // Reached when there is no writeback object or stored list, or when the stored list is
        // empty or unparsable; the result then holds only this group.
        JSONArray expandInvalidGroups = new JSONArray();
        expandInvalidGroups.add(groupId);
        return expandInvalidGroups.toJSONString();
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getExchangeCouponId() {
        return exchangeCouponId;
    }

    public void setExchangeCouponId(String exchangeCouponId) {
        this.exchangeCouponId = exchangeCouponId;
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    /**
     * Only affects how ACTION_SELECT is mapped in getTargetType.
     */
    public void setPopupMode(int popupMode) {
        this.popupMode = popupMode;
    }

    @NonNull
    public ServerApiOverview.ServerApi.ServerApiSubBiz getTargetType() {
        ServerApiOverview.ServerApi.ServerApiSubBiz targetType;
        // actionType must be set before this call, because a switch on a null String throws
        // NullPointerException.
        switch (actionType) {
            case CouponSelectEvent.ACTION_BACK:
                targetType = ServerApiOverview.ServerApi.ServerApiSubBiz.COUPON_BACK_NEWRETAIL;
                break;
            case CouponSelectEvent.ACTION_SELECT:
                // A select with popupMode 1 (MODE_OPEN) counts as opening the popup. The default
                // -1, or any other value, counts as an ordinary select.
                targetType = popupMode == CouponSelectEvent.MODE_OPEN
                        ? ServerApiOverview.ServerApi.ServerApiSubBiz.COUPON_OPEN_NEWRETAIL : ServerApiOverview.ServerApi.ServerApiSubBiz.COUPON_SELECT_NEWRETAIL;
                break;
            case CouponSelectEvent.ACTION_CONFIRM:
                targetType = ServerApiOverview.ServerApi.ServerApiSubBiz.COUPON_CONFIRM_NEWRETAIL;
                break;
            case CouponSelectEvent.ACTION_EXCHANGE:
                targetType = ServerApiOverview.ServerApi.ServerApiSubBiz.COUPON_EXCHANGE_NEWRETAIL;
                break;
            case CouponSelectEvent.ACTION_EXCHANGE_CONFIRM:
                targetType = ServerApiOverview.ServerApi.ServerApiSubBiz.COUPON_EXCHANGE_CONFIRM_NEWRETAIL;
                break;
            case CouponSelectEvent.ACTION_COMMON:
                targetType = ServerApiOverview.ServerApi.ServerApiSubBiz.COUPON_COMMON_NEWRETAIL;
                break;
            // Any unlisted value, including ACTION_EXPAND_INVALID, maps to UNDEF.
            default:
                targetType = ServerApiOverview.ServerApi.ServerApiSubBiz.UNDEF;
        }
        return targetType;
    }
}
