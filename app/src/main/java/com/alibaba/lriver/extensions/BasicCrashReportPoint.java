/*
 * Keeps app details in one JSONObject and attaches them to crash reports under the "commonDatas"
 * key. onAppStart fills the data from the App. It writes a serialized copy into the native-crash
 * header and registers a listener that builds the Java-crash map when a crash happens.
 * addCrashInfo adds fields and rewrites the header. onAppDestroy empties both the data and the
 * header.
 */
package com.alibaba.lriver.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.point.CrashReportPoint;
import com.taobao.android.tcrash.JvmUncaughtCrashListener;
import com.taobao.android.tcrash.TCrashSDK;
import com.taobao.android.tcrash.UncaughtCrashType;

import java.util.HashMap;
import java.util.Map;

public class BasicCrashReportPoint implements CrashReportPoint {

    /**
     * Shared state: the Java crash listener reads it and each header write serializes it.
     */
    protected JSONObject mCrashInfoData = new JSONObject();

    private final static String KEY = "commonDatas";


    /**
     * appId and url are stored only when non-empty. version is stored whenever an AppModel exists.
     * The template id and version are stored only when a template config is present.
     */
    public void buildCrashInfo(App app){
        String appId = app.getAppId();
        String url = TRiverUrlUtils.getUrl(app);
        if (!TextUtils.isEmpty(appId)) {
            mCrashInfoData.put("appId", app.getAppId());
        }
        if(!TextUtils.isEmpty(url)){
            mCrashInfoData.put("url", TRiverUrlUtils.getUrl(app));
        }
        AppModel appModel = app.getData(AppModel.class);
        if(appModel != null){
            mCrashInfoData.put("version", appModel.getAppVersion());
            if(appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getTemplateConfig() != null){
                mCrashInfoData.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
                mCrashInfoData.put("templateVersion", appModel.getAppInfoModel().getTemplateConfig().getTemplateVersion());
            }
        }
    }

    public Map<String,Object> buildJavaCrashMap(){

        Map<String, Object> map = new HashMap<>();
        // When no data has been collected, the map is empty, so a Java crash report then carries
        // no commonDatas entry.
        if(mCrashInfoData != null && !mCrashInfoData.isEmpty()) {
            map.put(KEY, mCrashInfoData);
        }
        return map;
    }

    @Override
    public void onAppStart(App app) {
        buildCrashInfo(app);
        // native crashes only carry header info, Java crashes get the map from the listener
        TCrashSDK.instance().getCrashCaughtHeaderByType(UncaughtCrashType.NATIVE_ONLY).addHeaderInfo(KEY,
                new JSONObject(mCrashInfoData).toJSONString());
        TCrashSDK.instance().addJvmUncaughtCrashListener(new JvmUncaughtCrashListener() {
            @Override
            public Map<String, Object> onJvmUncaughtCrash(Thread thread, Throwable throwable) {
                // The map is built when the crash happens, so fields added by addCrashInfo after
                // start are included.
                return buildJavaCrashMap();
            }
        });
    }

    @Override
    public void onAppPause() {

    }

    @Override
    public void onAppResume() {

    }

    @Override
    public void onAppDestroy() {
        if(mCrashInfoData != null){
            mCrashInfoData.clear();
        }
        // The header is overwritten with an empty JSON object rather than removed, so later native
        // crashes carry "{}".
        TCrashSDK.instance().getCrashCaughtHeaderByType(UncaughtCrashType.NATIVE_ONLY).addHeaderInfo(KEY,
                new JSONObject().toJSONString());
    }

    @Override
    public void addCrashInfo(String field, String fieldValue) {
        mCrashInfoData.put(field, fieldValue);
        // Re-serializes the whole data set so the native header matches the Java path, which reads
        // mCrashInfoData directly.
        TCrashSDK.instance().getCrashCaughtHeaderByType(UncaughtCrashType.NATIVE_ONLY).addHeaderInfo(KEY,
                new JSONObject(mCrashInfoData).toJSONString());
    }


}
