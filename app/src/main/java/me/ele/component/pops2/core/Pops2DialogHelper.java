/*
 * Turns a Mist template, a server page response or a PopsDialogItem into a pop-up entry queued
 * with PopManager, and builds the dialog only when the manager later calls back to show it. On the
 * template path, showTemplate and showTemplateWithOptions build a page response and convert it
 * with toDialogItem, then pass the item through showDialogItemWithOptions into
 * showDialogItemWithFlags. That method picks a scene, a flag and a track name, then registers one
 * of two show listeners: a native Mist dialog for Mist items, or a mini-app dispatch for other
 * items. The showItem family does the same for PopsDialogItem through showItemInternal, using the
 * item's key and priority field. In the shown code every dialog or mini app is started inside
 * onShow, not when the entry is registered.
 */
package me.ele.component.pops2.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.popcompat.PopCompat;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.magex.agent3.MistRealtimeRenderer;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.pops2.EpopsDispatcher;
import me.ele.component.pops2.Pops2MistDialog;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.PopUtils;
import me.ele.log.LogUtil2;
import me.ele.pops2.Pops2Node;
import me.ele.pops2.PopManager;
import me.ele.pops2.PopFilterConfig;
import me.ele.pops2.monitor.PopsReporter;
import me.ele.pops2.util.PopupUtils;

