/*
 * Carries one coupon-selection action from the popup and knows how to apply it to component data.
 * Setters fill in the group, identifier, check state, multi-choice flag, action type and exchange
 * id. applySelection then rewrites the group's entry in a component's selectedCouponMap.
 * buildExpandInvalidCouponGroupList adds the group to the list of expanded invalid groups, and
 * resolveCouponScene maps the action type to a tracking scene. Identifiers are JSON strings whose
 * idValue field decides whether two coupons are the same.
 */
package me.ele.ebatchorder.biz.customized.newretail.event;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import me.ele.base.utils.StringUtils;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.biz.track.constants.TrackConstants;
import me.ele.echeckout.utils.JsonUtils;

/**
 * 接口红包数据存储类
 */
public class CouponSelectEvent {

    // 返回
    public static final String ACTION_BACK           = "0";
    // 选择，用mutliChoice来区别单点和多选
    public static final String ACTION_SELECT         = "1";
    // 确定（结算）
    public static final String ACTION_CONFIRM        = "2";
    // 兑换
    public static final String ACTION_EXCHANGE       = "3";
    // 兑换确认
    public static final String ACTION_EXCHANGE_CONFIRM = "4";
    // 通用
    public static final String ACTION_COMMON           = "5";
    // 展开失效红包分组
    public static final String ACTION_EXPAND_INVALID = "10000";

    /**
     * Value of checkState that means selected; any other value, including the default 0, counts as
     * unselected.
     */
    public static final int CHECKED = 1;
    /**
     * 红包带过来的identifier
     */
    public static final String KEY_IDENTIFIER = "identifier";
    /**
     * 是否是已选择
     */
    public static final String KEY_IS_CHECKED = "isChecked";
    /**
     * 当前组ID
     */
    public static final String KEY_GROUP_ID = "groupId";
    /**
     * 业务类型标识
     */
    public static final String KEY_BIZ_TYPE = "bizType";
    /**
     * 红包选择的结果
     */
    public static final String KEY_SELECTED_COUPON_MAP = "selectedCouponMap";
    /**
     * 兑换券识别码
     */
    public static final String KEY_EXCHANGE_COUPON_ID = "exchangeCouponId";
    /**
     * 是否需要关闭当前popup
     */
    public static final String KEY_NEED_CLOSE = "NeedClose";
    /**
     * 是否多选
     */
    public static final String KEY_MULTI_CHOICE = "multiChoice";
    /**
     * 动作描述
     */
    public static final String KEY_ACTION_TYPE = "actionType";
    /**
     * 展开
     */
    public static final String KEY_EXPAND = "expand";
    /**
     * 已经展开的失效红包分组ID列表
     */
    public static final String KEY_EXPAND_INVALID_LIST = "expandInvalidCouponGroupList";

    private static final String TAG = "NRRedPacketSelectEvent";

    /**
     * Name of the component the event targets, fixed at construction.
     */
    private String componentName;
    /**
     * A JSON string; only its idValue is compared when matching stored coupons.
     */
    private String identifier;
    private String bizType;
    /**
     * 是否多选
     */
    private boolean multiChoice = false;
    /**
     * 0 : 未选择
     * 1 : 已选择
     */
    private int checkState;

    /**
     * Only the value 1 changes anything: with ACTION_SELECT it picks the open scene instead of the
     * select scene. The default -1 does not.
     */
    private int openState = -1;
    /**
     * 组ID
     */
    private String groupId;

    private boolean needClose;

    private String actionType;

    /**
     * Written back by NewRetailHandler as it stands, even when null.
     */
    private String exchangeCouponId;

