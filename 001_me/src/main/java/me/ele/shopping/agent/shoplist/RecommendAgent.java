/*
 * Shop-list agent that builds a HomeShopListSection tied to this agent and the data center. When
 * the feeds config enables realtime mode, it also drives a realtime presenter from data-center
 * messages. onCreate creates a WindVanePresenter, gives it the tab data, and registers one shared
 * callback for page-appear and realtime wind-vane topics. onDestroyView undoes that registration
 * and calls the presenter's onError. Realtime messages are filtered by item id so each item is
 * handled once. Through ShopListView, a presenter can set an insert position and pass back a
 * BlockState whose first item is inserted as a new cell.
 */
package me.ele.shopping.agent.shoplist;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.homepage.cache.MistItemCache;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.shoplist.HomeShopListSection;
import me.ele.shopping.agent.ShopListAgent;
import me.ele.shopping.agent.ShopListPageAgent;
import me.ele.shopping.agent.ShopSection;
import me.ele.shopping.agent.vos.ShopCell;
import me.ele.shopping.ui.shops.cate2.ShopCategoryHost;

public class RecommendAgent extends ShopListAgent implements ShoplistContract.ShopListView {

    public static final String RECOMMEND_AGENT_TAG = "RecommendAgent";
    private static final String REQUEST_SHOW_DISLIKE = "requestShowDislike";
    private static final String REQUEST_REALTIME_WIND_VANE = "requestRealtimeWindVane";
    /**
     * Counts ShopCell items only, not raw list indexes. insertData turns it into a list position.
     */
    private int insertPosition;
    private ShoplistContract realtimePresenter;
    /**
     * One callback instance serves both topics, so registering and unregistering must use this
     * same object. It always returns null.
     */
    private MessageCallback messageCallback = new MessageCallback() {

        @Override
        public Object onCalled(String topic, Object data) {
            switch (topic) {
                case REQUEST_REALTIME_WIND_VANE:
                    onRealtimeItem(data);
                    break;
                case "event_page_appear":
                    // getItemCount only calls onStart on the realtime presenter, if one exists.
                    getItemCount();
                default:
                    break;
            }
            return null;
        }
    };
    /**
     * Set only in onCreate. It gates both callback registration and the teardown in onDestroyView,
     * so unregistering happens only for callbacks that were registered.
     */
    boolean realtimeEnabled = false;

    @Override
    protected ShopSection createPresenter(Context context, ShopCategoryHost host) {
        ShopSection presenter = new HomeShopListSection(context, host);
        // isFullMode both sets the section's default enabled state and is broadcast as "full" on
        // the data center. Subclasses change both by overriding it.
        presenter.setDefaultEnabled(isFullMode());
        getDataCenter().sendMessage("full", isFullMode());
        ((HomeShopListSection) presenter).setAgentAdapter(this);
        presenter.setDataCenter(getDataCenter());
        return presenter;
    }

