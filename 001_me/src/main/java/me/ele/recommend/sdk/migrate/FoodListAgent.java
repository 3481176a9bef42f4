/*
 * Turns a feed agent into a food list whose request parameters come from the data of the block
 * hosting it. On each rebuildCells, getDataSize checks each block once and reads the first item's
 * content, either from the block fields or from its first template context. It copies every entry
 * into requestParams as strings and fills extraInfo. When that yields parameters, isDataEmpty sets
 * pageType and pageCode on a new TabInfo and starts a load in place of the normal rebuild. Block
 * extra data also sets the page name, the title text and colour, and skipRealtime, which changes
 * how lists are copied and whether item appearance is passed on.
 */
package me.ele.recommend.sdk.migrate;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulCellProvider;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.component.magex.agent.tab.TabHost;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent3.FoodSetAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.base.log.LogUtil2;
import me.ele.recommend.sdk.agent.FeedsAgent;

public class FoodListAgent extends FeedsAgent {
    /**
     * When a runtime patch is installed for a method id, each method below with a support check
     * forwards its arguments to that patch and skips its own body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "FoodListAgent";

    /**
     * Set from block extra data in getDataSize; when true, copyList builds lists through
     * FoodSetAgent.buildAgentList and onItemAppear does nothing.
     */
    private boolean skipRealtime = false;

    /**
     * Default title; block extra data may replace it, but only if that happens before
     * getHeaderCell first builds the cell.
     */
    private String agentTitleName = "为你推荐附近精选";

