/*
 * Handles the local-pops route by turning a request into a queued popup. execute() keeps the
 * request in a field, then either defers it through a TaskItem kept in Pops2Cache (the popPreShow
 * and popPre flags) or calls handleLocalPop directly. handleLocalPop parses the "data" and "track"
 * JSON and branches on the lowercased "type". The image, h5 and flutter branches queue a node
 * through PopManager.createPop and build the real UI only in the node's onShow listener. The mist
 * branch goes through handleMistPop and PopupLauncher. The stored request is read again later by
 * run() and by the h5 and flutter listeners, so it must be set before any deferral.
 */
package me.ele.component.pops2.request2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.template.TemplateLoader2;
import me.ele.component.pops2.H5PopLoader;
import me.ele.component.pops2.config.PopupCallback;
import me.ele.component.pops2.config.PopupLauncher;
import me.ele.component.pops2.localimage.LocalImageDialog;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.task.TaskItem;
import me.ele.component.pops2.utils.PopupUtils;
import me.ele.log.LogFacade;
import me.ele.pops2.Pops2Cache;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.Pops2Node;
import me.ele.pops2.PopManager;
import me.ele.pops2.monitor.PopsLogger;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

/**
 * Registered under SCHEME_LOCAL_POPS and declares "data" and "type" as string route keys; each
 * other parameter is read by name from the UriRequest.
 */
@Routable
@RouterAlias(LocalPopRoute.SCHEME_LOCAL_POPS)
@RouteKeys(names = {":S{data}", ":S{type}"})
public class LocalPopRoute implements TaskItem.ActionCallback, RouteHandler {

    // The TYPE_ constants are compared against the lowercased "type" parameter, so "H5" or "Image"
    // also select their branch.
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_MIST = "mist";
    public static final String TYPE_FLUTTER = "flutter";
    public static final String SCHEME_LOCAL_POPS = "eleme://localpops";
    // Set in execute and read later by run() and by the h5 and flutter show listeners; a second
    // execute on the same instance overwrites it.
    private UriRequest request;
    public static final String TAG = "LocalPopRoute";


    // The request is stored before anything else because a deferred TaskItem may call run() later,
    // and run() has no other way to reach it.
    @Override
    public void execute(UriRequest request) throws Exception {
        //本地弹窗处理
        this.request = request;
        // A request taken by the deferral path is fully consumed here and is not also shown
        // directly.
        if (handlePrePop(request)) {
            return;
        }
        //执行本地原生端逻辑
        handleLocalPop(request);
    }

    /**
     * 提前处理弹窗逻辑
     *
     * @return true if the request was consumed as a pre-pop
     */
    private boolean handlePrePop(UriRequest request) {
        // popPreShow is checked before popPre, so a request carrying both flags only marks the
        // condition and never registers this instance as callback.
        if (isPopPreShow(request)) {
            //任务延后展示
            String id = request.getString("id");
            Pops2Log.info(TAG, "isPopPreShow,id=" + id);
            // Without an id there is no cache key to pair the two halves, so the request is
            // dropped with nothing shown.
            if (TextUtils.isEmpty(id)) {
                return true;
            }

            // Both deferral halves derive the same cache key from the id, which is how a
            // popPreShow request and a popPre request with equal ids meet on one TaskItem.
            String tag = TaskItem.buildTag(id);
            Object object = Pops2Cache.getInstance().get(tag);
            TaskItem taskItem;
            if (object == null) {
                taskItem = new TaskItem();
            } else if (object instanceof TaskItem) {
                taskItem = (TaskItem) object;
            } else {
                Pops2Cache.getInstance().remove(tag);
                taskItem = new TaskItem();
            }
            // The item is put back even when it came from the cache, so a newly created one is
            // visible to the other half.
            Pops2Cache.getInstance().put(tag, taskItem);
            // This half only reports that the show condition holds; the callback that does the
            // showing comes from the popPre request.
            taskItem.setCondition(true);
            // When runAction reports true the entry is removed, so a later request with the same
            // id starts from a fresh TaskItem.
            if (taskItem.runAction()) {
                Pops2Cache.getInstance().remove(tag);
            }
            return true;
        }

        if (request.getBoolean("popPre", false)) {
            //任务延后展示
            String id = request.getString("id");
            Pops2Log.info(TAG, "popPre,id=" + id);

            String tag = TaskItem.buildTag(id);
            Object object = Pops2Cache.getInstance().get(tag);
            TaskItem taskItem;
            if (object == null) {
                taskItem = new TaskItem();
            } else if (object instanceof TaskItem) {
                taskItem = (TaskItem) object;
            } else {
                Pops2Cache.getInstance().remove(tag);
                taskItem = new TaskItem();
            }
            Pops2Cache.getInstance().put(tag, taskItem);
            // Registers this instance so TaskItem can call run(), which then handles the request
            // stored in execute.
            taskItem.setCallback(this);
            taskItem.setDataReady(true);
            if (taskItem.runAction()) {
                Pops2Cache.getInstance().remove(tag);
            }
            return true;
        }
        return false;
    }

