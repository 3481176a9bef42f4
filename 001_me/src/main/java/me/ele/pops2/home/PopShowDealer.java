/*
 * Shows one homepage popup described by a TpoDialogItem. showPop can hold the popup back until a
 * preload image has loaded, then dispatchPop picks one of three paths by item kind: mist template,
 * H5 url, or mini app. Each path records fetch and render steps with HomepagePopupMonitor and
 * reports failures to PopsReporter under the key from getPopKey. Except for the H5 scheme case, a
 * path does not show anything directly: it queues a node with PopManager.createPopWithPriority,
 * and the listener builds the real dialog in onShow. All members are static and hold no mutable
 * state.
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
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.download2.TemplateDownloader2;
import me.ele.component.pops2.EpopsDispatcher;
import me.ele.component.pops2.H5PopManager;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.PopUtils;
import me.ele.component.pops2.Pops2MistDialog;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.log.LogUtil2;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Node;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.pops2.monitor.PopsReporter;
import me.ele.pops2.util.PopupUtils;
import me.ele.router.RouteRequest;

/**
 * Description: 具体执行弹窗展现逻辑
 */
public class PopShowDealer {

    public static final String TAG = "PopShowDealer";

    public static final String IMAGE_POP_SOURCE = "pops2_wip_image_pop";
    public static final String H5_POP_SOURCE = "pops2_wip_h5_web";

    /**
     * With preloading on, dispatch waits for the image loader callback. If the load fails, the
     * popup is reported and dropped. If the url is empty, the popup is only logged and dropped,
     * with no report. Without preloading, dispatch runs right away on the caller's thread.
     */
    public static void showPop(Context context, MistDialogUtil.TpoDialogItem item) {
        if (item.shouldPreload()){
            String imgUrl = item.getPreloadImage();
            if (!TextUtils.isEmpty(imgUrl)){
                LogUtil2.log("Pops2", TAG, Log.INFO, "showPopUnite ,preload image, image hash="+imgUrl);
                ImageUrlBuilder builder = ImageUrlBuilder.of(imgUrl);
                EleImageLoader.load(builder)
                        .setListener(new ImageLoadListener(){
                            @Override
                            public void onSuccess(@NonNull BitmapDrawable placeHolder) {
                                LogUtil2.log("Pops2", TAG, Log.INFO, "showPopUnite prelaod image success");
                                // The popup is queued only from the success callback, so it never
                                // appears before its image has loaded.
                                dispatchPop(context, item);
                            }

                            @Override
                            public void onFailure(Throwable errorCause) {
                                LogUtil2.logError2("Pops2", TAG, "showPopUnite prelaod image failed", errorCause);
                                PopsReporter.reportStepError(getPopKey(item),"d_handle","preload_image_error","preload image error",imgUrl);
                            }
                        })
                        .start();
            }else {
                LogUtil2.log("Pops2", TAG, Log.ERROR, "showPopUnite ,preload image, url is empty , "+item.toString());
            }
        }else {
            dispatchPop(context, item);
        }
    }

