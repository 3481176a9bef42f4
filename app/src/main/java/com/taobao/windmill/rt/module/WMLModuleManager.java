/*
 * Keeps process-wide registries of JS bridge factories keyed by module name, and fills them from
 * direct registerModule calls or by scanning assets for windmillapi JSON descriptors. Each
 * registered module gets a per-instance TypedBridgeFactory, and global ones also get a
 * GlobalTypedBridgeFactory in a second map; lookups check the first map before the second.
 * registerWindmillApi runs at most once, loads each listed bridge class by reflection, records its
 * method names in sWindmillAvailableModules and passes DSL name mappings to WMLEnv. All state is
 * static and lasts as long as the class stays loaded.
 */
package com.taobao.windmill.rt.module;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.windmill.AssertUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.rt.module.base.GlobalTypedBridgeFactory;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.module.base.TypedBridgeFactory;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块管理器
 *
 */
public class WMLModuleManager {

    /**
     * 各个module的接口回调注册
     */
    public interface ModuleRegisterCallback {
        /**
         * 注册完成后面回调
         * @param moduleName
         * @param bridgeClass
         * @param isGlobal
         * @param <T>
         */
        <T extends JSBridge> void afterModuleRegistered(String moduleName, Class<T> bridgeClass, boolean isGlobal);
    }

    /**
     * 映射配置，把桥接与event的名称，以及windmill对应的仓库函数名称缓存起来。
     */
    private static class WindmillApi{
        String moduleName;
        String moduleClass;
        List<Object> methods = new ArrayList<>();
        Map<String,JSONObject> methodsJsonObj = new HashMap<>();

        static {
            ReportUtil.addClassCallTime(-104375221);
        }
    }

    private static class WindmillDSL{
        String scope;
        Map<String,String> map = new HashMap<>();

        static {
            ReportUtil.addClassCallTime(-104373266);
        }
    }

    static {
        ReportUtil.addClassCallTime(1645457721);
    }

    /**
     * Single listener: setting a new one replaces the old, and it is told only about modules
     * registered as global.
     */
    private static ModuleRegisterCallback sCallback;
    /**
     * Global factories; every name here is also in sBridges, because registerModule writes to both
     * maps.
     */
    private static final Map<String, JSBridgeFactory<? extends JSBridge>> sGlobalBridges = new HashMap<>();
    private static final Map<String, JSBridgeFactory<? extends JSBridge>> sBridges = new HashMap<>();

    private static List<WindmillApi> sWindmillApis = new ArrayList<>();
    private static List<WindmillDSL> sWindmillDSLs = new ArrayList<>();
    /**
     * Maps each module name to a JSONArray of that module's method names, built from the asset
     * descriptors; a later descriptor with the same module name replaces the earlier entry.
     */
    public static JSONObject sWindmillAvailableModules = new JSONObject();
    static boolean isWindmillApiRegistered = false; // windmill api 是否注册

    public static boolean lazyRegisterWindmillApi = false; // 懒加载

    /**
     * 注册module
     * @param moduleName
     * @param bridgeClass
     * @param isGlobal
     * @param <T>
     */
    public static <T extends JSBridge> void registerModule(String moduleName, Class<T> bridgeClass, boolean isGlobal) {
        // Registering a name again replaces its factory in both maps; a non-global re-registration
        // leaves any older global factory in place.
        sBridges.put(moduleName, new TypedBridgeFactory<>(bridgeClass));
        if (isGlobal) {
            sGlobalBridges.put(moduleName, new GlobalTypedBridgeFactory<>(bridgeClass));
            if (sCallback != null) {
                sCallback.afterModuleRegistered(moduleName, bridgeClass, isGlobal);
            }
        }
    }

