/*
 * Carries one coupon-popup action from the popup event handlers to TakeoutBizHandler and computes
 * the values written back for it. An event is built with the key of the component that owns the
 * popup and given an action type. Depending on the action, it also gets a coupon group, a coupon
 * identifier, a checked flag and a close flag before it is posted. The receiver calls
 * getSelectedCouponMap to merge the current choice into the component's selected-coupon map, or
 * buildExpandInvalidGroupList to add the group to the list of expanded invalid-coupon groups.
 * toActionType maps the action code to a tracking value.
 */
package me.ele.ebatchorder.biz.customized.takeout.event;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import me.ele.base.utils.StringUtils;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.biz.track.model.TrackConstants.Popup.ActionType;
import me.ele.echeckout.utils.JsonUtils;

/**
 * 红包选择事件
 */
public class ExchangeEvent {

    private static final String LOG_TAG = "TakeoutRedPacketSelectEvent";

    /**
     * Name of the component the popup belongs to; TakeoutBizHandler looks the component up by this
     * name and writes back under it.
     */
    private String ownerComponentKey;

    private String identifier;
    private String bizType;
    /**
     * 1 (CHECKED_VALUE) means the coupon was ticked; any other value is treated as unticked when
     * the selection map is updated.
     */
    private int checked;
    private String groupId;
    private boolean needClose;
    private String actionType;

    /**
     * Stays -1 until set; only the value 1 changes how the select action maps in toActionType.
     */
    private int openMode = -1;

    public static final int CHECKED_VALUE = 1;

    /**
     * Keys used both to read handler payloads and to write values back to the component.
     */
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_NEED_CLOSE = "NeedClose";
    public static final String KEY_SELECTED_COUPON_MAP = "selectedCouponMap";
    public static final String KEY_IDENTIFIER = "identifier";
    public static final String KEY_BIZ_TYPE = "bizType";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_IS_CHECKED = "isChecked";
    public static final String KEY_EXPAND_INVALID_COUPON_GROUP_LIST = "expandInvalidCouponGroupList";
    public static final String KEY_EXPAND = "expand";

    /**
     * actionType取值
     */
    public static final String ACTION_BACK = "0";
    public static final String ACTION_SELECT = "1";
    public static final String ACTION_CONFIRM = "2";
    public static final String ACTION_EXCHANGE = "3";
    public static final String ACTION_EXCHANGE_CONFIRM = "4";
    public static final String ACTION_COMMON = "5";
    // 展开失效券组
    public static final String ACTION_EXPAND_INVALID = "10000";

    public ExchangeEvent(String componentKey) {
        ownerComponentKey = componentKey;
    }

