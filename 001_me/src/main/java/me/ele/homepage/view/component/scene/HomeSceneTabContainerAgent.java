/*
 * Embeds an LMagex page view in the home page's tab container and connects it to the surrounding
 * home screen. The static prepareSceneData runs on a page response before cells are built. It sets
 * the sceneOnline and homeScenePage flags, stores the raw response text in the scene block's
 * fields under ORIGINAL_DATA_KEY, and strips the other LMagex blocks from the root structure. When
 * the agent rebuilds cells, it reads that text back, hides the native tab views, and creates or
 * updates the LMagexView from it. Data-center events and local broadcasts are registered in
 * onCreate and released in onDestroyView, and scroll, appearance and back-to-top events are
 * forwarded to the view as page messages.
 */
package me.ele.homepage.view.component.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.emagex.EMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.Card;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.component.mist.model.PageInfo2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.utils.HomeLocalStore;
import me.ele.homepage.view.component.EmptyCellAgent;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Agent whose cell content is replaced by an LMagexView added to the tab container; it implements
 * MessageCallback so registered data-center events reach onCalled.
 */
public class HomeSceneTabContainerAgent extends EmptyCellAgent implements MessageCallback {

    static {
        ReportUtil.addClassCallTime(92552979);
        ReportUtil.addClassCallTime(289885110);
    }

    /**
     * Scene name put into the LMagexView bundle in rebuildCells.
     */
    public static final String SCENE_PAGE_NAME = "ELEME_HOME_SCENE_PAGE";
    /**
     * Key under which the host engine is put into the LMagex context, so code running in that
     * context can reach it.
     */
    public static final String MAGEX_ENGINE_KEY = "homeMagexEngine";
    /**
     * Field key holding the raw response text written by prepareSceneData and parsed again in
     * rebuildCells.
     */
    public static final String ORIGINAL_DATA_KEY = "_originalData";

    private static final String LOG_TAG = "SceneTabContainerAgent";

    /**
     * Process-wide flags set by prepareSceneData and onSceneOffline; sceneOnline is true when any
     * root node's block has props isLMagex equal to the string "true".
     */
    public static boolean sceneOnline = false;
    /**
     * True when the page info extra has isHomeScenePage equal to "1".
     */
    public static boolean homeScenePage = false;

    private MagexEngine engine;

    private LMagexView magexView;

    private LinearLayout tabContainer;

    private DefaultMagexHost magexHost;

    private ViewPager tabViewPager;

    private View tabLayoutParent;

    private View aloneTitleView;

    /**
     * Created together with the view and kept so that scrollToTop and scrollToTabContainer can
     * push the tab state directly, without waiting for a scroll message.
     */
    private ScrollStateListener scrollListener;

    /**
     * Null until the first broadcast, so the first broadcast only records an order id and never
     * triggers a refresh.
     */
    private String lastOrderId = null;

    private static final String TIMELINE_REFRESHED_ACTION = "on-home-scene-timeline-refreshed";
    private static final String ATMOSPHERE_REFRESHED_ACTION = "on-home-scene-atmosphere-refreshed";

