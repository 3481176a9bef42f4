/*
 * Turns a localpops route request into a pop-up, choosing how to render it from the lower-cased
 * type parameter: image dialog, H5 page, Mist template, Flutter page, LMagex popup or layer, or
 * tsfm page data. execute first lets handleCachedPop match the request against a TaskItem kept in
 * ParamStore, so a pop can be held until a pre-show signal and its data request have both arrived;
 * onReady later replays executeReal with the stored request. Most branches only queue a listener
 * with PopManager.createPopWithPriority, and the dialog itself is built when the manager calls
 * onShow. Each method first asks the IpChange runtime whether it supports that method's id and, if
 * so, forwards the call through ipc$dispatch instead of running its own body.
 */
package me.ele.component.pops2.request;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.magex.model.BizData;
import me.ele.component.magex.utils.MistRealtimeRenderer;
import me.ele.component.magex.transform.PageData;
import me.ele.component.mist.queue.MistTemplate;
import me.ele.component.mist.template.TemplateLoader;
import me.ele.component.pops2.H5PopManager;
import me.ele.component.pops2.core.PopCallback;
import me.ele.component.pops2.core.Pops2Launcher;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.task.TaskItem;
import me.ele.component.pops2.ui.localimage.LocalImageDialog;
import me.ele.component.pops2.ui.lmagex.LMagexPopup;
import me.ele.component.pops2.g.NavigationBarUtils;
import me.ele.component.pops2.g.PopLauncher;
import me.ele.component.pops2.g.PopResultConverter;
import me.ele.pops2.ParamStore;
import me.ele.pops2.PopConfig;
import me.ele.pops2.PopManager;
import me.ele.pops2.PopNode;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.monitor.PopsEventReporter;
import me.ele.pops2.popcontrol.PopControl;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteHandler;

@RouteHandler
@Route(
        value = "eleme://localpops"
)
@Params(
        names = {":S{data}", ":S{type}"}
)
public class LocalPopRoute implements TaskItem.ReadyCallback, Action3 {
    // Static hook read at the top of every method; while it is null, or does not support a
    // method's id, the method's own body runs.
    private static transient IpChange $ipChange;
    private static final String EMPTY_DATA = "";
    private static final String EMPTY_NAME = "";
    private static final String EMPTY_TYPE = "";
    private static final String TAG = "LocalPopRoute";
    private static final String TYPE_FLUTTER = "flutter";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_LMAGEX = "lmagex";
    private static final String TYPE_MIST = "mist";
    // The request most recently passed to execute, kept so that onReady, which takes no arguments,
    // can run executeReal on it later.
    private Request2 request;