    public String getOwnerComponentKey() {
        return ownerComponentKey;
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
     * Requires a non-empty groupId and identifier and a component whose fields contain
     * selectedCouponMap, and otherwise returns null. dmContext is dereferenced without a check, so
     * it must not be null. The result is the merged map from getSelectedCouponMap.
     */
    public JSONObject getSelectedCouponMapFromContext(IDMContext dmContext, String componentKey) {
        if (StringUtils.isEmpty(groupId) || StringUtils.isEmpty(identifier)) {
            return null;
        }

        IDMComponent component = dmContext.getComponentByName(componentKey);
        if (component == null || component.getFields() == null || !component.getFields().containsKey(KEY_SELECTED_COUPON_MAP)) {
            return null;
        }

        JSONObject fields = component.getFields();
        return getSelectedCouponMap(fields);
    }

    /**
     * 读取组件中的已选券结果，并按本次选择更新当前券组
     * @param fields
     * @return
     */
    public JSONObject getSelectedCouponMap(JSONObject fields) {
        CheckoutLog.info(LOG_TAG, "getSelectedCouponMap fields=" + fields);
        JSONObject selectedCouponMapJO = null;
        // Example: map {"g1":["a"],"g2":["b"]}, groupId "g1" and identifier "c". checked 1 gives
        // {"g1":["c"],"g2":["b"]}, and checked 0 gives {"g1":[],"g2":["b"]}. After the update the
        // current group holds at most one identifier.
        if (fields.containsKey(KEY_SELECTED_COUPON_MAP)) {
            selectedCouponMapJO = fields.getJSONObject(KEY_SELECTED_COUPON_MAP);
            if (selectedCouponMapJO != null) {
                CheckoutLog.info(LOG_TAG, "getSelectedCouponMap groupId=" + groupId + " identifier=" + identifier + " selectedCouponMap=" + JsonUtils.toJsonString(selectedCouponMapJO));
                // With no groupId the map is returned unchanged. The result is null when the field
                // is absent or holds no object.
                if (StringUtils.isNotEmpty(groupId)) {
                    // 用本次结果替换当前券组的已选结果
                    if (selectedCouponMapJO.containsKey(groupId)) {
                        selectedCouponMapJO.remove(groupId);
                    }

                    JSONArray array = new JSONArray();
                    // 仅在选中时放入当前券
                    if (checked == CHECKED_VALUE) {
                        array.add(identifier);
                    }
                    selectedCouponMapJO.put(groupId, array);
                }
            }
        }

        return selectedCouponMapJO;
    }

    /**
     * Searches the selected coupons, stored as JSON strings, for the one whose non-empty idValue
     * equals the idValue of the coupon being handled, and returns that raw string. It returns null
     * when either input is missing or unparsable, or when nothing matches.
     */
    private static String findSelectedCoupon(JSONArray selectedCouponJA, String handlingCouponJson) {
        JSONObject handleCouponJO = (JSONObject) JsonUtils.parseObject(handlingCouponJson, JSONObject.class);
        if (handleCouponJO != null && selectedCouponJA != null) {
            for (int i = 0; i < selectedCouponJA.size(); i++) {
                String selectedCouponStr = JsonUtils.getArrayItem(selectedCouponJA, i);
                JSONObject selectedCouponJO = (JSONObject) JsonUtils.parseObject(selectedCouponStr, JSONObject.class);
                if (selectedCouponJO != null) {
                    String selectedCodeValue = JsonUtils.getString(selectedCouponJO, "idValue");
                    String curCodeValue = JsonUtils.getString(handleCouponJO, "idValue");
                    // 已选中和当前点击的券匹配
                    if (StringUtils.isNotEmpty(selectedCodeValue) && StringUtils.isSame(selectedCodeValue, curCodeValue)) {
                        return selectedCouponStr;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 拼接展开的优惠券组Id
     *
     * @param fields
     * @return
     */
    public String buildExpandInvalidGroupList(JSONObject fields) {
        // Without a group id the result is an empty string, not a JSON array.
        if (StringUtils.isEmpty(groupId)) {
            return "";
        }

        JSONArray originalGroupIds;
        // 在已回写的展开券组列表上追加当前券组
        if (fields != null && fields.containsKey("writeback")) {
            JSONObject wbJsonObject = fields.getJSONObject("writeback");
            if (wbJsonObject != null && wbJsonObject.containsKey(KEY_EXPAND_INVALID_COUPON_GROUP_LIST)) {
                String originalGroupIdsJson = wbJsonObject.getString(KEY_EXPAND_INVALID_COUPON_GROUP_LIST);
                if (StringUtils.isNotEmpty(originalGroupIdsJson)) {
                    originalGroupIds = JsonUtils.parseArray(originalGroupIdsJson);
                    if (originalGroupIds != null && !originalGroupIds.isEmpty()) {
                        boolean isExist = false;
                        for (int i = 0; i < originalGroupIds.size(); i++) {
                            // The match ignores case. Example: an existing ["g1"] with groupId
                            // "G1" returns the original string unchanged, while groupId "g2"
                            // returns ["g1","g2"].
                            if (groupId.equalsIgnoreCase(originalGroupIds.getString(i))) {
                                isExist = true;
                                break;
                            }
                        }

                        if (isExist) {
                            return originalGroupIdsJson;
                        }

                        originalGroupIds.add(groupId);

                        return originalGroupIds.toJSONString();
                    }
                }
            }
        }

        // Reached when there is no previous list, or it is empty or unparsable; a fresh
        // one-element list such as ["g2"] is returned.
        originalGroupIds = new JSONArray();
        originalGroupIds.add(groupId);

        return originalGroupIds.toJSONString();
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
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
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    /**
     * 将 actionType 映射为对应的行为类型
     */
    @NonNull
    public ActionType toActionType() {
        ActionType actionType = ActionType.UNDEF;
        // Switches on the String, so actionType must be set before this is called. Codes without a
        // case, including ACTION_EXPAND_INVALID, stay UNDEF.
        switch (this.actionType) {
            case ACTION_BACK:
                actionType = ActionType.COUPON_BACK_TAKEOUT;
                break;
            case ACTION_SELECT:
                // A select with openMode 1 is recorded as an open action; any other openMode is
                // recorded as a select.
                actionType = openMode == 1 ? ActionType.COUPON_OPEN_TAKEOUT : ActionType.COUPON_SELECT_TAKEOUT;
                break;
            case ACTION_CONFIRM:
                actionType = ActionType.COUPON_CONFIRM_TAKEOUT;
                break;
            case ACTION_EXCHANGE:
                actionType = ActionType.COUPON_EXCHANGE_TAKEOUT;
                break;
            case ACTION_EXCHANGE_CONFIRM:
                actionType = ActionType.COUPON_EXCHANGE_CONFIRM_TAKEOUT;
                break;
            case ACTION_COMMON:
                actionType = ActionType.COUPON_COMMON_TAKEOUT;
                break;
            default:
                break;
        }

        return actionType;
    }
}