    /**
     * 通过读取.windmillapi.json文件来注册WindmillAPI
     */
    public static void registerWindmillApi(Context context){
        // The flag is set before any asset is read, so a failed or partial parse is never retried
        // in this process.
        if(isWindmillApiRegistered){
            return;
        }
        isWindmillApiRegistered = true;

        AssetManager assetManager = context.getAssets();
        String assertJsonContent;
        try{
            // Only the asset root is listed; the pattern needs at least one character before
            // windmillapi.json, so a file named exactly windmillapi.json is skipped while
            // a.windmillapi.json matches.
            String[] assetFiles = assetManager.list("");
            for(String assetFile : assetFiles){
                if(assetFile.matches(".+windmillapi\\.json")){
                    assertJsonContent = AssertUtils.readAssertResource(context, assetFile);
                    JSONObject json = JSON.parseObject(assertJsonContent);
                    JSONArray registerApi = json.getJSONArray("registerApi");
                    JSONObject registerDsl = json.getJSONObject("registerDsl");

                    if(null != registerApi){
                        JSONObject methodJsonObj;

                        for(int i=0;i<registerApi.size();i++){
                            WindmillApi windmillApi = new WindmillApi();
                            JSONObject api = registerApi.getJSONObject(i);
                            windmillApi.moduleName = api.getString("moduleName");
                            windmillApi.moduleClass = api.getString("moduleClass");
                            String packageName = api.getString("moduleClassPackage");
                            // Builds the fully qualified name: for example, package com.example
                            // and class Foo give com.example.Foo. A missing or wrong name makes
                            // Class.forName throw, which ends the whole scan.
                            packageName = packageName + "."+windmillApi.moduleClass;

                            Class bridgeClass = Class.forName(packageName);
                            // Descriptor modules are registered as non-global, so the register
                            // callback is not invoked for them.
                            registerModule(windmillApi.moduleName,bridgeClass,false);

                            // 获得methods region
                            JSONObject methods = api.getJSONObject("methods");
                            // Each method value must be a JSON object or the cast throws; a
                            // missing methods object also throws, and either case stops processing
                            // of the remaining assets.
                            for(Map.Entry<String,Object> method : (methods.entrySet())){
                                windmillApi.methods.add(method.getKey());
                                methodJsonObj = (JSONObject)(method.getValue());
                                windmillApi.methodsJsonObj.put(method.getKey(),methodJsonObj);
                            }
                            sWindmillApis.add(windmillApi);
                            sWindmillAvailableModules.put(windmillApi.moduleName,new JSONArray(windmillApi.methods));
                        }
                    }
                    if(null != registerDsl){
                        WindmillDSL windmillDSL = new WindmillDSL();
                        windmillDSL.scope = registerDsl.getString("scope");

                        // Each moduleMethod to apiName pair is stored locally and also passed to
                        // WMLEnv under the descriptor's scope.
                        JSONArray maps = registerDsl.getJSONArray("map");
                        for(int i=0;i<maps.size();i++){
                            JSONObject ma = maps.getJSONObject(i);
                            String key = ma.getString("moduleMethod");
                            String value = ma.getString("apiName");
                            windmillDSL.map.put(key,value);
                            WMLEnv.registerAPIMapping(key,windmillDSL.scope,value); // register jsapi mapping to windmill
                        }
                        sWindmillDSLs.add(windmillDSL);
                    }
                }
            }

        }catch (Exception e){
            // Any exception aborts the rest of the scan; it is only logged, and only when a log
            // service is registered.
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if(logService != null){
                logService.loge("windmill",e.getMessage());
            }
        }
    }

    public static boolean hasBridge(String name) {
        return sBridges.containsKey(name) || sGlobalBridges.containsKey(name);
    }

    /**
     * 返回JSBridge类
     * @param name
     * @return
     */
    public static JSBridgeFactory<? extends JSBridge> getBridgeFactory(String name) {
        // A name in both maps resolves to the per-instance factory from sBridges; null means the
        // module is unknown.
        if (sBridges.containsKey(name)) {
            return sBridges.get(name);
        } else if (sGlobalBridges.containsKey(name)) {
            return sGlobalBridges.get(name);
        }
        return null;
    }

    /**
     * Both methods return live key sets of the underlying maps, so later registrations show up in
     * them.
     */
    public static Iterable<String> getGlobalModules() {
        return sGlobalBridges.keySet();
    }

    public static Iterable<String> getLocalModules() {
        return sBridges.keySet();
    }

    /**
     * 模块注册完后的回调
     * @param callback
     */
    public static void setModuleRegisterCallback(ModuleRegisterCallback callback) {
        sCallback = callback;
    }
}
