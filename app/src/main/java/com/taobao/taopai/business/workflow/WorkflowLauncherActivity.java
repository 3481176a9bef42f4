/*
 * A pass-through activity that turns an incoming workflow URI into an entrance URI, relaunches the
 * caller's own intent at it for a result, and then returns that result and finishes.
 * guardedLaunchWorkflow chooses the route. A biz_scene that is switched to old recording gets a
 * fixed record page. Any other scene goes to toWorkflowUri, which merges intercept parameters from
 * remote config, honours a degrade flag, asks the controller adapter for an entrance, and splits
 * image editing between new and old pages by percentage bucket. The static manager is created and
 * released inside toWorkflowUri. When launching throws, the error is only logged and this activity
 * stays open.
 */
package com.taobao.taopai.business.workflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.elealbum.PictureSelectionConfig;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkflowLauncherActivity extends Activity {
    /**
     * Checked at the start of every method: when it supports the method's id, the call is
     * forwarded to it and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * The same key is matched as a literal in the intercept loop of toWorkflowUri.
     */
    private static final String KEY_TP_DEGRADE = "taopai_degrade";
    private static final String TAG = "WorkflowEntryPoint";
    /**
     * Holds the controller adapter only while toWorkflowUri runs. On its normal path the adapter
     * is destroyed and the field cleared before the URI is returned.
     */
    private static ITPControllerAdapter manager;

    static {
        ReportUtil.addClassCallTime(-1932584267);
    }

    /**
     * Reuses the source intent so its extras travel to the target. Clearing the component and
     * pinning the package lets the destination URI resolve to an activity inside this app instead
     * of this launcher. A null destination launches nothing.
     */
    private static void launchWorkflow(Activity activity, Uri destination, @NonNull Intent sourceIntent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136570")) {
            ipChange.ipc$dispatch("136570", new Object[]{activity, destination, sourceIntent});
        } else if (destination != null) {
            sourceIntent.setComponent(null);
            sourceIntent.setPackage(activity.getPackageName());
            sourceIntent.setData(destination);
            activity.startActivityForResult(sourceIntent, 0);
        }
    }

    /**
     * Returns null for a null uri and an empty map for a uri without a query. For a repeated key,
     * getQueryParameter yields only the first value, so later values are lost.
     */
    public static Map<String, String> getParameters(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136537")) {
            return (Map) ipChange.ipc$dispatch("136537", new Object[]{uri});
        } else if (uri == null) {
            return null;
        } else {
            HashMap<String, String> parameters = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                parameters.put(key, uri.getQueryParameter(key));
            }
            return parameters;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136592")) {
            ipChange.ipc$dispatch("136592", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated after the workflow was already
        // started. Launching again would open a second copy, so it only waits for
        // onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        // The returned instance is discarded; the call is kept only for the effect of getInstance
        // itself.
        PictureSelectionConfig.getInstance();
        Intent intent = getIntent();
        try {
            guardedLaunchWorkflow(this, intent);
        } catch (Exception e) {
            Log.e(TAG, "failed to match entry point", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136578")) {
            ipChange.ipc$dispatch("136578", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the child's result code and data straight back to whoever started this launcher,
        // so the launcher is invisible to its caller.
        setResult(resultCode, data);
        finish();
    }

    private static void guardedLaunchWorkflow(@NonNull Activity launch, @NonNull Intent sourceIntent) throws Exception {
        Uri entranceUri;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136552")) {
            ipChange.ipc$dispatch("136552", new Object[]{launch, sourceIntent});
            return;
        }
        Uri src = sourceIntent.getData();
        String scene = TaopaiParams.getScene(src);
        String bizScene = src.getQueryParameter("biz_scene");
        // An empty biz_scene, or one not switched to old recording, goes through the configurable
        // workflow lookup. Otherwise a fixed record page is used.
        if (TextUtils.isEmpty(bizScene) || !OrangeUtil.useOldRecord(bizScene)) {
            entranceUri = toWorkflowUri(launch, scene, src);
        } else {
            Map<String, String> parameters = UriSupport.getParameters(src);
            Uri specialUri = Uri.parse("http://h5.m.taobao.com/taopai/tprecord.html");
            Uri.Builder builder = specialUri.buildUpon();
            // The fixed URL already has a scheme and an authority, so these fallbacks leave it
            // unchanged; they mirror the handling in toWorkflowUri.
            if (TextUtils.isEmpty(specialUri.getAuthority())) {
                builder.authority(src.getAuthority());
            }
            if (TextUtils.isEmpty(specialUri.getScheme())) {
                builder.scheme(src.getScheme());
            }
            // Every incoming query parameter is appended, so the fixed page receives the same
            // query as the source URI.
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
            entranceUri = builder.build();
        }
        launchWorkflow(launch, entranceUri, sourceIntent);
    }

    @Nullable
    private static Uri toWorkflowUri(Activity launch, @NonNull String scene, Uri src) throws Exception {
        String entranceUrl;
        String imageEditUrl;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136609")) {
            return (Uri) ipChange.ipc$dispatch("136609", new Object[]{launch, scene, src});
        }
        List<InterceptData> InterceptDataList = null;
        manager = TPControllerInstance.getInstance(launch);
        Map<String, String> parameters = UriSupport.getParameters(src);
        String interceptData = OrangeUtil.getInterceptLaunchData();
        boolean degrade = false;
        // Only entries whose bizSence equals the scene or KEY_ALL_BIZSENCE contribute, and they
        // are applied in list order.
        if (!TextUtils.isEmpty(interceptData) && (InterceptDataList = JSONArray.parseArray(interceptData, InterceptData.class)) != null && InterceptDataList.size() > 0) {
            for (int i = 0; i < InterceptDataList.size(); i++) {
                if (scene.equals(InterceptDataList.get(i).getBizSence()) || InterceptData.KEY_ALL_BIZSENCE.equals(InterceptDataList.get(i).getBizSence())) {
                    List<InterceptData.ValuesBean> valuesBeans = InterceptDataList.get(i).getValues();
                    if (valuesBeans != null && valuesBeans.size() > 0) {
                        for (InterceptData.ValuesBean valuesBean : valuesBeans) {
                            // A degrade entry with value "1" only sets the flag and is not passed
                            // on. Every other pair overwrites the incoming parameter of the same
                            // name. For example, incoming a=1 with an entry a=2 sends a=2, and a
                            // later matching entry wins over an earlier one.
                            if ("taopai_degrade".equals(valuesBean.key) && "1".equals(valuesBean.value)) {
                                degrade = true;
                                continue;
                            }
                            parameters.put(valuesBean.key, valuesBean.value);
                        }
                    }
                }
            }
        }
        // Degrade wins over every controller-based choice below.
        if (degrade) {
            entranceUrl = PageUrlConstants.DEGRADE_RECORD_VIDEO_URL;
        } else if (manager.isGrapStructure()) {
            String entranceScene = "defaultpublish";
            // The fallback scene is picked only when the controller has no entrance for the
            // requested scene. "*" sends everything to the new flows, "-" sends everything to the
            // old ones, and any other value is a JSON array of "bizScene|percent" strings.
            if (TextUtils.isEmpty(manager.getEntranceInternal(launch, scene))) {
                String imageRefactorList = OrangeUtil.getImageRefactorList();
                if (imageRefactorList.equals("*")) {
                    if (scene.equals("imageEdit")) {
                        entranceScene = "imageEditNew";
                    }
                } else if (imageRefactorList.equals("-")) {
                    if (scene.equals("imageEdit")) {
                        entranceScene = "imageEditOld";
                    } else {
                        entranceScene = "olddefaultpublish";
                    }
                } else {
                    // Bucketing: md5sum of the entry's scene plus the UTUtdid device value is
                    // divided by 10 until it is at most 100. For example, 45678 becomes 4567, then
                    // 456, then 45. 45 against "shop|30" fails, and against "shop|50" it succeeds.
                    // The same device therefore always lands in the same bucket.
                    List<String> ImageRefactors = JSON.parseArray(imageRefactorList, String.class);
                    boolean success = false;
                    Iterator<String> it = ImageRefactors.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String refactor = it.next();
                        // Entries are matched by the prefix biz_scene + "|". The first matching
                        // entry that passes stops the search.
                        if (refactor.startsWith(src.getQueryParameter("biz_scene") + "|")) {
                            String[] refactorSplit = refactor.split("\\|");
                            long n = MD5Utils.md5sum(refactorSplit[0] + UTUtdid.instance(launch).getValue());
                            while (n > 100) {
                                n /= 10;
                            }
                            if (n <= ((long) Integer.parseInt(refactorSplit[1]))) {
                                success = true;
                                break;
                            }
                        }
                    }
                    // When the device is in the bucket, non-imageEdit scenes keep
                    // "defaultpublish". Outside the bucket they drop to "olddefaultpublish", and
                    // imageEdit picks its new or old scene.
                    if (success) {
                        if (scene.equals("imageEdit")) {
                            entranceScene = "imageEditNew";
                        }
                    } else if (scene.equals("imageEdit")) {
                        entranceScene = "imageEditOld";
                    } else {
                        entranceScene = "olddefaultpublish";
                    }
                }
            } else {
                entranceScene = scene;
            }
            entranceUrl = manager.getEntranceInternal(launch, entranceScene);
            // The chosen scene replaces any incoming "scene" parameter, so the target page sees
            // the scene actually resolved.
            parameters.put("scene", entranceScene);
        } else {
            // When the controller has no entrance for the scene here, imageEdit gets a page
            // constant directly and keeps its incoming scene parameter. Any other scene falls back
            // to the defaultpublish entrance and has its scene rewritten.
            entranceUrl = manager.getEntranceInternal(launch, scene);
            if (TextUtils.isEmpty(entranceUrl)) {
                if (scene.equals("imageEdit")) {
                    String imageRefactorList = OrangeUtil.getImageRefactorList();
                    if (imageRefactorList.equals("*")) {
                        imageEditUrl = PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL;
                    } else if (imageRefactorList.equals("-")) {
                        imageEditUrl = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                    } else {
                        List<String> ImageRefactors = JSON.parseArray(imageRefactorList, String.class);
                        boolean success = false;
                        Iterator<String> it = ImageRefactors.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            String refactor = it.next();
                            if (refactor.startsWith(src.getQueryParameter("biz_scene") + "|")) {
                                String[] refactorSplit = refactor.split("\\|");
                                long n = MD5Utils.md5sum(refactorSplit[0] + UTUtdid.instance(launch).getValue());
                                // Here the loop continues after a match, so success is true if any
                                // matching entry passes its threshold.
                                while (n > 100) {
                                    n /= 10;
                                }
                                if (n <= ((long) Integer.parseInt(refactorSplit[1]))) {
                                    success = true;
                                }
                            }
                        }
                        if (success) {
                            imageEditUrl = PageUrlConstants.IMAGE_EDIT_NEW_PAGE_URL;
                        } else {
                            imageEditUrl = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                        }
                    }
                    entranceUrl = imageEditUrl;
                } else {
                    entranceUrl = manager.getEntranceInternal(launch, "defaultpublish");
                    parameters.put("scene", "defaultpublish");
                }
            }
        }
        // The adapter is destroyed and the shared instance released before the URI is built, so
        // nothing from the lookup outlives this call.
        ITPControllerAdapter controller = manager;
        if (controller != null) {
            controller.destroySelf();
            manager = null;
        }
        TPControllerInstance.relase();
        if (TextUtils.isEmpty(entranceUrl)) {
            return null;
        }
        Uri specialUri = Uri.parse(entranceUrl);
        Uri.Builder builder = specialUri.buildUpon();
        // An entrance URL without an authority or scheme takes them from the source URI, which
        // keeps relative entrances on the caller's host.
        if (TextUtils.isEmpty(specialUri.getAuthority())) {
            builder.authority(src.getAuthority());
        }
        if (TextUtils.isEmpty(specialUri.getScheme())) {
            builder.scheme(src.getScheme());
        }
        // Appends the incoming parameters, the intercept overrides and the resolved scene. Any
        // query already present in the entrance URL is kept ahead of them.
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return builder.build();
    }

    /**
     * One element of the intercept config array. bizSence names a scene, or KEY_ALL_BIZSENCE to
     * match every scene, and values lists the key/value pairs to inject. The enclosing class reads
     * ValuesBean's private fields directly.
     */
    public static class InterceptData {
        private static transient IpChange $ipChange;
        public static String KEY_ALL_BIZSENCE;
        private String bizSence;
        private List<ValuesBean> values;

        static {
            ReportUtil.addClassCallTime(201168829);
            // Set in the static block rather than declared final, so the "all" wildcard can be
            // reassigned at run time.
            KEY_ALL_BIZSENCE = "all";
        }

        /**
         * One key/value pair to inject. A null key or value is still put into the parameter map.
         */
        public static class ValuesBean {
            private static transient IpChange $ipChange;
            private String key;
            private String value;

            static {
                ReportUtil.addClassCallTime(-597826727);
            }

            public String getKey() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "136653")) {
                    return (String) ipChange.ipc$dispatch("136653", new Object[]{this});
                }
                return this.key;
            }

            public void setKey(String key) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "136683")) {
                    ipChange.ipc$dispatch("136683", new Object[]{this, key});
                } else {
                    this.key = key;
                }
            }

            public String getValue() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "136661")) {
                    return (String) ipChange.ipc$dispatch("136661", new Object[]{this});
                }
                return this.value;
            }

            public void setValue(String value) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "136696")) {
                    ipChange.ipc$dispatch("136696", new Object[]{this, value});
                } else {
                    this.value = value;
                }
            }
        }

        public String getBizSence() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136715")) {
                return (String) ipChange.ipc$dispatch("136715", new Object[]{this});
            }
            return this.bizSence;
        }

        public void setBizSence(String bizSence) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136752")) {
                ipChange.ipc$dispatch("136752", new Object[]{this, bizSence});
            } else {
                this.bizSence = bizSence;
            }
        }

        public List<ValuesBean> getValues() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136736")) {
                return (List) ipChange.ipc$dispatch("136736", new Object[]{this});
            }
            return this.values;
        }

        public void setValues(List<ValuesBean> values) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "136756")) {
                ipChange.ipc$dispatch("136756", new Object[]{this, values});
            } else {
                this.values = values;
            }
        }
    }
}
