/*
 * Fetches template descriptors from an mtop recommendation API and preloads those templates
 * through the MUS template manager. A request built by sendTemplateRequest and completed by
 * createMtopRequest is answered in its success listener, where parseResultList extracts the list
 * and hands it to prepareTemplates. prepareTemplates turns descriptors into download tasks for
 * downloadOrLoadTemplates and reports through a LoadCallback, whose deliver sets the templates and
 * load result before run fires the caller's listener or MUSCallback. preloadTemplates skips the
 * network and goes straight to prepareTemplates with known URLs. The class keeps no state between
 * calls apart from constant identifiers.
 */
package me.ele.muise.tools;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.template.TemplateInfo;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TemplatePreloader {

    /**
     * Sent as the appId entry of every request data map built in sendTemplateRequest.
     */
    private static final String APP_ID = "28649";


    /**
     * The given string is sent as the bizTypes request parameter; no executor is passed, so
     * templates from the response are loaded lazily and reported only through the MUSCallback.
     */
    public static void preloadTemplate(String url, final MUSCallback callback) {
        sendTemplateRequest(url, false, "weex", 5000, null, null, callback);
    }

    /**
     * Each URL becomes a bare TemplateInfo with only url set, so every template is keyed by a null
     * templateName in prepareTemplates.
     */
    public static void preloadTemplates(final List<String> urls, final MUSCallback callback) {
        List<TemplateInfo> templates = new ArrayList<>();
        for (String url : urls) {
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.url = url;
            templates.add(templateInfo);
        }
        // With syncDownload false and no executor, prepareTemplates takes its lazy branch and
        // calls back on this thread before returning; the callback reports the input URLs with an
        // empty error, whatever the load produced.
        prepareTemplates(templates, false, null, "weex", 5000, new LoadCallback(0, null, null) {
            @Override
            public void run() {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("templates", urls);
                    result.put("error", "");
                    callback.invoke(result);
                }
            }
        });
    }

    public static MtopBusiness requestTemplates(@Nullable String[] bizTypes,
                                                boolean syncLoad,
                                                final String pageName,
                                                int requestTimeout,
                                                TaskExecutor2 taskExecutor,
                                                IRemoteBaseListener listener) {
        if (bizTypes == null) {
            return sendTemplateRequest(null, syncLoad, pageName, requestTimeout, taskExecutor, listener, null);
        } else {
            // Builds a JSON array literal by hand: for {"a","b"} the loop yields ["a","b",] and
            // the replace below turns the trailing ",]" into "]"; an empty array yields "[]"
            // unchanged.
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (String type : bizTypes) {
                sb.append("\"");
                sb.append(type);
                sb.append("\",");
            }
            sb.append(']');
            return sendTemplateRequest(sb.toString().replace(",]", "]"), syncLoad, pageName, requestTimeout, taskExecutor, listener, null);
        }
    }

    private static MtopBusiness sendTemplateRequest(@Nullable String bizTypes,
                                                    final boolean syncLoad,
                                                    final String pageName,
                                                    final int requestTimeout,
                                                    final TaskExecutor2 taskExecutor,
                                                    final IRemoteBaseListener listener,
                                                    final MUSCallback callback) {
        Map<String, String> data = new HashMap<>(8);
        JSONObject params = new JSONObject();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // The decoded pair is read as latitude at index 0 and longitude at index 1.
        double[] geoHash = LocationUtils2.decodeGeoHash(addressService.getCityId());
        params.put("bizTypes", bizTypes);
        params.put("latitude", String.valueOf(geoHash[0]));
        params.put("longitude", String.valueOf(geoHash[1]));
        params.put("cityId", StringUtils2.nullToEmpty(addressService.getAreaName()));
        // Defaults to the number 1.0 and is replaced by the string read through reflection below;
        // any failure, including a missing class or field or a non-String value, leaves the
        // default in place.
        params.put("sversion", 1.0);
        try {
            Class<?> cls = Class.forName("me.ele.search.xsearch.SearchFrameworkInitManager");
            Field sVersion = cls.getDeclaredField("S_VERSION");
            String version = (String) sVersion.get(null);
            params.put("sversion", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // params is stored as a JSON string; createMtopRequest parses it back to add more fields
        // before the whole map is serialized.
        data.put("params", JSON.toJSONString(params));
        data.put("appId", APP_ID);

        MtopBusiness business = createMtopRequest(data, requestTimeout, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object result) {
                // Wraps the mtop outcome so the listener and MUSCallback run only once template
                // loading has produced a result.
                LoadCallback realCallback = new LoadCallback(i, mtopResponse, baseOutDo) {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Inside this anonymous class the fourth argument resolves to the
                            // inherited load-result field, not to onSuccess's result parameter.
                            listener.onSuccess(resultCode, response, outDo, result);
                        }
                        if (callback != null) {
                            JSONObject result = new JSONObject();
                            result.put("templates", JSONObject.toJSON(templates));
                            result.put("error", "");
                            callback.invoke(result);
                        }
                    }
                };
                // A null list covers a missing body, a missing data object and an absent or empty
                // result array; then nothing is loaded and the callback is delivered at once with
                // null templates and result.
                List<TemplateInfo> templateInfos = parseResultList(mtopResponse, TemplateInfo.class);
                if (templateInfos != null) {
                    // requestTimeout also serves as the template load timeout in milliseconds.
                    prepareTemplates(templateInfos, syncLoad, taskExecutor, pageName, requestTimeout, realCallback);
                } else {
                    realCallback.deliver(null, null);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (listener != null) {
                    listener.onError(i, mtopResponse, o);
                }
                // On failure the MUSCallback gets the string "[]" as templates and the response
                // log as error.
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("templates", "[]");
                    result.put("error", mtopResponse.getResponseLog());
                    callback.invoke(result);
                }
            }

            @Override
            public void onSystemError(int code, MtopResponse mtopResponse, Object obj) {
                if (listener != null) {
                    listener.onSystemError(code, mtopResponse, 0);
                }
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("templates", "[]");
                    result.put("error", mtopResponse.getResponseLog());
                    callback.invoke(result);
                }


            }
        });
        // The request is started before returning, so the returned business already has a request
        // in flight.
        business.setPageName("SearchPreload");
        Map<String, String> headers = new HashMap<>(4);
        headers.put("x-ele-scene", "template_load");
        business.headers(headers);
        business.startRequest();
        return business;
    }

    /**
     * Delivery thread depends on the branch: a ThreadDispatcher thread when loading on the
     * executor, otherwise the calling thread, which for sendTemplateRequest is whichever thread
     * runs the mtop success listener.
     */
    public static void prepareTemplates(List<TemplateInfo> templateInfos,
                                        final boolean syncDownload,
                                        final TaskExecutor2 taskExecutor,
                                        String pageName,
                                        final long timeout,
                                        final LoadCallback callback) {
        final MUSMonitorInfo info = new MUSMonitorInfo();
        info.setBundleUrl("eleme://xsearchresult");
        info.setPageName(pageName);
        // Templates of the target biz type are sorted to the end
        if (Build.VERSION.SDK_INT >= 24) {
            templateInfos.sort(new Comparator() {
                final String targetBizType = "ms_eleme-search-weex-v2_jingmi-1178";

                @Override
                public int compare(Object obj1, Object obj2) {
                    return compareBizType((TemplateInfo) obj1, (TemplateInfo) obj2);
                }

                // Returns 1 when only o1 has the target type, -1 when only o2 has it and 0
                // otherwise, so target entries sort after the rest; a null bizType never matches.
                public int compareBizType(TemplateInfo o1, TemplateInfo o2) {
                    int b1 = TextUtils.equals(o1.bizType, targetBizType) ? 1 : 0;
                    int b2 = TextUtils.equals(o2.bizType, targetBizType) ? 1 : 0;
                    return b1 - b2;
                }
            });
        }

        // Keyed by templateName, so a later descriptor replaces an earlier one with the same name;
        // since the sort above moves target-type entries to the end, they win such collisions on
        // API 24 and above.
        final Map<String, TemplateBean> templateMap = new HashMap<>();
        for (TemplateInfo templateInfo : templateInfos) {
            TemplateBean templateBean = new TemplateBean();
            templateBean.url = templateInfo.url;
            templateBean.md5 = templateInfo.md5;
            templateBean.dItemType = templateInfo.templateDItemType;
            templateBean.templateName = templateInfo.templateName;
            templateBean.version = templateInfo.version;
            // Every bean is marked binary, whatever the descriptor says.
            templateBean.binary = true;
            templateMap.put(templateInfo.templateName, templateBean);
        }

        // A synchronous download needs both the flag and an executor; if either is missing the
        // lazy path runs on the current thread.
        if (syncDownload && taskExecutor != null) {
            // Load on the executor, then hand the result over through ThreadDispatcher
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Starts empty, so no task is filtered out by it; it only collects what was
                    // loaded.
                    ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> input = new ConcurrentHashMap<>();
                    final IMUSTemplateManager.TemplateTasksResult result = downloadOrLoadTemplates(
                            info, templateMap, timeout, input, true);

                    ThreadDispatcher.submit(new Runnable() {
                        @Override
                        public void run() {
                            // Called on a ThreadDispatcher worker thread, not on the executor thread
                            // that did the load.
                            callback.deliver(templateInfos, result);
                        }
                    });
                }
            });
        } else {
            callback.deliver(templateInfos, downloadOrLoadTemplates(info, templateMap, timeout,
                    new ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile>(), false));
        }
    }

    private static IMUSTemplateManager.TemplateTasksResult downloadOrLoadTemplates(@NonNull MUSMonitorInfo info,
                                                                                   Map<String, TemplateBean> templateMap,
                                                                                   long timeout,
                                                                                   ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> currentLoaded,
                                                                                   boolean syncLoad) {
        // An empty or null map returns an empty result without calling the template manager.
        if (templateMap == null || templateMap.isEmpty()) {
            return new IMUSTemplateManager.TemplateTasksResult();
        }
        List<IMUSTemplateManager.DownloadTask> listTasks = new ArrayList<>();
        if (templateMap.size() > 0) {
            Set<Map.Entry<String, TemplateBean>> entries = templateMap.entrySet();
            for (Map.Entry<String, TemplateBean> entry : entries) {
                String url = entry.getValue().url;
                // Descriptors without a URL, or whose URL is already in currentLoaded, produce no
                // task; the task is built from url, templateName and md5 only.
                if (url != null && (currentLoaded == null || !currentLoaded.containsKey(url))) {
                    listTasks.add(new IMUSTemplateManager.DownloadTask(entry.getValue().url, entry.getValue().templateName, entry.getValue().md5));
                }
            }
        }
        IMUSTemplateManager.TemplateTasksResult result;
        // Chooses the template manager's sync or lazy download-or-cache call with the same tasks,
        // timeout and monitor info.
        if (syncLoad) {
            result = MUSTemplateManager.getInstance().syncDownloadOrLoadCache(listTasks, timeout, info);
        } else {
            result = MUSTemplateManager.getInstance().lazyDownloadOrLoadCache(listTasks, timeout, info);
        }
        // Merges loaded files into the caller's map keyed by what the manager returns.
        if (currentLoaded != null) {
            currentLoaded.putAll(result.result);
        }
        return result;
    }

    private static MtopBusiness createMtopRequest(Map<String, String> data, int timeOut, IRemoteBaseListener buildListener) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.relationrecommend.elemerecommend.recommend");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        // With null data, no payload is set and the request carries only API name and version.
        if (data != null) {
            JSONObject paramsObject = JSON.parseObject(data.get("params"));
            if (paramsObject != null) {
                paramsObject.put("gatewayApiType", "mtop");
                // These four fields are added to the parsed params; userAgent comes from
                // getUserAgent while ttid comes from AppUtils2.getUserAgent.
                paramsObject.put("userId", ServiceLocator.getAccountService().getUserId());
                paramsObject.put("userAgent", getUserAgent());
                paramsObject.put("ttid", AppUtils2.getUserAgent());
                // Any null value or value printing as "null" in any case, such as a missing
                // address area name, is sent as an empty string.
                for (String key : paramsObject.keySet()) {
                    if (paramsObject.get(key) == null
                            || "null".equalsIgnoreCase(String.valueOf(paramsObject.get(key)))) {
                        paramsObject.put(key, "");
                    }
                }
            }
            // If params was absent or unparseable, an empty string is sent in its place.
            String params = paramsObject != null ? JSON.toJSONString(paramsObject) : "";
            data.put("params", params);
            data.put("debug", String.valueOf(AppUtils2.isDebuggable(AppUtils2.getApplication()
                    .getApplicationContext())));
            // The map is serialized as a whole, so params travels as a JSON string nested inside
            // the request data.
            mtopRequest.setData(JSONObject.toJSONString(data));
        }

        MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
        // The same millisecond value bounds both connecting and reading.
        mtopBusiness.setConnectionTimeoutMilliSecond(timeOut);
        mtopBusiness.setSocketTimeoutMilliSecond(timeOut);
        mtopBusiness.addHttpQueryParameter("type", "originaljson");
        if (buildListener != null) {
            // Without a listener the request still runs but its outcome is not reported here.
            mtopBusiness.registerListener(buildListener);
        }

        return mtopBusiness;
    }

    /**
     * Combines the application instance with its channel from ChannelInfo.
     */
    public static String getUserAgent() {
        return UserAgentBuilder.getUserAgent(BaseApplication.get(), ChannelInfo.getChannel(BaseApplication.get()));
    }

    private static <T> List<T> parseResultList(MtopResponse response, Class<T> cls) {
        if (response != null && response.getBytedata() != null) {
            // Decodes the body bytes with the platform default charset, which is UTF-8 on Android.
            String json = new String(response.getBytedata());
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject == null) {
                return null;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            if (data == null) {
                return null;
            }
            // Expects the list at data.result; each element is mapped onto cls by fastjson field
            // names.
            JSONArray result = data.getJSONArray("result");
            if (result != null && result.size() > 0) {
                return result.toJavaList(cls);
            }
        }
        return null;
    }

    /**
     * Runs the synchronous template load off the caller's thread; prepareTemplates uses it only
     * when syncDownload is true.
     */
    public interface TaskExecutor2 {
        void execute(Runnable runnable);
    }

    /**
     * Carries the mtop outcome fixed at construction plus the templates and load result set by
     * deliver; subclasses read these fields in run, so calling run directly leaves templates and
     * result null.
     */
    public static abstract class LoadCallback implements Runnable {
        protected List<TemplateInfo>   templates;
        protected MtopResponse         response;
        protected IMUSTemplateManager.TemplateTasksResult result;
        protected int                  resultCode;
        protected BaseOutDo            outDo;

        public LoadCallback(int resultCode, MtopResponse response, BaseOutDo outDo) {
            this.resultCode = resultCode;
            this.response = response;
            this.outDo = outDo;
        }

        /**
         * Overwrites both fields on each call before running, so a second delivery replaces the
         * earlier values.
         */
        public void deliver(List<TemplateInfo> templates, IMUSTemplateManager.TemplateTasksResult result) {
            this.templates = templates;
            this.result = result;
            run();
        }
    }
}