    /**
     * 订单 id 变化时刷新首页
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads params.data.orderId from the extras; any missing level leaves currentOrderId
            // empty, so a change from an order to none also counts as a change. For example, last
            // "A" followed by a broadcast without data gives "", which differs from "A" and
            // refreshes.
            Bundle bundle = intent.getExtras();
            String currentOrderId = "";
            if (bundle != null) {
                TemplateObject templateObject = (TemplateObject) intent.getExtras().get("params");
                if (templateObject != null) {
                    Object tmpDataObject = templateObject.get("data");
                    if (tmpDataObject instanceof Map) {
                        JSONObject dataObject = new JSONObject((Map) tmpDataObject);
                        String orderId = dataObject.getString("orderId");
                        if (orderId != null) {
                            currentOrderId = orderId;
                        }
                    }
                }
            }
            // The cases work out as follows: last null and current "A" only records; last "A" and
            // current "A" does nothing; last "A" and current "B" refreshes.
            if (lastOrderId != null && !TextUtils.equals(lastOrderId, currentOrderId)) {
                refreshHomeFragment();
            }
            lastOrderId = currentOrderId;
        }

        // Finds the home fragment in the engine's extra params under "Fragment" and asks it to
        // scroll to top and refresh; nothing happens if the entry is absent or of another type.
        private void refreshHomeFragment() {
            if (engine != null && engine.getExtraParams() != null) {
                Object homeFragment = engine.getExtraParams().get("Fragment");
                if (homeFragment instanceof HomePageFragment) {
                    ((HomePageFragment) homeFragment).scrollToTopAndRefresh(true);
                }
            }
        }
    };

    /**
     * Tracks whether an outside drag is in progress, so the start and end messages are posted once
     * per gesture rather than on every dragging event.
     */
    private boolean scrolling = false;

    @Override
    public void onCreate() {
        // Views are looked up by id name through the engine's ViewFinder; they all stay null
        // unless the host is a DefaultMagexHost with an engine and a finder, and later methods
        // check each of them for null.
        super.onCreate();
        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            magexHost = (DefaultMagexHost) host;
            engine = magexHost.getEngine();
            if (engine != null) {
                ViewFinder viewFinder = engine.resolveInstance(ViewFinder.class);
                if (viewFinder != null) {
                    tabContainer = (LinearLayout) viewFinder.findView("tab_view_pager_container");
                    tabViewPager = (ViewPager) viewFinder.findView("tab_view_pager");
                    tabLayoutParent = viewFinder.findView("tab_layout_parent");
                    aloneTitleView = viewFinder.findView("alone_title_view");
                }
            }
        }

        // Each event registered here is unregistered in onDestroyView; the type strings must match
        // the branches in onCalled.
        getDataCenter().registerCallback("event_back_to_top", this);
        getDataCenter().registerCallback("event_scroll_state_dragging", this);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", this);
        getDataCenter().registerCallback("event_home_page_selected", this);
        getDataCenter().registerCallback("event_home_page_unselected", this);
        getDataCenter().registerCallback("event_scene_scroll_top", this);
        getDataCenter().registerCallback("scroll_to_position", this);