    private String agentTitleBgColor = null;
    /**
     * Header cell built lazily by getHeaderCell and reused afterwards.
     */
    SingleCellSection cell;

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "41488")) {
            $ipChange.ipc$dispatch("41488", new Object[]{this});
            return;
        }

        super.onCreate();
    }

    @Override
    public FragmentActivity getActivity() {

        if (AndroidInstantRuntime.support($ipChange, "41475")) {
            return (FragmentActivity) $ipChange.ipc$dispatch("41475", new Object[]{this});
        }
        // Only a TabHost host can supply an activity; any other host, or none, gives null.
        final AgentHost host = getHost();
        if (host instanceof TabHost) {
            return ((TabHost) host).getActivity();
        }
        return null;
    }

    /**
     * Despite its name, this starts a load: it rebuilds tabInfo from requestParams, writes the
     * chosen page values back, then refreshes and loads through the transformer.
     */
    public void isDataEmpty() {
        if (AndroidInstantRuntime.support($ipChange, "41504")) {
            $ipChange.ipc$dispatch("41504", new Object[]{this});
            return;
        }
        // With no transformer nothing is loaded, and tabInfo stays as it was.
        if (transformer == null) {
            return;
        }
        // A new TabInfo replaces the previous one on every call.
        tabInfo = new TabInfo();
        if (requestParams != null) {
            Object t = requestParams.get("pageType");
            Object c = requestParams.get("pageCode");
            tabInfo.pageType = t != null ? t.toString() : "";
            tabInfo.pageCode = c != null ? c.toString() : "";
        }
        // Missing or empty values fall back to fixed defaults; for example, params without
        // pageCode give tabInfo.pageCode "tsfm_food_list", which is then also stored in
        // requestParams.
        if (TextUtils.isEmpty(tabInfo.pageType)) {
            tabInfo.pageType = "transformer_page_type";
        }
        if (TextUtils.isEmpty(tabInfo.pageCode)) {
            tabInfo.pageCode = "tsfm_food_list";
        }
        if (requestParams != null) {
            requestParams.put("pageType", tabInfo.pageType);
            requestParams.put("pageCode", tabInfo.pageCode);
        }
        // refreshData runs before transformer.load in every call.
        refreshData();
        transformer.load();
    }

    @Override
    public void rebuildCells() {
        if (AndroidInstantRuntime.support($ipChange, "41498")) {
            $ipChange.ipc$dispatch("41498", new Object[]{this});
            return;
        }
        // When parameters were just read from the block, the load started by isDataEmpty replaces
        // the parent's rebuild for this pass.
        if (getDataSize()) {
            isDataEmpty();
            return;
        }
        super.rebuildCells();
    }

    // Reads the request params from the block's first item content, once per block
    private boolean getDataSize() {

        if (AndroidInstantRuntime.support($ipChange, "41320")) {
            return (boolean) $ipChange.ipc$dispatch("41320", new Object[]{this});
        }
        AgentHost host = getHost();
        if (!(host instanceof BlockAgent)) {
            return false;
        }
        BlockAgent blockAgent = (BlockAgent) host;
        BlockState state = blockAgent.getBlock(getBlockName());
        // The inited marker makes the lookup below run at most once per block state.
        if (state.getExtraData(FoodListConstants.EXTRA_HAS_INITED) != null) {
            return false;
        }

        // Blocks that injectFoodListParams already handled carry this code and are skipped here;
        // their parameters are stored separately for initSections.
        if (!TextUtils.equals(FoodListConstants.SHOP_LIST_DISHES_CODE, state.getCode())) {

            // The marker is set before any data checks, so a block that later returns false is not
            // looked at again.
            state.putExtraData(FoodListConstants.EXTRA_HAS_INITED, new Object());

            // pageName falls back to the dishes code when no inner agent name is given.
            if (state.getExtraData(FoodListConstants.EXTRA_INNER_AGENT_NAME) != null) {
                pageName = state.getExtraData(FoodListConstants.EXTRA_INNER_AGENT_NAME).toString();
            } else {
                pageName = FoodListConstants.SHOP_LIST_DISHES_CODE;
            }

            if (state.getExtraData(FoodListConstants.EXTRA_SKIP_REALTIME) != null) {
                skipRealtime = parseBoolean(state.getExtraData(FoodListConstants.EXTRA_SKIP_REALTIME), false);
            }

            if (state.getExtraData(FoodListConstants.EXTRA_AGENT_TITLE_NAME) != null) {
                agentTitleName = state.getExtraData(FoodListConstants.EXTRA_AGENT_TITLE_NAME).toString();
            }
            if (state.getExtraData(FoodListConstants.EXTRA_AGENT_TITLE_BG_COLOR) != null) {
                agentTitleBgColor = state.getExtraData(FoodListConstants.EXTRA_AGENT_TITLE_BG_COLOR).toString();
            }
            LogUtil2.log(TAG, "do hook agent, find agent");
            List<TemplateContext2> originVoList;
            JSONObject content = null;

            // 直接从Fields里面取数据
            if (state.getExtraData(FoodListConstants.EXTRA_GET_FIELD_DATA) != null &&
                parseBoolean(state.getExtraData(FoodListConstants.EXTRA_GET_FIELD_DATA), false)) {
                // Field mode: the content comes from the first element of the block fields'
                // "items" array, and an empty or missing array stops the lookup.
                JSONArray items = state.getFields().getJSONArray("items");
                if (items != null && items.size() > 0) {
                    JSONObject firstItem = items.getJSONObject(0);
                    if (firstItem == null) {
                        return false;
                    }
                    content = firstItem.getJSONObject("content");
                } else {
                    return false;
                }
            } else {
                originVoList = state.getVoList();
                // The block's data list is cleared once its template contexts have been taken.
                state.setDataList(null);
                if (originVoList == null || originVoList.size() <= 0) {
                    return false;
                }

                TemplateContext2 context = originVoList.get(0);
                if (context == null || context.getData() == null) {
                    return false;
                }

                // Same lookup as field mode, but on the data of the first template context.
                JSONArray items = context.getData().getJSONArray("items");
                if (items != null && items.size() > 0) {
                    JSONObject firstItem = items.getJSONObject(0);
                    if (firstItem == null) {
                        return false;
                    }
                    content = firstItem.getJSONObject("content");
                } else {
                    return false;
                }
            }

            if (content != null) {
                Iterator<Map.Entry<String, Object>> iterator = content.entrySet().iterator();
                // Existing requestParams are kept and overwritten key by key, not replaced.
                if (requestParams == null) {
                    requestParams = new HashMap<>();
                }
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> item = iterator.next();
                    String key = item.getKey();
                    Object value = item.getValue();
                    // Only a null value fails the Object check; so content {"shopId": 12, "tag":
                    // null} puts "12" and "" into requestParams.
                    String value2 = value instanceof String ? (String) value : (value instanceof Object ? value.toString() : "");
                    requestParams.put(key, value2);
                }

                // extraInfo is replaced each time, holding at most order_id and orderstatus.
                extraInfo = new HashMap<>();
                if (content.containsKey(FoodListConstants.KEY_ORDER_ID)) {
                    extraInfo.put("order_id", content.getString(FoodListConstants.KEY_ORDER_ID));
                }

                if (state.getExtraData(FoodListConstants.EXTRA_INNER_CELL_ORDERSTATUS) != null) {
                    extraInfo.put("orderstatus", state.getExtraData(FoodListConstants.EXTRA_INNER_CELL_ORDERSTATUS).toString());
                }

                // True only when requestParams has at least one entry, which tells rebuildCells to
                // load.
                if (requestParams.size() > 0) {
                    LogUtil2.log(TAG, "injectFoodListParams inject success");
                    return true;
                }
            }
        }
        return false;
    }

    // Takes the params stored on the block by FoodListConstants.injectFoodListParams
    private boolean initSections() {

        if (AndroidInstantRuntime.support($ipChange, "41453")) {
            return (boolean) $ipChange.ipc$dispatch("41453", new Object[]{this});
        }
        AgentHost host = getHost();
        if (!(host instanceof BlockAgent)) {
            return false;
        }
        BlockAgent blockAgent = (BlockAgent) host;
        BlockState state = blockAgent.getBlock(getBlockName());
        if (state == null || state.getExtraData(FoodListConstants.EXTRA_HAS) == null) {
            return false;
        }
        // The parameters are read before both keys are removed, so they are used once and a second
        // call returns false.
        Object initParams = state.getExtraData(FoodListConstants.EXTRA_INIT_PARAMS);
        state.removeExtraData(FoodListConstants.EXTRA_HAS);
        state.removeExtraData(FoodListConstants.EXTRA_INIT_PARAMS);
        if (initParams instanceof HashMap) {
            HashMap<Object, Object> initRequestParams = (HashMap) initParams;
            if (initRequestParams != null) {
                requestParams = new HashMap<>();
                // requestParams is rebuilt from scratch here; entries with a null key or value are
                // dropped, and the rest are stored as strings.
                for (Map.Entry o : initRequestParams.entrySet()) {
                    Object entryKey = o.getKey();
                    Object entryValue = o.getValue();
                    if (entryKey == null || entryValue == null) {
                        continue;
                    }
                    requestParams.put(entryKey.toString(), entryValue.toString());
                }
                if (requestParams.size() > 0) {
                    LogUtil2.log(TAG, "send request");
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public SingleCellSection getHeaderCell() {
        if (AndroidInstantRuntime.support($ipChange, "41478")) {
            return (SingleCellSection) $ipChange.ipc$dispatch("41478", new Object[]{this});
        }
        // Title and colour are captured when the cell is first built; later changes to the fields
        // do not reach it.
        if (cell == null) {
            cell = new HeaderCell(agentTitleName, agentTitleBgColor);
        }
        return cell;
    }

    @Override
    public boolean hasHeader() {
        if (AndroidInstantRuntime.support($ipChange, "41312")) {
            return (boolean) $ipChange.ipc$dispatch("41312", new Object[]{this});
        }
        // The header shows for NORMAL, LOADING_MORE, LOADED_FINISHED and LOADING_RETRY; any other
        // load state hides it.
        StatefulCellProvider.LoadState loadState = getState();
        switch (loadState) {
            case NORMAL:
            case LOADING_MORE:
            case LOADED_FINISHED:
            case LOADING_RETRY:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected List<TemplateContext2> copyList(List<TemplateContext2> contexts) {
        if (AndroidInstantRuntime.support($ipChange, "41470")) {
            return (List<TemplateContext2>) $ipChange.ipc$dispatch("41470", new Object[]{this, contexts});
        }
        // Without skipRealtime the parent's copy is used; with it, the list is rebuilt through
        // FoodSetAgent.
        if (!skipRealtime) {
            return super.copyList(contexts);
        }

        List<TemplateContext2> copied = FoodSetAgent.buildAgentList(contexts).toList();
        return copied;
    }

    @Override
    protected void onItemAppear(Object model) {
        if (AndroidInstantRuntime.support($ipChange, "41492")) {
            $ipChange.ipc$dispatch("41492", new Object[]{this, model});
            return;
        }
        // With skipRealtime set, appearance events are not passed on to the parent.
        if (!skipRealtime) {
            super.onItemAppear(model);
        }
    }


    public static boolean parseBoolean(Object obj, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "41510")) {
            return (boolean) $ipChange.ipc$dispatch("41510", new Object[]{obj, defaultValue});
        }
        // Null gives the default, a Boolean is returned as it is, and any other value goes through
        // its string form: "TRUE" gives true, and "yes" gives false rather than the default.
        if(obj == null){
            return defaultValue;
        }
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        try{
            return Boolean.valueOf(obj.toString());
        }catch (Exception e){}
        return defaultValue;
    }

    @Override
    public String getBehavorPageId() {
        if (AndroidInstantRuntime.support($ipChange, "41479")) {
            return (String) $ipChange.ipc$dispatch("41479", new Object[]{this});
        }
        // A fixed page id is used for behaviour tracking of this agent.
        return "a2ogi.11834828.itemlist-card";
    }

    @Override
    public boolean isEmptyViewEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "41485")) {
            return (boolean) $ipChange.ipc$dispatch("41485", new Object[]{this});
        }
        // This agent never shows the parent's empty view.
        return false;
    }
}
