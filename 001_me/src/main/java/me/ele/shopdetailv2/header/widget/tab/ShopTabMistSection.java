/*
 * Renders one Mist template cell into a container supplied by the host, and keeps that cell's
 * template state in step with page events from the data center. onCreate registers one callback
 * for three event keys, and onDestroy removes them. onBindData builds the section, attaches the
 * view, publishes tab data and captures the MistItem. updateItemState and runScrollAction later
 * push state to that MistItem. The fields for the last offset, selected index and scroll-to-top
 * flag persist between events, so each state update carries the values the other events set.
 */
package me.ele.shopdetailv2.header.widget.tab;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.Collections;
import java.util.Map;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.android.agent.core.manager.state.AgentState;
import me.ele.base.log.Logger2;
import me.ele.base.utils.MainHandler2;
import me.ele.component.magex.MagexContext;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.component.magex.agent.MagexBlockHost;
import me.ele.component.magex.agent.MistCellHolder;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.model.BizData;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;

public class ShopTabMistSection extends BlockAgent {

    /**
     * Created in onCreate, so getSection returns null before then, and onBindData returns early
     * while it is null.
     */
    private MistSection mistSection;

    @Override
    public Section getSection() {
        return mistSection;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mistSection = new MistSection(getContext());
        // One lambda instance is reused for all three keys so onDestroy can unregister exactly the
        // same object.
        messageCallback = (key, value) -> onCallbackEvent((String) key, value);
        getDataCenter().registerCallback("offsetChanged", messageCallback);
        getDataCenter().registerCallback("onPageOffsetChanged", messageCallback);
        getDataCenter().registerCallback("tabBarInfoChange", messageCallback);
    }

    /**
     * Last combined page position plus fraction, for example position 1 with positionOffset 0.25
     * gives 1.25. It is copied into the state sent by the other two events.
     */
    private float pageOffsetPercentage = 0f;
    private int selectIndex = 0;

    /**
     * Always returns null. Each branch assumes its own payload shape: a Map for the two offset
     * events and a Pair for the tab bar event.
     */
    private Object onCallbackEvent(String eventName, Object data) {
        if ("offsetChanged".equals(eventName)) {
            Map map = (Map) data;
            Integer verticalOffset = (Integer) map.get("verticalOffset");
            JSONObject nativeData = new JSONObject();
            // A verticalOffset of -12 gives true and 0 gives false. State is sent only when this
            // flag flips, so continuous scrolling does not rebuild state on every frame.
            boolean showScrollToTop = verticalOffset < 0;
            if (showScrollToTop != scrollToTopShown) {
                nativeData.put("showScrollToTop", showScrollToTop);
                nativeData.put("offsetPercentageX", pageOffsetPercentage);
                nativeData.put("selectIndex", selectIndex);
                scrollToTopShown = showScrollToTop;
                updateItemState(nativeData);
            }
        }

        if ("onPageOffsetChanged".equals(eventName)) {
            Map map = (Map) data;
            Number position = (Number) map.get("position");
            Number positionOffset = (Number) map.get("positionOffset");

            JSONObject nativeData = new JSONObject();
            int pos = position.intValue();
            // Position 2 with positionOffset 0.4 gives 2.4. Only the integer part is compared with
            // selectIndex below.
            float offsetPercentage = position.floatValue() + positionOffset.floatValue();

            nativeData.put("offsetPercentageX", offsetPercentage);
            pageOffsetPercentage = offsetPercentage;
            // A page change sends a full state update with the new index. Movement within the same
            // page only posts a scrollX action to the main handler, and that action reads mistItem
            // when it runs.
            if (pos != selectIndex) {
                nativeData.put("selectIndex", pos);
                updateItemState(nativeData);
            } else {
                MainHandler2.handler.post(() -> runScrollAction(nativeData));
            }
            // Assigned after the comparison so the check above sees the previous index.
            selectIndex = pos;
        }

        // Payloads that are not a Pair are ignored. The first element becomes hidePindan, and the
        // second is converted with toJSON into pindan.
        if ("tabBarInfoChange".equals(eventName) && data instanceof Pair) {
            Pair info = (Pair) data;
            // Kept so onBindData can resend it once a MistItem exists to receive it.
            pendingTabBarInfo = info;
            Object firstPage = info.first;
            Object pindan = info.second;
            JSONObject nativeData = new JSONObject();
            nativeData.put("pindan", JSONObject.toJSON(pindan));
            nativeData.put("hidePindan", firstPage);
            nativeData.put("offsetPercentageX", pageOffsetPercentage);
            nativeData.put("selectIndex", selectIndex);
            updateItemState(nativeData);
        }

        return null;
    }

