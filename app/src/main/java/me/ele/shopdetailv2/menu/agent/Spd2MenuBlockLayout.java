/*
 * Hosts the shop menu inside a nested scroll container and connects it to page binding and bus
 * events. The menu view and its presenter are created lazily on the first bind from values set
 * earlier through the setters. They are then bound with the block state and JSON on each bind or
 * forced refresh. The layout registers on the event bus as a sticky subscriber when it is
 * constructed and unregisters on unbind. Bus events drive tying-item insertion (from embedded
 * response data or a recommendation request), scroll-to-top, bottom padding, and generic card
 * queries that are deduplicated while pending.
 */
package me.ele.shopdetailv2.menu.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.Tracer2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.EdgeListener;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.service.address.SettingsController;
import me.ele.shopdetailv2.MatchParentNestedScrollViewV2;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.api.ShopDetailApi;
import me.ele.shopdetailv2.events.CompositeKeyEvent;
import me.ele.shopdetailv2.events.CountEvent;
import me.ele.shopdetailv2.events.NamedPayload;
import me.ele.shopdetailv2.events.ShopEventPayload;
import me.ele.shopdetailv2.header.widget.navigator.CartLogger;
import me.ele.shopdetailv2.header.widget.tab.TabPlaceholder;
import me.ele.shopdetailv2.menu.MenuBlockPresenter;
import me.ele.shopdetailv2.menu.MenuBlockView;
import me.ele.shopdetailv2.menu.vos.JTyingDo;
import me.ele.shopdetailv2.menu.vos.TyingDoData;
import me.ele.shopdetailv2.model.GenericCardItem;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wmdynamic.util.JsonHolder;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class Spd2MenuBlockLayout extends MatchParentNestedScrollViewV2 implements EdgeListener {
    private static transient IpChange $ipChange;

    private BlockState agentVO;

    private String mShopId;
    private String mShowWay;

    /**
     * Built once by createArgs and shared by setTemplatePOMap and initMenuBlock; the presenter
     * receives this same object through applyParams.
     */
    private MenuBlockPresenter.PresenterParams mArguments;
    /**
     * Null before the first bind and after postUnBindView, so every handler and network callback
     * checks it before use.
     */
    @Nullable
    private MenuBlockPresenter mMenuBlockPresenter;
    private MenuBlockView mMenuBlockView;

    /**
     * Issues recommendation requests for requestTying events that carry no response data.
     */
    private final ShopRecommendRequest mSpd2JBehavior = new ShopRecommendRequest();

    /**
     * CompositeKeyEvent queries whose request has not yet finished. Both the success and error
     * callbacks remove the entry, so an equal event is ignored only while one is pending.
     */
    private final Set<CompositeKeyEvent> mQueryEvents = new HashSet<>();
    /**
     * Most recent event that was actually sent, used to drop an equal event that arrives within
     * 100 timestamp units of it.
     */
    private CompositeKeyEvent mLastQueryEvent;

    /**
     * Each constructor ends in init, so the layout is subscribed to the bus from the moment it
     * exists.
     */
    public Spd2MenuBlockLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public Spd2MenuBlockLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Spd2MenuBlockLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This is the class's only registration. postUnBindView undoes it and nothing registers again,
     * so a layout that is unbound and then bound again receives no further bus events.
     */
    private void init() {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24553")) {
            ipChange$.ipc$dispatch("24553", new Object[] {this});
            return;
        }
        EventBusWrapper.getDefault().registerSticky(this);
    }

    /**
     * Creates the menu view on first use and adds it to fill this layout (-1 is MATCH_PARENT for
     * width and height). Later calls return the same view, so it is never added twice.
     */
    private MenuBlockView initMenuView() {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24558")) {
            return (MenuBlockView) ipChange$.ipc$dispatch("24558", new Object[] {this});
        }
        Tracer2.mark("display", "initMenuView");
        if (mMenuBlockView == null) {
            mMenuBlockView = new MenuBlockView(getContext());
            addView(mMenuBlockView, new FrameLayout.LayoutParams(-1, -1));
        }
        return mMenuBlockView;
    }

    /**
     * Returns at once if a presenter exists, so params, shop id and anchor suppression are fixed
     * when the presenter is first created. Call setShopId and setTemplatePOMap before the first
     * postBindView or onForceRefresh. A later setShopId only updates mShopId, which the event
     * handlers read.
     */
    private void initMenuBlock() {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24556")) {
            ipChange$.ipc$dispatch("24556", new Object[] {this});
            return;
        }
        if (mMenuBlockPresenter != null) return;
        Tracer2.mark("display", "initMenuView1");
        mMenuBlockPresenter = new MenuBlockPresenter(initMenuView());
        mMenuBlockPresenter.applyParams(createArgs());
        mMenuBlockPresenter.setShopId(mShopId);
        // Anchor suppression is set only when the host is ShopDetailV2Activity, and it is on when
        // focusMustBuy is 1. In any other context setAnchorSuppressed is not called.
        if (this.getContext() instanceof ShopDetailV2Activity) {
            mMenuBlockPresenter.setAnchorSuppressed(((ShopDetailV2Activity)this.getContext()).focusMustBuy == 1);
        }
        // Runs last, after params and shop id are already in place on the presenter.
        mMenuBlockPresenter.buildLayoutAndListen();
    }

    /**
     * Creates the params and environment on the first call only and reads the zoom setting at that
     * moment, so a later change to the setting does not reach the cached environment. When zoom is
     * off, the key is left out rather than set to false.
     */
    private MenuBlockPresenter.PresenterParams createArgs() {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24547")) {
            return (MenuBlockPresenter.PresenterParams) ipChange$.ipc$dispatch("24547", new Object[] {this});
        }
        if (mArguments == null) {
            mArguments = new MenuBlockPresenter.PresenterParams();
            MistManager.MistEnv mistEnv = new MistManager.MistEnv();
            SettingsController yunAddService = BaseApplication.getInstance(SettingsController.class);
            boolean useZoomMode = yunAddService.isZoomInModeEnabled();
            if (useZoomMode) {
                mistEnv.put("_useZoomInMode_", true);
            }
            mArguments.env = mistEnv;
        }
        return mArguments;
    }


    /**
     * Goes through createArgs so the params exist even before the presenter does, which lets the
     * map be set ahead of the first bind.
     */
    public void setTemplatePOMap(Map<String, MistTemplatePO> templatePOMap) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24585")) {
            ipChange$.ipc$dispatch("24585", new Object[] {this, templatePOMap});
            return;
        }
        createArgs().templatePOs = templatePOMap;
    }

    /**
     * Stored and passed to bindMenuInternal on each bind and refresh; postUnBindView clears it.
     */
    public void setAgentVo(BlockState agent) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24580")) {
            ipChange$.ipc$dispatch("24580", new Object[] {this, agent});
            return;
        }
        agentVO = agent;

    }

    /**
     * Handed to the presenter once at creation, and read by the requestTying and CompositeKeyEvent
     * handlers to filter events. An empty id makes the requestTying handler drop every event.
     */
    public void setShopId(String shopId) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24582")) {
            ipChange$.ipc$dispatch("24582", new Object[] {this, shopId});
            return;
        }
        mShopId = shopId;
    }

    /**
     * Passed to bindMenuInternal on every bind and refresh, so a change takes effect at the next
     * one.
     */
    public void setShowWay(String showWay) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24583")) {
            ipChange$.ipc$dispatch("24583", new Object[] {this, showWay});
            return;
        }
        mShowWay = showWay;
    }

    /**
     * A null jsonObject returns before the presenter is created. This bind passes true where
     * onForceRefresh passes false, and on success it builds the menu views through initMenuViews.
     */
    @Override
    public void postBindView(JSONObject jsonObject) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24575")) {
            ipChange$.ipc$dispatch("24575", new Object[] {this, jsonObject});
            return;
        }
        if (jsonObject == null) return;
        Tracer2.mark("display", "initBlockView1");
        initMenuBlock();
        if (mMenuBlockPresenter == null) return;
        Tracer2.mark("display", "initBlockView2");
        // The trace section opened here is closed in onSuccess, where a second section wraps the
        // view setup.
        Tracer2.beginSection("MSO#MENU_AGENT1");
        mMenuBlockPresenter.bindMenuInternal(agentVO, jsonObject, mShowWay, true, new MenuBlockPresenter.MenuLoadCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24163")) {
                    ipChange$.ipc$dispatch("24163", new Object[]{this});
                    return;
                }
                Tracer2.endSection("MSO#MENU_AGENT1");
                Tracer2.beginSection("MSO#MENU_AGENT2");
                // Checked again because postUnBindView may have cleared the field by the time this
                // callback runs.
                if (mMenuBlockPresenter != null) {
                    mMenuBlockPresenter.initMenuViews();
                }
                CartLogger.reportMenuLoaded();
                Tracer2.endSection("MSO#MENU_AGENT2");
            }

            @Override
            public void onFailure(String text) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24159")) {
                    ipChange$.ipc$dispatch("24159", new Object[]{this, text});
                    return;
                }
                // Shows a long toast and reports the failure text to CartLogger with code -1.
                Toast.makeText(getContext(), "菜单数据异常", Toast.LENGTH_LONG).show();
                CartLogger.reportMenuError("-1", text);
            }
        });
    }

    /**
     * Creates the presenter if needed, then rebinds with the false flag. On success it refreshes
     * the existing views with refreshMenuViews instead of initMenuViews. Unlike postBindView, it
     * passes a null jsonObject on to the presenter as is.
     */
    public void onForceRefresh(JSONObject jsonObject) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24569")) {
            ipChange$.ipc$dispatch("24569", new Object[] {this, jsonObject});
            return;
        }
        initMenuBlock();
        if (mMenuBlockPresenter == null) return;
        mMenuBlockPresenter.bindMenuInternal(agentVO, jsonObject, mShowWay, false, new MenuBlockPresenter.MenuLoadCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24589")) {
                    ipChange$.ipc$dispatch("24589", new Object[]{this});
                    return;
                }
                if (mMenuBlockPresenter != null) {
                    mMenuBlockPresenter.refreshMenuViews();
                }
                CartLogger.reportMenuLoaded();
            }

            @Override
            public void onFailure(String text) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24587")) {
                    ipChange$.ipc$dispatch("24587", new Object[]{this, text});
                    return;
                }
                Toast.makeText(getContext(), "菜单数据异常", Toast.LENGTH_LONG).show();
                CartLogger.reportMenuError("-1", text);
            }
        });
    }

    /**
     * Releases and drops the presenter, clearing agentVO only in that case, and always unregisters
     * from the bus. Callbacks still pending afterwards find the presenter null and do nothing.
     */
    public void postUnBindView(JSONObject jsonObject) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24578")) {
            ipChange$.ipc$dispatch("24578", new Object[] {this, jsonObject});
            return;
        }
        if (mMenuBlockPresenter != null) {
            mMenuBlockPresenter.release();
            this.mMenuBlockPresenter = null;
            agentVO = null;
        }
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * Adapts a JSON bus event to a ShopEventPayload for the payload handler. The name is set only
     * for type requestTying; other types leave it null and are then dropped. args is cast
     * unchecked to a string map. A non-null response object becomes extra, which sends the event
     * down the direct-insert branch with no network request.
     */
    public void onEvent(JsonHolder eventData) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24559")) {
            ipChange$.ipc$dispatch("24559", new Object[] {this, eventData});
            return;
        }
        if (eventData == null || eventData.getJson() == null) return;
        ShopEventPayload payload = new ShopEventPayload();
        JSONObject data = eventData.getJson();
        if ("requestTying".equals(data.getString("type"))) {
            payload.name = "requestTying";
        }
        payload.params = (Map<String, String>) (Map) data.getJSONObject("args");
        payload.extra = data.getJSONObject("response");

        onEvent(payload);
    }

    /**
     * Acts only on requestTying events, and only while a shop id and a presenter exist and args is
     * non-empty.
     */
    public void onEvent(ShopEventPayload event) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24561")) {
            ipChange$.ipc$dispatch("24561", new Object[] {this, event});
            return;
        }
        if (event == null) return;

        if (TextUtils.isEmpty(mShopId)) return;

        if (!"requestTying".equals(event.name)) return;

        if (mMenuBlockPresenter == null) return;

        Map<String, String> args = event.params;
        if (CollectionUtils2.isMapEmpty(args)) {
            return;
        }

        // Response data already in the event is inserted as a section directly, skipping the
        // request.
        if (event.extra != null) {
            onGetTyingSuccessFromCep(args, event.extra);
            return;
        }

        // Otherwise the recommendation is fetched with restaurant_id and item_id from args; either
        // is null if absent.
        String restaurantId = args.get("restaurant_id");
        String itemId = args.get("item_id");

        mSpd2JBehavior.requestRecommend(restaurantId, itemId, new MtopManager.MtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24104")) {
                    ipChange$.ipc$dispatch("24104", new Object[] {this, statusCode, mtopResponse, baseOutDo});
                    return;
                }
                super.onSuccess(statusCode, mtopResponse, baseOutDo);
                // Only a JTyingDo response is used. Any exception while reading or inserting its
                // data is swallowed, so a malformed response leaves the menu unchanged.
                if (baseOutDo instanceof JTyingDo) {
                    try {
                        TyingDoData data = ((JTyingDo) baseOutDo).getData();
                        onGetTyingSuccess(args, data);
                    } catch (Exception ignore) {
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, MtopResponse mtopResponse) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24097")) {
                    ipChange$.ipc$dispatch("24097", new Object[] {this, statusCode, mtopResponse});
                    return;
                }
                super.onFailed(statusCode, mtopResponse);
            }
        });
    }

    /**
     * Inserts a single tying item from fetched data, while onGetTyingSuccessFromCep inserts a
     * section from event data; both do nothing once the presenter is gone.
     */
    private void onGetTyingSuccess(final Map<String, String> args, JSONObject jsonObject) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24570")) {
            ipChange$.ipc$dispatch("24570", new Object[] {this, args, jsonObject});
            return;
        }
        if (mMenuBlockPresenter != null) {
            mMenuBlockPresenter.insertTyingItem(args, jsonObject);
        }
    }

    private void onGetTyingSuccessFromCep(final Map<String, String> args, JSONObject jsonObject) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24573")) {
            ipChange$.ipc$dispatch("24573", new Object[] {this, args, jsonObject});
            return;
        }
        if (mMenuBlockPresenter != null) {
            mMenuBlockPresenter.insertTyingItemSection(args, jsonObject);
        }
    }

    /**
     * Does nothing beyond the dispatch check.
     */
    @Override
    public void cellInited(JSONObject jsonObject, PageContext2 pageContext2) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24546")) {
            ipChange$.ipc$dispatch("24546", new Object[] {this, jsonObject, pageContext2});
        }
    }

    /**
     * Any TabPlaceholder event scrolls the menu back to the top while a presenter exists.
     */
    public void onEvent(TabPlaceholder placeholder) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24563")) {
            ipChange$.ipc$dispatch("24563", new Object[] {this, placeholder});
            return;
        }
        if (mMenuBlockPresenter != null) {
            mMenuBlockPresenter.scrollToTop();
        }
    }

    /**
     * Sets the bottom padding of each recycler that exists: the food list gets getCount(), and the
     * category list gets getTotal() plus 4 dp rounded to pixels. Example: count 150 and total 180
     * on a density-3 screen give paddings of 150 and 192.
     */
    public void onEvent(CountEvent countEvent) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24564")) {
            ipChange$.ipc$dispatch("24564", new Object[] {this, countEvent});
            return;
        }
        if (countEvent == null) return;
        if (mMenuBlockPresenter == null) return;
        if (mMenuBlockPresenter.getFoodRecycler() != null) {
            ViewGroup target = mMenuBlockPresenter.getFoodRecycler();
            int bottom = countEvent.getCount();
            target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), bottom);
        }
        if (mMenuBlockPresenter.getCategoryRecycler() != null) {
            ViewGroup target = mMenuBlockPresenter.getCategoryRecycler();
            int bottom = countEvent.getTotal() + ScreenUtil2.dpToPxRounded(4.0F);
            target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), bottom);
        }
    }

    /**
     * Queries a generic card for the event's item and inserts or replaces the returned cells.
     * Events for other shops and duplicate events are dropped first.
     */
    public void onEvent(final CompositeKeyEvent event) {
        IpChange ipChange$ = me.ele.shopdetailv2.menu.agent.Spd2MenuBlockLayout.$ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "24567")) {
            ipChange$.ipc$dispatch("24567", new Object[] {this, event});
            return;
        }
        String storeId = event.storeId;

        // TextUtils.equals treats two nulls as equal, so a null storeId passes when mShopId is
        // also null.
        if (!TextUtils.equals(storeId, mShopId)) {
            return;
        }

        String itemId = event.itemId;
        String type = event.source;

        // Duplicate checks use CompositeKeyEvent's equals and hashCode. An equal event is skipped
        // while its query is pending. It is also skipped if it arrives less than 100 timestamp
        // units after the last sent one, even when that query has finished. Example: sent at 1000,
        // an equal event at 1050 gives a delta of 50 and is dropped, while one at 1200 is sent. An
        // earlier timestamp gives a negative delta and is dropped too.
        if (mQueryEvents.contains(event)) return;
        if (mLastQueryEvent != null) {
            long delta = event.timestamp - mLastQueryEvent.timestamp;
            if (delta < 100 && mLastQueryEvent.equals(event)) return;
        }

        // Marked pending before the request starts, so an equal event arriving during the request
        // is ignored.
        mQueryEvents.add(event);
        mLastQueryEvent = event;

        ShopDetailApi.queryGenericCardItem(storeId, itemId, type, new SafeMtopCallback<GenericCardItem>(storeId) {
            private static transient IpChange $ipChange;

            @Override
            public void onRequestSuccess(int i, MtopResponse mtopResponse, GenericCardItem baseOutDo) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24132")) {
                    ipChange$.ipc$dispatch("24132", new Object[] {this, Integer.valueOf(i), mtopResponse, baseOutDo});
                    return;
                }
                // The finally block clears the pending entry on every exit, including the early
                // returns and any exception, so the same event can be queried again later.
                try {
                    if (mMenuBlockPresenter == null) return;

                    JSONObject dataObject = baseOutDo.data;

                    if (dataObject == null) return;

                    JSONArray items = dataObject.getJSONArray("addedItems");
                    if (items == null) return;
                    if (items.isEmpty()) return;

                    // Each JSONObject in addedItems is wrapped under the wm_spd_food_cell id and
                    // inserted or replaced against the triggering itemId; elements of other types
                    // are skipped.
                    for (Object object : items) {
                        if (object instanceof JSONObject) {
                            String id = "wm_spd_food_cell";
                            JSONObject jsonObject = ((JSONObject) object);
                            NamedPayload namedPayload = new NamedPayload(id, jsonObject);

                            mMenuBlockPresenter.insertOrReplaceGenericItem(itemId, namedPayload);
                        }
                    }
                } finally {
                    mQueryEvents.remove(event);
                }
            }

            @Override
            public void onRequestError(int i, MtopResponse mtopResponse) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "24125")) {
                    ipChange$.ipc$dispatch("24125", new Object[] {this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                // The error path also clears the pending entry, so a failed query does not block
                // that event permanently.
                super.onRequestError(i, mtopResponse);
                mQueryEvents.remove(event);
            }
        });
    }

}