    /**
     * The three branches return early on each failure they detect. Priority is 1 or 0, chosen by
     * module name, and is handed to PopManager. H5 popups always use priority 0.
     */
    private static void dispatchPop(Context context, MistDialogUtil.TpoDialogItem item) {
        String popKey = getPopKey(item);
        String popName = getPopName(item);
        String popUrl = getPopUrl(item);
        HomepagePopupMonitor.logFetchTemplateStart(popName,popUrl);
        if (item.isMist()) { // mist 类型
            // 天降弹窗优先级更高
            int priority = TextUtils.equals(item.getModuleName(), "ele_home_tianjiang_v2") ||
                    TextUtils.equals(item.getModuleName(), "eleme_home_tianjiang")  ? 1 : 0;
            MistTemplatePO mistTemplatePO = item.getMistTemplatePO();
            MistTemplate useTemplate = mistTemplatePO != null ? mistTemplatePO.toMistTemplate() : null;
            // A missing template is reported and the method returns. No fetch-end or render event
            // is logged for it.
            if (useTemplate == null) {
                PopsReporter.reportStepError(popKey,"d_handle","mist_template_null","item MistTemplate null","");
            } else {
                // A copy is needed because the H5 branch reassigns context, so context is not
                // effectively final and the anonymous listener cannot capture it.
                Context popContext = context;
                MistManager.getInstance().loadTemplate(useTemplate, new TemplateDownloader2.DownloadListener2() {
                    // onTemplate or onFailure sets this flag before calling handleDownloadResult,
                    // which reads it. onFinished only logs and never changes it.
                    boolean success = false;

                    @Override
                    public void onTemplate(MistTemplate template) {
                        success = true;
                        LogUtil2.log("Pops2", TAG, Log.INFO, "onDownloadSuccess," + template.toString());
                        handleDownloadResult(template);
                    }

                    @Override
                    public void onFailure(MistTemplate template) {
                        success = false;
                        LogUtil2.log("Pops2", TAG, Log.ERROR, "onDownloadFailed," + template.toString());
                        handleDownloadResult(template);
                    }

                    @Override
                    public void onFinished(MistTemplate template) {
                        LogUtil2.log("Pops2", TAG, Log.INFO, "onDownloadCompleted=" + template.toString());
                    }

                    public void handleDownloadResult(MistTemplate template) {
                        // The Orange switch defaults to "1". Unless it is configured to something
                        // else, a failed download still goes on to render with the template passed
                        // to onFailure.
                        boolean usingLocalMistWhenDownloadFailed = TextUtils.equals(OrangeConfig.getInstance().getConfig("tech_work"
                                , "Pops_Tj_Mist_Failed_LocalMist", "1"), "1");

                        LogUtil2.log("Pops2", TAG, Log.INFO
                                , "download mist>> complete,usingLocalMistWhenDownloadFailed=" + usingLocalMistWhenDownloadFailed
                                        + "," + template.toString());
                        HomepagePopupMonitor.logFetchTemplateEnd(false,success,popName,"","usingLocalMistWhenDownloadFailed="
                                        + usingLocalMistWhenDownloadFailed,"",popUrl
                                );
                        // This is the only abort path in the download result: the download failed
                        // and the local fallback switch is off.
                        if (!success && !usingLocalMistWhenDownloadFailed) {
                            LogUtil2.log("Pops2", TAG, Log.ERROR, String.format("download mist>> success=%s,usingLocalMistWhenDownloadFailed=%s", success, usingLocalMistWhenDownloadFailed));
                            PopsReporter.reportStepError(popKey,"d_handle","download_mist_failed","download mist failed","");
                            return;
                        } else {
                            LogUtil2.log("Pops2", TAG, Log.INFO, String.format("onDownloadCompleted,success=%s,usingLocalMistWhenDownloadFailed=%s,", success, usingLocalMistWhenDownloadFailed));
                            if (!success) {
                                LogUtil2.log("Pops2", TAG, Log.ERROR, "download mist>> download server mist error, using local mist now");
                            }
                            HomepagePopupMonitor.logRenderStart(popName,popUrl);
                            // A null template yields an empty name, so the change-phone check
                            // below is skipped.
                            String templateName = template == null ? "" : template.name;
                            // 换手机弹窗只在目标页面展示
                            if ("ele_home_change_phone".equals(templateName)) {
                                Activity currentHomePageActivity = PopManager.getInstance().getAttachedActivity();
                                // This compares references. The popup is dropped unless
                                // PopManager's attached activity is the exact object the popup was
                                // requested from, including when that activity is null.
                                if (currentHomePageActivity != popContext) {
                                    PopsLogger.logInfo("HomePopTsfm3",
                                            String.format("tsfm1.drop pop: %s, current page in %s", templateName, currentHomePageActivity != null ? currentHomePageActivity.getLocalClassName() : "null"));
                                    HomepagePopupMonitor.logRenderEnd(false,false,popName,"not_in_target_page",templateName + "::" + (currentHomePageActivity != null ? currentHomePageActivity.getLocalClassName() : "null"),"",popUrl
                                            );
                                    return;
                                }
                            }
                            // The dialog is built only in onShow, so PopManager decides when it
                            // appears. popKey identifies the node, and "s_home" is the scene.
                            PopManager.getInstance().createPopWithPriority(popContext, new Pops2Node.OnPopShowListener() {
                                                                                   @Override
                                                                                   public void onShow(Pops2Node pop, Context context) {
                                                                                       HomepagePopupMonitor.logRenderEnd(false,true,popName,"","","",popUrl
                                                                                               );
                                                                                       PopsReporter.reportHomeDialog(popKey);
                                                                                       // The dialog uses the activity resolved from the
                                                                                       // context PopManager passes to onShow, not
                                                                                       // popContext.
                                                                                       Pops2MistDialog mistDialog = new Pops2MistDialog(PopupUtils.resolveActivity(context),
                                                                                               item.getModuleName(), item.getTpo());
                                                                                       // The node's unique id is copied to the dialog so
                                                                                       // the dialog is tied to its PopManager node.
                                                                                       mistDialog.setUniqueId(pop.getUniqueId());
                                                                                       bindDialog(mistDialog, item);
                                                                                       mistDialog.show();
                                                                                   }
                                                                               }
                                    , priority, popKey, "s_home");
                        }
                    }
                });
            }
        } else if (item.isH5()) {
            // H5 popups have no template to download, so fetching is logged as succeeded right
            // away.
            HomepagePopupMonitor.logFetchTemplateEnd(false,true,popName,"","","",popUrl
                            );
            HomepagePopupMonitor.logRenderStart(popName,popUrl);
            // h5 类型
            String url = item.getH5Url();
            // A non-empty reason means the url is rejected, and render end is logged with code
            // 3009. This check runs before the empty-url check, so filterUrl also receives empty
            // urls.
            String filterReason = H5PopManager.getInstance().filterUrl(url);
            if (!TextUtils.isEmpty(filterReason)) {
                LogUtil2.log("Pops2", "Pops2Manager", Log.ERROR, "home pop , type h5, url filtered:" + filterReason + ",url:" + url);
                HomepagePopupMonitor.logRenderEnd(false,false,popName,"3009","filtered:" + filterReason,"",popUrl
                                );
                return;
            }

            if (TextUtils.isEmpty(url)) {
                HomepagePopupMonitor.logRenderEnd(false,false,popName,"3010","url empty","",popUrl
                                );
                return;
            }
            if (url.startsWith("eleme://")) {//走shema
                // shema 需要 context
                if (context == null) {
                    // Routing needs a context, so when the caller passed null the current activity
                    // from ActivityTracker is used. If that is also null, the popup ends with code
                    // 3011.
                    context = ActivityTracker.getInstance2().getCurrentActivity();
                }
                if (context == null) {
                    HomepagePopupMonitor.logRenderEnd(false,false,popName,"3011","content null","",popUrl
                                    );
                    return;
                }
                RouteRequest routeRequest = RouteRequest.newBuilder(context, url).build();
                SchemeDispatcher.dispatchUrl(context, routeRequest.toString());
                return;
            }
            // Prefetching starts before the popup is queued, so it can run while the popup waits
            // for its turn.
            PrefetchScheduler.getInstance().triggerBefore(Uri.parse(url));
            // This node is identified by popName, not popKey. For valid server data both are "H5_"
            // plus the H5 code. Otherwise they differ: "FAIL_UN" here versus "TPI_NONE_FAIL".
            PopManager.getInstance().createPopWithPriority(context, new Pops2Node.OnPopShowListener() {
                                                           @Override
                                                           public void onShow(Pops2Node pop, Context context) {
                                                               PopsReporter.reportHomeDialog(popKey);
                                                               H5PopManager.loadPop(context, url, pop.getUniqueId(), "s_home", popName, true, false);
                                                           }
                                                       }
                    , 0, popName, "s_home");
        } else {
            // miniapp 类型
            int priority = TextUtils.equals(item.getMiniModuleCode(), "module_home_coupon_popup") ? 1 : 0;
            HomepagePopupMonitor.logFetchTemplateEnd(false,true,popName,"","","",popUrl
                            );
            HomepagePopupMonitor.logRenderStart(popName,popUrl);
            // Mini-app popups get priority 1 only for "module_home_coupon_popup". Render end is
            // logged inside onShow, once PopManager actually shows the node.
            PopManager.getInstance().createPopWithPriority(context, new Pops2Node.OnPopShowListener() {
                                                           @Override
                                                           public void onShow(Pops2Node pop, Context context) {
                                                               HomepagePopupMonitor.logRenderEnd(false,true,popName,"","","",popUrl
                                                                               );
                                                               PopsReporter.reportHomeDialog(popKey);
                                                               // Before dispatching the mini app, this same
                                                               // listener is registered under the node's unique id,
                                                               // and PopCompat is given that id.
                                                               PopManager.getInstance().registerPopListener(pop.getUniqueId(), this);
                                                               PopCompat.getInstance().setPopId(pop.getUniqueId());
                                                               EpopsDispatcher.dispatch(ViewUtils5.getActivity(context), item.getMiniAppUrl(), "miniapp", item.getMiniAppData(), "V1-Home-StartUpHongbaoV2");
                                                           }
                                                       }
                    , priority, popKey, "s_home");
        }
    }

