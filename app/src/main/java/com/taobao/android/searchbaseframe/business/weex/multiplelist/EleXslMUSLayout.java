/*
 * Hosts a tabbed, paged search list inside a native frame view for a MUS component, and relays the
 * list's events back to that component's node. mount creates one EleShopModule per view, feeds it
 * every component attribute through the setters, adds its widget and starts the first search. The
 * module then calls back through the IDataListener methods and the request-param callback, which
 * become named events on the node. target, instance and nodeId together route those events, so
 * they are set in mount and cleared in unmount. The data, tab and jump methods forward to the
 * module and need it to exist.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.eleshop.ScrollRangeEventItem;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopModule;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.util.MUSSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EleXslMUSLayout extends FrameLayout implements EleShopModule.IDataListener {
    private EleXslMUSComponent target;
    @Nullable
    private MUSInstance instance;
    private EleShopModule recommendModule;
    private int nodeId;
    private boolean sticky = false;

    /**
     * Holds paging events recorded while requests are made, so resendPagingEvent can fire them
     * again; unmount clears it.
     */
    private List<JSONObject> eventList = new ArrayList<>();

    //当前页面序号
    private int currentIndex = 0;

    public EleXslMUSLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Parsed from the "eventListeners" attribute; each item keeps pixel thresholds and the range
     * it last reported, which onPageScroll compares against.
     */
    private List<ScrollRangeEventItem> scrollRangeEventItems;

    /**
     * Applies every component attribute with isUpdate true, so an attribute that is absent (or an
     * empty string, for the String-valued ones) leaves the module's current setting as it is.
     * Every setter dereferences recommendModule, so this must run only after the module is
     * created.
     */
    private void updateProperty() {
        setAreaPadding((JSONObject) target.getAttribute("areaPadding"), true);
        setRequestParams((JSONObject) target.getAttribute("requestParams"), true);
        setPreventRequest((Boolean) target.getAttribute("preventRequest"), true);
        setApi((JSONObject) target.getAttribute("requestApi"), true);
        setAtmosphere((JSONObject) target.getAttribute("atmosphere"), true);
        setScrollRangeEventItems((String) target.getAttribute("eventListeners"), true);
        setPreloadKey((String) target.getAttribute("preloadKey"), true);
        setStickyStart((String) target.getAttribute("stickyStart"), true);
        setSectionChangeOffset((String) target.getAttribute("sectionChangeOffset"), true);
        setDegradedConfig((JSONObject) target.getAttribute("degradedConfig"), true);
        setExtraStatus((JSONObject) target.getAttribute("extraStatus"), true);
        setDisableDrag((Boolean) target.getAttribute("disableDrag"), true);
    }

    /**
     * With isUpdate false, an empty or null key is passed through to the module as is, not
     * skipped.
     */
    void setPreloadKey(String val, boolean isUpdate) {
        if (TextUtils.isEmpty(val) && isUpdate) {
            return;
        }
        recommendModule.setPreloadKeyUrl(val);
    }

    /**
     * Parses a JSON array of range items and converts each threshold string in params to pixels,
     * appending to pxParams in the same order. With isUpdate false and a null value, the ranges
     * are dropped and onPageScroll stops firing range events.
     */
    void setScrollRangeEventItems(String val, boolean isUpdate) {
        if (TextUtils.isEmpty(val) && isUpdate) {
            return;
        }
        if (val == null) {
            scrollRangeEventItems = null;
            return;
        }
        scrollRangeEventItems = JSONArray.parseArray(val, ScrollRangeEventItem.class);
        for (ScrollRangeEventItem item : scrollRangeEventItems) {
            //转译 item
            for (int i = 0; i < item.params.size(); i++) {
                item.pxParams.add((int) MUSSizeUtil.attrStringToPixel(item.params.get(i)));
            }
        }
    }

    /**
     * Background changes are applied only when both "type" and "url" are present; otherwise none
     * of the module setters run, including the animation flag. With isUpdate false and no value,
     * the background is reset to empty strings with animation on.
     */
    void setAtmosphere(JSONObject val, boolean isUpdate) {
        if (val == null && isUpdate) {
            return;
        }
        if (val == null) {
            recommendModule.setBackground("", "");
            recommendModule.setBackgroundAnim(true);
        } else {
            String type = val.getString("type");
            String url = val.getString("url");
            // A missing "animate" defaults to true below. The two flags default to false, and an
            // exception while reading them leaves them false without stopping the rest.
            Boolean animate = val.getBoolean("animate");
            boolean isListBackgroundTransparent = false;
            boolean isEshop = false;
            try {
                isListBackgroundTransparent = val.containsKey("isListBackgroundTransparent") ?
                        val.getBooleanValue("isListBackgroundTransparent") :
                        false;
                if (val.containsKey("isEshop")) {
                    isEshop = val.getBooleanValue("isEshop");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EleShopSearchResult.EleShopPullDownBean eleShopPullDownBean = EleShopSearchResult.parseBean(val);

            if (animate == null) {
                animate = true;
            }
            if (type != null && url != null) {
                recommendModule.setBackground(type, url);
                recommendModule.setBackgroundAnim(animate);
                recommendModule.setBackgroundSupportPullDown(eleShopPullDownBean);
                recommendModule.setIsEShop(isEshop);
                recommendModule.setIsListBackgroundTransparent(isListBackgroundTransparent);
            }
        }
    }

    /**
     * A null config with isUpdate false clears the API to empty strings. Otherwise the three
     * fields are passed as read, so a missing field reaches the module as null.
     */
    void setApi(JSONObject val, boolean isUpdate) {
        if (val == null && isUpdate) {
            return;
        }
        if (val == null) {
            recommendModule.setApi("", "", "");
        } else {
            String api = val.getString("api");
            String version = val.getString("version");
            String alias = val.getString("alias");
            recommendModule.setApi(api, version, alias);
        }
    }

    /**
     * A null value counts as false when not updating.
     */
    void setPreventRequest(Boolean val, boolean isUpdate) {
        if (isUpdate && val == null) {
            return;
        }
        recommendModule.setPreventRequest(val != null && val);
    }

    /**
     * Splits one config object into two maps: the nested "params" object goes to the TPP
     * parameters, every other top-level key goes to the top parameters. For example
     * {"a":1,"params":{"b":2}} gives top {"a":"1"} and TPP {"b":"2"}. Values are turned into text
     * by string concatenation, so a null value becomes "null".
     */
    void setRequestParams(JSONObject val, boolean isUpdate) {
        if (isUpdate &&  val == null) {
            return;
        }
        final Map<String,String> paramMap = new HashMap<>();
        final Map<String,String> pramasMap = new HashMap<>();
        if (val == null) {
            recommendModule.setTopRequestParams(new HashMap<>());
            recommendModule.setTppRequestParams(new HashMap<>());
        } else {
            for (String key : val.keySet()) {
                if ("params".equals(key)) {
                    JSONObject paramsJson = val.getJSONObject(key);
                    for (String pammKey : paramsJson.keySet()) {
                        pramasMap.put(pammKey, paramsJson.get(pammKey)+"");
                    }
                } else {
                    paramMap.put(key, val.get(key) + "");
                }
            }
            recommendModule.setTopRequestParams(paramMap);
            recommendModule.setTppRequestParams(pramasMap);
        }
    }

    /**
     * Without a value and not updating, all ten paddings are reset to zero; item margin and
     * spacing are not touched.
     */
    void setAreaPadding(JSONObject val, boolean isUpdate) {
        if (isUpdate && val == null) {
            return;
        }
        if (val == null) {
            recommendModule.setTopPaddingTop(0);
            recommendModule.setTopPaddingBottom(0);
            recommendModule.setFoldPaddingTop(0);
            recommendModule.setFoldPaddingBottom(0);
            recommendModule.setListHeaderPaddingTop(0);
            recommendModule.setListHeaderPaddingBottom(0);
            recommendModule.setListItemsPaddingTop(0);
            recommendModule.setListItemsPaddingBottom(0);
            recommendModule.setListFooterPaddingTop(0);
            recommendModule.setListFooterPaddingBottom(0);
        } else {
            // Missing sections or keys fall back through getPaddingValue, to 0 for paddings and -1
            // for itemMargin and itemSpacing. If any step throws, the setters already called keep
            // their new values and commitPaddings is skipped.
            try {
                JSONObject top = val.getJSONObject("topHeader");
                recommendModule.setTopPaddingTop(getPaddingValue(top, "topPadding"));
                recommendModule.setTopPaddingBottom(getPaddingValue(top, "bottomPadding"));

                JSONObject fold = val.getJSONObject("foldHeader");
                recommendModule.setFoldPaddingTop(getPaddingValue(fold, "topPadding"));
                recommendModule.setFoldPaddingBottom(getPaddingValue(fold, "bottomPadding"));

                JSONObject listTop = val.getJSONObject("listHeader");
                recommendModule.setListHeaderPaddingTop(getPaddingValue(listTop, "topPadding"));
                recommendModule.setListHeaderPaddingBottom(getPaddingValue(listTop, "bottomPadding"));

                JSONObject listItems = val.getJSONObject("listItems");
                recommendModule.setItemMargin(getPaddingValue(listItems, "itemMargin", -1));
                recommendModule.setItemSpacing(getPaddingValue(listItems, "itemSpacing", -1));
                recommendModule.setListItemsPaddingTop(getPaddingValue(listItems, "topPadding"));
                recommendModule.setListItemsPaddingBottom(getPaddingValue(listItems, "bottomPadding"));

                JSONObject listBottom = val.getJSONObject("listFooter");
                recommendModule.setListFooterPaddingTop(getPaddingValue(listBottom, "topPadding"));
                recommendModule.setListFooterPaddingBottom(getPaddingValue(listBottom, "bottomPadding"));
                // Called last so the module applies the whole set of paddings at once.
                recommendModule.commitPaddings();
            } catch (Exception e) {
            }
        }
    }

    void setDisableDrag(Boolean val, boolean isUpdate) {
        if (val == null && isUpdate) {
            return;
        }
        recommendModule.setDisableDrag(val != null && val);
    }

    private int getPaddingValue(JSONObject json, String key) {
        return getPaddingValue(json, key, 0);
    }

    /**
     * Reads a size string and converts it with WeexSizeUtil.parseSizeF, cutting off any fraction
     * in the int cast. A null object, or a key that is missing or empty, gives defaultValue
     * instead.
     */
    private int getPaddingValue(JSONObject json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        } else {
            String value = json.getString(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return (int) WeexSizeUtil.parseSizeF(value);
        }
    }

    /**
     * Keeps only entries whose value is a String; numbers, objects and other values are dropped
     * from the fallback map.
     */
    void setDegradedConfig(JSONObject val, boolean isUpdate) {
        if (val == null && isUpdate) {
            return;
        }
        if (val == null) {
            recommendModule.setFallbackMap(new HashMap<>());
        } else {
            Map<String, String> degradedConfig = new HashMap<>();
            for (Map.Entry<String, Object> entry : val.entrySet()) {
                if (entry.getValue() instanceof String) {
                    degradedConfig.put(entry.getKey(), (String) entry.getValue());
                }
            }
            recommendModule.setFallbackMap(degradedConfig);
        }
    }

    void setExtraStatus(JSONObject val, boolean isUpdate) {
        if (val == null && isUpdate) {
            return;
        }
        if (val == null) {
            recommendModule.setExtraStatus(null);
        } else {
            recommendModule.setExtraStatus(val);
        }
    }

    /**
     * An empty value with isUpdate false resets the sticky start to 0; otherwise the attribute
     * string is converted to pixels.
     */
    void setStickyStart(String val, boolean isUpdate) {
        if (TextUtils.isEmpty(val) && isUpdate) {
            return;
        }
        if (TextUtils.isEmpty(val)) {
            recommendModule.setStickyStart(0);
        } else {
            recommendModule.setStickyStart((int) MUSSizeUtil.attrStringToPixel(val));
        }
    }

    void setSectionChangeOffset(String val, boolean isUpdate) {
        if (TextUtils.isEmpty(val) && isUpdate) {
            return;
        }
        if (TextUtils.isEmpty(val)) {
            recommendModule.setSectionChangeOffset(0);
        } else {
            recommendModule.setSectionChangeOffset((int) MUSSizeUtil.attrStringToPixel(val));
        }
    }

    /**
     * The module is created only on the first mount after construction or unmount; a later mount
     * only replaces target, instance and nodeId, and does not reapply properties. The context has
     * to be an Activity because of the cast.
     */
    void mount(EleXslMUSComponent target, MUSInstance instance) {
        this.target = target;
        this.instance = instance;
        this.nodeId = target.getNodeId();

        if (recommendModule == null) {
            recommendModule = new EleShopModule((Activity) getContext());
            recommendModule.setMuiseInstance(instance);
            recommendModule.setTrackingName("mus_xsearchlist");
            recommendModule.getCore().log().df("XSPerfTimestamp", "XslComponentCreate: %d", System.currentTimeMillis());
            // The listener and callbacks are registered before updateProperty and doInitSearch, so
            // events from the first search reach this view.
            recommendModule.setDataListener(this);
            recommendModule.setBundleUrl(instance.getMonitorInfo().getBundleUrl());
            recommendModule.setRequestParamCallback(
                    new EleShopModule.RequestParamCallback() {
                        @Override
                        public void onRequestParam(int currentIndex) {
                            JSONObject obj = new JSONObject();
                            obj.put("tabIndex", currentIndex);
                            fire("beforetabrequest", obj);
                        }

                        @Override
                        public void onRequestData(int tabIndex, int page) {
                            JSONObject obj = new JSONObject();
                            obj.put("tabIndex", tabIndex);
                            obj.put("page", page);
                            // Each paging request is both recorded and fired, so resendPagingEvent
                            // can fire it again later.
                            eventList.add(obj);
                            fire("paging", obj);
                        }

                        @Override
                        public void onPullUp() {
                            fire("pulldown", null);
                        }
                    }
            );
            // Order matters: properties configure the module, then its widget is added to fill
            // this frame, then the first search starts with that configuration.
            updateProperty();
            addView(recommendModule.createWidget(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recommendModule.doInitSearch();
        }
    }

    /**
     * Fires each recorded paging event again in the order it was recorded, then empties the list,
     * so calling it twice sends each event only once.
     */
    public void resendPagingEvent() {
        //发送保存的切tab事件
        if (eventList.size() > 0) {
            for (int i = 0; i < eventList.size(); i++) {
                fire("paging", eventList.get(i));
            }
        }
        eventList.clear();
    }

    /**
     * After this, event routing stops because target and instance are null, and recommendModule is
     * null. The methods that check for null return defaults; the others need a new mount first.
     */
    void unmount() {
        target = null;
        nodeId = -1;
        instance = null;
        currentIndex = 0;
        eventList.clear();
        scrollRangeEventItems = null;
        recommendModule.destroy();
        recommendModule = null;

        this.removeAllViews();
    }

    /**
     * With an empty alias the two-argument setApi is used; a null datasource makes this a no-op.
     */
    private void setRequestApi(JSONObject valueMap, EleShopDatasource eleShopDatasource) {
        String api = valueMap.getString("api");
        String version = valueMap.getString("version");
        String alias = valueMap.getString("alias");
        if (eleShopDatasource != null) {
            if (TextUtils.isEmpty(alias)) {
                eleShopDatasource.setApi(api, version);
            } else {
                eleShopDatasource.setApi(api, version, alias);
            }
        }
    }

    /**
     * Same split as the attribute version, but written into one datasource: the nested "params"
     * entries are added as TPP params, other keys are set as params.
     */
    private void setRequestParams(JSONObject valueMap, EleShopDatasource eleShopDatasource) {
        for (String key : valueMap.keySet()) {
            if ("params".equals(key)) {
                JSONObject params = valueMap.getJSONObject(key);
                for (String pammKey : params.keySet()) {
                    eleShopDatasource.addTppParam(pammKey, params.get(pammKey)+"");
                }
            } else {
                eleShopDatasource.setParam(key, valueMap.get(key)+"");
            }
        }
    }

    /**
     * Gets or creates the datasource for the tab at index, applies the params and then the API,
     * both parsed from JSON strings, then asks the module to apply them for that tab. The four
     * nulls mean no extra values are passed here.
     */
    void setRequestParams(int index, String apiMap, String paramsMap) {
        EleShopDatasource eleShopDatasource = recommendModule.ensureDatasource(index);
        setRequestParams(JSONObject.parseObject(paramsMap), eleShopDatasource);
        setRequestApi(JSONObject.parseObject(apiMap), eleShopDatasource);
        recommendModule.setRequestParamByTab(null, null, null, null, index);
    }

    void insertListItems(JSONObject insertItemMap, int position, int tabIndex) {
        this.recommendModule.insertListItemsData(tabIndex, position, insertItemMap);
    }

    /**
     * Wraps the single item as {"result":[item]}; appendListItems, setData and
     * setDataWithNewConfig build the same wrapper.
     */
    void updateListItems(JSONObject updateItemMap, int position, int tabIndex) {
        JSONObject originMuiseMap = new JSONObject();
        JSONArray resultArray = new JSONArray();
        resultArray.add(updateItemMap);
        originMuiseMap.put("result", resultArray);
        this.recommendModule.updateListItemsData(tabIndex, position, originMuiseMap);
    }

    void appendListItems(JSONObject listItemMap, int index) {
        JSONObject originMuiseMap = new JSONObject();
        JSONArray resultArray = new JSONArray();
        resultArray.add(listItemMap);
        originMuiseMap.put("result", resultArray);
        this.recommendModule.appendRequestedData(index, originMuiseMap);
    }

    /**
     * With no keys it replaces the tab's data completely; with keys, only those fields are
     * updated. Repeated keys collapse in the set. It takes the same steps as setData.
     */
    void setDataWithNewConfig(JSONObject listItemMap, int index, JSONArray needUpdateKeys) {
        JSONObject originMuiseMap = new JSONObject();
        JSONArray resultArray = new JSONArray();
        resultArray.add(listItemMap);
        originMuiseMap.put("result", resultArray);
        if (needUpdateKeys == null || needUpdateKeys.isEmpty()) {
            this.recommendModule.setRequestedData(index, originMuiseMap);
        } else {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < needUpdateKeys.size(); i++) {
                set.add(needUpdateKeys.getString(i));
            }
            this.recommendModule.setPartialData(index, originMuiseMap, set);
        }

    }

    void setData(JSONObject listItemMap, int index, JSONArray needUpdateKeys) {
        JSONObject originMuiseMap = new JSONObject();
        JSONArray resultArray = new JSONArray();
        resultArray.add(listItemMap);
        originMuiseMap.put("result", resultArray);
        if (needUpdateKeys == null || needUpdateKeys.isEmpty()) {
            this.recommendModule.setRequestedData(index, originMuiseMap);
        } else {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < needUpdateKeys.size(); i++) {
                set.add(needUpdateKeys.getString(i));
            }
            this.recommendModule.setPartialData(index, originMuiseMap, set);
        }
    }

    void switchTo(int index) {
        recommendModule.switchToTab(index);
    }

    void switchTo(int index, boolean animate) {
        recommendModule.switchToTab(index, animate);
    }

    /**
     * When requests are prevented, the event carries only the tab index. Otherwise an event fires
     * only if the module has an init datasource. It carries the current data, or an empty object
     * plus a "ret" array holding the error message when there is no data. The array is empty when
     * there is no error either.
     */
    @Override
    public void onDataLoaded(AbsSearchDatasource<?, ?, ?> datasource) {
        if (recommendModule == null) {
            return;
        }
        if (recommendModule.isPreventRequest()) {
            int tabIndex = ((EleShopDatasource) datasource).getCurrentTabIndex();
            JSONObject json = new JSONObject();
            json.put("tabIndex", tabIndex);
            fire("dataloaded", json);
            return;
        }

        if (recommendModule.getInitDatasource() != null) {
            EleShopDatasource eleShopDatasource = (EleShopDatasource) datasource;
            int tabIndex = eleShopDatasource.getCurrentTabIndex();
            EleShopSearchResult eleShopSearchResult = eleShopDatasource.getLastSearchResult();

            JSONObject json = new JSONObject();
            if (eleShopSearchResult != null) {
                if (eleShopSearchResult.getCurrentData() != null) {
                    json.put("data", eleShopSearchResult.getCurrentData());
                } else {
                    json.put("data", new JSONObject());
                    JSONArray array = new JSONArray();
                    if (eleShopSearchResult.getError() != null)
                        array.add(eleShopSearchResult.getError().getErrorMsg());

                    json.put("ret", array);
                }
            } else {
                json.put("data", new JSONObject());
            }
            json.put("tabIndex", tabIndex);
            fire("dataloaded", json);
        }
    }


    /**
     * Sends straight to the node without checking whether the component listens for the type; fire
     * adds that check.
     */
    private void fireEvent(String type, JSONObject data) {
        if (instance == null) {
            return;
        }
        instance.fireEventOnNode(nodeId, type, data);
    }

    /**
     * The scroll event uses currentIndex, which onTabChanged keeps up to date, and sends all
     * values as strings. Any exception while building or sending it is ignored, so range checks
     * still run.
     */
    @Override
    public void onPageScroll(int delta) {
        if (recommendModule == null) {
            return;
        }
        try {
            if (target.hasEvent("scroll")) {
                JSONObject detail = new JSONObject();
                detail.put("tabIndex", String.valueOf(currentIndex));
                JSONObject pos = new JSONObject();
                pos.put("x", "0");
                pos.put("y", String.valueOf(delta));
                detail.put("contentOffset", pos);
                fireEvent("scroll", detail);
            }

        } catch (Exception e) {
        }

        // For each item, the range is the index of the first threshold greater than delta, or the
        // count of thresholds if none is. Example with thresholds [100, 300]: delta 50 gives 0,
        // 150 gives 1, 400 gives 2. An event fires only when the range changes, and an item with
        // no thresholds never fires.
        if (scrollRangeEventItems != null) {
            for (ScrollRangeEventItem item : scrollRangeEventItems) {
                for (int i = 0; i < item.pxParams.size(); i++) {
                    if (delta < item.pxParams.get(i)) {
                        //索引发生变化
                        if (item.currentPosition != i) {
                            item.currentPosition = i;

                            JSONObject eventData = new JSONObject();
                            eventData.put("type", item.type);
                            eventData.put("range", item.currentPosition);
                            fire("triggercallback", eventData);
                        }
                        break;
                    } else if (i == item.pxParams.size() - 1) {//最后一个边界
                        if (item.currentPosition != i + 1) {
                            item.currentPosition = i + 1;

                            JSONObject eventData = new JSONObject();
                            eventData.put("type", item.type);
                            eventData.put("range", item.currentPosition);
                            fire("triggercallback", eventData);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Used by all events except scroll: it fires only while mounted and only for types the
     * component has listeners for.
     */
    private void fire(String type, JSONObject data) {
        if (target != null && target.hasEvent(type)) {
            fireEvent(type, data);
        }
    }

    @Override
    public void onStickyStateChanged(int state) {
        // state 2 means the tab bar is sticky
        boolean isSticky = state == 2;
        // Fires only on a change, so repeated reports of the same state send one event; the value
        // is sent as the string "true" or "false".
        if (sticky != isSticky) {
            sticky = isSticky;

            JSONObject data = new JSONObject();
            data.put("isSticky", String.valueOf(sticky));
            fire("tabstickystatuschange", data);
        }
    }

    @Override
    public void onScrollSectionChange(String name, int index) {
        JSONObject detail = new JSONObject();
        detail.put("section", name);
        detail.put("index", index);
        fire("sectionchange", detail);
    }

    @Override
    public void onTabChanged(int currentTabIndex) {
        // Stored first so later scroll events report the new tab.
        this.currentIndex = currentTabIndex;
        JSONObject detail = new JSONObject();
        detail.put("index", currentTabIndex);
        fire("tabchanged", detail);
    }

    @Override
    public void onDynamicError(String viewTag, Object id, String errorCode, String errorMsg) {
        JSONObject detail = new JSONObject();
        // The code and message are joined with no separator.
        detail.put("message", errorCode + errorMsg);
        fire("error", detail);
    }

    @Keep
    public boolean isReachTop() {
        if (recommendModule == null) {
            return true;
        }
        return recommendModule.isReachTop();
    }

    @Keep
    public boolean isReachBottom() {
        if (recommendModule == null) {
            return true;
        }
        return recommendModule.isReachBottom();
    }

    void onActivityPause() {
        if (recommendModule != null) {
            recommendModule.onPause();
        }
    }

    void onActivityResume() {
        if (recommendModule != null) {
            recommendModule.onResume();
        }
    }

    /**
     * Does nothing when not mounted, like the other guarded forwarders below.
     */
    public void jumpTo(String name, int position, boolean animated, int offset) {
        if (recommendModule != null) {
            recommendModule.jumpTo(name, position, animated, offset);
        }
    }

    public void setPullDownEnable(boolean isEnable) {
        if (recommendModule != null) {
            recommendModule.setPullDownEnable(isEnable);
        }
    }
}
