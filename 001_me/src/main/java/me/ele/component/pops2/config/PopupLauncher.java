/*
 * Turns popup data into entries queued by PopManager and opens the matching dialog when the
 * manager shows each entry. A Mist template is wrapped into a page response and applied, then
 * validated into a TpoDialogItem. Such items either open a Pops2MistDialog or dispatch a mini app,
 * while PopupSpec objects always open a Pops2MistDialog. Creation and display are split: the
 * create calls return the queued Pops2Node, and the dialog is only built inside the
 * OnPopShowListener, after the optional PopupCallback has run.
 */
package me.ele.component.pops2.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.popcompat.PopCompat;
import me.ele.base.utils.ViewHelper;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.pops2.EpopsDispatcher;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.Pops2MistDialog;
import me.ele.component.pops2.PopupHelper;
import me.ele.log.LogFacade;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Node;
import me.ele.pops2.common.PopUtils;
import me.ele.pops2.monitor.PopsLogger;

/**
 * 弹窗启动接口
 */
public class PopupLauncher {

    public static final String TAG = "Pops2Core";

    /**
     * Renders one template ahead of time through the realtime renderer, using the default sync
     * timeout from MistDialogUtil.
     */
    public static void preloadMistTemplate(MistTemplate mistTemplate, final MistRealtimeRenderer.RenderCallback renderCallback) {
        List<MistTemplate> templates = new ArrayList<>();
        templates.add(mistTemplate);
        MistRealtimeRenderer.renderTemplates(templates, MistDialogUtil.getDefaultSyncTimeout(), renderCallback);
    }

    /**
     * Uses cancelable true and canceledOnTouchOutside false.
     */
    public static Pops2Node showMistPopup(final Context context, final MistTemplate mistTemplate, final String pageTemplate, final PopupCallback callback) {
        return showMistPopup(context, mistTemplate, pageTemplate, callback, true, false);
    }

    public static Pops2Node showMistPopup(final Context context, final MistTemplate mistTemplate, final String pageTemplate, final PopupCallback callback, boolean cancelable, boolean canceledOnTouchOutside) {
        if (mistTemplate == null) {
            return null;
        }
        // A non-positive version is raised to 1 before the page response is built from it, so a
        // template with version 0 is requested as version 1.
        if (mistTemplate.getVersion() <= 0) {
            mistTemplate.setVersion(1);
        }
        PageResponse _pageTpo = MistDialogUtil.buildTransformPagePO(mistTemplate.getNameOriginal(), mistTemplate.getUrl(), mistTemplate.getMd5(), mistTemplate.getVersion(), pageTemplate);
        // Runs on the built response before toDialogItem reads it.
        MistDialogUtil.applyTemplateSync(_pageTpo);
        MistDialogUtil.TpoDialogItem tpoItem = toDialogItem(_pageTpo);
        if (tpoItem == null) {
            return null;
        } else {
            return showDialogItem(context, tpoItem, callback, cancelable, canceledOnTouchOutside);
        }
    }


