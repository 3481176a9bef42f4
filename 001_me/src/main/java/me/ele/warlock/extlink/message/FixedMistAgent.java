/*
 * Renders the first template entry of this agent's block as a Mist view and places it into one of
 * four fixed containers in the host activity, picked by template name. buildCells adds three
 * values from the engine's extra params to the data, passes that data to PageLoader, and loads the
 * template asynchronously. Once the template loads, the item is rendered and its view attached.
 * buildCells always returns null, so the agent produces no cells of its own. After each attach,
 * the agent listens for refresh-render messages, which sendRenderRefresh broadcasts for the two
 * title bar templates. Only the most recently attached item is kept in mistItem.
 */
package me.ele.warlock.extlink.message;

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
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.agent.AgentState;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.download2.TemplateDownloader2;
import me.ele.warlock.extlink.app.v2.PageLoader;
import me.ele.warlock.extlink.mist.MistRenderer;
import me.ele.warlock.extlink.util.ExtlinkUtils;

public class FixedMistAgent extends BaseAgent implements MessageCallback {

    private static final String TAG = "FixedMistAgent";

    private MagexPage magexPage;
    private MagexEngine magexEngine;

    private MistItem mistItem;
    private Activity activity;

    /**
     * Resolved when the object is built, so it exists before onCreate runs.
     */
    private MistRenderer mistService = BaseApplication.getInstance(MistRenderer.class);

    @Override
    public void onCreate() {
        // The host is cast to MagexPage, so any other host type throws here. buildCells depends on
        // the fields set in this method, so onCreate must run first.
        magexPage = (MagexPage) getHost();
        magexEngine = magexPage.getEngine();

        // The activity may be null. In that case buildCells renders nothing and attachToContainer
        // skips the attach.
        activity = ExtlinkUtils.findActivity(magexEngine.getContext());
    }

    @Override
    public Object onCalled(String key, Object data) {
        switch (key) {
            case "KEY_MESSAGE_OP_REFRESH_RENDER": {
                // The message data is compared with the name of the one item currently held. For
                // example, sendRenderRefresh sends both title bar names. If mistItem holds the
                // sticky bar, only the sticky message matches, and location state is posted once.
                if (mistItem != null && mistItem.getMistContext().templateModel.getName().equals(data)) {
                    postLocationState();
                }
            }
        }
        return null;
    }

    @Override
    public ArrayList<Section> buildCells() {

        if (activity == null) {
            return null;
        }

        BlockState blockState = magexPage.getBlock(getAgentTag());

        List<TemplateContext2> voList = blockState.getVoList();
        if (CollectionUtils2.isCollectionNotEmpty(voList)) {
            // Only the first template entry is used; any others in the block are ignored.
            TemplateContext2 templateContext = voList.get(0);
            JSONObject dataObj = templateContext.getData();

            if (dataObj != null) {
                Map<String, Object> extraParams = magexEngine.getExtraParams();
                // These keys are written into the shared data object before it goes to PageLoader.
                // A key missing from the extra params is stored as null.
                dataObj.put("_PopularType_", extraParams.get("_PopularType_"));
                dataObj.put("_PageType_", extraParams.get("_PageType_"));
                dataObj.put("_bc_fl_src_", extraParams.get("_bc_fl_src_"));
                PageLoader.getInstance().setFixedMistData(dataObj);

                // The template is looked up by the entry's template id. If no entry exists for
                // that id, nothing is rendered or attached.
                MistTemplatePO templatePO = (MistTemplatePO) blockState.getTemplatePOMap().get(templateContext.getTemplateId());
                if (templatePO != null) {
                    renderTemplate(templatePO, dataObj);
                }
            }
        }
        return null;
    }

    private void renderTemplate(MistTemplatePO templatePO, JSONObject dataObj) {
        // Only onFinished moves on to rendering. The other two callbacks take no action.
        MistManager.getInstance().loadTemplate(templatePO.toMistTemplate(), new TemplateDownloader2.DownloadListener2() {
            @Override
            public void onTemplate(MistTemplate mistTemplate) {

            }

            @Override
            public void onFailure(MistTemplate mistTemplate) {

            }

            @Override
            public void onFinished(MistTemplate mistTemplate) {

                loadMistItem(mistTemplate.getName(), dataObj);
            }
        });
    }

    private void loadMistItem(String templateName, JSONObject dataObj) {
        mistService.render(templateName, dataObj)
                .setCallback(item -> FixedMistAgent.this.attachMistView(dataObj, item));
    }

    private void attachMistView(JSONObject dataObj, MistItem mistItem) {

        // Rendering finishes in a callback, so the agent may have been detached in the meantime.
        // The state is checked again after rendering, because that step takes time as well.
        if (lifecycleState == AgentState.DETACHED) {
            return;
        }

        this.mistItem = mistItem;

        String templateName = this.mistItem.getMistContext().templateModel.getName();
        View view = this.mistItem.renderConvertView(getContext(), 0L);

        if (view != null && lifecycleState != AgentState.DETACHED) {

            // Each known template name has its own container. Any other name is rendered but not
            // attached, and the refresh callback below is still registered.
            switch (templateName) {
                case "extlink_landing_header_image.mist":
                    attachToContainer(R.id.layout_header_image, view);
                    break;
                case "extlink_landing_float.mist":
                    attachToContainer(R.id.layout_float_drogue, view);
                    break;
                case "extlink_landing_titlebar_normal.mist":
                    attachToContainer(R.id.layout_titlebar_normal, view);
                    // Posting location state reads this.mistItem, so the field must be set before
                    // this call.
                    postLocationState();
                    break;
                case "extlink_landing_titlebar_sticky.mist":
                    attachToContainer(R.id.layout_titlebar_sticky, view);
                    postLocationState();
                    String bgColor = dataObj.getString("bgColor");
                    if (!TextUtils.isEmpty(bgColor)) {
                        // The sticky title bar also forwards its non-empty bgColor as a status
                        // color message.
                        magexEngine.getDataCenter().sendMessage("KEY_MESSAGE_OP_STATUS_COLOR", bgColor);
                    }
                    break;
                default:
                    break;
            }
            // unregister first so the callback is only registered once
            getDataCenter().unregisterCallback("KEY_MESSAGE_OP_REFRESH_RENDER", this);
            getDataCenter().registerCallback("KEY_MESSAGE_OP_REFRESH_RENDER", this);
        }
    }

    private void attachToContainer(@IdRes int containerId, View view) {

        if (activity == null) {
            return;
        }

        FrameLayout container = null;
        try {
            container = activity.findViewById(containerId);
        } catch (Exception e) {
            AppLogger.logErrorThrowable("eleme_extlink", TAG, true, e, "attach view, findViewById error");
        }

        if (container != null) {
            // Old views are cleared, so each container holds only the latest view for its
            // template.
            container.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.getLayoutParams());
            container.addView(view, lp);
        }
    }

    private void postLocationState() {
        Map<String, Object> extraParams = magexEngine.getExtraParams();
        // The whole extra-params map is posted, but only when it contains a location entry.
        if (extraParams.containsKey("location")) {
            mistItem.postUpdateState(extraParams);
        }
    }

    /**
     * Asks both title bar templates to post location state again. Each message is acted on only by
     * an agent whose current item carries that template name.
     */
    public static void sendRenderRefresh(DataCenter dataCenter) {
        dataCenter.sendMessage("KEY_MESSAGE_OP_REFRESH_RENDER", "extlink_landing_titlebar_normal.mist");
        dataCenter.sendMessage("KEY_MESSAGE_OP_REFRESH_RENDER", "extlink_landing_titlebar_sticky.mist");
    }
}
