/*
 * Renders the first data item of this agent's block with a Mist template and mounts the result
 * into one of the activity's fixed FrameLayout slots. onCreate resolves the host context, engine
 * and activity. getSections enriches the item's fields with three engine data-map values, passes
 * them to PageLoader2, preloads the template, and renders it by name once loading finishes.
 * onItemRendered picks a slot from the template name and registers for
 * KEY_MESSAGE_OP_REFRESH_RENDER. Later messages carrying the rendered template's name push the
 * engine data map into the item's state.
 */
package me.ele.warlock.extlink.landing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.manager.Agent;
import me.ele.android.agent.core.agent.AgentState;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexContext;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.queue.MistDownloader;
import me.ele.component.mist.queue.MistTemplate;
import me.ele.warlock.extlink.app.v2.PageLoader2;
import me.ele.warlock.extlink.mist.MistRenderer;
import me.ele.warlock.extlink.util.ExtlinkUtils;

public class FixedMistAgent extends Agent implements MessageCallback {
    private static transient IpChange $ipChange;
    private static final String TAG = "FixedMistAgent";
    private Activity activity;
    private MagexContext magexPage;
    private MistItem mistItem;
    /**
     * Obtained from BaseApplication when the agent is constructed, before onCreate runs.
     */
    private MistRenderer mistService = BaseApplication.getInstance(MistRenderer.class);
    private MagexEngine engine;

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119882")) {
            ipChange.ipc$dispatch("119882", new Object[]{this});
            return;
        }
        // The host must be a MagexContext, or this cast throws ClassCastException; the engine and
        // activity are both derived from it.
        this.magexPage = (MagexContext) getHost();
        this.engine = this.magexPage.getEngine();
        // getSections and attachView do nothing while this is null.
        this.activity = ExtlinkUtils.findActivity(this.engine.getContext());
    }

    @Override
    public Object onCalled(String key, Object msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119874")) {
            return ipChange.ipc$dispatch("119874", new Object[]{this, key, msg});
        }
        // 65535 means no match. hashCode is a cheap first test, and equals confirms it. Only
        // KEY_MESSAGE_OP_REFRESH_RENDER sets 0; any other key returns null at once.
        char c = 65535;
        if (key.hashCode() == 1190782304) {
            if (key.equals("KEY_MESSAGE_OP_REFRESH_RENDER")) {
                c = 0;
            }
        }
        if (c != 0) {
            return null;
        }
        // The payload is a template name. For example, sendRefreshMessages sends both titlebar
        // names, and only the agent whose rendered item has that name refreshes. An agent with no
        // rendered item ignores the message.
        if (this.mistItem == null || !this.mistItem.getMistContext().templateModel.getName().equals(msg)) {
            return null;
        }
        updateItemState();
        return null;
    }

    @Override
    public ArrayList<Section> getSections() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119848")) {
            return (ArrayList) ipChange.ipc$dispatch("119848", new Object[]{this});
        } else if (this.activity == null) {
            return null;
        } else {
            // Whatever the block, the body returns null on every path, so this agent adds no list
            // sections; its output is the view attached to a fixed slot.
            ListDataModel block = this.magexPage.getBlock(getBlockKey());
            List<BlockData> voList = block.getVoList();
            if (CollectionUtils2.isNotEmpty(voList)) {
                // Only the first BlockData is rendered; any further items are ignored.
                BlockData item = voList.get(0);
                JSONObject data = item.getFields();
                if (data != null) {
                    Map<String, Object> dataMap = this.engine.getDataMap();
                    // Copies three engine values into the item's fields so the template can read
                    // them; an absent key is stored as null.
                    data.put("_PopularType_", dataMap.get("_PopularType_"));
                    data.put("_PageType_", dataMap.get("_PageType_"));
                    data.put("_bc_fl_src_", dataMap.get("_bc_fl_src_"));
                    // PageLoader2 gets the enriched fields before the template has loaded.
                    PageLoader2.getInstance().setLandingData(data);
                    // The template is looked up by the item's template id; if there is none,
                    // nothing is rendered.
                    MistTemplatePO mistTemplate = block.getTemplatePOMap().get(item.getTemplateId());
                    if (mistTemplate != null) {
                        renderTemplate(mistTemplate, data);
                    }
                }
            }
            return null;
        }
    }

    private void renderTemplate(MistTemplatePO templatePO, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119856")) {
            ipChange.ipc$dispatch("119856", new Object[]{this, templatePO, data});
        } else {
            // Rendering starts only from onFinish, using the template's name and the enriched
            // data. onSuccess and onError2 take no action of their own.
            MistManager.getInstance().preloadTemplateWithCallback(templatePO.toMistTemplate(), new MistDownloader.DownloadListener2() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(MistTemplate mistTemplate) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "119784")) {
                        ipChange.ipc$dispatch("119784", new Object[]{this, mistTemplate});
                    }
                }

                @Override
                public void onFinish(MistTemplate mistTemplate) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "119771")) {
                        ipChange.ipc$dispatch("119771", new Object[]{this, mistTemplate});
                    } else {
                        FixedMistAgent.this.renderTemplateByName(mistTemplate.getName(), data);
                    }
                }

                @Override
                public void onError2(MistTemplate mistTemplate) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "119780")) {
                        ipChange.ipc$dispatch("119780", new Object[]{this, mistTemplate});
                    }
                }
            });
        }
    }

    private void renderTemplateByName(String name, JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119892")) {
            ipChange.ipc$dispatch("119892", new Object[]{this, name, data});
        } else {
            FixedMistAgent agent = this;
            // Each MistItem the build emits goes to onItemRendered together with the same data
            // object.
            this.mistService.buildWithWidth(name, data).subscribe(item -> agent.onItemRendered(data, item));
        }
    }

    private void onItemRendered(JSONObject data, MistItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119862")) {
            ipChange.ipc$dispatch("119862", new Object[]{this, data, item});
            return;
        }
        // Rendering completes asynchronously, so the agent may already be detached. The state is
        // checked here and again after the view is built.
        if (this.lifecycleState == AgentState.DETACHED) {
            return;
        }
        // The item is stored before its view is known to be non-null, so onCalled may later update
        // an item whose view was never attached.
        this.mistItem = item;
        String name = this.mistItem.getMistContext().templateModel.getName();
        View convertView = this.mistItem.renderConvertView(getContext(), 0L);
        if (convertView != null && this.lifecycleState != AgentState.DETACHED) {
            // Each known template is placed into its own fixed slot of the page
            char c = 65535;
            switch (name) {
                case "extlink_landing_float.mist":
                    c = 1;
                    break;
                case "extlink_landing_header_image.mist":
                    c = 0;
                    break;
                case "extlink_landing_titlebar_sticky.mist":
                    c = 3;
                    break;
                case "extlink_landing_titlebar_normal.mist":
                    c = 2;
                    break;
                default:
                    break;
            }
            // The header-image and float slots only attach the view. Both titlebars also push the
            // current data map into the item state. The sticky titlebar also sends a non-empty
            // bgColor as KEY_MESSAGE_OP_STATUS_COLOR. An unknown name keeps 65535 and attaches
            // nothing, but still registers for refresh below.
            if (c == 0) {
                attachView(R.id.layout_header_image, convertView);
            } else if (c == 1) {
                attachView(R.id.layout_float_drogue, convertView);
            } else if (c != 2) {
                if (c == 3) {
                    attachView(R.id.layout_titlebar_sticky, convertView);
                    updateItemState();
                    String statusColor = data.getString("bgColor");
                    if (!TextUtils.isEmpty(statusColor)) {
                        this.engine.getDataCenter().sendMessage("KEY_MESSAGE_OP_STATUS_COLOR", statusColor);
                    }
                }
            } else {
                attachView(R.id.layout_titlebar_normal, convertView);
                updateItemState();
            }
            // Removing the callback before adding it means a repeat render does not rely on
            // registerCallback to ignore a duplicate.
            getAgentDataCenter().unregisterCallback("KEY_MESSAGE_OP_REFRESH_RENDER", this);
            getAgentDataCenter().registerCallback("KEY_MESSAGE_OP_REFRESH_RENDER", this);
        }
    }

    /**
     * If findViewById fails, or the view found is not a FrameLayout, the ClassCastException is
     * caught inside the try; either way it is logged and treated as a missing slot. The slot's
     * children are cleared first, so each render replaces the previous view. The new layout params
     * are copied from the rendered view's own params.
     */
    private void attachView(@IdRes int resId, View feedView) {
        FrameLayout frameLayout;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119838")) {
            ipChange.ipc$dispatch("119838", new Object[]{this, Integer.valueOf(resId), feedView});
            return;
        }
        Activity activity2 = this.activity;
        if (activity2 != null) {
            try {
                frameLayout = (FrameLayout) activity2.findViewById(resId);
            } catch (Exception e) {
                AppLogger.logErrorThrowable("eleme_extlink", TAG, true, e, "attach view, findViewById error");
                frameLayout = null;
            }
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                frameLayout.addView(feedView, new FrameLayout.LayoutParams(feedView.getLayoutParams()));
            }
        }
    }

    /**
     * mistItem must be non-null; both callers ensure this. Item state is updated only when the
     * engine data map holds a "location" key; otherwise it is left unchanged.
     */
    private void updateItemState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119898")) {
            ipChange.ipc$dispatch("119898", new Object[]{this});
            return;
        }
        Map<String, Object> data = this.engine.getDataMap();
        if (data.containsKey("location")) {
            this.mistItem.postUpdateState(data);
        }
    }

    /**
     * Sends one refresh message per titlebar template name. Each agent that rendered one of those
     * titlebars then re-applies the engine data map through onCalled.
     */
    public static void sendRefreshMessages(DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119888")) {
            ipChange.ipc$dispatch("119888", new Object[]{dataCenter});
            return;
        }
        dataCenter.sendMessage("KEY_MESSAGE_OP_REFRESH_RENDER", "extlink_landing_titlebar_normal.mist");
        dataCenter.sendMessage("KEY_MESSAGE_OP_REFRESH_RENDER", "extlink_landing_titlebar_sticky.mist");
    }
}
