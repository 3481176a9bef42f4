/*
 * Renders one block's first template through Mist and places the resulting view into one of three
 * fixed frame layouts of the hosting activity. onCreate must run first, because it sets the host,
 * engine and activity that every later step reads. buildCells adds no cells and returns null. It
 * fills the template data with tracking fields and starts an asynchronous chain: preloadTemplate,
 * then startRenderAtWidth once the download completes, then attachRenderedView. After attaching,
 * the agent registers for REFRESH_RENDER messages. When a message names the template it holds, it
 * pushes the engine's extra params into the item as state.
 */
package me.ele.warlock.extlink.agent;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentState;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.BaseApplication;
import me.ele.base.LogHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.download2.MistTemplateDownloader;
import me.ele.warlock.extlink.app.v2.PageLoader;
import me.ele.warlock.extlink.mist.MistRenderer;
import me.ele.warlock.extlink.util.ExtlinkUtils;

public class FixedMistAgent extends BaseAgent implements MessageCallback {
    private static final String TAG = "FixedMistAgent";

    private MagexEngine engine;
    private MagexHost magexPage;
    private MistItem mistItem;
    private Activity activity;

    /**
     * A MistRenderer looked up by class, used only for rendering; preloading goes through
     * MistManager instead.
     */
    private MistRenderer mistManager = BaseApplication.getInstance(MistRenderer.class);

    public FixedMistAgent() {
    }

    @Override
    public void onCreate() {
        // This cast throws if the host is not a MagexHost.
        magexPage = (MagexHost) getHost();
        engine = magexPage.getEngine();
        // May be null if no activity is found; buildCells and attachViewToLayout then do nothing.
        activity = ExtlinkUtils.findActivity(engine.getContext());
    }

    @Override
    public Object onCalled(String type, Object params) {
        // 更新mist模板页面数据
        switch (type) {
            case MessageKeys.REFRESH_RENDER:
                // Only the agent whose held template name equals params refreshes. For example,
                // notifyRefreshRender sends two names, and a sticky-titlebar agent reacts only to
                // the second. Before any render, mistItem is null and the message is ignored.
                if (mistItem != null && mistItem.getMistContext().templateModel.getName().equals(params)) {
                    postStateUpdate();
                }
        }
        return null;
    }

    @Override
    public ArrayList<Section> buildCells() {
        // Without an activity there are no frame layouts to attach into, so nothing is rendered.
        if (activity == null) {
            return null;
        }

        // 标题栏数据
        BlockModel blockModel = magexPage.getBlock(getAgentTag());
        List<TemplateData> voList = blockModel.getVoList();
        if (CollectionUtils2.isNotEmpty(voList)) {
            // Only the first entry is rendered; any further entries are ignored.
            TemplateData templateData = voList.get(0);
            JSONObject data = templateData.getFields();
            if (data != null) {
                // 埋点需要的几个参数
                Map<String, Object> initData = engine.getExtraParams();
                // Keys missing from the extra params are written as null values.
                data.put("_PopularType_", initData.get("_PopularType_"));
                data.put("_PageType_", initData.get("_PageType_"));
                data.put("_bc_fl_src_", initData.get("_bc_fl_src_"));
                PageLoader.getInstance().addCoordinates(data);

                // The template is looked up by the entry's templateId; if none is found, nothing
                // is rendered for this block.
                MistTemplatePO mistTemplatePO = blockModel.getTemplatePOMap().get(templateData.getTemplateId());
                if (mistTemplatePO != null) {
                    renderTemplate(mistTemplatePO, data);
                }
            }
        }
        return null;
    }

    private void renderTemplate(MistTemplatePO mistTemplatePO, JSONObject data) {
        // Only completion continues the chain; errors and readiness are ignored, so a failed
        // download leaves the slot empty.
        MistManager.getInstance().preloadTemplate(mistTemplatePO.toMistTemplate(), new MistTemplateDownloader.DownloadListener2() {
            @Override
            public void onTemplateError(MistTemplate template) {
            }

            @Override
            public void onTemplateReady(MistTemplate template) {
            }

            @Override
            public void onTemplateComplete(MistTemplate template) {
                loadTemplate(template.getName(), data);
            }
        });
    }

    private void loadTemplate(String templateName, JSONObject data) {
        mistManager.startRenderAtWidth(templateName, data).then(item ->
                attachRenderedView(data, item));
    }

    private void attachRenderedView(JSONObject data, MistItem mistItem) {
        // Render results can arrive after the agent is torn down; this check and the one below
        // keep views out of a destroyed page.
        if (lifecycleState == AgentState.DETACHED) return; // 已经销毁了

        // Stored before the view check so onCalled can match this template by name.
        this.mistItem = mistItem;
        View view = this.mistItem.renderConvertView(getContext(), 0);
        if (view != null && lifecycleState != AgentState.DETACHED) {
            String templateName = this.mistItem.getMistContext().templateModel.getName();
            // Names outside these three cases attach nothing, but still reach the callback
            // registration below.
            switch (templateName) {
                case "extlink_landing_header_image.mist":
                    attachViewToLayout(R.id.layout_header_image, view);
                    break;
                case "extlink_landing_titlebar_normal.mist":
                    attachViewToLayout(R.id.layout_titlebar_normal, view);
                    postStateUpdate();
                    break;
                case "extlink_landing_titlebar_sticky.mist":
                    attachViewToLayout(R.id.layout_titlebar_sticky, view);
                    postStateUpdate();

                    // Only the sticky titlebar forwards its bgColor, as a STATUS_COLOR message on
                    // the engine's data center.
                    String colorStatus = data.getString("bgColor");
                    if (!TextUtils.isEmpty(colorStatus)) {
                        engine.getDataCenter().sendMessage(MessageKeys.STATUS_COLOR, colorStatus);
                    }
                    break;
            }

            // Unregistering first means repeated renders leave at most one registration of this
            // agent.
            getDataCenter().unregisterCallback(MessageKeys.REFRESH_RENDER, this);
            getDataCenter().registerCallback(MessageKeys.REFRESH_RENDER, this);
        }
    }

    private void attachViewToLayout(@IdRes int id, View renderView) {
        if (activity == null) return;
        FrameLayout frameLayout = null;
        try {
            frameLayout = activity.findViewById(id);
        } catch (Exception e) {
            LogHelper.logError("eleme_extlink", TAG, true, e, "attach view, findViewById error");
        }
        // Old children are removed so each slot holds only the latest rendered view; the layout
        // params are copied from the view's own.
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(renderView, new FrameLayout.LayoutParams(renderView.getLayoutParams()));
        }
    }

    private void postStateUpdate() {
        Map<String, Object> context = engine.getExtraParams();
        // The whole extra-params map is pushed as state, but only when it contains "location".
        // mistItem is non-null on both call paths.
        if (context.containsKey("location")) {
            mistItem.postUpdateState(context);
        }
    }

    /**
     * Sends one message per titlebar template; each agent filters by name in onCalled.
     */
    public static void notifyRefreshRender(DataCenter dataCenter) {
        dataCenter.sendMessage(MessageKeys.REFRESH_RENDER, "extlink_landing_titlebar_normal.mist");
        dataCenter.sendMessage(MessageKeys.REFRESH_RENDER, "extlink_landing_titlebar_sticky.mist");
    }
}