        // Both refresh actions share one receiver, so either a timeline refresh or an atmosphere
        // refresh runs the order-id check.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TIMELINE_REFRESHED_ACTION);
        filter.addAction(ATMOSPHERE_REFRESHED_ACTION);
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void rebuildCells() {
        // The native tab layout, title and pager are hidden on every rebuild, before any early
        // return, so they stay hidden even when no block data exists.
        super.rebuildCells();
        if (tabLayoutParent != null) {
            tabLayoutParent.setVisibility(View.GONE);
        }
        if (aloneTitleView != null) {
            aloneTitleView.setVisibility(View.GONE);
        }
        if (tabViewPager != null) {
            tabViewPager.setVisibility(View.GONE);
        }
        if (magexHost == null || tabContainer == null) {
            return;
        }
        // The agent tag serves as the key for looking up this agent's block on the host.
        String title = getAgentTag();
        BlockModel blockModel = magexHost.getBlock(title);
        if (blockModel == null) {
            return;
        }
        JSONObject fields = blockModel.getFields();
        JSONObject originalData = null;
        // The stored text is the whole response, and its data object is what the LMagex page
        // receives as page data.
        if (fields != null && fields.getString(ORIGINAL_DATA_KEY) != null) {
            originalData = ((JSONObject) JSONObject.parse(fields.getString(ORIGINAL_DATA_KEY))).getJSONObject
                    ("data");
        }
        // For cached data, each JSONObject value under originalData.data that has fields gets
        // _isCache_ set to true, so nodes rendered from cache carry the same flag as the block.
        if (originalData != null && fields.getBooleanValue("_isCache_")) {
            //缓存数据：给每个节点的 fields 标记 _isCache_
            JSONObject contextData = originalData.getJSONObject("data");
            if (contextData != null && contextData.size() > 0) {
                for (Object value : contextData.values()) {
                    if (value instanceof JSONObject) {
                        JSONObject param = (JSONObject) value;
                        if (param.getJSONObject("fields") != null) {
                            param.getJSONObject("fields").put("_isCache_", true);
                        }
                    }
                }
            }
        }

        // Runs before the view is built or updated; trackExposure itself skips cached blocks.
        trackExposure(fields);

        EMagexInitializer.init(BaseApplication.get());
        // The view is built once and reused; later rebuilds only push new page data into it, so
        // its context, engine extra and scroll subscription carry over.
        if (magexView == null) {
            LMagexView discoveryView;
            Bundle bundle = new Bundle();
            bundle.putString("scene_name", SCENE_PAGE_NAME);
            bundle.putSerializable("page_data", originalData);
            bundle.putBoolean("page_need_startload", false);
            bundle.putString("pageLifeCycleClass", HomeSceneTabContainer.class.getName());
            bundle.putBoolean("page_need_dev_tool", true);
            PageConfig pageConfig = new PageConfig();
            pageConfig.setBackgroundColor("#fff5f5f5");
            bundle.putSerializable("lmagex", pageConfig);
            discoveryView = new LMagexView(getContext());
            discoveryView.setBackgroundColor(Color.parseColor("#fff5f5f5"));
            // The fragment stored under "Fragment" in the engine's extra params serves as the
            // lifecycle owner.
            discoveryView.init(bundle, (LifecycleOwner) engine.getExtraParams().get("Fragment"));
            //将 engine 放入 LMagex 上下文
            if (discoveryView.getLMagexContext() != null) {
                discoveryView.getLMagexContext().putExtra(MAGEX_ENGINE_KEY, engine);
                scrollListener = new ScrollStateListener(engine);
                discoveryView.getLMagexContext().getMessageCenter().subscribe("on-page-scroll", scrollListener);
            }
            // Index 0 places the view before any existing children of the container.
            tabContainer.addView(discoveryView, 0);
            magexView = discoveryView;
        } else {
            // Passes originalData, which may be null, without creating a new bundle or listener.
            magexView.updatePageData(originalData);
        }
    }

