/*
 * Drives an order-detail page: when the page context is created it registers for bus events,
 * builds a map container, reads the order id, requests ad data, adds page message listeners and
 * starts watching IM unread counts. Each time page data is assembled it derives the map flag and
 * background colour, keeps retained cards from the current data source and pushes ad data into
 * page values. Bus events and page messages then trigger reloads, dialogs, toasts, phone contact,
 * clipboard copy and ad reporting. The order id read at creation feeds response tracking, contact
 * calls and the unread-count query, so it must be loaded before those run.
 */
package me.ele.orderdetail.ui.lmagex;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.LoadMoreProvider;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.PopupBounceStyle;
import me.ele.android.lmagex.model.PopupShowConfig;
import me.ele.android.lmagex.transform.BaseProtocol;
import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.PhoneUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.dialog.data.ButtonAction2;
import me.ele.component.dialog.data.DialogInfo;
import me.ele.component.dialog.data.DialogPresenter;
import me.ele.im.ConversationSummary;
import me.ele.im.IManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.core.UnreadChangeListener;
import me.ele.im.uikit.EIMCallback;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;
import me.ele.o2oads.provider.O2OAdsBizProvider;
import me.ele.order.event.SelectionState;
import me.ele.order.utils.ContactHelper;
import me.ele.orderdetail.model.RefreshEvent;
import me.ele.orderdetail.model.TextPair;
import me.ele.orderdetail.ui.map.MapContainer;
import me.ele.service.address.AddressService;
import me.ele.service.text.TextTriple;

public class OrderDetailPage extends OrderDetailLmagexPage {
    /**
     * Read at the start of every method; when AndroidInstantRuntime reports support for that
     * method's key, the arguments go to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Taken from the page arguments in loadOrderId; used for tracking, contact calls and matching
     * IM conversation summaries.
     */
    protected String orderId;
    /**
     * Created eagerly in onCreatePageContext or lazily by getMapContainer, and torn down in
     * onContainerDestroy.
     */
    protected MapContainer mapContainer = null;
    /**
     * Resolved page background colour, never left empty after applyMapAndBackground because it
     * falls back to a default grey.
     */
    protected String backgroundColor = "";
    /**
     * Set on every data assembly and read by updatePullToRefresh to choose the refresh style.
     */
    protected boolean hasMap = false;
    /**
     * Non-null only while registered with IManager; the null check in registerUnreadListener
     * prevents a second registration.
     */
    private UnreadChangeListener unreadListener = null;