    private void runScrollAction(JSONObject nativeData) {
        // Does nothing before a bind has found a MistItem, or after a bind that found none.
        if (mistItem != null) {
            mistItem.runAction("scrollX", nativeData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageCallback != null) {
            getDataCenter().unregisterCallback("offsetChanged", messageCallback);
            getDataCenter().unregisterCallback("onPageOffsetChanged", messageCallback);
            getDataCenter().unregisterCallback("tabBarInfoChange", messageCallback);
        }
    }

    private boolean scrollToTopShown = false;

    private MessageCallback messageCallback;

    /**
     * Builds the new state from a timestamp, then the old state, then stateMap, so later sources
     * win on equal keys. Does nothing while mistItem is null.
     */
    private void updateItemState(Map<String, Object> stateMap) {
        try {
            Logger2.trace("");
            if (mistItem != null) {
                TemplateObject oldState = mistItem.getState();
                TemplateObject newState = new TemplateObject();
                newState.put("timeMill", SystemClock.elapsedRealtimeNanos());
                if (oldState != null) {
                    newState.putAll(oldState);
                }
                if (stateMap != null) {
                    newState.putAll(stateMap);
                }
                ItemController controller = mistItem.getController();
                if (controller != null) {
                    controller.updateState(newState);
                }
            }
        } finally {
            // Runs even if the controller throws, so the trace opened above is always closed.
            Logger2.reset();
        }
    }

    @Override
    public void onBindData() {
        Logger2.trace("");
        if (mistSection == null) {
            Logger2.reset();
            return;
        }
        mistSection.setDataCenter(getAgentKey());
        mistSection.setExpPresenter(getDataCenter());

        // magex
        AgentContext context = getAgentContext();
        if (context instanceof MagexBlockHost) {
            mistSection.setMagexPage((MagexContext) getAgentContext());
        } else {
            Logger2.reset();
            return;
        }
        ListDataModel listDataModel = ((MagexBlockHost) context).getBlock(getAgentKey());
        if (listDataModel == null) {
            Logger2.reset();
            return;
        }
        if (context instanceof TabBlockHost) {
        } else {
            Logger2.reset();
            return;
        }

        mistSection.setTemplatePOs(listDataModel.getTemplatePOMap());
        JSONObject fields = listDataModel.getFields();
        // The agent is set to NORMAL only when the model has fields. Host extra fields are merged
        // into that same object and overwrite equal keys.
        if (fields != null) {
            setState(AgentState.NORMAL);
            JSONObject extraFields = ((TabBlockHost)context).getExtraFields();
            if (extraFields != null) {
                fields.putAll(extraFields);
            }
        }

        // The section always holds exactly one item, which uses the model's cell template id.
        BlockData data = new BlockData(listDataModel.getCellTemplateId(), listDataModel.getData().fields);
        mistSection.setDataList(Collections.singletonList(data));

        Logger2.trace("");
        publishTabData(listDataModel);
        Logger2.reset();
        // 构建View
        ViewGroup containerView = ((TabBlockHost) context).getContainerView();
        if (containerView == null) {
            Logger2.reset();
            return;
        }

        Logger2.trace("");
        MistCellHolder mistCellHolder = mistSection.createMistViewHolder(listDataModel.getCellTemplateId(), containerView);
        View view = mistCellHolder.getView();
        if (view != null) {
            // Clears earlier children so a repeated bind replaces the cell instead of stacking
            // views.
            if (containerView.getChildCount() > 0) {
                containerView.removeAllViews();
            }
            containerView.addView(view);
        }
        Logger2.reset();
        Logger2.trace("");
        MistItem mistItem = listDataModel.getMistItem();
        // The model's MistItem is attached before updateViewHolder binds position 0.
        if (mistItem != null) {
            data.setMistItem(mistItem);
        }
        mistSection.updateViewHolder(mistCellHolder, 0);
        Logger2.reset();

        //dynamic mist item
        this.mistItem = null;
        // mistItem was cleared just above, so a failed lookup leaves it null. The key joins the
        // view type of position 0 with "-0".
        Map<String, MistItem> mistItems = mistSection.getMistItems();
        if (mistItems != null) {
            this.mistItem = mistItems.get(mistSection.getViewType(0) + "-0");
            // Resends tab bar info that arrived before this bind, so the new MistItem receives it.
            if (pendingTabBarInfo != null) {
                getDataCenter().sendMessage("tabBarInfoChange", pendingTabBarInfo);
            }
        }

        Logger2.reset();
    }

    private Pair pendingTabBarInfo;

    private MistItem mistItem;

    /**
     * Shares the fields and, when present, the show way under a fixed data center key. Missing
     * model or data skips publishing.
     */
    private void publishTabData(ListDataModel listDataModel) {
        if (listDataModel == null) {
            return;
        }
        BizData data = listDataModel.getData();
        if (data == null) {
            return;
        }
        JSONObject tabDataObject = new JSONObject();
        tabDataObject.put("fields", data.fields);
        if (data.showWayInfo != null) {
            tabDataObject.put("showWay", data.showWayInfo.showWay);
        }
        getDataCenter().putSerializable("shop_detail_v2_tab_data", tabDataObject, true);
    }

    /**
     * The host context must implement this in addition to MagexBlockHost, or onBindData stops
     * before building any view.
     */
    public interface TabBlockHost {
        ViewGroup getContainerView();

        JSONObject getExtraFields();
    }
}
