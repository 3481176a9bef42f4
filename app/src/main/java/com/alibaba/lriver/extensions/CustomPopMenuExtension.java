/*
 * Handles the setCustomPopMenu bridge call from a page by checking the page, its app and a per-app
 * config switch, then adding each named menu entry to the close/more action of the page's title
 * bar. Clicking an entry sends a customPopMenuClicked event, carrying that entry's array index, to
 * the render of the app's active page. getTitleBar unwraps the framework title bar into the kit
 * widget that the menu code needs. The lifecycle hooks are empty and permit returns null.
 */
package com.alibaba.lriver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.config.LRiverUIConfig;
import com.alibaba.lriver.ui.titlebar.LRiverCloseMoreAction;
import com.alibaba.lriver.ui.titlebar.LRiverPriTitleBar;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;

public class CustomPopMenuExtension implements BridgeExtension {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ThreadType(ExecutorType.UI)
    @ActionFilter
    @AutoCallback
    public BridgeResponse setCustomPopMenu(@BindingParam("menus") JSONArray menus, @BindingNode(Page.class) Page page) {
        // Embedded pages get success without any menu being added, and this check runs before the
        // null checks, so a null menus array still succeeds there.
        if (page != null && page.isUseForEmbed()) {
            return BridgeResponse.SUCCESS;
        }
        if (menus == null || page == null || page.getApp() == null) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        // Apps that LRiverUIConfig does not enable are refused even when the input is valid.
        if (!LRiverUIConfig.enableUse(page.getApp().getAppId())) {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
        ITitleBar iTitleBar = getTitleBar(page);
        // Any other title bar type, or a missing more action, skips menu setup but still returns
        // success.
        if (iTitleBar != null && iTitleBar instanceof LRiverPriTitleBar) {
            LRiverCloseMoreAction moreAction = ((LRiverPriTitleBar) iTitleBar).getAction(LRiverCloseMoreAction.class);
            if (moreAction != null) {
                // The index reported on click is the position in the input array, counting skipped
                // entries: for [{name:""},{name:"A"}] only "A" is added, and it reports index 1.
                for (int i = 0, size = menus.size(); i < size; i ++) {
                    JSONObject jsonObject = menus.getJSONObject(i);
                    if (jsonObject != null) {
                        String name = jsonObject.getString("name");
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        final int index = i;
                        // The icon URL defaults to an empty string when absent.
                        moreAction.addCustomItem(name, JSONUtils.getString(jsonObject, "menuIconUrl", "") ,new IMenuAction.OnMenuItemClickListener() {
                            @Override
                            public void onItemClick(String tag) {
                                JSONObject result = new JSONObject();
                                result.put("index", index);
                                // The app and active page are read at click time, so the event
                                // goes to whichever page is active then, and nothing is sent once
                                // either is gone.
                                App app = page.getApp();
                                if (app == null || app.getActivePage() == null) {
                                    return;
                                }
                                JSONObject data = new JSONObject();
                                data.put("data", result);
                                Worker worker = EngineUtils.getWorker(app.getEngineProxy());
                                EngineUtils.sendToRender(app.getActivePage().getRender(), worker, "customPopMenuClicked", data, (SendToRenderCallback) null);
                            }
                        });
                    }
                }
            }
        }

        return BridgeResponse.SUCCESS;
    }

    private ITitleBar getTitleBar(Page page) {
        if (page == null || page.getPageContext() == null) {
            return null;
        }
        TitleBar titleBar = page.getPageContext().getTitleBar();
        // Only a TriverTitleBar wraps an ITitleBar; any other title bar yields null.
        if (titleBar instanceof TriverTitleBar) {
            return ((TriverTitleBar) titleBar).getTitleBar();
        }
        return null;
    }

    @Override
    public Permission permit() {
        return null;
    }
}