    @Override
    public void execute(Request2 routeRequest) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37340")) {
            ipChange.ipc$dispatch("37340", new Object[]{this, routeRequest});
            return;
        }
        // Every Throwable is caught and logged here, so despite the throws clause a failing
        // request never reaches the router.
        try {
            this.request = routeRequest;
            // A request consumed by the TaskItem handshake is not rendered now; it is rendered
            // later through onReady, or not at all.
            if (handleCachedPop(routeRequest)) {
                return;
            }
            executeReal(routeRequest);
        } catch (Throwable e) {
            AppLogger.logError("Pops2", TAG, e, String.format("execute: %s", routeRequest.toString()));
        }
    }

    // Both signals share one TaskItem per code; it is dropped from the store once its action has run.
    private boolean handleCachedPop(Request2 routeRequest) {
        TaskItem task2;
        TaskItem task3;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37392")) {
            return ((Boolean) ipChange.ipc$dispatch("37392", new Object[]{this, routeRequest})).booleanValue();
        } else if (isPopPreShow(routeRequest)) {
            String code = routeRequest.getString("");
            Pops2Log.info(TAG, "" + code);
            // A pre-show request without a code is still reported as handled, so execute returns
            // without showing anything.
            if (TextUtils.isEmpty(code)) {
                return true;
            }
            String tag = TaskItem.buildTag(code);
            Object o = ParamStore.getInstance().get(tag);
            // An existing TaskItem is reused so the other signal can find it; any other object
            // stored under the tag is discarded and replaced.
            if (o == null) {
                task3 = new TaskItem();
            } else if (o instanceof TaskItem) {
                task3 = (TaskItem) o;
            } else {
                ParamStore.getInstance().remove(tag);
                task3 = new TaskItem();
            }
            ParamStore.getInstance().put(tag, task3);
            task3.setCondition(true);
            if (task3.runAction()) {
                ParamStore.getInstance().remove(tag);
            }
            return true;
        } else if (!routeRequest.getBoolean("", false)) {
            return false;
        } else {
            String code2 = routeRequest.getString("");
            Pops2Log.info(TAG, "" + code2);
            String tag2 = TaskItem.buildTag(code2);
            Object o2 = ParamStore.getInstance().get(tag2);
            if (o2 == null) {
                task2 = new TaskItem();
            } else if (o2 instanceof TaskItem) {
                task2 = (TaskItem) o2;
            } else {
                ParamStore.getInstance().remove(tag2);
                task2 = new TaskItem();
            }
            ParamStore.getInstance().put(tag2, task2);
            // Registers this route as the action, so whichever signal completes the task causes
            // this instance's onReady to render the pop.
            task2.setAction(this);
            task2.setDataReady(true);
            if (task2.runAction()) {
                ParamStore.getInstance().remove(tag2);
            }
            return true;
        }
    }

    // Runs executeReal with the stored request; failures are logged, not rethrown, because the
    // caller is the TaskItem rather than the router.
    @Override
    public void onReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37403")) {
            ipChange.ipc$dispatch("37403", new Object[]{this});
            return;
        }
        try {
            executeReal(this.request);
        } catch (Throwable throwable) {
            AppLogger.logError("Pops2", TAG, throwable, "runAction, executeReal");
        }
    }

    // True only when the request carries popPreShow set to true; a missing value counts as false.
    public static boolean isPopPreShow(Request2 routeRequest) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37400") ? ((Boolean) ipChange.ipc$dispatch("37400", new Object[]{routeRequest})).booleanValue() : routeRequest.getBoolean("popPreShow", false);
    }

    // Reads every parameter up front, parses the data and track JSON, maps the type to a branch
    // code, then builds the pop for that branch; malformed JSON throws into the caller's catch.
    public void executeReal(Request2 routeRequest) throws Exception {
        JSONObject jsonData;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37345")) {
            ipChange.ipc$dispatch("37345", new Object[]{this, routeRequest});
            return;
        }
        String type = routeRequest.getString("type");
        String name = routeRequest.getString("name");
        String scene = routeRequest.getString("scene");
        final boolean debug = routeRequest.getBoolean("debug", false);
        String dataStr = routeRequest.getString("data");
        String trackStr = routeRequest.getString("track");
        final boolean showLoading = routeRequest.getBoolean("showLoading", false);
        final boolean showDialogGlobal = routeRequest.getBoolean("global", false);
        final int loginCheck = routeRequest.getInt("loginCheck", 0);
        final boolean isSingleton = routeRequest.getBoolean("isSingleton", false);
        final String tag = routeRequest.getString("uuid");
        // highestPriority is read only when the config flag enables it and is 0 otherwise; only
        // the tsfm branch uses it, and only the value 1 makes that pop cancelable.
        final int priority = Pops2Config.getInstance().isEnablePopsheightPriority() ? routeRequest.getInt("highestPriority", 0) : 0;
        final String blackPageList = routeRequest.getString("andPopsBlackPageList");
        Context context = routeRequest.getContext();
        // With no context nothing is shown; the error is reported unless global display is on and
        // a top activity exists, in which case the request is dropped silently.
        if (context == null) {
            if ((showDialogGlobal ? PopManager.getTopActivity() : null) == null) {
                PopsEventReporter.reportPopError(TAG, "d_handle", "context_null", String.format("context is null, showDialogGlobal=%s", Boolean.valueOf(showDialogGlobal)), routeRequest.toString());
            }
            return;
        }
        final boolean cancelable = PopResultConverter.getBooleanOrDefault(routeRequest, "cancelable", true);
        final boolean canceledOnTouchOutside = PopResultConverter.getBooleanOrDefault(routeRequest, "canceledOnTouchOutside", false);
        // The debug flag is honoured only in debuggable builds, so a release request with
        // debug=true still passes false on.
        final boolean debug2 = AppUtils2.isDebuggable(BaseApplication.get()) && debug;
        JSONObject jsonData2 = !TextUtils.isEmpty(dataStr) ? JSON.parseObject(dataStr) : null;
        String eventName = "";
        String extras = "";
        // eventName and extras stay empty when track is absent or parses to null; jsonData keeps
        // the whole track object for the H5 and Mist branches.
        if (TextUtils.isEmpty(trackStr)) {
            jsonData = null;
        } else {
            JSONObject trackObj = JSONObject.parseObject(trackStr);
            if (trackObj != null) {
                eventName = trackObj.getString("eventName");
                extras = trackObj.getString("extras");
            }
            jsonData = trackObj;
        }
        // Lower-casing lets "IMAGE" match the image case; a null or empty type becomes an empty
        // string, which matches no case.
        if (TextUtils.isEmpty(type)) {
            type = "";
        } else {
            type = type.toLowerCase();
        }
        // Starts at a value no case assigns, so an unmatched type reaches the unsupported-type
        // warning.
        char c = 65535;
        switch (type) {
            case TYPE_IMAGE:
                c = 0;
                break;
            case "h5":
                c = 1;
                break;
            case TYPE_MIST:
                c = 2;
                break;
            case TYPE_FLUTTER:
                c = 3;
                break;
            case TYPE_LMAGEX:
                c = 4;
                break;
            case "tsfm":
                c = 5;
                break;
            case "lmagexlayer":
                c = 6;
                break;
            default:
                break;
        }
        if (c == 0) {
            // Image branch: without data nothing is shown and nothing is reported.
            if (jsonData2 != null) {
                final String imageUrl = jsonData2.getString(TYPE_IMAGE);
                final String targetUrl = jsonData2.getString("targetUrl");
                final String name2 = TextUtils.isEmpty(name) ? "" : name;
                String scene2 = TextUtils.isEmpty(scene) ? PopManager.getInstance().getCurrentScene() : scene;
                // Pop tag is name@scene; for example an empty name with current scene s_home gives
                // "@s_home", and the same value is reported on errors.
                final String tag2 = name2 + "@" + scene2;
                if (!TextUtils.isEmpty(imageUrl)) {
                    final String eventName2 = eventName;
                    final String extras2 = extras;
                    final String currentScene = scene2;
                    // The image is fetched before the pop is queued, so a failed download never
                    // creates a pop node and only reports preload_image_error.
                    ImageLoader2.load(ImageUrlBuilder.from(imageUrl)).withCallback(new ImageLoadCallback2() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "37322")) {
                                ipChange.ipc$dispatch("37322", new Object[]{this, bitmapDrawable});
                                return;
                            }
                            AppLogger.logInfo("Pops2", LocalPopRoute.TAG, "LocalImageDialog preload image success");
                            // The pop is queued only after the image loads, carrying the global
                            // flag, the tag and the resolved scene; the login check is set on the
                            // node that is returned.
                            PopManager.getInstance().createPopWithPriority(context, new PopNode.OnShowListener() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onShow(PopNode popNode, Context context) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "37284")) {
                                        ipChange.ipc$dispatch("37284", new Object[]{this, popNode, context});
                                        return;
                                    }
                                    // The dialog is created at show time with the preloaded image
                                    // URL, the target URL and the track fields, and takes the
                                    // node's unique id so the manager can track it.
                                    LocalImageDialog localImageDialog = new LocalImageDialog(context, imageUrl, targetUrl, tag2, eventName2, extras2, true);
                                    localImageDialog.setUniqueId(popNode.getUniqueId());
                                    localImageDialog.setCancelable(cancelable);
                                    localImageDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                                    localImageDialog.show();
                                }
                            }, showDialogGlobal, tag2, currentScene).setLoginCheck(loginCheck);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "37314")) {
                                ipChange.ipc$dispatch("37314", new Object[]{this, throwable});
                                return;
                            }
                            AppLogger.logError("Pops2", LocalPopRoute.TAG, throwable, "LocalImageDialog preload image failed, closing dialog");
                            PopsEventReporter.reportPopError(tag2, "d_handle", "preload_image_error", "load image error", "");
                        }
                    }).fetch();
                    return;
                }
                // Reached only when the data has no image URL.
                PopsEventReporter.reportPopError(tag2, "d_handle", "mist_data_null", "LocalPopRoute image data is null", null);
            }
        } else if (c == 1) {
            // jsonData3 holds the track object so the listener below can capture it as a final
            // local.
            JSONObject jsonData3 = jsonData;
            final String name3 = TextUtils.isEmpty(name) ? "" : name;
            final String scene3 = TextUtils.isEmpty(scene) ? PopManager.getInstance().getCurrentScene() : scene;
            if (jsonData2 != null) {
                String url2 = jsonData2.getString("url");
                String code = jsonData2.getString("code");
                // A non-empty filter result means the URL is blocked; the pop is dropped and the
                // result is logged next to the URL.
                String filterResult = H5PopManager.getInstance().filterUrl(url2);
                if (!TextUtils.isEmpty(filterResult)) {
                    AppLogger.logWarn("Pops2", TAG, "decode LocalPopRoute, type h5, url filtered: %s, url: %s", filterResult, url2);
                    return;
                }
                final String finalUrl = url2;
                // The pop key prefers the data's code over the name; for example code "" and name
                // "n" with scene s_home give "n@s_home".
                final String key = (!TextUtils.isEmpty(code) ? code : name3) + "@" + scene3;
                AppLogger.logInfo("Pops2", TAG, "decode LocalPopRoute, type h5, code: %s, context: %s, url: %s", code, context.getClass().getName(), url2);
                // Prefetch starts before the pop is queued, so it can run while the pop waits its
                // turn.
                PrefetchScheduler.getInstance().triggerBefore(Uri.parse(url2));
                // The pop is queued under the fixed scene s_home even when the key was built from
                // another scene.
                PopManager.getInstance().createPopWithPriority(context, new PopNode.OnShowListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onShow(PopNode popNode, Context context) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37307")) {
                            ipChange.ipc$dispatch("37307", new Object[]{this, popNode, context});
                            return;
                        }
                        // A null show context is only reported; loadH5PopWithOptions is still
                        // called with it.
                        if (context == null) {
                            String str = LocalPopRoute.TAG;
                            PopsEventReporter.reportPopError(str, "d_handle", "context_null", String.format("context is null, showDialogGlobal=%s", Boolean.valueOf(showDialogGlobal)), routeRequest.toString());
                        }
                        H5PopManager.loadH5PopWithOptions(context, finalUrl, popNode.getUniqueId(), "s_home", key, false, showLoading, jsonData2, jsonData3, debug2);
                    }
                }, showDialogGlobal, key, "s_home").setLoginCheck(loginCheck);
            }
        } else if (c == 2) {
            if (jsonData2 != null) {
                // The nested data object gets the track JSON under _track_ before it is
                // serialised, so the template can read tracking info from its own data.
                JSONObject mistData = jsonData2.getJSONObject("data");
                String dataStr2 = "";
                if (mistData != null) {
                    mistData.put("_track_", (Object) jsonData);
                    dataStr2 = mistData.toJSONString();
                }
                String temStr = jsonData2.getString("template");
                // Both the nested data object and a template string are needed; if either is
                // missing, nothing is shown or logged.
                if (mistData != null && !TextUtils.isEmpty(temStr)) {
                    MistTemplate template = (MistTemplate) JSON.parseObject(temStr, MistTemplate.class);
                    if (template != null) {
                        template.setType(MistTemplate.TemplateType.MIST);
                        showMistPop(routeRequest.getContext(), template, dataStr2, cancelable, canceledOnTouchOutside, loginCheck);
                    }
                }
            }
        } else if (c == 3) {
            // Flutter branch: the config switch is checked before anything else, so a disabled
            // config ignores the request even when its data is valid.
            if (!Pops2Config.getInstance().isFlutterPopEnabled()) {
                AppLogger.logInfo("Pops2", TAG, "decode LocalPopRoute flutter ignore , flutter config not enable");
            } else if (jsonData2 != null) {
                final String url3 = jsonData2.getString("url");
                // Uses the pop manager's current activity rather than the request context, and
                // gives up when it is null.
                Activity activity = PopManager.getInstance().getCurrentActivity();
                if (activity == null) {
                    AppLogger.logInfo("Pops2", TAG, "decode LocalPopRoute flutter ignore , actiivity null");
                } else if (TextUtils.isEmpty(url3)) {
                    AppLogger.logInfo("Pops2", TAG, "decode LocalPopRoute flutter ignore , url null or empty");
                } else {
                    String extra = "";
                    // The tag comes from the path before '?', with slashes turned into
                    // underscores; "/a/b?x=1" gives "flutter__a_b", and a URL that begins with '?'
                    // falls back to "flutter".
                    String[] fullUrls = url3.split("\\?");
                    if (fullUrls != null && fullUrls.length > 0) {
                        extra = fullUrls[0];
                    }
                    if (!TextUtils.isEmpty(extra)) {
                        extra = "flutter_" + extra.replace("/", "_");
                    } else {
                        extra = TYPE_FLUTTER;
                    }
                    final String tag3 = extra;
                    PopManager.getInstance().createPopWithPriority(activity, new PopNode.OnShowListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onShow(PopNode popNode, Context context) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "37272")) {
                                ipChange.ipc$dispatch("37272", new Object[]{this, popNode, context});
                                return;
                            }
                            String uniqueId = popNode.getUniqueId();
                            Context originContext = routeRequest.getContext();
                            PopManager.getInstance().registerPopListener(uniqueId, this);
                            SchemeDispatcher.dispatch(originContext, Request2.builder(originContext, "eleme://flutter").put("_pops2_unique_id", uniqueId).put("path", url3).put("isPop", (Object) true).build().toString());
                        }
                    }, showDialogGlobal, tag3, "s_home").setLoginCheck(loginCheck);
                }
            }
        } else if (c == 4 || c == 6) {
            // The layer mode is set only for the lmagexlayer type; plain lmagex builds the
            // non-layer popup.
            boolean isHomePage = TextUtils.equals(TYPE_LMAGEX + "layer", type);
            // pageName is a JSON array of strings; a parse failure is logged and the popup is
            // still built with an empty list.
            String pageNames = routeRequest.getString("pageName");
            List<String> list = new ArrayList<>();
            try {
                if (!TextUtils.isEmpty(pageNames)) {
                    List<String> pageNameList = JSON.parseArray(pageNames, String.class);
                    if (CollectionUtils2.isNotEmpty(pageNameList)) {
                        list.addAll(pageNameList);
                    }
                }
            } catch (Throwable e) {
                AppLogger.logError("Pops2", TAG, e, "parse pageName to List<String>");
            }
            // Unlike the other branches, LMagexPopup is given the request context and the raw data
            // directly, without a createPopWithPriority call in this code.
            LMagexPopup.createBuilder(context).setLayer(isHomePage).setName(name).setData(jsonData2).setPageNames(list).setLayerStrategy(routeRequest.getString("layerStrategy")).setLoginCheck(loginCheck).setDismissOnTouchOutside(routeRequest.getBoolean("dismissOnTouchOutside", false)).setOutsideBackground(routeRequest.getString("outsideBackground")).build();
        } else if (c != 5) {
            AppLogger.logWarn("Pops2", TAG, "decode LocalPopRoute ignore, type not support: %s", type);
        } else {
            try {
                // The tsfm branch parses the raw data string again into PageData; any failure
                // here, including a null parse result, ends up in the catch below.
                PageData tsfmPageData = (PageData) JSON.parseObject(dataStr, PageData.class);
                Map<String, BizData> map = tsfmPageData.data;
                if (CollectionUtils2.isEmpty(map)) {
                    AppLogger.logWarn("Pops2", TAG, "");
                    return;
                }
                Iterator<Map.Entry<String, BizData>> iterator = map.entrySet().iterator();
                // The loop does not stop at the first match; hasField only records whether at
                // least one entry has non-empty fields.
                boolean hasField = false;
                while (iterator.hasNext()) {
                    BizData bizData = iterator.next().getValue();
                    if (bizData != null && CollectionUtils2.isNotEmpty(bizData.fields)) {
                        hasField = true;
                    }
                }
                if (!hasField) {
                    AppLogger.logWarn("Pops2", TAG, "tsfm error FieldsNull");
                    return;
                }
                // The component id is the key of the first entry with fields, in the map's
                // iteration order; findCdpFeedBackCode walks entries in that same order.
                String cdpComponentId = findFieldKey(tsfmPageData);
                HashMap<String, String> businessData2 = new HashMap<>();
                businessData2.put("component", cdpComponentId);
                HashMap<String, Object> extras3 = new HashMap<>();
                extras3.put("from", "localpops");
                // PopControl gets the final veto, given the feedback code, the component id and
                // from=localpops; a refusal drops the pop with a warning.
                if (!PopControl.getInstance().canShowPopWithExtras(context, findCdpFeedBackCode(tsfmPageData), "nativeAPI", businessData2, extras3).canShow) {
                    AppLogger.logWarn("Pops2", TAG, "dispatchTrigger popupWindow, Intercept because PopControl");
                    return;
                }
                // Runs after the PopControl check, so the gesture flag is added only to pages that
                // will be shown.
                attachGestureEnable(context, tsfmPageData);
                PopConfig config = new PopConfig();
                // isSingleton controls close-on-touch, and the uuid parameter becomes the pop's
                // tag.
                config.setCloseOnTouch(isSingleton);
                config.setTag(tag);
                config.setCancelable(priority == 1);
                // An absent list leaves the config's blocked scenes untouched; a present one is
                // split on ';', e.g. "a;b" gives [a, b].
                if (blackPageList != null) {
                    config.setBlockedScenes(splitNames(blackPageList));
                }
                PopLauncher.show(context, name, tsfmPageData, true, null, config);
            } catch (Throwable throwable) {
                AppLogger.logError("Pops2", TAG, throwable, "tsfm error FieldsNull");
            }
        }
    }

    // Returns the key of the first entry whose fields are non-empty; null, an empty map or no such
    // entry give null.
    private String findFieldKey(PageData pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37382")) {
            return (String) ipChange.ipc$dispatch("37382", new Object[]{this, pageData});
        } else if (pageData == null) {
            return null;
        } else {
            Map<String, BizData> map = pageData.data;
            if (CollectionUtils2.isEmpty(map)) {
                return null;
            }
            for (Map.Entry<String, BizData> entry : map.entrySet()) {
                BizData bizData = entry.getValue();
                if (bizData != null && CollectionUtils2.isNotEmpty(bizData.fields)) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    // Walks entries in map order; within an entry, userTrackInfo.cdpFeedBackCode is preferred over
    // fields.cdpFeedBackCode, and an entry with neither is skipped; returns null when no entry has
    // a code.
    private String findCdpFeedBackCode(PageData pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37376")) {
            return (String) ipChange.ipc$dispatch("37376", new Object[]{this, pageData});
        }
        // pageData is not null-checked here; the tsfm branch calls this only after it has read
        // pageData.data itself.
        Map<String, BizData> map = pageData.data;
        if (CollectionUtils2.isEmpty(map)) {
            return null;
        }
        for (Map.Entry<String, BizData> entry : map.entrySet()) {
            BizData bizData = entry.getValue();
            if (bizData != null && CollectionUtils2.isNotEmpty(bizData.fields)) {
                JSONObject userTrackInfo = bizData.fields.getJSONObject("userTrackInfo");
                String userTrackCode = userTrackInfo != null ? userTrackInfo.getString("cdpFeedBackCode") : null;
                if (!TextUtils.isEmpty(userTrackCode)) {
                    return userTrackCode;
                }
                String fieldsCode = bizData.fields.getString("cdpFeedBackCode");
                if (!TextUtils.isEmpty(fieldsCode)) {
                    return fieldsCode;
                }
            }
        }
        return null;
    }

    // Returns a new ArrayList, empty for null or empty input; String.split keeps inner empty
    // names, so "a;;b" gives [a, , b], but drops trailing ones, so "a;b;" gives [a, b].
    public List<String> splitNames(String inputStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37367")) {
            return (List) ipChange.ipc$dispatch("37367", new Object[]{this, inputStr});
        }
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(inputStr)) {
            list.addAll(Arrays.asList(inputStr.split(";")));
        }
        return list;
    }

    // Adds _gestureEnable_ to each entry's fields from the device's gesture-navigation state,
    // keeping any value the data already supplies; a null data map throws, and the error is only
    // printed.
    private void attachGestureEnable(Context context, PageData pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37408")) {
            ipChange.ipc$dispatch("37408", new Object[]{this, context, pageData});
        } else if (pageData != null) {
            try {
                for (Map.Entry<String, BizData> entry : pageData.data.entrySet()) {
                    if (!(entry == null || entry.getValue() == null)) {
                        BizData bizData = (BizData) entry.getValue();
                        if (!(bizData == null || bizData.fields == null || bizData.fields.containsKey("_gestureEnable_"))) {
                            bizData.fields.put("_gestureEnable_", (Object) Boolean.valueOf(NavigationBarUtils.isGestureNavigationOn(context)));
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    // A template without a URL is shown from the bundled asset; one with a URL is downloaded first
    // and falls back to the asset if the download fails.
    public static final void showMistPop(final Context context, final MistTemplate mistTemplate, final String dataStr, final boolean cancelable, final boolean canceledOnTouchOutside, final int loginCheck) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37384")) {
            ipChange.ipc$dispatch("37384", new Object[]{context, mistTemplate, dataStr, Boolean.valueOf(cancelable), Boolean.valueOf(canceledOnTouchOutside), Integer.valueOf(loginCheck)});
        } else if (TextUtils.isEmpty(mistTemplate.getUrl())) {
            boolean debuggable = AppUtils2.isDebuggable(BaseApplication.get());
            boolean existLocalTemplate = TemplateLoader.isAssetExists(context, mistTemplate.getName());
            // A missing bundled template drops the pop in release builds; debuggable builds show a
            // toast and still try to build it.
            if (!existLocalTemplate && !debuggable) {
                AppLogger.logWarn("Pops2", TAG, "handleMistPop local mist not exists");
            } else {
                if (!existLocalTemplate && debuggable) {
                    Toast.makeText(context, "[仅DEBUG]当前模板没有内置，线上包请注意内置，不然加载会失败", 0).show();
                }
                // The local path passes the cancelable and touch-outside flags; the login check
                // goes onto the node only when one was built.
                PopNode popNode = Pops2Launcher.buildTemplateDialogWithFlags(context, mistTemplate, dataStr, new PopCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCallback() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37420")) {
                            ipChange.ipc$dispatch("37420", new Object[]{this});
                        }
                    }
                }, cancelable, canceledOnTouchOutside);
                if (popNode != null) {
                    popNode.setLoginCheck(loginCheck);
                }
            }
        } else {
            Pops2Launcher.loadTemplate(mistTemplate, new MistRealtimeRenderer.RenderCallback() {
                private static transient IpChange $ipChange;
                // Written by the loader through setTimedOut and read back through isFinished,
                // which lets the loader tell this callback that its wait ended.
                boolean timedOut = false;

                @Override
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37465")) {
                        ipChange.ipc$dispatch("37465", new Object[]{this});
                        return;
                    }
                    AppLogger.logInfo("Pops2", LocalPopRoute.TAG, "download mist>> success");
                    // The success path uses buildTemplateDialog, which takes no cancelable or
                    // touch-outside arguments.
                    PopNode popNode = Pops2Launcher.buildTemplateDialog(context, mistTemplate, dataStr, new PopCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onCallback() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "37298")) {
                                ipChange.ipc$dispatch("37298", new Object[]{this});
                            }
                        }
                    });
                    if (popNode != null) {
                        popNode.setLoginCheck(loginCheck);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37454")) {
                        ipChange.ipc$dispatch("37454", new Object[]{this, msg});
                        return;
                    }
                    AppLogger.logError("Pops2", LocalPopRoute.TAG, "download mist>> failed: %s");
                    // On download failure the bundled asset is tried with the original flags;
                    // without it nothing is shown and only an error is logged.
                    if (TemplateLoader.isAssetExists(context, mistTemplate.getName())) {
                        PopNode popNode = Pops2Launcher.buildTemplateDialogWithFlags(context, mistTemplate, dataStr, new PopCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onCallback() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "37493")) {
                                    ipChange.ipc$dispatch("37493", new Object[]{this});
                                }
                            }
                        }, cancelable, canceledOnTouchOutside);
                        if (popNode != null) {
                            popNode.setLoginCheck(loginCheck);
                        }
                        AppLogger.logError("Pops2", LocalPopRoute.TAG, "handleMistPop , download failed, using local mist");
                        return;
                    }
                    AppLogger.logError("Pops2", LocalPopRoute.TAG, "handleMistPop , download failed, local mist not exists");
                }

                @Override
                public boolean isFinished() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "37441") ? ((Boolean) ipChange.ipc$dispatch("37441", new Object[]{this})).booleanValue() : this.timedOut;
                }

                @Override
                public void setTimedOut(boolean timedOut) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37472")) {
                        ipChange.ipc$dispatch("37472", new Object[]{this, Boolean.valueOf(timedOut)});
                    } else {
                        this.timedOut = timedOut;
                    }
                }
            });
        }
    }
}