    // Called back by TaskItem, where a checked exception cannot be thrown, so parse or dispatch
    // errors are printed and swallowed.
    @Override
    public void run() {
        try {
            handleLocalPop(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPopPreShow(UriRequest request) {
        return request.getBoolean("popPreShow", false);
    }

    // Reads every option from the request, resolves defaults, then builds and queues the popup for
    // one of four types; unknown or empty types only log.
    public void handleLocalPop(UriRequest request) throws Exception {
        String type = request.getString("type");
        String name = request.getString("name");
        String scene = request.getString("scene");
        // The debug flag only takes effect in a debuggable build; see finalDebug below.
        final boolean debug = request.getBoolean("debug", false);
        final String data = request.getString("data");
        final String track = request.getString("track");
        final boolean showLoading = request.getBoolean("showLoading", false);
        //全局弹窗
        final boolean showDialogGlobal = request.getBoolean("global", false);
        // 0 when absent; each created node receives it through setLoginCheck.
        final int loginCheck = request.getInt("loginCheck", 0);
        Context context = request.getContext();
        // Without a request context nothing is shown. The failure is logged only when the global
        // top-activity lookup also gives null, and the method returns in both cases.
        if (context == null) {
            if (showDialogGlobal) {
                context = PopManager.getTopActivityOrNull();
            }
            if (context == null) {
                PopsLogger.logPopStep(TAG, "d_handle", "context_null", String.format("context is null, showDialogGlobal=%s", showDialogGlobal), request.toString());
            }
            return;
        }
        // Read through PopupUtils with defaults: back-cancel is on and touch-outside cancel is off
        // unless the request overrides them.
        boolean isCancelable = PopupUtils.getConfigBoolean(request, "cancelable", true);
        final boolean isCancelableOutside = PopupUtils.getConfigBoolean(request, "canceledOnTouchOutside", false);
        final boolean finalDebug = AppUtils2.isDebuggable(BaseApplication.get()) && debug;
        String eventName = "";
        String extras = "";
        JSONObject dataJSONObject = null;
        // Malformed JSON makes parseObject throw, which leaves this method; when it was reached
        // through run() the error is swallowed there.
        if (!TextUtils.isEmpty(data)) {
            dataJSONObject = JSON.parseObject(data);
        }
        JSONObject trackJSONObject = null;
        // eventName and extras are used only by the image dialog, while the whole track object
        // goes to the h5 and mist popups.
        if (!TextUtils.isEmpty(track)) {
            trackJSONObject = JSONObject.parseObject(track);
            if (trackJSONObject != null) {
                eventName = trackJSONObject.getString("eventName");
                extras = trackJSONObject.getString("extras");
            }
        }
        if (!TextUtils.isEmpty(type)) {
            type = type.toLowerCase();
        }

        // The image is fetched first and the pop is queued only on success, so a failed download
        // never reaches PopManager and only logs.
        if (TYPE_IMAGE.equals(type)) {
            if (dataJSONObject != null) {
                final String image = dataJSONObject.getString("image");
                final String targetUrl = dataJSONObject.getString("targetUrl");
                // Default name and scene form the tag; with no name and a current scene "s_home",
                // the tag is "LocalImageDialog@s_home".
                if (TextUtils.isEmpty(name)) {
                    name = "LocalImageDialog";
                }
                if (TextUtils.isEmpty(scene)) {
                    scene = PopManager.getInstance().getCurrentScene();
                }
                final String tag = name + "@" + scene;
                if (!TextUtils.isEmpty(image)) {
                    // Final copies let the anonymous listener classes capture these values.
                    final String eName = eventName, ext = extras;
                    final Context preloadContext = context;
                    final String finalExtras = ext;
                    final String finalEventName = eName;
                    final String finalScene = scene;
                    ImageLoader2.load(ImageUrlBuilder.buildSmartUrl(image)).listener(new ImageListenerAdapter() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            LogFacade.logLong("Pops2", "LocalPopRoute", Log.INFO, "LocalImageDialog preload image success");
                            if (preloadContext != null) {
                                PopManager.getInstance().createPop(preloadContext, new Pops2Node.OnPopShowListener() {
                                    @Override
                                    public void onShow(Pops2Node node, Context context) {
                                        // The dialog is built with the context PopManager passes
                                        // to onShow, and the node's unique id is attached so the
                                        // dialog is tied to that node.
                                        LocalImageDialog imageDialog = new LocalImageDialog(context, image, targetUrl, tag, finalEventName, finalExtras, true);
                                        imageDialog.setUniqueId(node.getUniqueId());
                                        imageDialog.setCancelable(isCancelable);
                                        imageDialog.setCanceledOnTouchOutside(isCancelableOutside);
                                        imageDialog.show();
                                    }
                                }, showDialogGlobal, tag, finalScene).setLoginCheck(loginCheck);
                            } else {
                                PopsLogger.logPopStep(tag, "d_handle", "context_null", "LocalPopRoute is null", null);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            LogFacade.logError("Pops2", "LocalPopRoute", "LocalImageDialog preload image failed, closing dialog", e);
                            PopsLogger.logPopStep(tag, "d_handle", "preload_image_error", "load image error","");
                        }
                    }).fetch2();
                } else {
                    // Reached when data has no "image" value, so nothing is fetched or queued.
                    PopsLogger.logPopStep(tag, "d_handle", "mist_data_null", "LocalPopRoute image data is null", null);
                }
            }
        } else if (TYPE_H5.equals(type)) {
            if (TextUtils.isEmpty(name)) {
                name = "H5Pop";
            }
            if (TextUtils.isEmpty(scene)) {
                scene = PopManager.getInstance().getCurrentScene();
            }
            if (dataJSONObject != null) {
                final String h5url = dataJSONObject.getString("url");
                String h5code = dataJSONObject.getString("code");
                // A non-empty result means the URL was filtered as a duplicate, and the request
                // ends with only an error log.
                String ret = H5PopLoader.getInstance().checkDuplicateUrl(h5url);
                if (!TextUtils.isEmpty(ret)) {
                    LogFacade.logLong("Pops2", "Pops2Manager", Log.ERROR, "decode LocalPopRoute , type h5, url filtered:" + ret + ",url:" + h5url);
                    return;
                }
                // The h5 "code" wins over the name for the tag; with code "c1" and scene "s_home"
                // the tag is "c1@s_home".
                String logic = TextUtils.isEmpty(h5code) ? name : h5code;
                final String tag = logic + "@" + scene;
                LogFacade.logLong("Pops2", "Pops2Manager", Log.INFO, "decode LocalPopRoute , type h5,code:" + h5code + ",context=" + context.getClass().getName() + ",url:" + h5url);
                // Prefetch for the H5 URL is started before the pop is queued, so it can run while
                // the node waits its turn.
                PrefetchScheduler.getInstance().triggerBefore(Uri.parse(h5url));
                final JSONObject finalDataJSONObject = dataJSONObject;
                final JSONObject finalTrackJSONObject = trackJSONObject;
                final boolean finalDebug2 = finalDebug;
                // The resolved scene is used only inside the tag; the node itself is always
                // created for scene "s_home".
                PopManager.getInstance().createPop(context, new Pops2Node.OnPopShowListener() {
                    @Override
                    public void onShow(Pops2Node node, Context context) {
                        // A null show context is only logged; showH5Pop is still called with it.
                        if (context == null) {
                            PopsLogger.logPopStep(TAG, "d_handle", "context_null", String.format("context is null, showDialogGlobal=%s", showDialogGlobal), request.toString());
                        }
                        H5PopLoader.showH5Pop(context, h5url, node.getUniqueId(), "s_home", tag, false, showLoading, finalDataJSONObject, finalTrackJSONObject, finalDebug2);
                    }
                }, showDialogGlobal, tag, "s_home").setLoginCheck(loginCheck);
            }
        } else if (TYPE_MIST.equals(type)) {
            if (dataJSONObject != null) {
                // The inner "data" object gets the whole track object under "_track_" before
                // serialisation, so the mist template can read tracking info.
                JSONObject mistData = dataJSONObject.getJSONObject("data");
                String sourceData = "";
                if (mistData != null) {
                    mistData.put("_track_", trackJSONObject);
                    sourceData = mistData.toJSONString();
                }
                String jsonString = dataJSONObject.getString("template");
                // Both the inner data and a template string are required; otherwise the mist
                // branch ends silently.
                if (mistData != null && !TextUtils.isEmpty(jsonString)) {
                    MistTemplate template = JSON.parseObject(jsonString, MistTemplate.class);
                    if (template != null) {
                        // The parsed template's type is forced to MIST regardless of what the JSON
                        // said.
                        template.setType(MistTemplate.TemplateType.MIST);
                        handleMistPop(request.getContext(), template, sourceData, isCancelable, isCancelableOutside, loginCheck);
                    }
                }
            }
        } else if (TYPE_FLUTTER.equals(type)) {
            // A config switch gates the flutter branch before any data is read.
            if (!Pops2Config.getInstance().isFlutterPopEnabled()) {
                LogFacade.logLong("Pops2", "Pops2Manager", Log.INFO, "decode LocalPopRoute flutter ignore , flutter config not enable");
                return;
            }
            if (dataJSONObject != null) {
                final String flutterUrl = dataJSONObject.getString("url");
                // The node is created on PopManager's attached activity rather than the request
                // context; without one the request is dropped.
                Activity activity = PopManager.getInstance().getAttachedActivity();
                if (activity == null) {
                    LogFacade.logLong("Pops2", "Pops2Manager", Log.INFO, "decode LocalPopRoute flutter ignore , actiivity null");
                    return;
                }
                if (TextUtils.isEmpty(flutterUrl)) {
                    LogFacade.logLong("Pops2", "Pops2Manager", Log.INFO, "decode LocalPopRoute flutter ignore , url null or empty");
                    return;
                }

                // The node id comes from the URL path before "?", with slashes turned into
                // underscores: "pop/coupon?x=1" gives "flutter_pop_coupon". A URL starting with
                // "?" leaves the id as "flutter".
                String id = "flutter";
                String[] splits = flutterUrl.split("\\?");
                String path = "NULL";
                if (splits != null&& splits.length>0) {
                    path = splits[0];
                }
                if(!TextUtils.isEmpty(path)){
                    id = "flutter_" + path.replace("/","_");
                }
                PopManager.getInstance().createPop(activity, new Pops2Node.OnPopShowListener() {
                    @Override
                    public void onShow(Pops2Node node, Context context) {
                        String popUniqueId = node.getUniqueId();
                        Context context1 = request.getContext();
                        // The listener is registered under the node's unique id, and that id
                        // travels to the flutter route as "_pops2_unique_id" so the flutter page
                        // can be linked to this node.
                        PopManager.getInstance().registerPopListener(popUniqueId, this);
                        SchemeDispatcher.dispatchUrl(context1, UriRequest.builder(context1, "eleme://flutter")
                                .put("_pops2_unique_id", popUniqueId).put("path",flutterUrl)
                                .put("isPop",true).build().toString());
                    }
                }, showDialogGlobal, id, "s_home").setLoginCheck(loginCheck);
            }

        } else {
            // Reached for empty, null or unsupported types.
            LogFacade.logLong("Pops2", "Pops2Manager", Log.INFO, "decode LocalPopRoute ignore, type not support:" + type);
        }
    }

    // Without a template URL only a bundled asset can be shown: debug builds try anyway and warn
    // by toast when the asset is missing, and release builds need the asset. With a URL the
    // template is downloaded first and the bundled asset is the fallback on failure.
    public static final void handleMistPop(final Context context, final MistTemplate template, final String sourceData, final boolean isCancelable, final boolean isCancelableOutside, final int loginCheck) {
        if (TextUtils.isEmpty(template.getUrl())) {
            boolean isDebugEnable = AppUtils2.isDebuggable(BaseApplication.get());
            boolean isTemplateExist = TemplateLoader2.hasAsset(context, template.getName());
            if (isDebugEnable || isTemplateExist) {
                if (!isTemplateExist && isDebugEnable) {
                    Toast.makeText(context, "[仅DEBUG]当前模板没有内置，线上包请注意内置，不然加载会失败", Toast.LENGTH_SHORT).show();
                }
                // The popup callback does nothing; it is passed only because showMistPopup takes
                // one.
                PopupCallback popClazz = new PopupCallback() {
                    @Override
                    public void execute() {
                    }
                };
                Pops2Node node = PopupLauncher.showMistPopup(context, template, sourceData, popClazz, isCancelable, isCancelableOutside);
                if (node != null) {
                    node.setLoginCheck(loginCheck);
                }
            } else {
                LogFacade.logLong("Pops2", "LocalPopRoute", 6, "handleMistPop local mist not exists");
            }
            return;
        }

        // The anonymous callback keeps its own cancelled flag, set by onTimeout and read back
        // through isCancelled.
        PopupLauncher.preloadMistTemplate(template, new MistRealtimeRenderer.RenderCallback() {
            boolean cancelled = false;
            @Override
            public void onSuccess12() {
                LogFacade.logLong("Pops2", "LocalPopRoute", 6, "download mist>> success");
                // 模板下载成功
                PopupCallback popClazz = new PopupCallback() {
                    @Override
                    public void execute() {
                    }
                };
                // This success path uses the overload without the cancelable flags, unlike the
                // local and fallback paths.
                Pops2Node node = PopupLauncher.showMistPopup(context, template, sourceData, popClazz);
                if (node != null) {
                    node.setLoginCheck(loginCheck);
                }
            }

            @Override
            public void onFailure(String message) {
                LogFacade.logLong("Pops2", "LocalPopRoute", 6, "download mist>> failed:" + message);
                // 模板下载失败
                if (TemplateLoader2.hasAsset(context, template.getName())) {
                    PopupCallback popClazz = new PopupCallback() {
                        @Override
                        public void execute() {

                        }
                    };
                    // 加载内置模板
                    Pops2Node node = PopupLauncher.showMistPopup(context, template, sourceData, popClazz, isCancelable, isCancelableOutside);
                    if (node != null) {
                        node.setLoginCheck(loginCheck);
                    }
                    LogFacade.logLong("Pops2", "LocalPopRoute", 6, "handleMistPop , download failed, using local mist");
                } else {
                    LogFacade.logLong("Pops2", "LocalPopRoute", 6, "handleMistPop , download failed, local mist not exists");
                }
            }


            @Override
            public void onTimeout(boolean cancelled) {
                // Stores the value the renderer passes in, so a later isCancelled call reports it
                // back to the renderer.
                this.cancelled = cancelled;
            }

            @Override
            public boolean isCancelled() {
                return this.cancelled;
            }
        });
    }

}