    /**
     * 上报模块的曝光埋点
     * @param fields 模块的 fields
     */
    private void trackExposure(JSONObject fields) {
        // 缓存数据不上报曝光
        if (fields == null || fields.getBooleanValue("_isCache_")) {
            return;
        }
        // Only the first item's fields.userTrack is reported; an empty items array, or a missing
        // fields or userTrack, ends the method without tracking.
        JSONArray items = fields.getJSONArray("items");
        if (items == null || items.size() <= 0) {
            return;
        }
        JSONObject cell = items.getJSONObject(0);
        if (cell == null || cell.getJSONObject("fields") == null) {
            return;
        }
        final JSONObject userTrack = cell.getJSONObject("fields").getJSONObject("userTrack");
        if (userTrack == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // A bizParams value that is a JSONObject is URL-encoded as UTF-8 JSON text, and any other
        // value is sent in its string form. For example, {"a":1} becomes %7B%22a%22%3A1%7D, while
        // 5 becomes "5".
        if (userTrack.getJSONObject("bizParams") != null) {
            for (Map.Entry<String, Object> entry : userTrack
                    .getJSONObject("bizParams").entrySet()) {
                if (entry.getValue() instanceof JSONObject) {
                    try {
                        params.put(entry.getKey(), URLEncoder
                                .encode(String.valueOf(entry.getValue()),
                                        "utf-8"));
                    } catch (Exception ex) {
                        // An encoding failure drops only that key and logs it; the loop then
                        // continues with the remaining entries.
                        HomeLog.logError(LOG_TAG, ex.toString(), false);
                    }
                } else {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // The exposure name and spm_c both come from userTrack; the spm d part is left null.
        UTTrackerUtil.trackExpo(userTrack.getString("exposure_name"), params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return userTrack.getString("spm_c");
            }

            @Override
            public String getSpmd() {
                return null;
            }
        });
    }

    /**
     * Scrolls the page context and each child context to position 0, then posts a tab-state update
     * marking the page as not scrolled down; posting runs the update after the current message.
     */
    public void scrollToTop() {
        if (magexView != null && magexView.getLMagexContext() != null) {
            magexView.getLMagexContext().scrollToPosition(0);
            List<PageContext2> pageContext2List = magexView.getLMagexContext().getChildContexts();
            if (pageContext2List != null && pageContext2List.size() > 0) {
                for (PageContext2 pageContext2 : pageContext2List) {
                    pageContext2.scrollToPosition(0);
                }
            }
            magexView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollListener != null) {
                        //回到顶部，更新tab样式
                        scrollListener.updateTabState(false);
                    }
                }
            });
        }
    }

    /**
     * Prefers the scene tab container module and falls back to the tab list container, scrolling
     * to its render index; the tab state is set to scrolled down even when neither module is
     * found.
     */
    public void scrollToTabContainer() {
        if (magexView != null && magexView.getLMagexContext() != null) {
            Card card = magexView.getLMagexContext().getModule("home_scene_tab_container");
            if (card == null) {
                card = magexView.getLMagexContext().getModule("home_tab_list_container");
            }
            if (card != null) {
                magexView.getLMagexContext().scrollToPosition(card.getRenderIndex());
            }
            magexView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollListener != null) {
                        //滑动到容器，更新tab样式
                        scrollListener.updateTabState(true);
                    }
                }
            });
        }
    }

    @Override
    public Object onCalled(String type, Object context) {
        if ("event_back_to_top".equals(type)
                || "event_scene_scroll_top".equals(type)) {
            scrollToTop();
        } else if ("event_scroll_state_dragging".equals(type)) {
            if (magexView != null && magexView.getLMagexContext() != null && context instanceof Integer) {
                // The outer scroll offset is forwarded as offsetY on every dragging event, while
                // the start message below is posted only on the first one of a drag.
                int offSet = (int) context;
                magexView.getLMagexContext().getMessageCenter().post(Message2.ofPage("on-outside-scroll-view-scrolling", Collections.singletonMap("offsetY", offSet)));
            }
            if (!scrolling) {
                scrolling = true;
                if (magexView != null && magexView.getLMagexContext() != null) {
                        magexView.getLMagexContext().getMessageCenter().post(Message2.ofPage("on-outside-scroll-view-scroll-start"));
                }
            }
        } else if ("event_scroll_state_idle_v2".equals(type)) {
            // The end message is posted only if a start was seen, so an idle event with no prior
            // drag posts nothing.
            if (scrolling) {
                scrolling = false;
                if (magexView != null && magexView.getLMagexContext() != null) {
                        magexView.getLMagexContext().getMessageCenter().post(Message2.ofPage("on-outside-scroll-view-scroll-end"));
                }
            }
        } else if ("event_home_page_selected".equals(type)) {
            // Home page selection and unselection map to the page's appear and disappear messages,
            // which let the LMagex page follow the tab's visibility.
            if (magexView != null && magexView.getLMagexContext() != null) {
                magexView.getLMagexContext().getMessageCenter().post(Message2.ofPage("on-page-appear"));
            }
        } else if ("event_home_page_unselected".equals(type)) {
            if (magexView != null && magexView.getLMagexContext() != null) {
                magexView.getLMagexContext().getMessageCenter().post(Message2.ofPage("on-page-disappear"));
            }
        } else if ("scroll_to_position".equals(type)) {
            // Calls expandAppBar on the cell manager only when that manager is an
            // AppBarCellManager.
            CellContainer view = container.getCellManager();
            if (view instanceof AppBarCellManager) {
                ((AppBarCellManager) view).expandAppBar(false, false);
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // The view is destroyed, detached and cleared so that a later rebuildCells creates a fresh
        // one, and the native tab layout parent and pager are made visible again.
        super.onDestroyView();
        if (magexView != null) {
            magexView.destroy();
            if (tabContainer != null) {
                tabContainer.removeView(magexView);
            }
            magexView = null;
        }
        if (tabLayoutParent != null) {
            tabLayoutParent.setVisibility(View.VISIBLE);
        }
        if (tabViewPager != null) {
            tabViewPager.setVisibility(View.VISIBLE);
        }
        // Mirrors each registration made in onCreate, including the receiver on the same
        // LocalBroadcastManager instance.
        getDataCenter().unregisterCallback("event_back_to_top", this);
        getDataCenter().unregisterCallback("event_scroll_state_dragging", this);
        getDataCenter().unregisterCallback("event_scroll_state_idle_v2", this);
        getDataCenter().unregisterCallback("event_home_page_selected", this);
        getDataCenter().unregisterCallback("event_home_page_unselected", this);
        getDataCenter().unregisterCallback("event_scene_scroll_top", this);
        getDataCenter().unregisterCallback("scroll_to_position", this);
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(refreshReceiver);
    }

    /**
     * Must run on the page model before cells are built, because rebuildCells reads the
     * ORIGINAL_DATA_KEY field written here. It records sceneOnline as "1" or "0" under
     * homeSceneOnline, then returns early when the scene is offline.
     */
    public static void prepareSceneData(PageModel2 pageModel2, MtopResponse mtopResponse) {
        sceneOnline = hasLMagexBlock(pageModel2);
        homeScenePage = isHomeScenePage(pageModel2);
        HomeLocalStore.getInstance().put("homeSceneOnline", sceneOnline ? "1" : "0", false);
        if (!sceneOnline) {
            return;
        }

        if (pageModel2 != null && pageModel2.data != null && mtopResponse != null) {
            // The whole response body is decoded as UTF-8 and stored as text, and rebuildCells
            // parses it again.
            byte[] sceneJsonByteArray = mtopResponse.getBytedata();
            String sceneJSONData = null;
            if (sceneJsonByteArray != null) {
                try {
                    sceneJSONData = new String(sceneJsonByteArray, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    HomeLog.logError(LOG_TAG, String.valueOf(e), false);
                }
            }
            if (sceneJSONData != null) {
                // The scene tab container is preferred and the tab list container is the fallback;
                // scrollToTabContainer and ScrollStateListener use the same order.
                BlockPayload blockPayload = pageModel2.data.get("home_scene_tab_container");
                if (blockPayload == null) {
                    blockPayload = pageModel2.data.get("home_tab_list_container");
                }
                if (blockPayload != null) {
                    if (blockPayload.fields == null) {
                        blockPayload.fields = new JSONObject();
                    }
                    blockPayload.fields.put(ORIGINAL_DATA_KEY, sceneJSONData);
                }
            }
        }

        // Removes each root node whose block is flagged isLMagex, except the two container blocks,
        // and uses the iterator's remove so the loop stays valid while the list shrinks. For
        // example, root [banner(isLMagex), home_scene_tab_container(isLMagex), shop] becomes
        // [home_scene_tab_container, shop].
        if (pageModel2 != null && pageModel2.structure != null && pageModel2.data != null) {
            List<StructureNode> nodes = pageModel2.structure.get("root");
            if (nodes != null) {
                Iterator<StructureNode> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    StructureNode node = iterator.next();
                    if (node == null || node.code == null) {
                        continue;
                    }
                    BlockPayload blockPayload = pageModel2.data.get(node.code);
                    if (blockPayload != null && blockPayload.props != null
                            && "true".equals(blockPayload.props.getString("isLMagex"))) {
                        if (!"home_scene_tab_container".equals(node.code) && !"home_tab_list_container".equals(node.code)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first root node whose block props has isLMagex equal to exactly the
     * string "true"; a null model, structure, data or root list gives false.
     */
    private static boolean hasLMagexBlock(PageModel2 pageModel2) {
        if (pageModel2 != null && pageModel2.structure != null && pageModel2.data != null) {
            List<StructureNode> nodes = pageModel2.structure.get("root");
            if (nodes != null) {
                for (StructureNode node : nodes) {
                    if (node == null || node.code == null) {
                        continue;
                    }
                    BlockPayload blockPayload = pageModel2.data.get(node.code);
                    if (blockPayload != null && blockPayload.props != null
                            && "true".equals(blockPayload.props.getString("isLMagex"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the string "1" in the page info extra counts, and any other value or missing level
     * gives false.
     */
    private static boolean isHomeScenePage(PageModel2 pageModel2) {
        if (pageModel2 != null) {
            PageInfo2 pageInfo = pageModel2.getPageInfo();
            if (pageInfo != null) {
                JSONObject extraObject = pageInfo.getExtra();
                if (extraObject != null && "1".equals(extraObject.getString("isHomeScenePage"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recomputes both flags from a page response, resetting both to false on null, and records
     * sceneOnline under homeSceneOffline; unlike prepareSceneData, it does not touch block data or
     * structure.
     */
    public static void onSceneOffline(PageResponse pageResponse) {

        if (pageResponse != null) {
            sceneOnline = hasLMagexBlock(pageResponse.pageData);
            homeScenePage = isHomeScenePage(pageResponse.pageData);
        } else {
            sceneOnline = false;
            homeScenePage = false;
        }

        HomeLocalStore.getInstance().put("homeSceneOffline", sceneOnline ? "1" : "0", false);
    }

    /**
     * Keeps a scrolledDown flag in step with the LMagex page and maps it to the home fragment's
     * click mode, 1 when scrolled down and 0 otherwise; setClickMode is called only when the flag
     * changes.
     */
    public static class ScrollStateListener implements MessageListener {
        private boolean scrolledDown = false;

        private MagexEngine engine;

        private HomePageFragment homeFragment;

        static {
            ReportUtil.addClassCallTime(-973362075);
            ReportUtil.addClassCallTime(1666431067);
        }

        /**
         * The home fragment is resolved once, here; if it is missing, the flag still changes but
         * no click mode is ever set.
         */
        public ScrollStateListener(MagexEngine engine) {
            this.engine = engine;
            if (engine != null && engine.getExtraParams() != null) {
                Object homeFragment = engine.getExtraParams().get("Fragment");
                if (homeFragment instanceof HomePageFragment) {
                    this.homeFragment = (HomePageFragment) homeFragment;
                }
            }
        }

        @Override
        public void onMessage(PageContext2 ctx, Message2 msg) {
            // Reacts only to a nonzero Integer offsetY on a page holding either container module,
            // and then copies the page's isAttached state into scrolledDown. For example, with the
            // flag false, an attached page and offsetY 12, click mode becomes 1; a later message
            // with offsetY 0 is ignored.
            if (msg != null && msg.getData() instanceof Map) {
                Map params = (Map) msg.getData();
                Object y = params.get("offsetY");
                if (y instanceof Integer && (Integer) y != 0 && msg.getPage() != null
                        && (msg.getPage().getModule("home_scene_tab_container") != null
                            || msg.getPage().getModule("home_tab_list_container") != null)) {
                    if (scrolledDown != msg.getPage().isAttached()) {
                        scrolledDown = !scrolledDown;
                        if (homeFragment != null) {
                            homeFragment.setClickMode(scrolledDown ? 1 : 0);
                        }
                    }
                }
            }
        }

        /**
         * Sets the flag directly, without a scroll message, for the explicit scroll methods; a
         * state equal to the current flag changes nothing.
         */
        public void updateTabState(boolean state) {
            if (scrolledDown != state) {
                scrolledDown = state;
                if (homeFragment != null) {
                    homeFragment.setClickMode(scrolledDown ? 1 : 0);
                }
            }
        }
    }
}