    /**
     * Validates the page response step by step and returns the default item at the first failed
     * check, logging which check failed. The first child of the root structure supplies two
     * things: the code used to look up the business fields in pageData.data, and the template id
     * used to find the Mist template, whose name becomes the module name.
     */
    public static MistDialogUtil.TpoDialogItem toDialogItem(PageResponse _pageTpo) {
        if (_pageTpo == null || !_pageTpo.isSuccess() || _pageTpo.pageData == null) {
            LogFacade.log("Pops2", TAG, 4, "toTpoDialogItem,tpo empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        StructureNode rootNode = _pageTpo.pageData.getRootStructure();
        if (rootNode == null || rootNode.children == null || rootNode.children.size() <= 0) {
            LogFacade.log("Pops2", TAG, 4, "toTpoDialogItem,getRootStructure empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        StructureNode sgi = rootNode.children.get(0);
        if (sgi == null || TextUtils.isEmpty(sgi.getCode())) {
            LogFacade.log("Pops2", TAG, 4, "toTpoDialogItem,sgi0 or sgi0 code empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        String bizCode = sgi.getCode();
        String templateId = sgi.getTemplateId();
        if (TextUtils.isEmpty(templateId)) {
            LogFacade.log("Pops2", TAG, 4, "toTpoDialogItem,templateId empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        if (_pageTpo.pageData.data == null || _pageTpo.pageData.data.size() == 0) {
            LogFacade.log("Pops2", TAG, 4, "toTpoDialogItem,pageProtocolPO data null or empty");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        //BizData
        BlockPayload bizDataPO = _pageTpo.pageData.data.get(bizCode);
        if (bizDataPO == null || bizDataPO.fields == null) {
            LogFacade.log("Pops2", TAG, 4, "toTpoDialogItem,bizDataPO empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        MistTemplatePO mistTemplatePO = _pageTpo.pageData.getTemplate(templateId);
        if (mistTemplatePO == null) {
            LogFacade.log("Pops2", TAG, 4, "toTpoDialogItem,mistTemplatePO empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        String name = mistTemplatePO.getName();
        if (TextUtils.isEmpty(name)) {
            LogFacade.log("Pops2", TAG, 4, "toTpoDialogItem,mistTemplatePO name empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        // md5 and url are read only for the log line below.
        String md5 = mistTemplatePO.md5;
        String url = mistTemplatePO.url;
        boolean templateSync = false;
        long syncSeconds = 0;
        // Without pageInfo, template sync stays off with a zero timeout.
        if (_pageTpo.pageData.pageInfo != null) {
            templateSync = _pageTpo.pageData.pageInfo.templateSync;
            // Converts seconds to milliseconds, e.g. 3 becomes 3000.
            syncSeconds = _pageTpo.pageData.pageInfo.templateSyncSeconds * 1000;
        }
        JSONObject jsonData = bizDataPO.fields;
        MistDialogUtil.TpoDialogItem item = new MistDialogUtil.TpoDialogItem();
        item.setMist(true);
        item.setServerDataOk(true);
        item.setTpo(_pageTpo);
        item.setJsonData(jsonData);
        item.setModuleCode(bizCode);
        item.setModuleName(name);
        item.setModuleType(mistTemplatePO.type);
        item.setTemplateSync(templateSync);
        item.setTemplateSyncTimeout(syncSeconds);
        item.setMistTemplatePO(mistTemplatePO);
        LogFacade.log("Pops2", TAG, 4, String.format("toTpoDialogItem,loading mist data, moduleCode=%s,moduleName=%s,mist url=%s, md5=%s", bizCode, name, url, md5));
        return item;
    }

    /**
     * Passes an empty bizType, so the scene comes from PopManager's scene name for the context.
     */
    public static Pops2Node showDialogItem(final Context context, final MistDialogUtil.TpoDialogItem dialogItem, final PopupCallback callback, boolean cancelable, boolean canceledOnTouchOutside) {
        return showDialogItem(context, dialogItem, "", callback, cancelable, canceledOnTouchOutside);
    }

    /**
     * Delegates to the five-argument form with cancelable true and canceledOnTouchOutside false,
     * and that form supplies an empty bizType itself.
     */
    public static Pops2Node showDialogItem(final Context context, final MistDialogUtil.TpoDialogItem dialogItem, String bizType, final PopupCallback callback) {
        return showDialogItem(context, dialogItem, callback, true, false);
    }

    /**
     * Computes the popup key and home flag from the item and picks the scene. An empty bizType
     * uses the context's scene, otherwise the mapped template name, e.g.
     * popup_window_page_main_template becomes s_home. The returned node is the queued entry, and
     * nothing is shown until its listener runs.
     */
    public static Pops2Node showDialogItem(final Context context, final MistDialogUtil.TpoDialogItem dialogItem, String bizType, final PopupCallback callback, final boolean cancelable, final boolean canceledOnTouchOutside) {
        final String dialogKey = PopupHelper.getDialogKey(dialogItem);
        int homeFlag = PopupHelper.getHomeFlag(dialogItem);
        String scene = TextUtils.isEmpty(bizType) ? PopManager.getInstance().getSceneName(context) : PopupHelper.mapPageTemplate(bizType);
        if (dialogItem.isMist()) {
            MistTemplatePO mistTemplatePO = dialogItem.getMistTemplatePO();
            MistTemplate mistTemplate = mistTemplatePO != null ? mistTemplatePO.toMistTemplate() : null;
            // A Mist item without a usable template is logged as a popup step and never queued, so
            // the caller gets null.
            if (mistTemplate == null) {
                PopsLogger.logPopStep(dialogKey, "d_handle", "mist_template_null",
                        "item MistTemplate null", "");
                return null;
            }
            return PopManager.getInstance().createPopWithPriority(context, new Pops2Node.OnPopShowListener() {
                @Override
                public void onShow(Pops2Node node, Context context) {
                    // The callback runs first, before any dialog work.
                    if (callback != null) {
                        callback.execute();
                    }
                    Pops2MistDialog dialog = new Pops2MistDialog(PopUtils.resolveActivity(context), dialogItem.getModuleName(), dialogItem.getTpo());
                    // Gives the dialog the unique id of the node whose listener is building it.
                    dialog.setUniqueId(node.getUniqueId());
                    dialog.setCancelable(cancelable);
                    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                    // Applies the per-module tracking settings before the dialog is shown.
                    PopupHelper.configureMistDialog(dialog, dialogItem);
                    dialog.show();
                }
            }, homeFlag, dialogKey, scene);
        } else {
            return PopManager.getInstance().createPopWithPriority(context, new Pops2Node.OnPopShowListener() {
                @Override
                public void onShow(final Pops2Node node, Context context) {
                    if (callback != null) {
                        callback.execute();
                    }
                    // Unlike the Mist branch, this branch reports the node as shown to PopManager
                    // itself, passing this listener, before dispatching the mini app.
                    PopManager.getInstance().onPopShown(node.getUniqueId(), this);
                    // The home coupon popup also registers its node id with PopCompat.
                    if (TextUtils.equals(dialogItem.getMiniModuleCode(), "module_home_coupon_popup")) {
                        PopCompat.getInstance().setPopId(node.getUniqueId());
                    }
                    // The dispatch tag is the dialog key prefixed with V2-United-, e.g.
                    // V2-United-NewMini_X for module code X.
                    EpopsDispatcher.dispatch(ViewHelper.getActivity(context), dialogItem.getMiniAppUrl(), "miniapp", dialogItem.getMiniAppData(), "V2-United-" + dialogKey);
                }
            }, homeFlag, dialogKey, scene);
        }
    }

    /**
     * Defaults to a non-spec popup.
     */
    public static Pops2Node showPopupSpec(Context context, PopupSpec popupSpec, final PopupCallback callback) {
        return showPopupSpec(context, popupSpec, false, callback);
    }

    /**
     * Defaults to cancelable true and canceledOnTouchOutside false.
     */
    public static Pops2Node showPopupSpec(Context context, PopupSpec popupSpec, boolean isSpecPopup, final PopupCallback callback) {
        return showPopupSpec(context, popupSpec, isSpecPopup, true, false, callback);
    }

    public static Pops2Node showPopupSpec(Context context, PopupSpec popupSpec, boolean cancelable, boolean canceledOnTouchOutside, final PopupCallback callback) {
        return showPopupSpec(context, popupSpec, false, cancelable, canceledOnTouchOutside, callback);
    }

    /**
     * Queues a PopupSpec with its showDelay as the third argument and its cache key as the popup
     * key. The key is empty when the spec is disabled or is not a priority spec.
     */
    public static Pops2Node showPopupSpec(final Context context, final PopupSpec popupSpec, final boolean isSpecPopup, final boolean cancelable, final boolean canceledOnTouchOutside, final PopupCallback callback) {
        // builds and caches the key before the popup is created
        popupSpec.getCacheKey();
        int showDelay = popupSpec.showDelay;
        String sceneName = PopManager.getInstance().getSceneName(context);
        return PopManager.getInstance().createPopWithPriority(context, new Pops2Node.OnPopShowListener() {
            @Override
            public void onShow(Pops2Node node, Context context) {
                if (callback != null) {
                    callback.execute();
                }
                Pops2MistDialog dialog;
                // A spec popup hands the whole spec to the dialog; otherwise the dialog receives
                // only the cache key and the block models.
                if (isSpecPopup) {
                    dialog = new Pops2MistDialog(PopUtils.resolveActivity(context), popupSpec);
                } else {
                    dialog = new Pops2MistDialog(PopUtils.resolveActivity(context), popupSpec.getCacheKey(), popupSpec.magexItems, false);
                }
                dialog.setUniqueId(node.getUniqueId());
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                dialog.setCancelable(cancelable);
                dialog.show();
            }
        }, showDelay, popupSpec.getCacheKey(), sceneName);
    }

}
