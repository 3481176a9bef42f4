/*
 * Gets a home-page popup item shown through PopManager's priority queue in one of three forms: a
 * Mist template dialog, an H5 page (or a direct native scheme jump), or a mini-app launched
 * through EpopsDispatcher. show may first preload an image and only then calls dispatchPop.
 * dispatchPop branches on the item type and records monitor stages (dispatch, resource ready,
 * enqueue, show result). It also reports show or error events under the key built by getPopKey.
 * The actual UI work runs later, in each OnShowListener.onShow, once PopManager gives the popup
 * its turn.
 */
package me.ele.pops2.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;

import me.ele.base.ActivityTracker;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.queue.MistDownloader;
import me.ele.component.mist.queue.MistTemplate;
import me.ele.component.pops2.EpopsDispatcher;
import me.ele.component.pops2.H5PopManager;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.Pops2MistDialog;
import me.ele.component.pops2.PopupHelper;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.log.LogFacade;
import me.ele.pops2.PopManager;
import me.ele.pops2.PopNode;
import me.ele.pops2.layerswitch.PopUtils;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.pops2.monitor.PopsEventReporter;
import me.ele.router.RouterRequest;

public class PopDealer {
    public static final String WIP_IMAGE_POP_KEY = "pops2_wip_image_pop";
    public static final String WIP_H5_WEB_KEY = "pops2_wip_h5_web";
    public static final String TAG = "PopShowDealer";

