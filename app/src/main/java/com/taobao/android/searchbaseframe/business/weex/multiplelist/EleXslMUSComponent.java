/*
 * Exposes a multi-tab search list to Weex script as a UI node whose native view is an
 * EleXslMUSLayout. Each property has two handlers: the initial setter stores the value as a node
 * attribute, often after parsing a JSON string. The refresh setter forwards a later value straight
 * to the mounted layout, passing false as the second argument. Script-callable methods run on the
 * UI thread and forward to the layout; most return quietly when nothing is mounted. setData
 * instead buffers its arguments until onMount, and onUnmount discards that buffer.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.eleshop.page.event.EleShopClearPageView;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import de.greenrobot.event.EventBus;

public class EleXslMUSComponent extends UINode {

    public static final String COMPONENT_NAME = "xsearchlist";

    static final String KEY_ATMOSPHERE = "atmosphere";
    static final String KEY_DISABLE_DRAG = "disableDrag";

    static final String KEY_EVENT_LISTENER = "eventListeners";
    static final String KEY_REQUEST_PARAMS = "requestParams";
    static final String KEY_PREVENT_REQUEST = "preventRequest";
    static final String KEY_AREA_PADDING = "areaPadding";
    static final String KEY_STICKY_START = "stickyStart";
    static final String KEY_SECTION_CHANGE_OFFSET = "sectionChangeOffset";
    static final String KEY_REQUEST_API = "requestApi";

    static final String KEY_EXTRA_STATUS = "extraStatus";

    static final String KEY_PRELOAD_KEY = "preloadKey";

    static final String KEY_DEGRADED_CONFIG = "degradedConfig";

    /**
     * Arguments of a setData call that arrived before a layout existed; consumed and cleared in
     * onMount, and dropped in onUnmount.
     */
    private EleXSLData data;

    public EleXslMUSComponent(int index) {
        super(index);
    }

    @Override
    public UINodeType getNodeType() {
        // A VIEW node, which pairs with onCreateMountContent returning a native layout rather than
        // drawing directly.
        return  UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new EleXslMUSLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object ctx) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) ctx;
        // The layout is bound to this node and instance first, so buffered data below is applied
        // to an already mounted layout.
        xslLayout.mount(this,instance);
        if(data!=null){
            xslLayout.setData(data.data,data.tab,data.config);
            // Cleared once applied so the same payload is not replayed on a later mount.
            data = null;
        }
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        // The type match ignores case, and instanceof also rejects a null mount content. When a
        // "paging" listener is registered after mounting, the layout is asked to resend its paging
        // event so the late listener still receives it.
        if (type.equalsIgnoreCase("paging") && isMounted() && getMountContent() instanceof EleXslMUSLayout) {
            ((EleXslMUSLayout) getMountContent()).resendPagingEvent();
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object ctx) {
        // Dropping pending data here keeps a setData call made for this mount from being applied
        // on a later one.
        data = null;
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) ctx;
        xslLayout.unmount();
    }

    @MUSNodeProp(name = KEY_REQUEST_PARAMS)
    public void setRequestParams(String requestParams) {
        try {
            // A string that is not valid JSON, or that parses to something other than an object
            // (for example "[1,2]" yields a JSONArray and the cast fails), lands in the catch and
            // stores null.
            setAttribute(KEY_REQUEST_PARAMS, (JSONObject)JSONObject.parse(requestParams));
        }catch (Exception e){
            setAttribute(KEY_REQUEST_PARAMS, null);
        }
    }

    /**
     * Later updates skip the attribute and go directly to the mounted layout as an already parsed
     * JSONObject.
     */
    @MUSNodeProp(name = KEY_REQUEST_PARAMS, refresh = true)
    public void refreshRequestParams(JSONObject requestParams) {
        ((EleXslMUSLayout) getMountContent()).setRequestParams(requestParams, false);
    }

    @MUSNodeProp(name = KEY_PREVENT_REQUEST)
    public void setPreventRequest(boolean preventRequest) {
        setAttribute(KEY_PREVENT_REQUEST, preventRequest);
    }

    @MUSNodeProp(name = KEY_PREVENT_REQUEST, refresh = true)
    public void refreshPreventRequest(boolean preventRequest) {
        ((EleXslMUSLayout) getMountContent()).setPreventRequest(preventRequest, false);
    }

    @MUSNodeProp(name = KEY_AREA_PADDING)
    public void setAreaPadding(JSONObject areaPadding) {
        setAttribute(KEY_AREA_PADDING, areaPadding);
    }

    @MUSNodeProp(name = KEY_AREA_PADDING, refresh = true)
    public void refreshAreaPadding(JSONObject areaPadding) {
        ((EleXslMUSLayout) getMountContent()).setAreaPadding(areaPadding, false);
    }

    @MUSNodeProp(name = KEY_STICKY_START)
    public void setStickyStart(String stickyStart) {
        setAttribute(KEY_STICKY_START, stickyStart);
    }

    @MUSNodeProp(name = KEY_STICKY_START, refresh = true)
    public void refreshStickyStart(String stickyStart) {
        ((EleXslMUSLayout) getMountContent()).setStickyStart(stickyStart, false);
    }

    @MUSNodeProp(name = KEY_SECTION_CHANGE_OFFSET)
    public void setSectionChangeOffset(String sectionChangeOffset) {
        setAttribute(KEY_SECTION_CHANGE_OFFSET, sectionChangeOffset);
    }

    @MUSNodeProp(name = KEY_SECTION_CHANGE_OFFSET, refresh = true)
    public void refreshSectionChangeOffset(String stickyStart) {
        ((EleXslMUSLayout) getMountContent()).setSectionChangeOffset(stickyStart, false);
    }

    @MUSNodeProp(name = KEY_ATMOSPHERE)
    public void setAtmosphere(String atmosphere) {
        try {
            // Unlike requestParams, a parse failure stores an empty string rather than null, so
            // readers of this attribute can see either a JSONObject or "".
            setAttribute(KEY_ATMOSPHERE, JSON.parseObject(atmosphere));
        } catch (Exception e) {
            setAttribute(KEY_ATMOSPHERE, "");
        }
    }

    @MUSNodeProp(name = KEY_ATMOSPHERE, refresh = true)
    public void refreshAtmosphere(JSONObject atmosphere) {
        ((EleXslMUSLayout) getMountContent()).setAtmosphere(atmosphere, false);
    }

    @MUSNodeProp(name = KEY_EVENT_LISTENER)
    public void setEventListeners(String eventListeners) {
        // Kept as the raw string; on refresh the same string is handed to the layout's
        // scroll-range event items.
        setAttribute(KEY_EVENT_LISTENER, eventListeners);
    }

    @MUSNodeProp(name = KEY_EVENT_LISTENER, refresh = true)
    public void refreshEventListeners(String eventListeners) {
        ((EleXslMUSLayout) getMountContent()).setScrollRangeEventItems(eventListeners, false);
    }

    @MUSNodeProp(name = KEY_REQUEST_API)
    public void setRequestApi(String requestApi) {
        try {
            // Same parse-or-empty-string pattern as atmosphere.
            setAttribute(KEY_REQUEST_API, JSON.parseObject(requestApi));
        } catch (Exception e) {
            setAttribute(KEY_REQUEST_API, "");
        }
    }

    @MUSNodeProp(name = KEY_REQUEST_API, refresh = true)
    public void refreshRequestApi(JSONObject requestApi) {
        ((EleXslMUSLayout) getMountContent()).setApi(requestApi, false);
    }

    @MUSNodeProp(name = KEY_EXTRA_STATUS)
    public void setExtraStatus(String extraStatus) {
        try {
            // Same parse-or-empty-string pattern as atmosphere.
            setAttribute(KEY_EXTRA_STATUS, JSON.parseObject(extraStatus));
        } catch (Exception e) {
            setAttribute(KEY_EXTRA_STATUS, "");
        }
    }

    @MUSNodeProp(name = KEY_EXTRA_STATUS, refresh = true)
    public void refreshExtraStatus(JSONObject extraStatus) {
        ((EleXslMUSLayout) getMountContent()).setExtraStatus(extraStatus, false);
    }

    @MUSNodeProp(name = KEY_PRELOAD_KEY)
    public void setPreloadKey(String preloadKey) {
        // Stored unparsed; the layout receives the plain string on refresh.
        setAttribute(KEY_PRELOAD_KEY, preloadKey);
    }

    @MUSNodeProp(name = KEY_PRELOAD_KEY, refresh = true)
    public void refreshPreloadKey(String preloadKey) {
        ((EleXslMUSLayout) getMountContent()).setPreloadKey(preloadKey, false);
    }

    @MUSNodeProp(name = KEY_DEGRADED_CONFIG)
    public void setDegradedConfig(JSONObject config) {
        // Received already as a JSONObject, so no parsing or fallback is needed.
        setAttribute(KEY_DEGRADED_CONFIG, config);
    }

    @MUSNodeProp(name = KEY_DEGRADED_CONFIG, refresh = true)
    public void refreshDegradedConfig(JSONObject config) {
        ((EleXslMUSLayout) getMountContent()).setDegradedConfig(config, false);
    }

    @MUSNodeProp(name = KEY_DISABLE_DRAG)
    public void setDisableDrag(boolean disableDrag) {
        setAttribute(KEY_DISABLE_DRAG, disableDrag);
    }

    @MUSNodeProp(name = KEY_DISABLE_DRAG, refresh = true)
    public void refreshDisableDrag(boolean disableDrag) {
        ((EleXslMUSLayout) getMountContent()).setDisableDrag(disableDrag, false);
    }

    @MUSMethod(uiThread = true)
    public void switchTo(int mIndex, Boolean mAnimate) {
        EleXslMUSLayout layout = (EleXslMUSLayout) getMountContent();
        if (layout == null) {
            return;
        }
        // A null flag means script omitted it, so the one-argument overload is used and the layout
        // picks its own animation behaviour.
        if (mAnimate == null) {
            layout.switchTo(mIndex);
        } else {
            layout.switchTo(mIndex, mAnimate.booleanValue());
        }
    }

    @MUSMethod(uiThread = true)
    public void setData(JSONObject data, int tab, JSONArray config) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        // setData is the one script method that buffers instead of dropping the call when
        // unmounted; a second early call overwrites the first buffer, so only the latest payload
        // survives.
        if (xslLayout == null) {
            this.data = new EleXSLData(data,tab,config);
            return;
        }
        xslLayout.setData(data, tab, config);
    }

    @MUSMethod(uiThread = true)
    public void resetTourMarketTab() {
        // Posts to the global EventBus without touching the layout, so this works whether or not
        // the node is mounted.
        EventBus.getDefault().post(new EleShopClearPageView());
    }

    @MUSMethod(uiThread = true)
    public void appendListItems(JSONObject data, int tab) {
        // Unlike setData, appended items are discarded when no layout is mounted.
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (xslLayout == null) {
            return;
        }
        xslLayout.appendListItems(data, tab);
    }

    @MUSMethod(uiThread = true)
    public void setDataV2(JSONObject data, int tab, JSONArray dataConfig) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        // Forwards to the layout's new-config path rather than setData, and nothing is buffered
        // when unmounted.
        xslLayout.setDataWithNewConfig(data, tab, dataConfig);
    }

    @MUSMethod(uiThread = true)
    public void insertListItems(JSONObject config, int listType, int startIndex) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        // startIndex and listType are passed through unchecked; range handling is up to the
        // layout.
        xslLayout.insertListItems(config, listType, startIndex);
    }

    @MUSMethod(uiThread = true)
    public void updateListItems(JSONObject config, int listType, int startIndex) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        xslLayout.updateListItems(config, listType, startIndex);
    }

    @MUSMethod(uiThread = true)
    public void setRequestParams(int listType, String key, String value) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        xslLayout.setRequestParams(listType, key, value);
    }

    @MUSMethod(uiThread = true)
    public void jumpTo(String filterKey, int index, boolean animated) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        // The plain jump always uses a zero pixel offset; jumpToWithOffset is the variant that
        // takes one.
        xslLayout.jumpTo(filterKey, index, animated, 0);
    }

    @MUSMethod(uiThread = true)
    public void jumpToWithOffset(String filterKey, int index, Boolean animated, String offset) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        // A null animated flag from script is treated as false.
        boolean anim = (null != animated && animated);
        // A null or empty offset becomes "0", which converts to a zero pixel offset.
        if (TextUtils.isEmpty(offset)) {
            offset = "0";
        }
        try {
            // The attribute string is converted to pixels and truncated to int, so a result of
            // 12.7 becomes 12.
            xslLayout.jumpTo(filterKey, index, anim, (int) MUSSizeUtil.attrStringToPixel(offset));
        } catch (Exception e) {
            // If conversion throws, the jump still happens with offset 0 rather than being lost.
            xslLayout.jumpTo(filterKey, index, anim, 0);
        }
    }

    @MUSMethod(uiThread = true)
    public void setPullDownEnable(boolean isPullDownEnable) {
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        // Forwarded as is; nothing is stored, so the flag is lost when no layout is mounted.
        xslLayout.setPullDownEnable(isPullDownEnable);
    }

    @Override
    protected void onActivityResume() {
        // The base lifecycle runs first; the layout is notified only when one is currently
        // mounted.
        super.onActivityResume();
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        xslLayout.onActivityResume();
    }

    @Override
    protected void onActivityPause() {
        // Mirrors onActivityResume: base first, then the mounted layout if any.
        super.onActivityPause();
        EleXslMUSLayout xslLayout = (EleXslMUSLayout) getMountContent();
        if (null == xslLayout) {
            return;
        }
        xslLayout.onActivityPause();
    }
}