public class Pops2DialogHelper {
    /**
     * When AndroidInstantRuntime reports support for a method's key, every method here hands its
     * arguments to this object's ipc$dispatch, returns that result and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 业务预下载
     * @param mistTemplate
     * @param callback
     */
    public static void preloadTemplate(final MistTemplate mistTemplate, final MistRealtimeRenderer.RenderCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41197")) {
            change.ipc$dispatch("41197", new Object[]{mistTemplate, callback});
            return;
        }
        // renderWithTimeout takes a list, so the single template is wrapped in one. It uses
        // MistDialogUtil's default sync timeout and receives the caller's callback unchanged.
        List<MistTemplate> tplList = new ArrayList<>();
        tplList.add(mistTemplate);
        MistRealtimeRenderer.renderWithTimeout(tplList, MistDialogUtil.getDefaultSyncTimeout(), callback);
    }

    public static final String TAG = "Pops2Core";

    /**
     * 弹窗下载展示
     * @param mTemplate
     * @param pageCode
     * @param listener
     */
    public static Pops2Node showTemplate(Context context, final MistTemplate mTemplate, String pageCode, PopShowListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41201")) {
            return (Pops2Node) change.ipc$dispatch("41201", new Object[]{context, mTemplate, pageCode, listener});
        }

        // Defaults: the dialog can be cancelled (for example by the back key) but is not closed by
        // a touch outside it.
        return showTemplateWithOptions(context, mTemplate, pageCode, listener, true, false);
    }

    public static Pops2Node showTemplateWithOptions(Context context, final MistTemplate mTemplate, String pageCode, PopShowListener listener, boolean cancelable, boolean canceledOnTouchOutside) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41209")) {
            return (Pops2Node) change.ipc$dispatch("41209", new Object[]{context, mTemplate, pageCode, listener, cancelable, canceledOnTouchOutside});
        }

        // A null template yields a null node, so callers must handle null.
        if (mTemplate == null) {
            return null;
        }

        // A version of zero or below is raised to 1 before the page response is built, so 0
        // becomes 1. The caller's template object itself is changed.
        if (mTemplate.getVersion() <= 0) {
            mTemplate.setVersion(1);
        }

        // The page response is built from the template's original name, url, md5 and version plus
        // the page code. It is marked for template sync before conversion.
        PageResponse pageResponse = MistDialogUtil.buildTransformPagePO(mTemplate.getNameOriginal(), mTemplate.getUrl(), mTemplate.getMd5(), mTemplate.getVersion(), pageCode);
        MistDialogUtil.enableTemplateSync(pageResponse);
        MistDialogUtil.TpoDialogItem item = toDialogItem(pageResponse);
        if (null != item) {
            return showDialogItemWithOptions(context, item, listener, cancelable, canceledOnTouchOutside);
        }
        return null;
    }

    public static MistDialogUtil.TpoDialogItem toDialogItem(PageResponse pageResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41269")) {
            return (MistDialogUtil.TpoDialogItem) change.ipc$dispatch("41269", new Object[]{pageResponse});
        }
        // Checks run in order: response, root nodes, first node code, template id, block map,
        // block for that code, Mist template for that id, and its name. Each failure logs a reason
        // and returns MistDialogUtil's default item instead of null.
        if (pageResponse == null || !pageResponse.isSuccess() || pageResponse.data == null) {
            LogUtil2.log("Pops2", TAG, 4, "toTpoDialogItem,tpo empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        if (pageResponse.data.getRootStructure() == null ||
                pageResponse.data.getRootStructure().nodes == null ||
                pageResponse.data.getRootStructure().nodes.size() <= 0) {
            LogUtil2.log("Pops2", TAG, 4, "toTpoDialogItem,getRootStructure empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        // Only the first root node is used. Its code keys the block data, and its template id keys
        // the Mist template.
        StructureNode sgi0 = pageResponse.data.getRootStructure().nodes.get(0);
        if (null == sgi0 || TextUtils.isEmpty(sgi0.getCode())) {
            LogUtil2.log("Pops2", TAG, 4, "toTpoDialogItem,sgi0 or sgi0 code empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        String widgetCode = sgi0.getCode();
        String templateId = sgi0.getTemplateId();
        if (TextUtils.isEmpty(templateId)) {
            LogUtil2.log("Pops2", TAG, 4, "toTpoDialogItem,templateId empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        if (pageResponse.data.data == null || pageResponse.data.data.size() == 0) {
            LogUtil2.log("Pops2", TAG, 4, "toTpoDialogItem,pageProtocolPO data null or empty");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        // The block is found by the first node's code, and its fields become the item's JSON data.
        BlockInfo blockInfo = pageResponse.data.data.get(widgetCode);
        if (null == blockInfo || null == blockInfo.fields) {
            LogUtil2.log("Pops2", TAG, 4, "toTpoDialogItem,bizDataPO empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        MistTemplatePO mistTemplatePO = pageResponse.data.getTemplate(templateId);
        if (mistTemplatePO == null) {
            LogUtil2.log("Pops2", TAG, 4, "toTpoDialogItem,mistTemplatePO empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }

        String mistName = mistTemplatePO.getName();
        if (TextUtils.isEmpty(mistName)) {
            LogUtil2.log("Pops2", TAG, 4, "toTpoDialogItem,mistTemplatePO name empty or null");
            return MistDialogUtil.TpoDialogItem.getDefaultItem();
        }
        String mistMd5 = mistTemplatePO.md5;
        String mistUrl = mistTemplatePO.url;
        // Without page info, the item is not synced and its timeout stays 0.
        boolean tempSync = false;
        long tempSyncTimeOutInMills = 0;
        // pageInfo.syncTimeout is given in seconds and is multiplied by 1000, so 3 becomes 3000
        // ms.
        if (pageResponse.data.pageInfo != null) {
            tempSync = pageResponse.data.pageInfo.sync;
            //seconds->mills
            tempSyncTimeOutInMills = pageResponse.data.pageInfo.syncTimeout * 1000;
        }
        JSONObject data = blockInfo.fields;
        // The item is marked as Mist with server data present. It keeps the whole response as its
        // tpo, which showDialogItemWithFlags later hands to Pops2MistDialog.
        MistDialogUtil.TpoDialogItem item = new MistDialogUtil.TpoDialogItem();
        item.setMist(true);
        item.setServerDataOk(true);
        item.setTpo(pageResponse);
        item.setJsonData(data);
        item.setModuleCode(widgetCode);
        item.setModuleName(mistName);
        item.setModuleType(mistTemplatePO.type);
        item.setTemplateSync(tempSync);
        item.setTemplateSyncTimeout(tempSyncTimeOutInMills);

        item.setMistTemplatePO(mistTemplatePO);

        // The md5 and url are read here only for this log line; the item carries them through its
        // MistTemplatePO.
        LogUtil2.log("Pops2", TAG, 4, String.format("toTpoDialogItem,loading mist data, moduleCode=%s,moduleName=%s,mist url=%s, md5=%s", widgetCode, mistName, mistUrl, mistMd5));
        return item;
    }

    /**
     * 弹窗展示
     * @param dialogItem
     * @param listener
     */
    public static Pops2Node showDialogItemWithOptions(Context context, final MistDialogUtil.TpoDialogItem dialogItem,
                                                      final PopShowListener listener, boolean cancelable, boolean canceledOnTouchOutside) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41222")) {
            return (Pops2Node) change.ipc$dispatch("41222", new Object[]{context, dialogItem, listener, cancelable, canceledOnTouchOutside});
        }

        // An empty page code makes showDialogItemWithFlags take the scene from PopManager for this
        // context.
        return showDialogItemWithFlags(context, dialogItem, "", listener, cancelable, canceledOnTouchOutside);
    }

    public static Pops2Node showDialogItem(Context context, final MistDialogUtil.TpoDialogItem dialogItem, String pageCode, PopShowListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41228")) {
            return (Pops2Node) change.ipc$dispatch("41228", new Object[]{context, dialogItem, pageCode, listener});
        }

        // Uses the same defaults as showTemplate: cancelable, and not closed by an outside touch.
        return showDialogItemWithOptions(context, dialogItem, listener, true, false);
    }

    public static Pops2Node showDialogItemWithFlags(Context context, final MistDialogUtil.TpoDialogItem dialogItem, String pageCode, PopShowListener listener, boolean cancelable, boolean canceledOnTouchOutside) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41232")) {
            return (Pops2Node) change.ipc$dispatch("41232", new Object[]{context, dialogItem, pageCode, listener, cancelable, canceledOnTouchOutside});
        }

        // PopUtils derives both the track name and the flag from the item. The flag is passed
        // where createPopWithPriority takes its priority.
        String trackName = PopUtils.getPopTrackName(dialogItem);

        int flag = PopUtils.homePopFlag(dialogItem);
        String scene;
        // A null or empty page code uses the scene PopManager reports for this context. Any other
        // code is mapped to a scene by PopUtils.
        if (TextUtils.isEmpty(pageCode)) {
            scene = PopManager.getInstance().getSceneName(context);
        } else {
            scene = PopUtils.mapPageTemplate(pageCode);
        }

        if (dialogItem.isMist()) {
            MistTemplatePO mistTemplatePO = dialogItem.getMistTemplatePO();
            // A Mist item whose template PO is missing or does not convert is reported as a
            // d_handle step error under its track name. It is never queued, and null is returned.
            if (mistTemplatePO == null || mistTemplatePO.toMistTemplate() == null) {
                PopsReporter.reportStepError(trackName, "d_handle", "mist_template_null", "item MistTemplate null", "");
                return null;
            }
            // The returned node stands for the queued entry; the listener below runs only when
            // PopManager decides to show it.
            return PopManager.getInstance().createPopWithPriority(
                    context,
                    new Pops2Node.OnPopShowListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onShow(Pops2Node dialogNode, Context activity) {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "41291")) {
                                change1.ipc$dispatch("41291", new Object[]{this, dialogNode, activity});
                                return;
                            }

                            // The caller's listener is told before the dialog is constructed.
                            if (listener != null) {
                                listener.onShown();
                            }
                            // The dialog is built from the module name and the stored page
                            // response. PopupUtils.resolveActivity supplies the activity for the
                            // context given to onShow.
                            Pops2MistDialog dialog = new Pops2MistDialog(PopupUtils.resolveActivity(activity), dialogItem.getModuleName(), dialogItem.getTpo());
                            dialog.setUniqueId(dialogNode.getUniqueId());
                            dialog.setCancelable(cancelable);
                            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                            PopUtils.setupDialogTrack(dialog, dialogItem);
                            dialog.show();
                        }
                    },
                    flag,
                    trackName,
                    scene);
        }

        // Non-Mist items open a mini app instead of building a native dialog.
        return PopManager.getInstance().createPopWithPriority(
                context,
                new Pops2Node.OnPopShowListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onShow(Pops2Node dialogNode, Context activity) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "41306")) {
                            change1.ipc$dispatch("41306", new Object[]{this, dialogNode, activity});
                            return;
                        }

                        if (listener != null) {
                            listener.onShown();
                        }
                        // No dialog object exists on this path, so this listener reports the node
                        // as shown to PopManager itself. The Mist listener above makes no such
                        // call.
                        PopManager.getInstance().onPopShown(dialogNode.getUniqueId(), this);
                        // Only the home coupon mini module also records the node id with
                        // PopCompat.
                        if (TextUtils.equals(dialogItem.getMiniModuleCode(), "module_home_coupon_popup")) {
                            PopCompat.getInstance().setPopId(dialogNode.getUniqueId());
                        }

                        // The mini-app url and data go to EpopsDispatcher with type miniapp and a
                        // source tag of "V2-United-" plus the track name, so track "home" gives
                        // "V2-United-home".
                        EpopsDispatcher.dispatch(ViewUtils5.getActivity(activity), dialogItem.getMiniAppUrl(), "miniapp", dialogItem.getMiniAppData(), "V2-United-" + trackName);
                    }
                },
                flag,
                trackName,
                scene);
    }

    /**
     * The mist flag picks the dialog constructor in showItemInternal. It uses the cancelable,
     * no-outside-touch defaults and passes no filter config.
     */
    public static Pops2Node showItem(Context context, final PopsDialogItem mistDialogItem, boolean mist, PopShowListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41242")) {
            return (Pops2Node) change.ipc$dispatch("41242", new Object[]{context, mistDialogItem, mist, listener});
        }
        return showItemInternal(context, mistDialogItem, mist, true, false, listener, null);
    }

    /**
     * Same as showItem, except that the filter config is passed on to
     * PopManager.createPopWithOptions.
     */
    public static Pops2Node showItemWithListener(Context context, final PopsDialogItem mistDialogItem, boolean mist, PopShowListener listener, PopFilterConfig filterConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41263")) {
            return (Pops2Node) change.ipc$dispatch("41263", new Object[]{context, mistDialogItem, mist, listener, filterConfig});
        }
        return showItemInternal(context, mistDialogItem, mist, true, false, listener, filterConfig);
    }

    @Deprecated
    public static Pops2Node showItemLegacy(Context context, final PopsDialogItem mistDialogItem, PopShowListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41249")) {
            return (Pops2Node) change.ipc$dispatch("41249", new Object[]{context, mistDialogItem, listener});
        }

        // Equivalent to showItem with mist set to false.
        return showItem(context, mistDialogItem, false, listener);
    }

    public static Pops2Node showItemWithFlags(Context context, final PopsDialogItem mistDialogItem, boolean cancelable, boolean canceledOnTouchOutside, PopShowListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41253")) {
            return (Pops2Node) change.ipc$dispatch("41253", new Object[]{context, mistDialogItem, cancelable, canceledOnTouchOutside, listener});
        }

        // Always uses the non-Mist constructor, with the cancel flags the caller chooses.
        return showItemInternal(context, mistDialogItem, false, cancelable, canceledOnTouchOutside, listener, null);
    }

    private static Pops2Node showItemInternal(Context context,
                                              final PopsDialogItem mistDialogItem,
                                              final boolean mist,
                                              final boolean cancelable,
                                              final boolean canceledOnTouchOutside,
                                              final PopShowListener listener,
                                              PopFilterConfig filterConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41259")) {
            return (Pops2Node) change.ipc$dispatch("41259", new Object[]{context, mistDialogItem, mist, cancelable, canceledOnTouchOutside, listener, filterConfig});
        }
        // The item's key is used as the track name, so a disabled or non-standard item is queued
        // under an empty name (see PopsDialogItem.getKey).
        String trackName = mistDialogItem.getKey();
        // Unlike the TpoDialogItem path, priority comes straight from the item's field, and the
        // scene always comes from the context.
        int priority = mistDialogItem.priority;
        String scene = PopManager.getInstance().getSceneName(context);

        return PopManager.getInstance().createPopWithOptions(
                context,
                new Pops2Node.OnPopShowListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onShow(Pops2Node dialogNode, Context activity) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "41325")) {
                            change1.ipc$dispatch("41325", new Object[]{this, dialogNode, activity});
                            return;
                        }

                        if (listener != null) {
                            listener.onShown();
                        }
                        Pops2MistDialog dialog;

                        // With mist true, the dialog is built from the whole item. Otherwise it is
                        // built from the item's key and block list, with false as the last
                        // argument.
                        if (mist) {
                            dialog = new Pops2MistDialog(PopupUtils.resolveActivity(activity), mistDialogItem);
                        } else {
                            dialog = new Pops2MistDialog(PopupUtils.resolveActivity(activity), mistDialogItem.getKey(), mistDialogItem.items, false);
                        }

                        dialog.setUniqueId(dialogNode.getUniqueId());
                        // Cancel flags are set before show(), so they apply to this display.
                        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                        dialog.setCancelable(cancelable);
                        dialog.show();
                    }
                },
                priority,
                trackName,
                scene,
                filterConfig
        );
    }
}