    @Override
    protected void bindPresenter(ShopSection presenter) {
        super.bindPresenter(presenter);
        presenter.setShopType(ShoplistTypes.TypeConstants.TYPE_RECOMMEND);
        presenter.setEnabled(isRefreshable());
        presenter.setExposureEnabled(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        realtimeEnabled = HomeFeedsConfig.getInstance().isOldWindT1();
        if (realtimeEnabled) {
            // tabInfo comes from the parent class and must be set before this point for the
            // presenter to get tab data.
            realtimePresenter = isItemsEmpty();
            realtimePresenter.setTabData(tabInfo);

            getDataCenter().registerCallback("event_page_appear", messageCallback);
            getDataCenter().registerCallback(REQUEST_REALTIME_WIND_VANE, messageCallback);
        }
    }

    /**
     * Each call creates a fresh WindVanePresenter bound to this agent. Only onCreate calls it.
     */
    public ShoplistContract isItemsEmpty() {
        return new WindVanePresenter(this);
    }

    /**
     * Holds every item id accepted so far for the agent's lifetime. contains is a linear scan.
     */
    List<String> handledItemIds = new ArrayList<>();

    private void onRealtimeItem(Object object) {
        // make sure same item insert only once
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            if (json == null) {
                return;
            }
            try {
                // fastjson getString returns null when "itemId" is absent. A null id is then
                // recorded too, so later messages without an id are ignored.
                String itemId = json.getString("itemId");
                if (handledItemIds.contains(itemId)) {
                    return;
                }
                // The id is recorded before the presenter calls. If those calls throw, the same
                // item is not retried.
                handledItemIds.add(itemId);
                // scrollToItem receives the block key, not the item id.
                realtimePresenter.scrollToItem(getBlockKey());
                if (realtimePresenter instanceof WindVanePresenter) {
                    Map<String, Object> data = getTemplateMap(itemId);
                    ((WindVanePresenter) realtimePresenter).prepare(itemId, data);
                } else {
                    int index;
                    // For example, {"itemId":"a","index":3} scrolls to index 3. Without "index",
                    // the position comes from getPositionOf("a").
                    if (json.get("index") != null) {
                        index = json.getIntValue("index");
                    } else {
                        index = getPositionOf(itemId);
                    }
                    realtimePresenter.scrollToItemAt(itemId, index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void parseItemId(Object object) {
        if (object instanceof JSONObject) {
            JSONObject json = (JSONObject) object;
            if (json == null) {
                return;
            }
            try {
                String itemId = json.getString("itemId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realtimeEnabled) {
            if (getDataCenter() != null) {
                getDataCenter().unregisterCallback("event_page_appear", messageCallback);
                getDataCenter().unregisterCallback(REQUEST_REALTIME_WIND_VANE, messageCallback);
            }
            if (realtimePresenter != null) {
                realtimePresenter.onError();
            }
        }
        // The Mist item cache is cleared whether or not realtime mode was on.
        MistItemCache.clearAll();
    }

    private void getItemCount() {
        if (realtimePresenter != null) {
            realtimePresenter.onStart();
        }
    }

    @Override
    public Fragment getHostFragment() {
        // Returns null unless the host is a ShopListPageAgent.
        AgentHost agentHost = getHost();
        if (agentHost instanceof ShopListPageAgent) {
            return ((ShopListPageAgent) agentHost).getFragment();
        }
        return null;
    }

    @Override
    public void setInsertPosition(int i) {
        insertPosition = i;
    }

    @Override
    public void insertData(Object obj) {
        if (obj instanceof BlockState) {
            BlockState dataList = (BlockState) obj;
            if (dataList.getVoList() != null && dataList.getVoList().size() > 0) {
                // Only the first item of the block's vo list is inserted.
                TemplateContext2 context2 = (TemplateContext2) dataList.getVoList().get(0);
                int cellPos = 0;
                int pos = 0;
                // Example: items are [header, banner, ShopCell, ShopCell] and insertPosition is 1.
                // The second ShopCell sits at i=3, so pos becomes 5. If no ShopCell matches, pos
                // stays 0.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof ShopCell) {
                        if (cellPos == insertPosition) {
                            pos = i + 2;
                            break;
                        }
                        cellPos++;
                    }
                }
                int position = getInsertPosition(context2);
                // A negative result from getInsertPosition means no preferred slot, so the
                // ShopCell-based position is used.
                if (position < 0) {
                    position = pos;
                }
                insertCell(context2, position);
            }
        } else {
            // Only non-BlockState input is logged. A BlockState with an empty or null vo list is
            // ignored without a log.
            LogUtil2.error(RECOMMEND_AGENT_TAG, "cannot insertData dataList");
        }
    }

    @Override
    public BaseAgent getAgentHost() {
        return this;
    }

    @Override
    protected boolean isLoadBlocked() {
        return false;
    }

    public boolean isFullMode() {
        return true;
    }

    @Override
    protected boolean isRefreshable() {
        // Because this returns false, bindPresenter disables the section.
        return false;
    }
}