    /**
     * Every field other than the component name is set afterwards and keeps its default until
     * then. For example, checkState stays 0 (unselected) and multiChoice stays false (single
     * choice).
     */
    public CouponSelectEvent(String componentName) {
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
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
     * 根据componentName在上下文中获取组件，
     * 获取到组件以后，对其中的selectedCouponMap进行相应的数据处理。
     *
     * @return 处理后的selectedCouponMap
     */
    public JSONObject getSelectedCouponMap(IDMContext dataContext, String componentName) {
        // Both groupId and identifier must be set, otherwise nothing is looked up. dataContext
        // must be non-null because it is dereferenced directly.
        if (StringUtils.isEmpty(groupId) || StringUtils.isEmpty(identifier)) {
            return null;
        }
        IDMComponent component = dataContext.getComponentByName(componentName);

        if (component != null && component.getFields() != null
            && component.getFields().containsKey(KEY_SELECTED_COUPON_MAP)) {
            return applySelection(component.getFields());
        }
        return null;
    }

    /**
     * 根据当前用户的选择，处理selectedCouponMap
     * {
     * "groupId": ["identifier"]
     * }
     */
    public JSONObject applySelection(JSONObject fields) {
        // fields must be non-null. Returns null when selectedCouponMap is absent or null; when
        // groupId is empty the map comes back unchanged.
        CheckoutLog.info(TAG, "getSelectedCouponMap fields=" + fields);

        JSONObject selectCouponMap = null;
        JSONArray arr;
        if (fields.containsKey(KEY_SELECTED_COUPON_MAP)) {
            selectCouponMap = fields.getJSONObject(KEY_SELECTED_COUPON_MAP);
            if (null == selectCouponMap) {
                return null;
            }
            CheckoutLog.info(TAG, "getSelectedCouponMap multiChoice=" + multiChoice + " groupId=" + groupId
                + " identifier=" + identifier + " selectedCouponMap=" + JsonUtils.toJSONString(selectCouponMap));

            // 获取ID对应的 Coupon 数据列表
            String findRet;
            if (StringUtils.isNotEmpty(groupId)) {
                // Multi-choice toggles one entry inside the group's array, creating an empty array
                // for the group if it has none. Example: group g1 holds [{"idValue":"a"}] and
                // identifier {"idValue":"b"} arrives checked, so g1 becomes [a, b]. The same event
                // unchecked removes nothing because b is absent.
                if (multiChoice) {
                    arr = null;
                    if (selectCouponMap.containsKey(groupId)) {
                        arr = JsonUtils.getJSONArray(selectCouponMap, groupId);
                    }
                    if (null == arr) {
                        arr = new JSONArray();
                        // The new array is put into the map before it is filled, so later
                        // additions reach the returned map.
                        selectCouponMap.put(groupId, arr);
                    }
                    if (checkState == CHECKED) {
                        findRet = findMatchingCoupon(arr, identifier);
                        // Adds only when no entry with the same idValue exists, so repeated checks
                        // do not duplicate a coupon.
                        if (null == findRet) {
                            arr.add(identifier);
                        }
                    } else {
                        findRet = findMatchingCoupon(arr, identifier);
                        if (null != findRet) {
                            // Removes the stored string found by the match. Its text may differ
                            // from identifier, but it shares the same idValue.
                            arr.remove(findRet);
                        }
                    }
                } else {
                    // Single choice replaces the group's array outright, whatever was selected
                    // before: checked gives [identifier], unchecked gives an empty array.
                    if (selectCouponMap.containsKey(groupId)) {
                        selectCouponMap.remove(groupId);
                    }
                    arr = new JSONArray();
                    if (checkState == CHECKED) {
                        arr.add(identifier);
                    }
                    selectCouponMap.put(groupId, arr);
                }
            }
        }
        return selectCouponMap;
    }

    /**
     * 查找具体的card数据 - 红包
     *
     * @param coupons    红包列表
     * @param couponJson 数据
     * @return 查找到结果
     */
    private static String findMatchingCoupon(JSONArray coupons, String couponJson) {
        // Returns the first array element whose parsed idValue is non-empty and equal to the
        // identifier's idValue, or null. Elements that do not parse never match, and an identifier
        // that does not parse is never found.
        String ret = null;
        JSONObject cmp = (JSONObject) JsonUtils.parseObject(couponJson, JSONObject.class);
        if (null != cmp && null != coupons) {
            for (int i = 0; i < coupons.size(); ++i) {
                String item = JsonUtils.getStringAt(coupons, i);
                JSONObject json = (JSONObject) JsonUtils.parseObject(item, JSONObject.class);
                if (null != json) {
                    String curVal = JsonUtils.getString(json, "idValue");
                    String findVal = JsonUtils.getString(cmp, "idValue");
                    if (StringUtils.isNotEmpty(curVal) && StringUtils.isSame(curVal, findVal)) {
                        ret = item;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 返回需要展开的组
     *
     * @return 失效红包分组组ID
     */
    public String buildExpandInvalidCouponGroupList(JSONObject fields) {
        // 没有groupId时返回空串
        if (StringUtils.isEmpty(groupId)) {
            return "";
        }
        // Reads the current list from fields.writeback as a JSON array string. Example: stored
        // ["g1"] with groupId g2 returns ["g1","g2"]. With groupId G1 the case-insensitive match
        // returns the stored string unchanged.
        if (null != fields && fields.containsKey("writeback")) {
            JSONObject writeback = fields.getJSONObject("writeback");
            if (null != writeback && writeback.containsKey(KEY_EXPAND_INVALID_LIST)) {
                String list = writeback.getString(KEY_EXPAND_INVALID_LIST);
                if (StringUtils.isNotEmpty(list)) {
                    JSONArray listJson = JsonUtils.parseArray(list);
                    if (null != listJson && !listJson.isEmpty()) {
                        boolean has = false;
                        for (int i = 0; i < listJson.size(); i++) {
                            if (groupId.equalsIgnoreCase(listJson.getString(i))) {
                                has = true;
                                break;
                            }
                        }
                        if (!has) {
                            listJson.add(groupId);
                            return listJson.toJSONString();
                        }
                        return list;
                    }
                }
            }
        }
        // Any missing, empty or unparseable stored list falls back to a list holding only this
        // group.
        JSONArray listJson = new JSONArray();
        listJson.add(groupId);
        return listJson.toJSONString();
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
     * 红包行为决策
     * “0”	Back		返回按钮
     * “1”	Select	选择优惠卡卷（包含单选点击选择和多选框选择）
     * “2”	Confirm	结算按钮
     * “3”	Exchange	兑换按钮
     * “4”	Exchange_Confirm	兑换确认按钮
     * “5”	Common
     */
    @NonNull
    public TrackConstants.Coupon.Scene resolveCouponScene() {
        // actionType must be non-null, since switching on a null String throws
        // NullPointerException. ACTION_EXPAND_INVALID and unknown codes leave the scene UNDEF.
        TrackConstants.Coupon.Scene couponScene = TrackConstants.Coupon.Scene.UNDEF;
        switch (actionType) {
            case ACTION_BACK:
                couponScene = TrackConstants.Coupon.Scene.COUPON_BACK_NEWRETAIL;
                break;
            case ACTION_SELECT:
                // 监测来自红包开卡的操作
                couponScene = openState == 1 ?
                    TrackConstants.Coupon.Scene.COUPON_OPEN_NEWRETAIL :
                    TrackConstants.Coupon.Scene.COUPON_SELECT_NEWRETAIL;
                break;
            case ACTION_CONFIRM:
                couponScene = TrackConstants.Coupon.Scene.COUPON_CONFIRM_NEWRETAIL;
                break;
            case ACTION_EXCHANGE:
                couponScene = TrackConstants.Coupon.Scene.COUPON_EXCHANGE_NEWRETAIL;
                break;
            case ACTION_EXCHANGE_CONFIRM:
                couponScene = TrackConstants.Coupon.Scene.COUPON_EXCHANGE_CONFIRM_NEWRETAIL;
                break;
            case ACTION_COMMON:
                couponScene = TrackConstants.Coupon.Scene.COUPON_COMMON_NEWRETAIL;
                break;
            default:
                break;
        }
        return couponScene;
    }

    public void setOpenState(int state) {
        this.openState = state;
    }
}