    /**
     * super runs first so pageContext exists before initMapContainer and loadOrderId use it;
     * loadOrderId must precede registerUnreadListener, whose first refresh does nothing without an
     * order id.
     */
    @Override
    public void onCreatePageContext(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29769")) {
            ipChange.ipc$dispatch("29769", new Object[]{this, pageHost});
            return;
        }
        super.onCreatePageContext(pageHost);
        StickyBus.getDefault().register(this);
        initMapContainer();
        loadOrderId();
        O2OAdsBizProvider.requestOrderMagnetAds();
        registerEventHandlers();
        registerUnreadListener();
    }

    @Override
    public PageModel2 parsePageModel(PageStateModel pageStateModel, JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29884")) {
            return (PageModel2) ipChange.ipc$dispatch("29884", new Object[]{this, pageStateModel, jSONObject});
        }
        PageRequest request = pageStateModel.getRequest();
        PageModel2 pageModel2 = null;
        if (request == null) {
            return null;
        }
        if (request.getUrl() != null) {
            BaseProtocol<JSONObject> pageProtocolParser = new PageProtocolParser();
            String url = request.getUrl();
            char c = 65535;
            // The hash test is only a quick pre-check; equals decides the match.
            if (url.hashCode() == -1422313585 && url.equals("adjust")) {
                c = 0;
            }
            if (c == 0) {
                // A parse failure is printed and swallowed, so the method then returns null
                // instead of throwing.
                try {
                    pageModel2 = pageProtocolParser.load(this.pageContext, pageStateModel, jSONObject);
                } catch (LMagexException e) {
                    e.printStackTrace();
                }
            }
        }
        return pageModel2;
    }

    @Override
    public void onAssemblePageData(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29760")) {
            ipChange.ipc$dispatch("29760", new Object[]{this, pageModel2});
            return;
        }
        super.onAssemblePageData(pageModel2);
        applyMapAndBackground(pageModel2);
        mergePreviousCards(pageModel2);
        pushAdsData();
    }

    // Cards marked for retention keep the instance from the previously loaded page model.
    private void mergePreviousCards(PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29896")) {
            ipChange.ipc$dispatch("29896", new Object[]{this, pageModel2});
            return;
        }
        if (this.pageContext == null) {
            return;
        }
        PageModel2 loader = this.pageContext.getDataSource();
        if (loader == null) {
            return;
        }
        // Both lists must exist; otherwise no card is replaced.
        if (loader.getBodyCardList() != null && pageModel2.getBodyCardList() != null) {
            List<CardModel> bodyCardList = loader.getBodyCardList();
            List<CardModel> bodyCardList2 = pageModel2.getBodyCardList();
            // The new list is changed with set while it is iterated, which keeps its size and so
            // does not disturb the loop.
            for (CardModel cardModel : pageModel2.getBodyCardList()) {
                if (OrderDetailLmagexUtils.isRetainCard(cardModel)) {
                    for (CardModel next : bodyCardList) {
                        // Cards match by name; only the first old card with that name is used, and
                        // names are assumed non-null on the new cards.
                        if (cardModel.getName().equals(next.getName())) {
                            // indexOf uses equals, so with duplicate equal cards the first
                            // occurrence is the one replaced.
                            int indexOf = bodyCardList2.indexOf(cardModel);
                            if (indexOf != -1) {
                                bodyCardList2.set(indexOf, next);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyPageContext(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29775")) {
            ipChange.ipc$dispatch("29775", new Object[]{this, pageHost});
            return;
        }
        super.onDestroyPageContext(pageHost);
        StickyBus.getDefault().unregister(this);
        if (this.unreadListener != null) {
            IManager.removeOnUnreadCountChanged(this.unreadListener);
            this.unreadListener = null;
        }
    }

    @Override
    public View provideErrorView(PageContext2 pageHost, ViewGroup viewGroup, Throwable th) {
        IpChange ipChange = $ipChange;
        View view = null;
        if (AndroidInstantRuntime.support(ipChange, "29888")) {
            return (View) ipChange.ipc$dispatch("29888", new Object[]{this, pageHost, viewGroup, th});
        }
        LoadMoreProvider loadMoreProvider = LMagexInitializer.getService(LoadMoreProvider.class);
        if (loadMoreProvider != null) {
            view = loadMoreProvider.createErrorView(pageHost, viewGroup, th);
        }
        FrameLayout frameLayout = new FrameLayout(pageHost.getContext());
        frameLayout.addView(view);
        ImageButton imageButton = new ImageButton(pageHost.getContext());
        imageButton.setImageResource(R.drawable.od_icon_back_gray);
        // -1 is the ARGB int for opaque white.
        imageButton.setBackgroundColor(-1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(56.0f), ScreenUtil2.dpToPx(56.0f));
        layoutParams.setMargins(12, ScreenUtil2.statusBarHeight(), 0, 0);
        layoutParams.gravity = 17;
        imageButton.setLayoutParams(layoutParams);
        // The button does not leave the page; clicking it reloads the page through
        // pageHost.refreshPage.
        imageButton.setOnClickListener(view2 -> onErrorBackClick(pageHost, view2));
        frameLayout.addView(imageButton);
        return frameLayout;
    }

    private static void onErrorBackClick(PageContext2 pageHost, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29713")) {
            ipChange.ipc$dispatch("29713", new Object[]{pageHost, view});
        } else {
            pageHost.refreshPage();
        }
    }

    @Override
    public void onRequestResponse(ApiResponse apiResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29871")) {
            ipChange.ipc$dispatch("29871", new Object[]{this, apiResponse});
            return;
        }
        super.onRequestResponse(apiResponse);
        trackResponse(apiResponse);
    }

    private void trackResponse(ApiResponse apiResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29954")) {
            ipChange.ipc$dispatch("29954", new Object[]{this, apiResponse});
        } else if (apiResponse != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            HashMap<String, Object> hashMap2 = new HashMap<>();
            // Response fields go in the string map; orderId and the trace id, when response stats
            // exist, go in the object map.
            hashMap.put("api", apiResponse.api);
            hashMap.put("statusCode", apiResponse.statusCode);
            hashMap.put("type", apiResponse.type);
            hashMap.put("retCode", apiResponse.retCode);
            hashMap.put("retMsg", apiResponse.retMsg);
            hashMap2.put("orderId", this.orderId);
            if (apiResponse.getResponseStats() != null) {
                hashMap2.put("traceId", apiResponse.getResponseStats().getEagleEyeTraceId());
            }
            boolean z = false;
            // Counted as a success only when the status code is "200" and the return code is
            // "SUCCESS"; for example status "200" with retCode "FAIL" is tracked as a failure.
            if (TextUtils.equals(apiResponse.getStatusCode(), "200") && TextUtils.equals(apiResponse.getRetCode(), "SUCCESS")) {
                z = true;
            }
            OrderDetailLmagexUtils.trackOrderDetailEvent(z, hashMap, hashMap2);
        }
    }

    /**
     * Reads the magnet ads requested in onCreatePageContext; an empty or null map leaves
     * "adsDataMap" unset.
     */
    private void pushAdsData() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "29915")) {
            Map<String, JSONObject> orderMagnetAds = O2OAdsBizProvider.getOrderMagnetAds();
            if (CollectionUtils2.isNotEmpty(orderMagnetAds)) {
                putPageValue("adsDataMap", orderMagnetAds);
            }
        } else {
            ipChange.ipc$dispatch("29915", new Object[]{this});
        }
    }

    private void applyMapAndBackground(PageModel2 pageModel2) {
        // Also publishes "hasMap" as a page value so templates can read it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29704")) {
            ipChange.ipc$dispatch("29704", new Object[]{this, pageModel2});
            return;
        }
        // The map is shown when the integer under the map and distribution keys is above zero; 0
        // or a negative value means no map.
        this.hasMap = OrderDetailLmagexUtils.getPageCardInt(pageModel2, OrderDetailLmagexUtils.orderDetailMapKey, OrderDetailLmagexUtils.distributionInfoKey) > 0;
        putPageValue("hasMap", Boolean.valueOf(this.hasMap));
        String pageCardString = OrderDetailLmagexUtils.getPageCardString(pageModel2, OrderDetailLmagexUtils.navigationKey, OrderDetailLmagexUtils.backgroundColorKey);
        // "realBackgroundColor" is set only when the page supplies a colour, while the field
        // always gets a value.
        if (StringUtils2.isNotEmpty(pageCardString)) {
            putPageValue("realBackgroundColor", pageCardString);
        }
        if (StringUtils2.isEmpty(pageCardString)) {
            pageCardString = "#f5f5f5";
        }
        this.backgroundColor = pageCardString;
    }

    /**
     * Passing true turns off caching on the page context before reloading, and caching stays off
     * afterwards; false reloads with the current cache setting.
     */
    public void refreshPage(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29659")) {
            ipChange.ipc$dispatch("29659", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        if (z) {
            this.pageContext.setCacheable(false);
        }
        this.pageContext.loadPage(false, true);
    }

    /**
     * Same as refreshPage but loads with the reason "adjust", the same string that parsePageModel
     * accepts as a request URL.
     */
    public void refreshPageAdjust(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29649")) {
            ipChange.ipc$dispatch("29649", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        if (z) {
            this.pageContext.setCacheable(false);
        }
        this.pageContext.loadPageWithReason(false, true, "adjust");
    }

    public void updatePullToRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29934")) {
            ipChange.ipc$dispatch("29934", new Object[]{this});
            return;
        }
        // With a map, a fresh PopupBounceStyle is used and hidden, so pull-to-refresh is off;
        // without one, the page info's own config is used, and a null config leaves the refresh
        // state unchanged.
        PopupShowConfig pullToRefresh = this.hasMap ? new PopupBounceStyle() : this.pageContext.getDataSource().getPageInfo().getPullToRefresh();
        if (pullToRefresh != null) {
            if (this.hasMap) {
                pullToRefresh.setShow(false);
            }
            this.pageContext.getRenderer().getPageContainer().updateRefresh(pullToRefresh);
        }
    }

    /**
     * Replaces any existing container; needs pageContext, so it runs after
     * super.onCreatePageContext.
     */
    public void initMapContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29665")) {
            ipChange.ipc$dispatch("29665", new Object[]{this});
            return;
        }
        this.mapContainer = new MapContainer(this.pageContext.getContext(), Bundle.EMPTY);
        double[] latLng = BaseApplication.getInstance(AddressService.class).getLatLng();
        // Centres the map only when the address service returns at least two values, using the
        // first two in order.
        if (latLng != null && latLng.length > 1) {
            this.mapContainer.initCenter(latLng[0], latLng[1]);
        }
    }

    public MapContainer getMapContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29701")) {
            return (MapContainer) ipChange.ipc$dispatch("29701", new Object[]{this});
        }
        // Lazily recreates the container if it was never built.
        if (this.mapContainer == null) {
            initMapContainer();
        }
        return this.mapContainer;
    }

    /**
     * Bus handler: the second text picks the action and the third carries the payload, a
     * DialogInfo JSON for dialogs or the toast text; empty payloads and other actions are ignored.
     */
    public void onEvent(TextTriple textTriple) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29788")) {
            ipChange.ipc$dispatch("29788", new Object[]{this, textTriple});
        } else if (textTriple != null) {
            if ("showEleCommonDialog".equalsIgnoreCase(textTriple.getSecond())) {
                if (StringUtils2.isNotEmpty(textTriple.getThird())) {
                    // Assumes the page context's Context is an Activity, as the cast requires.
                    DialogPresenter.showDialog((Activity) this.pageContext.getContext(), JSON.parseObject(textTriple.getThird(), DialogInfo.class), null);
                }
            } else if ("showEleCommonToast".equalsIgnoreCase(textTriple.getSecond()) && StringUtils2.isNotEmpty(textTriple.getThird())) {
                NaiveToast.makeText(textTriple.getThird(), 1).enqueue();
            }
        }
    }

    @Override
    public void onContainerDestroy() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "29764")) {
            try {
                if (this.mapContainer != null) {
                    this.mapContainer.clear();
                    this.mapContainer.onDestroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onContainerDestroy();
            return;
        }
        ipChange.ipc$dispatch("29764", new Object[]{this});
    }

    /**
     * Events whose params include an "animation" string are ignored; "refresh" reloads without
     * cache, "silent_refresh" keeps the cache setting, and "time_to_refresh" does an adjust reload
     * keeping the cache setting.
     */
    public void onEvent(RefreshEvent refreshEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29815")) {
            ipChange.ipc$dispatch("29815", new Object[]{this, refreshEvent});
        } else if (refreshEvent.getParams() == null || refreshEvent.getParams().getString("animation") == null) {
            if ("refresh".equalsIgnoreCase(refreshEvent.getEventName())) {
                refreshPage(true);
            } else if ("silent_refresh".equalsIgnoreCase(refreshEvent.getEventName())) {
                refreshPage(false);
            } else if ("time_to_refresh".equalsIgnoreCase(refreshEvent.getEventName())) {
                refreshPageAdjust(false);
            }
        }
    }

    /**
     * A "contactShopPressed" action is turned into an active, non-forced SelectionState and
     * handled by the SelectionState handler below.
     */
    public void onEvent(ButtonAction2 buttonAction2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29833")) {
            ipChange.ipc$dispatch("29833", new Object[]{this, buttonAction2});
        } else if (buttonAction2 != null && "contactShopPressed".equalsIgnoreCase(buttonAction2.getActionCode())) {
            SelectionState selectionState = new SelectionState(true);
            selectionState.setForced(false);
            onEvent(selectionState);
        }
    }

    /**
     * Without a detail only a log is written; an active state calls the shop phone; an enabled
     * state with no title dials the customer-service number from resources.
     */
    public void onEvent(SelectionState selectionState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29840")) {
            ipChange.ipc$dispatch("29840", new Object[]{this, selectionState});
            return;
        }
        if (selectionState.getDetail() == null) {
            LogFacade.log("new_orderdetail", "cancle", 4, "ContactByPhoneEvent_data_null" + this.orderId);
            return;
        }
        SelectionState.Detail detail = selectionState.getDetail();
        if (selectionState.isActive()) {
            ContactHelper.getInstance().callShopPhone(this.pageContext.getContext(), this.orderId, detail.isExpanded(), detail.isChecked(), detail.getUrl(), detail.getTitle(), false);
        } else if (selectionState.isEnabled() && StringUtils2.isEmpty(detail.getTitle())) {
            PhoneUtils.dial(this.pageContext.getContext(), ResourceUtil.getString(R.string.od_customer_service_phone));
        } else {
            // Enabled states use the title and disabled ones the subtitle; an expanded detail with
            // a URL places a typed call, flagged as disabled via the last argument, otherwise a
            // contact dialog shows the text.
            String title = selectionState.isEnabled() ? detail.getTitle() : detail.getSubtitle();
            if (StringUtils2.isNotEmpty(title)) {
                String url2 = detail.getUrl();
                if (detail.isExpanded() && StringUtils2.isNotEmpty(url2)) {
                    ContactHelper.getInstance().callPhoneWithType(this.pageContext.getContext(), this.orderId, url2, title, detail.isChecked(), !selectionState.isEnabled());
                } else {
                    ContactHelper.getInstance().showNewContactDialog(this.pageContext.getContext(), title);
                }
            } else {
                LogFacade.log("new_orderdetail", "cancle", 4, "ContactByPhoneEvent_NoContactPhone" + this.orderId);
            }
        }
    }

    /**
     * Only the "animation" key is handled; the value is stored before the message is dispatched so
     * page listeners can read "common_animation" when they receive it.
     */
    public void onEvent(TextPair textPair) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29856")) {
            ipChange.ipc$dispatch("29856", new Object[]{this, textPair});
        } else if (!StringUtils2.isEmpty(textPair.getFirst())) {
            char c = 65535;
            if (textPair.getFirst().hashCode() == 1118509956 && textPair.getFirst().equals("animation")) {
                c = 0;
            }
            if (c == 0) {
                putPageValue("common_animation", textPair.getSecond());
                this.pageContext.getListener().dispatch(new Message2("common_animation_knight", "page", null, (MessageListener) null));
            }
        }
    }

    /**
     * Adds three page message listeners by name; each handler reads its payload from the message
     * data.
     */
    public void registerEventHandlers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29940")) {
            ipChange.ipc$dispatch("29940", new Object[]{this});
            return;
        }
        this.pageContext.getListener().addListener("orderDetailCopyOrderId", (pageHost, message2) -> copyOrderId(pageHost, message2));
        this.pageContext.getListener().addListener("adsBannerClick", (pageHost, message2) -> onAdsBannerClick(pageHost, message2));
        this.pageContext.getListener().addListener("adsBannerExpo", (pageHost, message2) -> onAdsBannerExpo(pageHost, message2));
    }

    private void copyOrderId(PageContext2 pageHost, Message2 message2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29725")) {
            ipChange.ipc$dispatch("29725", new Object[]{this, pageHost, message2});
            return;
        }
        // Data that is not a Map, or has no non-empty "order_id", is ignored without any feedback.
        Object data = message2.getData();
        Map map = null;
        if (data instanceof Map) {
            map = (Map) data;
        }
        if (map != null) {
            String str = (String) map.get("order_id");
            if (StringUtils2.isNotEmpty(str)) {
                ((ClipboardManager) pageHost.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("eleme-order-id", str));
                NaiveToast.makeText(pageHost.getContext(), "复制成功", 1500).enqueue();
                UTTrackerUtil.trackClick("button-copyorder", new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "29586")) {
                            return (String) ipChange2.ipc$dispatch("29586", new Object[]{this});
                        }
                        return "copyorder";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "29595")) {
                            return (String) ipChange2.ipc$dispatch("29595", new Object[]{this});
                        }
                        return "1";
                    }
                });
            }
        }
    }

    /**
     * Forwards the nested "adsData" map to the ad click handler; missing or non-map data is
     * ignored.
     */
    private static void onAdsBannerClick(PageContext2 pageHost, Message2 message2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29735")) {
            ipChange.ipc$dispatch("29735", new Object[]{pageHost, message2});
            return;
        }
        Object data = message2.getData();
        Map map = null;
        if (data instanceof Map) {
            map = (Map) data;
        }
        if (map != null) {
            Object obj = map.get("adsData");
            if (obj instanceof Map) {
                O2OAdsBizProvider.handleAdClick(pageHost.getContext(), (Map) obj);
            }
        }
    }

    /**
     * Same payload shape as the click handler, but reports an ad exposure.
     */
    private static void onAdsBannerExpo(PageContext2 pageHost, Message2 message2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29746")) {
            ipChange.ipc$dispatch("29746", new Object[]{pageHost, message2});
            return;
        }
        Object data = message2.getData();
        Map map = null;
        if (data instanceof Map) {
            map = (Map) data;
        }
        if (map != null) {
            Object obj = map.get("adsData");
            if (obj instanceof Map) {
                O2OAdsBizProvider.reportExposure((Map) obj);
            }
        }
    }

    private void registerUnreadListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29672")) {
            ipChange.ipc$dispatch("29672", new Object[]{this});
        } else if (this.unreadListener == null) {
            // The listener refreshes counts only for non-empty change lists, and one refresh runs
            // right after registration so the initial state is fetched.
            this.unreadListener = new UnreadChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void change(List<EIMConversation> list) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "30012")) {
                        ipChange2.ipc$dispatch("30012", new Object[]{this, list});
                    } else if (list != null && !list.isEmpty()) {
                        OrderDetailPage.this.refreshUnreadCount();
                    }
                }
            };
            IManager.AddOnUnreadCountChanged(this.unreadListener);
            refreshUnreadCount();
        }
    }

    public void loadOrderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29879")) {
            ipChange.ipc$dispatch("29879", new Object[]{this});
        } else {
            // Read once at creation; a missing argument leaves orderId null, which disables the
            // unread-count query.
            this.orderId = this.pageContext.getArguments().getString("orderId");
        }
    }

    private void refreshUnreadCount() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "29678")) {
            if (!TextUtils.isEmpty(this.orderId)) {
                // Queries unread counts for a single-element list holding this order's id.
                List<String> arrayList = new ArrayList<>();
                arrayList.add(this.orderId);
                IManager.getUnReadCount(arrayList, new EIMCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onResult(Object obj) {
                        // Treats the callback result as a list of conversation summaries.
                        handleUnreadSummaries((List) obj);
                    }

                    public void handleUnreadSummaries(List<ConversationSummary> list) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "29610")) {
                            ipChange2.ipc$dispatch("29610", new Object[]{this, list});
                            return;
                        }
                        // Uses the first summary with a non-empty prefix whose order id matches
                        // this page; later matches are skipped.
                        for (ConversationSummary next : list) {
                            if (next != null && !TextUtils.isEmpty(next.prefix) && TextUtils.equals(next.orderId, OrderDetailPage.this.orderId)) {
                                OrderDetailPage.this.updateImContactStatus(next.prefix, next.unreadCount);
                                break;
                            }
                        }
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("29678", new Object[]{this});
    }

    // Stores the IM contact state and broadcasts only when it changed.
    private void updateImContactStatus(String str, int i) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "29967")) {
            // Compares against the stored type and count; a missing or non-Integer count counts as
            // a change, so the first update always stores and broadcasts.
            String str2 = (String) this.pageContext.getExtra("status_im_contact_type");
            Object findExtra = this.pageContext.getExtra("status_im_contact_count");
            if (!TextUtils.equals(str2, str) || !(findExtra instanceof Integer) || ((Integer) findExtra).intValue() != i) {
                this.pageContext.putValue("status_im_contact_type", str);
                this.pageContext.putValue("status_im_contact_count", Integer.valueOf(i));
                // The local broadcast carries no extras; receivers read the new values from the
                // page context.
                Intent intent = new Intent("wm_order_detail_im_new_message");
                LocalBroadcastManager.getInstance(this.pageContext.getContext()).sendBroadcast(intent);
            }
        } else {
            ipChange.ipc$dispatch("29967", new Object[]{this, str, Integer.valueOf(i)});
        }
    }
}
