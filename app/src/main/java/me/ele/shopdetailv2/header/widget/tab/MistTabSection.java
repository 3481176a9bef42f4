/*
 * Renders a single Mist template cell for a tab bar into a container that the host page supplies,
 * and then keeps that cell's state in step with messages from the data center. onCreate builds the
 * MistSection and registers one callback for three message keys, and onDestroyView unregisters it.
 * rebuildCells binds the page's block data, renders the view holder into the host container and
 * looks up the rendered MistItem. handleCallback then folds scroll offset, pager position and
 * tab-bar info into that item through updateState, or through the "scrollX" action when only the
 * pager offset moved. The last offset, index, flag and tab-bar Pair are kept in fields, so each
 * update resends the full picture, and updates that arrive before a MistItem is found are dropped.
 */
package me.ele.shopdetailv2.header.widget.tab;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.Collections;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.StatefulCellProvider.LoadState;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.MainHandler2;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.MagexSectionAgent;
import me.ele.component.magex.agent.MistCellViewHolder;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;

public class MistTabSection extends MagexSectionAgent {

    /**
     * When AndroidInstantRuntime reports support for a method's key, each method passes its
     * arguments to this object and returns its result instead of running the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Built in onCreate and returned by createCell, so createCell yields null if it is called
     * before onCreate.
     */
    private MistSection mistSection;

    private MessageCallback messageCallback;

    /**
     * Pager position plus fractional page offset: position 1 with offset 0.25 gives 1.25.
     */
    private float offsetPercentageX = 0;
    /**
     * Whole pager position last applied to the item; compared against each new position to choose
     * between a state update and a scroll action.
     */
    private int selectIndex = 0;
    /**
     * Last scroll-to-top flag sent, so the state is only pushed when the flag flips.
     */
    private boolean showScrollToTop = false;
    /**
     * Set by rebuildCells and null until it finds the rendered item; updateState and notifyScroll
     * do nothing while it is null.
     */
    private MistItem mistItem;
    /**
     * Last tab-bar Pair received; rebuildCells sends it again so a freshly rendered item gets it.
     */
    private Pair tabBarInfo;