    /**
     * 主入口
     */
    public static void show(final Context activity, final MistDialogUtil.DialogItem item) {
        // When a preload is requested, dispatch waits for the image loader; the popup is only
        // dispatched from onSuccess, so a failed or empty preload means it is never enqueued.
        if (item.shouldPreload()) {
            final String preloadImage = item.getPreloadImage();
            if (!TextUtils.isEmpty(preloadImage)) {
                LogFacade.log("Pops2", TAG, Log.INFO, "showPopUnite ,preload image, image hash=" + preloadImage);
                // The image is only fetched here to warm the loader; the drawable passed to
                // onSuccess is not used.
                ImageLoader.load(ImageUrlBuilder.from(preloadImage)).setCallback(new ImageLoadCallback() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        LogFacade.log("Pops2", TAG, Log.INFO, "showPopUnite prelaod image success");
                        dispatchPop(activity, item);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LogFacade.logError("Pops2", TAG, "showPopUnite prelaod image failed", error);
                        // Failure is reported under the same key getPopKey gives the popup, and
                        // nothing is dispatched.
                        PopsEventReporter.reportError(getPopKey(item), "d_handle", "preload_image_error", "preload image error", preloadImage);
                    }
                }).start();
            } else {
                // An empty preload URL is only logged; no error event is reported and the popup is
                // dropped.
                LogFacade.log("Pops2", TAG, Log.ERROR, "showPopUnite ,preload image, url is empty , " + item.toString());
            }
        } else {
            // Items without a preload go straight to dispatch on the caller's thread.
            dispatchPop(activity, item);
        }
    }

    /**
     * 分发三种类型
     */
    private static void dispatchPop(final Context activity, final MistDialogUtil.DialogItem item) {
        // Key, name and content are computed once and captured by the listeners below, so every
        // monitor and report call for this popup uses the same strings.
        final String popKey = getPopKey(item);
        final String popName = getPopName(item);
        final String popContent = getPopContent(item);
        HomepagePopupMonitor.trackDispatch(popName, popContent);
        if (item.isMist()) {
            // Either of the two tianjiang module names raises the queue priority to 1; every other
            // mist module gets 0.
            boolean tianJiang = TextUtils.equals(item.getModuleName(), "ele_home_tianjiang_v2")
                    || TextUtils.equals(item.getModuleName(), "eleme_home_tianjiang");
            MistTemplatePO mistTemplatePO = item.getMistTemplatePO();
            // A missing template object leaves template null, which goes to the mist_template_null
            // report instead of a download.
            final MistTemplate template = mistTemplatePO != null ? mistTemplatePO.toMistTemplate() : null;
            if (template != null) {
                final Context popContext = activity;
                final int priority = tianJiang ? 1 : 0;
                // Both onSuccess and onFailed route into handleResult, with the anonymous field
                // success recording which one fired; onFinish only logs.
                MistManager.getInstance().preloadTemplateWithCallback(template, new MistDownloader.DownloadListener() {
                    boolean success = false;

                    @Override
                    public void onSuccess(MistTemplate template) {
                        success = true;
                        LogFacade.log("Pops2", TAG, Log.INFO, "onDownloadSuccess," + template.toString());
                        handleResult(template);
                    }

                    @Override
                    public void onFailed(MistTemplate template) {
                        success = false;
                        LogFacade.log("Pops2", TAG, Log.ERROR, "onDownloadFailed," + template.toString());
                        handleResult(template);
                    }

                    @Override
                    public void onFinish(MistTemplate template) {
                        LogFacade.log("Pops2", TAG, Log.INFO, "onDownloadCompleted=" + template.toString());
                    }

                    public void handleResult(MistTemplate template) {
                        // Reads a remote switch with default "1", so a failed download still falls
                        // back to the local mist unless the config holds another value. Example:
                        // success false and config "0" gives usingLocalMist false, and the
                        // download_mist_failed error is reported with no popup.
                        String usingLocalMistWhenDownloadFailed = OrangeConfig.getInstance().getConfig("tech_work", "Pops_Tj_Mist_Failed_LocalMist", "1");
                        boolean usingLocalMist = TextUtils.equals(usingLocalMistWhenDownloadFailed, "1");
                        LogFacade.log("Pops2", TAG, Log.INFO, "download mist>> complete,usingLocalMistWhenDownloadFailed=" + usingLocalMist + "," + template.toString());
                        // The resource-ready event is logged before the fallback decision,
                        // carrying the raw download outcome.
                        HomepagePopupMonitor.trackResourceReady(false, success, popName, "", "usingLocalMistWhenDownloadFailed=" + usingLocalMist, "", popContent);
                        if (success || usingLocalMist) {
                            LogFacade.log("Pops2", TAG, Log.INFO, String.format("onDownloadCompleted,success=%s,usingLocalMistWhenDownloadFailed=%s,", success, usingLocalMist));
                            if (!success) {
                                LogFacade.log("Pops2", TAG, Log.ERROR, "download mist>> download server mist error, using local mist now");
                            }
                            HomepagePopupMonitor.trackEnqueue(popName, popContent);

                            String name = template != null ? template.name : "";
                            // 改绑手机弹窗：当前页面不是发起页面时丢弃
                            if ("ele_home_change_phone".equals(name)) {
                                Activity currentActivity = PopManager.getInstance().getCurrentActivity();
                                // Compares identity against the Context given to show, so a
                                // different Activity instance of the same class also drops the
                                // popup.
                                if (currentActivity != popContext) {
                                    Pops2Log.info("HomePopTsfm3", String.format("tsfm1.drop pop: %s, current page in %s", name,
                                            currentActivity != null ? currentActivity.getLocalClassName() : "null"));
                                    HomepagePopupMonitor.trackShowResult(false, false, popName, "not_in_target_page", name + "::" + (currentActivity != null ? currentActivity.getLocalClassName() : "null"), "", popContent);
                                    return;
                                }
                            }

                            // Enqueued under popKey with the tianjiang priority; the dialog is
                            // built only when PopManager calls onShow.
                            PopManager.getInstance().createPopWithPriority(popContext, new PopNode.OnShowListener() {
                                @Override
                                public void onShow(PopNode node, Context context) {
                                    HomepagePopupMonitor.trackShowResult(false, true, popName, "", "", "", popContent);
                                    PopsEventReporter.reportShow(popKey);
                                    // The dialog uses the Context handed to onShow rather than
                                    // popContext, and takes the node's unique id so it stays
                                    // linked to its queue entry.
                                    Pops2MistDialog dialog = new Pops2MistDialog(PopUtils.toActivity(context), item.getModuleName(), item.getTpo());
                                    dialog.setUniqueId(node.getUniqueId());
                                    bindMistDialog(dialog, item);
                                    dialog.show();
                                }
                            }, priority, popKey, "s_home");
                        } else {
                            LogFacade.log("Pops2", TAG, Log.ERROR, String.format("download mist>> success=%s,usingLocalMistWhenDownloadFailed=%s", success, usingLocalMist));
                            PopsEventReporter.reportError(popKey, "d_handle", "download_mist_failed", "download mist failed", "");
                        }
                    }
                });
            } else {
                PopsEventReporter.reportError(popKey, "d_handle", "mist_template_null", "item MistTemplate null", "");
            }
        } else if (item.isH5()) {
            // H5 resources count as ready right away and are recorded as enqueued before the
            // filter and empty checks below can still end the flow.
            HomepagePopupMonitor.trackResourceReady(false, true, popName, "", "", "", popContent);
            HomepagePopupMonitor.trackEnqueue(popName, popContent);
            final String h5Url = item.getH5Url();
            String filterName = H5PopManager.getInstance().filterUrl(h5Url);
            // A non-empty name from filterUrl means the URL matched a filter; that name goes into
            // the 3009 result.
            if (!TextUtils.isEmpty(filterName)) {//H5Url过滤
                LogFacade.log("Pops2", "Pops2Manager", Log.ERROR, "home pop , type h5, url filtered:" + filterName + ",url:" + h5Url);
                HomepagePopupMonitor.trackShowResult(false, false, popName, "3009", "filtered:" + filterName, "", popContent);
                return;
            }
            if (TextUtils.isEmpty(h5Url)) {
                HomepagePopupMonitor.trackShowResult(false, false, popName, "3010", "url empty", "", popContent);
                return;
            }
            if (h5Url.startsWith("eleme://")) {
                // If the caller passed no Context, the activity currently tracked by
                // ActivityTracker is used; if that is also absent, result 3011 is recorded.
                Context context = activity != null ? activity : ActivityTracker.getInstance().getCurrentActivity();
                if (context != null) {
                    String nativeUrl = RouterRequest.builder(context, h5Url).toBuilder().toString();
                    SchemeDispatcher.dispatch(context, nativeUrl);
                } else {
                    HomepagePopupMonitor.trackShowResult(false, false, popName, "3011", "content null", "", popContent);
                }
                return;
            }

            // The prefetch is triggered at enqueue time so data loading can start while the popup
            // waits in the queue.
            PrefetchScheduler.getInstance().triggerBefore(Uri.parse(h5Url));
            // H5 popups always use priority 0 and are keyed by popName; with valid server data
            // this equals popKey, since both are "H5_" plus the H5 code.
            PopManager.getInstance().createPopWithPriority(activity, new PopNode.OnShowListener() {
                @Override
                public void onShow(PopNode node, Context context) {
                    PopsEventReporter.reportShow(popKey);
                    H5PopManager.loadH5Pop(context, h5Url, node.getUniqueId(), "s_home", popName, true, false);
                }
            }, 0, popName, "s_home");
        } else {
            final int priority;
            // Any item that is neither mist nor H5 takes the mini-app path; only the home coupon
            // module code gets priority 1.
            boolean homeCoupon = TextUtils.equals(item.getMiniModuleCode(), "module_home_coupon_popup"); //首页红包弹窗使用优先级 1
            if (homeCoupon) {
                priority = 1;
            } else {
                priority = 0;
            }
            HomepagePopupMonitor.trackResourceReady(false, true, popName, "", "", "", popContent);
            HomepagePopupMonitor.trackEnqueue(popName, popContent);
            PopManager.getInstance().createPopWithPriority(activity, new PopNode.OnShowListener() {
                @Override
                public void onShow(PopNode node, Context context) {
                    HomepagePopupMonitor.trackShowResult(false, true, popName, "", "", "", popContent);
                    PopsEventReporter.reportShow(popKey);
                    // Registers this listener against the node's unique id before the mini-app is
                    // launched.
                    PopManager.getInstance().registerPopListener(node.getUniqueId(), this);
                    // Stores the node's unique id in PopCompat before EpopsDispatcher runs.
                    PopCompat.getInstance().setPopData(node.getUniqueId());
                    EpopsDispatcher.dispatch(ActivityUtils.getActivity(context), item.getMiniAppUrl(), "miniapp", item.getMiniAppData(), "V1-Home-StartUpHongbaoV2");
                }
            }, priority, popKey, "s_home");
        }
    }

    /**
     * Checks run in a fixed order: invalid or null item, then mist, then H5, then mini-app. For
     * example, a valid non-mist, non-H5 item with an empty mini-app URL gets "NewMini_NIL_FAIL"
     * even if it has a module code.
     */
    public static String getPopKey(MistDialogUtil.DialogItem item) {
        if (item == null || !item.isServerDataOk()) {
            return "TPI_NONE_FAIL";
        } else if (item.isMist()) {
            return "NewMist_" + item.getModuleName();
        } else if (item.isH5()) {
            return "H5_" + item.getH5Code();
        } else if (TextUtils.isEmpty(item.getMiniAppUrl())) {
            return "NewMini_NIL_FAIL";
        } else {
            return "NewMini_" + item.getMiniModuleCode();
        }
    }

    /**
     * Follows the same branch order as getPopKey, but mist popups use the bare module name;
     * HomepagePopupMonitor calls use this name.
     */
    public static String getPopName(MistDialogUtil.DialogItem item) {
        if (item == null || !item.isServerDataOk()) {
            return "FAIL_UN";
        } else if (item.isMist()) {
            return item.getModuleName();
        } else if (item.isH5()) {
            return "H5_" + item.getH5Code();
        } else if (TextUtils.isEmpty(item.getMiniAppUrl())) {
            return "MINI_NULL";
        } else {
            return "MINI_" + item.getMiniModuleCode();
        }
    }

    /**
     * Unlike the key and name builders, this dereferences item without a null or server-data
     * check, so callers must pass a non-null item. Mist content is the template's toString, or an
     * empty string when the template object is absent.
     */
    public static String getPopContent(MistDialogUtil.DialogItem item) {
        String content;
        if (item.isMist()) {
            MistTemplatePO mistTemplatePO = item.getMistTemplatePO();
            content = mistTemplatePO != null ? mistTemplatePO.toMistTemplate().toString() : "";
        } else if (item.isH5()) {
            content = item.getH5Url();
        } else {
            content = item.getMiniAppUrl();
        }
        return content;
    }

    /**
     * Called from the mist onShow before dialog.show(); all configuration is left to PopupHelper.
     */
    public static void bindMistDialog(Pops2MistDialog dialog, MistDialogUtil.DialogItem item) {
        PopupHelper.configureDialog(dialog, item);
    }

    /**
     * Fixed tag string, not referenced within this class.
     */
    public static String getMiniPopTag() {
        return "pops2_tj_mini";
    }

    public static String getPushPopTag() {
        return "pops2_tj_push";
    }

}
