/*
 * Plain data holder for a red-packet (coupon) selection made in the checkout page, plus helpers
 * that fold that selection back into page data. Callers fill the fields through the setters, then
 * call getSelectedCouponMap to put the chosen identifier under its group in the component's
 * selectedCouponMap, or getInvalidExpandGroupList to add the group to the expanded-group list read
 * from writeback data. The instance is mutable and keeps no locking. canActionType0Retryed
 * combines actionType with an experiment switch to decide whether a retry is allowed.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.jvsabtest.JarvisTools;

public class RedPacketSelectEvent {
    /**
     * Every method first reads this field; when AndroidInstantRuntime.support reports the method's
     * key as supported, the call goes to ipc$dispatch with this and the arguments, and that result
     * is returned instead of running the body below.
     */
    private transient static IpChange $ipChange;

    public static final String IDENTIFIER = "identifier";//选中的identifier
    public static final String BIZTYPE = "bizType";//payId
    public static final String ISCHECKED = "isChecked";
    public static final String SELECTED_COUPON_MAP = "selectedCouponMap";
    public static final String GROUP_ID = "groupId";// 在groupId 里面
    /**
     * Holds one of the ACTION_TYPE_* values below, compared as strings.
     */
    public static final String ACTION_TYPE = "actionType";//0，全量刷新 1，局部刷新
    public static final String INVALID_EXPAND_GROUPLIST = "expandInvalidCouponGroupList";//写回字段 ，已展开分组数组
    public static final String ISEXPAND = "expand";//写回字段，当前分组是否已展开
    public static final String NEED_CLOSE = "NeedClose";//是否要关闭红包页

    /**
     * 全量刷新
     */
    public static final String ACTION_TYPE_0 = "0";

    /**
     * 局部刷新
     */
    public static final String ACTION_TYPE_1 = "1";

    /**
     * 反馈toast
     */
    public static final String ACTION_TYPE_2 = "2";

    /**
     * native数据刷新
     */
    public static final String ACTION_TYPE_3 = "3";

    /**
     * callback刷新
     */
    public static final String ACTION_TYPE_4 = "4";

    /**
     * popWindow刷新
     */
    public static final String ACTION_TYPE_5 = "5";

    /**
     * native本地刷新
     */
    public static final String ACTION_TYPE_LOCAL = "10000";

    private String identifier;
    private String bizType;
    private String groupId;
    private String actionType;
    /**
     * Carried with the event and read back through getComponentKey; nothing in this class uses it
     * in a computation.
     */
    private String componentKey;
    /**
     * 是否要关闭红包列表
     */
    private boolean needClose;
    /**
     * 是否选中
     */
    private int isChecked;

    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30026")) {
            return (String) ipChange.ipc$dispatch("30026", new Object[]{this});
        }

        return identifier;
    }

    public void setIdentifier(String identifier) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30117")) {
            ipChange.ipc$dispatch("30117", new Object[]{this, identifier});
            return;
        }

        this.identifier = identifier;
    }

    public String getBizType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29999")) {
            return (String) ipChange.ipc$dispatch("29999", new Object[]{this});
        }

        return bizType;
    }

    public void setBizType(String bizType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30098")) {
            ipChange.ipc$dispatch("30098", new Object[]{this, bizType});
            return;
        }

        this.bizType = bizType;
    }

    /**
     * desContext must be non-null because it is dereferenced. Both groupId and identifier must be
     * non-empty, otherwise null is returned before any lookup. desKey names the component whose
     * fields hold selectedCouponMap.
     */
    public JSONObject getSelectedCouponMap(IDMContext desContext, String desKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30060")) {
            return (JSONObject) ipChange.ipc$dispatch("30060", new Object[]{this, desContext, desKey});
        }

        if (StringUtils2.isEmpty(groupId) || StringUtils2.isEmpty(identifier)) {
            return null;
        }
        IDMComponent idmComponent = desContext.getComponentByName(desKey);
        // Reaching the overload requires the component, its fields and the selectedCouponMap key
        // all to be present; any missing piece yields null.
        if (idmComponent != null && idmComponent.getFields() != null && idmComponent.getFields().containsKey(SELECTED_COUPON_MAP)) {
            return getSelectedCouponMap(idmComponent.getFields());
        }
        return null;
    }

    /**
     * Unlike the overload above, this only requires a non-empty groupId, so an empty identifier
     * with isChecked 1 would be stored as an entry in the array. fields must be non-null.
     */
    public JSONObject getSelectedCouponMap(JSONObject fields) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30071")) {
            return (JSONObject) ipChange.ipc$dispatch("30071", new Object[]{this, fields});
        }

        JSONObject selectedData = null;
        if (fields.containsKey(SELECTED_COUPON_MAP)) {
            selectedData = fields.getJSONObject(SELECTED_COUPON_MAP);
            // A null map or empty groupId leaves selectedData as read and returns it unchanged.
            if (selectedData != null && StringUtils2.isNotEmpty(groupId)) {
                if (selectedData.containsKey(groupId)) {
                    selectedData.remove(groupId);
                }
                JSONArray array = new JSONArray();
                // The group's entry is always replaced, never appended to. With groupId "g1",
                // identifier "c7" and isChecked 1 the map gets "g1":["c7"]; with isChecked 0 it
                // gets "g1":[], which clears that group's selection.
                if (isChecked == 1) {
                    array.add(identifier);
                }
                selectedData.put(groupId, array);
            }
        }
        return selectedData;
    }

    public int getIsChecked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30052")) {
            return (int) ipChange.ipc$dispatch("30052", new Object[]{this});
        }

        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30128")) {
            ipChange.ipc$dispatch("30128", new Object[]{this, isChecked});
            return;
        }

        this.isChecked = isChecked;
    }

    public String getGroupId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30016")) {
            return (String) ipChange.ipc$dispatch("30016", new Object[]{this});
        }

        return groupId;
    }

    public void setGroupId(String groupId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30110")) {
            ipChange.ipc$dispatch("30110", new Object[]{this, groupId});
            return;
        }

        this.groupId = groupId;
    }

    public boolean isNeedClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30082")) {
            return (boolean) ipChange.ipc$dispatch("30082", new Object[]{this});
        }

        return needClose;
    }

    public void setNeedClose(boolean needClose) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30139")) {
            ipChange.ipc$dispatch("30139", new Object[]{this, needClose});
            return;
        }

        this.needClose = needClose;
    }

    public String getActionType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29988")) {
            return (String) ipChange.ipc$dispatch("29988", new Object[]{this});
        }

        return actionType;
    }

    public void setActionType(String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30091")) {
            ipChange.ipc$dispatch("30091", new Object[]{this, actionType});
            return;
        }

        this.actionType = actionType;
    }

    /**
     * Returns a JSON array string of expanded group ids, guaranteed to contain groupId. The list
     * is read from jsonObject.writeback.expandInvalidCouponGroupList.
     */
    public String getInvalidExpandGroupList(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30033")) {
            return (String) ipChange.ipc$dispatch("30033", new Object[]{this, jsonObject});
        }

        // An empty string is returned when groupId is empty, so callers cannot tell it apart from
        // a missing list.
        if (StringUtils2.isEmpty(groupId)) {
            return "";
        }

        if (jsonObject != null && jsonObject.containsKey("writeback")) {
            JSONObject wbJson = jsonObject.getJSONObject("writeback");
            if (wbJson != null && wbJson.containsKey(INVALID_EXPAND_GROUPLIST)) {
                String expandList = wbJson.getString(INVALID_EXPAND_GROUPLIST);
                if (StringUtils2.isNotEmpty(expandList)) {
                    JSONArray array = JSON.parseArray(expandList);
                    if (array != null && !array.isEmpty()) {
                        for (int i = 0; i < array.size(); i++) {
                            // Matching ignores case. With a stored list ["a","b"] and groupId "B",
                            // the stored string is returned unchanged.
                            if (groupId.equalsIgnoreCase(array.getString(i))) {
                                return expandList;
                            }
                        }

                        //拼接数组
                        array.add(groupId);
                        // With stored ["a","b"] and groupId "c", the result is ["a","b","c"].
                        return array.toJSONString();
                    }
                }
            }
        }

        // Reached when writeback, the list key or its text is missing, or the parsed array is
        // empty. The result then holds only the current group, for example ["c"].
        JSONArray array = new JSONArray();
        array.add(groupId);
        return array.toJSONString();
    }

    /**
     * 是否支持换一张支付接口重试
     */
    public boolean canActionType0Retryed() {
        // Returns true only when both conditions hold: the experiment reports isOpen "1" and
        // actionType is "0", compared ignoring case.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29979")) {
            return (boolean) ipChange.ipc$dispatch("29979", new Object[]{this});
        }

        Map<String, Object> params = new HashMap<>();
        // The map is passed as the default parameters to the experiment query, so an absent or
        // unmatched experiment should come back with "0".
        params.put("isOpen", "0");//根据实验结果重试 "1":实验支持[换一张支付]重试,其他："0"对照组
        // The experiment is queried before actionType is checked, so the query runs on every call.
        // A null isOpen value makes "1".equals false, so the method returns false.
        if ("1".equals(JarvisTools.activatedExprimentByCode("redpacket_back_retry_switch", params).get("isOpen"))
                && ACTION_TYPE_0.equalsIgnoreCase(actionType)) {
            return true;
        }
        return false;
    }

    public String getComponentKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30007")) {
            return (String) ipChange.ipc$dispatch("30007", new Object[]{this});
        }

        return componentKey;
    }

    public void setComponentKey(String componentKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30105")) {
            ipChange.ipc$dispatch("30105", new Object[]{this, componentKey});
            return;
        }

        this.componentKey = componentKey;
    }
}