    @Override
    public Section createCell() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22968")) {
            return (Section) ipChange.ipc$dispatch("22968", new Object[]{this});
        }

        return mistSection;
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22977")) {
            ipChange.ipc$dispatch("22977", new Object[]{this});
            return;
        }

        super.onCreate();

        mistSection = new MistSection(getContext());
        // A single lambda serves all three keys, and it is kept in a field so the same instance
        // can be unregistered in onDestroyView.
        messageCallback = (s, o) -> handleCallback((String) s, o);
        // 监听滚动和tab栏信息变化
        getDataCenter().registerCallback("offsetChanged", messageCallback);
        getDataCenter().registerCallback("onPageOffsetChanged", messageCallback);
        getDataCenter().registerCallback("tabBarInfoChange", messageCallback);
    }

    /**
     * Dispatches on the message key and always returns null; a key other than the three registered
     * ones falls through every branch.
     */
    private Object handleCallback(final String key, final Object dataValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22975")) {
            return ipChange.ipc$dispatch("22975", new Object[]{this, key, dataValue});
        }

        // 收到offsetChanged事件，更新回到顶部的显示状态
        if ("offsetChanged".equals(key)) {
            Map vendorMap = (Map)dataValue;
            // The map must hold an Integer under "verticalOffset"; a missing entry fails when it
            // is unboxed to int.
            int verticalOffset = (Integer)vendorMap.get("verticalOffset");
            //直接获取到verticalOffset
            JSONObject jsonObject = new JSONObject();
            // Offset -10 gives true and 0 gives false; because state is only sent when this
            // differs from the stored flag, a run of negative offsets sends one update.
            boolean showScrollToTopTemp = verticalOffset < 0;
            if (showScrollToTopTemp != showScrollToTop) {
                jsonObject.put("showScrollToTop", showScrollToTopTemp);
                jsonObject.put("offsetPercentageX", offsetPercentageX);
                jsonObject.put("selectIndex", selectIndex);
                showScrollToTop = showScrollToTopTemp;
                updateState(jsonObject);
            }
        }

        // 收到滑动事件，更新下标
        if ("onPageOffsetChanged".equals(key)) {
            Map vendorMap = (Map)dataValue;
            final Number position = (Number)vendorMap.get("position");
            Number positionOffset = (Number)vendorMap.get("positionOffset");
            int positionInt = position.intValue();
            JSONObject jsonObject = new JSONObject();
            // Recomputed on every message, so the stored fraction stays current even when no state
            // update follows.
            offsetPercentageX = position.floatValue() + positionOffset.floatValue();
            jsonObject.put("offsetPercentageX", offsetPercentageX);
            // A new whole index goes through a full state update; for the same index, only the
            // offset is delivered, as a "scrollX" action.
            if (positionInt != selectIndex) {
                selectIndex = positionInt;
                jsonObject.put("selectIndex", selectIndex);
                updateState(jsonObject);
            }else{
                // Posted to MainHandler2.uiHandler so the action runs later on that handler, not
                // inside this callback; the object posted holds only offsetPercentageX.
                MainHandler2.uiHandler.post(() -> {
                    notifyScroll(jsonObject);
                });
            }
        }

        if ("tabBarInfoChange".equals(key)) {
            // Any value that is not a Pair is ignored and tabBarInfo keeps its previous value.
            if (dataValue instanceof Pair) {
                tabBarInfo = (Pair)dataValue;
                final Object left = tabBarInfo.first;
                Object right = tabBarInfo.second;
                JSONObject jsonObject = new JSONObject();
                // The second element is converted with JSONObject.toJSON and stored under
                // "pindan"; the first is stored as is under "hidePindan".
                jsonObject.put("pindan", JSONObject.toJSON(right));
                jsonObject.put("hidePindan", left);
                jsonObject.put("offsetPercentageX", offsetPercentageX);
                jsonObject.put("selectIndex", selectIndex);
                updateState(jsonObject);
            }
        }
        return null;
    }

    private void notifyScroll(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22972")) {
            ipChange.ipc$dispatch("22972", new Object[]{this, jsonObject});
            return;
        }
        // Skipped until rebuildCells has found the rendered item.
        if (mistItem != null) {
            mistItem.runAction("scrollX", jsonObject);
        }
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22983")) {
            ipChange.ipc$dispatch("22983", new Object[]{this});
            return;
        }

        super.onDestroyView();
        // messageCallback is only null if onCreate's body never ran, in which case nothing was
        // registered.
        if (messageCallback != null) {
            getDataCenter().unregisterCallback("offsetChanged", messageCallback);
            getDataCenter().unregisterCallback("onPageOffsetChanged", messageCallback);
            getDataCenter().unregisterCallback("tabBarInfoChange", messageCallback);
        }
    }

    /**
     * Starts a fresh TemplateObject with an elapsed-time stamp, then copies the item's old state
     * and then the new data, so any key present in data overrides the old state; the merged object
     * goes to the item's controller.
     */
    private void updateState(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22990")) {
            ipChange.ipc$dispatch("22990", new Object[]{this, data});
            return;
        }

        // The finally block restores LogUtil2 even if the state update throws.
        try {
            LogUtil2.setTag("");
            if (mistItem != null) {
                final TemplateObject oldState = mistItem.getState();
                final TemplateObject data1 = new TemplateObject();
                data1.put("timeMill", SystemClock.elapsedRealtimeNanos());
                if (oldState != null) {
                    data1.putAll(oldState);
                }
                if (data != null) {
                    data1.putAll(data);
                }
                ItemController controller = mistItem.getController();
                if (controller != null) {
                    controller.updateState(data1);
                }
            }
        } finally {
            LogUtil2.init();
        }
    }

    /**
     * Each early return calls LogUtil2.init to undo the setTag above. Nothing is rendered unless
     * the host is a MagexPage with block data for this agent's tag and also implements
     * TabBlockHost.
     */
    @Override
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22987")) {
            ipChange.ipc$dispatch("22987", new Object[]{this});
            return;
        }

        LogUtil2.setTag("");

        if (mistSection == null) {
            LogUtil2.init();
            return;
        }

        mistSection.setAgentName(getAgentTag());
        mistSection.setDataCenter(getDataCenter());

        final AgentHost host = getHost();
        if (!(host instanceof MagexPage)) {
            LogUtil2.init();
            return;
        }
        mistSection.setMagexPage(((MagexPage)getHost()));

        BlockState pageBlockData = ((MagexPage) host).getBlock(getAgentTag());
        if (pageBlockData == null) {
            LogUtil2.init();
            return;
        }

        // Checked before templates and data are set on the section, so a host without TabBlockHost
        // leaves the section with only its name, data center and page.
        if (!(host instanceof TabBlockHost)) {
            LogUtil2.init();
            return;
        }

        mistSection.setTemplatePOs(pageBlockData.getTemplatePOMap());

        JSONObject blockJsonObject = pageBlockData.getFields();
        if (blockJsonObject != null) {
            // Load state becomes NORMAL only when the block has fields, and the host's extra
            // fields are then merged into that same fields object, overriding any keys they share.
            setState(LoadState.NORMAL);

            JSONObject extraFields = ((TabBlockHost)host).getExtraFields();
            if (extraFields != null) {
                blockJsonObject.putAll(extraFields);
            }
        }

        final TemplateContext2 context2 = new TemplateContext2(
            pageBlockData.getCellTemplateId(), pageBlockData.getData().fields);

        // The section holds exactly one data item, which is why the view holder below is rendered
        // at position 0.
        mistSection.setDataList(Collections.singletonList(context2));

        LogUtil2.setTag("");
        //存储tab数据,供其他模块用
        storeTabData(pageBlockData);
        LogUtil2.init();
        final ViewGroup container = ((TabBlockHost)host).getContainer();
        if (container != null) {
            LogUtil2.setTag("");
            final MistCellViewHolder pageCellViewHolder = mistSection.createViewHolder3(
                pageBlockData.getCellTemplateId(), container);
            final View view = pageCellViewHolder.getView();
            if (view != null) {
                // Clearing the container first keeps it to one child when rebuildCells runs more
                // than once.
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                container.addView(view);
            }
            LogUtil2.init();
            LogUtil2.setTag("");
            final MistItem mistItem = pageBlockData.getMistItem();
            // An existing MistItem from the block is attached to the context before rendering.
            if (mistItem != null) {
                context2.setItem(mistItem);
            }
            mistSection.renderViewHolder(pageCellViewHolder, 0);
            LogUtil2.init();
            // Reset first, so a failed lookup leaves null rather than the item from an earlier
            // rebuild.
            this.mistItem = null;
            Map mistItems = mistSection.getMistItems();
            if (mistItems != null) {
                // The key is the item type of position 0 followed by "-0", matching the single
                // item rendered above.
                this.mistItem = (MistItem)mistItems.get(
                    mistSection.getItemType(0) + "-0");
                // Sends the saved Pair again under "tabBarInfoChange", the key this agent listens
                // for, so the new item can receive the last tab-bar info.
                if (tabBarInfo != null) {
                    //更新
                    getDataCenter().sendMessage("tabBarInfoChange", tabBarInfo);
                }
            }
        }

        LogUtil2.init();
    }

    /**
     * Publishes the block's fields, and its showWay when customized data exists, as one JSON
     * object under "shop_detail_v2_tab_data"; a null block or null block data publishes nothing.
     */
    private void storeTabData(BlockState pageBlockData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23052")) {
            ipChange.ipc$dispatch("23052", new Object[]{this, pageBlockData});
            return;
        }

        if (pageBlockData == null) {
            return;
        }
        final BlockInfo data = pageBlockData.getData();
        if (data == null) {
            return;
        }
        final JSONObject tabData = new JSONObject();
        tabData.put("fields", data.fields);
        if (data.customized != null) {
            tabData.put("showWay", data.customized.showWay);
        }
        getDataCenter().putSerializable("shop_detail_v2_tab_data", tabData, true);
    }

    /**
     * The host must implement this for rebuildCells to render: it supplies the view container and
     * the extra fields merged into the block's fields.
     */
    public interface TabBlockHost {

        ViewGroup getContainer();

        JSONObject getExtraFields();

    }
}