    /**
     * Builds the reporting key. Examples: mist module "m" gives "NewMist_m", H5 code "c" gives
     * "H5_c", and a mini app with an empty url gives "NewMini_NIL_FAIL". A null item or bad server
     * data gives "TPI_NONE_FAIL".
     */
    public static String getPopKey(MistDialogUtil.TpoDialogItem item) {
        return item!=null && item.isServerDataOk() ? (item.isMist() ? "NewMist_"+item.getModuleName():(item.isH5()?"H5_"+item.getH5Code():"NewMini_"+(TextUtils.isEmpty(item.getMiniAppUrl())?"NIL_FAIL":item.getMiniModuleCode())))
                : "TPI_NONE_FAIL";
    }

    /**
     * Same branching as getPopKey, but mist items use the bare module name, and mini apps give
     * "MINI_" plus the code, or "MINI_NULL" when the url is empty. A null item or bad server data
     * gives "FAIL_UN".
     */
    public static String getPopName(MistDialogUtil.TpoDialogItem item) {
        return item!=null && item.isServerDataOk() ? (item.isMist() ? item.getModuleName():(item.isH5()?"H5_"+item.getH5Code():"MINI_"+(TextUtils.isEmpty(item.getMiniAppUrl())?"NULL":item.getMiniModuleCode())))
                : "FAIL_UN";
    }

    /**
     * Unlike the two methods above, this does not check item for null. For mist items the
     * template's toString stands in as the url, and a null PO gives "".
     */
    public static String getPopUrl(MistDialogUtil.TpoDialogItem item) {
        String popUrl = "";
        if (item.isMist()) { // mist 类型
            MistTemplatePO mistTemplatePO = item.getMistTemplatePO();
            popUrl = mistTemplatePO != null ? mistTemplatePO.toMistTemplate().toString() : "";
        } else if (item.isH5()) {
            popUrl = item.getH5Url();
        }else {
            popUrl = item.getMiniAppUrl();
        }
        return popUrl;
    }

    /**
     * Tracking setup is delegated to PopUtils for each mist dialog just before it is shown.
     */
    public static void bindDialog(Pops2MistDialog mistDialog, MistDialogUtil.TpoDialogItem item) {
        PopUtils.setupDialogTrack(mistDialog, item);
    }

    /**
     * Returns a fixed source tag for mini-app popups.
     */
    public static String getMiniSource() {
        return "pops2_tj_mini";
    }

    /**
     * Returns a fixed source tag for push popups.
     */
    public static String getPushSource() {
        return "pops2_tj_push";
    }
}
