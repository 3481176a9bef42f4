/*
 * Fetches a fallback ("shadow") home page when the regular load fails or lacks required modules,
 * and checks fetched data against a tree of required modules. onHomeSuccess and onHomeFailure are
 * the entry points. Both apply configuration gates, and onHomeSuccess first runs analyzeShadowData
 * to see whether a required module is missing. requestShadow resolves a coordinate, sends an async
 * mtop request, maps the body into a PageEntity marked fromShadow, then analyzes it again in
 * onSuccess and publishes it to the view model's page LiveData only when nothing is missing. The
 * module checks come from a gzipped remote config list or, failing that, the static
 * defaultModules, and walk the response's data and structure trees through checkModule and
 * checkModuleData.
 */
package me.ele.homepage.repository;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.address.util.AddressHelper;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.base.AppConfig;
import me.ele.base.http.mtop.ApiCallback;
import me.ele.base.http.mtop.MtopFastjsonMapper;
import me.ele.base.http.mtop.MtopRequestBuilder;
import me.ele.base.http.mtop.MtopResponseCode;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.AppLogger;
import me.ele.homepage.emagex.HomePageMagexUtils;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.vm.HomePageViewModelV2;
import me.ele.service.address.AddressService;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.MtopResponse;

public class ShadowRepository {

    private static final String LOG_TAG = "ShadowService";
    /**
     * Key that markShadowFields sets to true inside each fields object it tags.
     */
    private static final String SHADOW_MARK_KEY = "_isShadow_";
    // Built-in module checks, used when no remote shadow config is available.
    private static final List<ModuleConfig> defaultModules = new ArrayList<>();

    static {
        // The traffic kingkong entry has every KINGKONG_KEYS code as an alias, each a mist module
        // that needs data. The entry therefore counts as present when the serverless module or any
        // one of those keys has non-empty fields.
        List<ModuleConfig> kingkongModules = new ArrayList<>();
        String[] kingkongKeys = HomePageMagexUtils.KINGKONG_KEYS;
        for (String kingkongKey : kingkongKeys) {
            kingkongModules.add(new ModuleConfig("mist", kingkongKey, true, null, null));
        }
        defaultModules.add(new ModuleConfig("mist", "traffic_mechanism_kingkong_serverless", true, null, kingkongModules));

        // The tab container entry needs its recommend_tab child, which must in turn hold
        // shop_list_recommend_magex3 with list items. The standalone
        // shop_list_recommend_magex3_tab list is its alias. Example: if the nested list has an
        // empty items array, the tab check returns
        // home_tab_list_container#recommend_tab#shop_list_recommend_magex3. The alias is then
        // checked at root level, where it needs only a structure root entry and a data entry,
        // since it has no child list.
        List<ModuleConfig> alias = new ArrayList<>();
        String[] aliasList = {"shop_list_recommend_magex3_tab"};
        for (String s : aliasList) {
            alias.add(new ModuleConfig("list", s, true, null, null));
        }
        ModuleConfig shopList = new ModuleConfig("list", "shop_list_recommend_magex3", true, null, null);
        List<ModuleConfig> list = new ArrayList<>();
        list.add(shopList);
        // needData is false, so recommend_tab only has to appear in the tab's structure children
        // and in data before its sub-list is checked.
        ModuleConfig recommend = new ModuleConfig("container", "recommend_tab", false, list, null);
        List<ModuleConfig> list2 = new ArrayList<>();
        list2.add(recommend);
        defaultModules.add(new ModuleConfig("tab", "home_tab_list_container", true, list2, alias));
    }

    /**
     * The request callback publishes a complete shadow page through this view model's page
     * LiveData.
     */
    private final HomePageViewModelV2 viewModel;
    private final AddressService locationService;

    public ShadowRepository(HomePageViewModelV2 viewModel) {
        this.viewModel = viewModel;
        // Supplies the city code and the legacy latitude/longitude that locate the shadow request.
        this.locationService = HomePageUtils.getCachedInstance(AddressService.class);
    }

    /**
     * Runs after a regular home page load succeeds. It requests shadow only when the shadow and
     * module switches are on, elder mode doesn't block it, the entity isn't itself a shadow
     * result, and analysis reports a missing module.
     */
    public void onHomeSuccess(PageEntity entity) {
        if (!HomeConfigManager.getInstance().isShadowEnabled()) {
            AppLogger.info("HomePage", LOG_TAG, true, "success, shadow is disable");
            return;
        }
        if (!HomeConfigManager.getInstance().isShadowModuleEnabled()) {
            AppLogger.info("HomePage", LOG_TAG, true, "success, shadow module is disable");
            return;
        }
        // Elder mode blocks shadow only when the elder switch is off.
        if (!HomeConfigManager.getInstance().isShadowElderEnabled() && ElderVersionHelper.isElderVersion()) {
            AppLogger.info("HomePage", LOG_TAG, true, "success, elder is enable, interrupt");
            return;
        }

        // Rejecting fromShadow entities stops a shadow result that arrives through this path from
        // triggering yet another request.
        if (entity != null && entity.fromShadow) {
            AppLogger.info("HomePage", LOG_TAG, true, "success, data is from shadow, interrupt");
            return;
        }
        // For a null entity, analysis returns pageEntityNull with true, so a request still goes
        // out.
        Pair<String, Boolean> result = analyzeShadowData(entity, "homeSuccess");
        AppLogger.info("HomePage", LOG_TAG, true, "success, %s missing: %s",
                new Object[]{result.first, result.second});
        // The missing module code, or a reason such as TextBodyEmpty, becomes the from tag, which
        // ends up in the request's debug info and logs.
        if (result.second) {
            requestShadow(result.first);
        }
    }

    /**
     * Runs after a regular load fails. Unlike onHomeSuccess, it neither consults the module switch
     * nor analyzes data, so a null entity or any non-network, non-shadow failure requests shadow
     * whenever shadow is enabled.
     */
    public void onHomeFailure(PageEntity entity) {
        if (!HomeConfigManager.getInstance().isShadowEnabled()) {
            AppLogger.info("HomePage", LOG_TAG, true, "failure, shadow is disable");
            return;
        }
        if (!HomeConfigManager.getInstance().isShadowElderEnabled() && ElderVersionHelper.isElderVersion()) {
            AppLogger.info("HomePage", LOG_TAG, true, "failure, elder is enable, interrupt");
            return;
        }

        // Code -12 is the one logged as a network error. It is skipped here, matching
        // analyzeShadowData, which returns NetworkError with false for it.
        if (entity != null && entity.code == -12) {
            AppLogger.info("HomePage", LOG_TAG, true, "failure, error is network, interrupt");
            return;
        }

        if (entity != null && entity.fromShadow) {
            AppLogger.info("HomePage", LOG_TAG, true, "failure, data is from shadow, interrupt");
            return;
        }

        requestShadow("homeFailure");
    }

    private void requestShadow(String from) {
        // The city code is decoded as a geohash into a latitude/longitude pair. If that pair is
        // invalid, the legacy coordinate is copied into the same array.
        final double[] coordinate = GeoHashUtil.decode(this.locationService.getCityCode());

        if (!AddressHelper.isValidLocation(coordinate)) {
            double[] dbLatLng = locationService.getLegacyLatLng();
            coordinate[0] = dbLatLng[0];
            coordinate[1] = dbLatLng[1];
        }
        // The geohash is encoded after the fallback, so it reflects whichever coordinate was kept.
        // When both sources are invalid, the method returns without sending a request.
        final String geoHash = GeoHashUtil.encode(coordinate[0], coordinate[1]);

        if (!AddressHelper.isValidLocation(coordinate)) {
            AppLogger.info("HomePage", LOG_TAG, true, "requestShadow, coordinate is invalid");
            return;
        }

        AppLogger.info("HomePage", LOG_TAG, true, "requestShadow, from: ", new Object[]{from});

        // Debug info always carries the trigger tag; the coordinate details are added only when
        // AppConfig.isDebug is set.
        final JSONObject debugInfo = new JSONObject();
        debugInfo.put("from", from);
        if (AppConfig.isDebug) {
            debugInfo.put("geoHash", geoHash);
            debugInfo.put("latitude", coordinate[0]);
            debugInfo.put("longitude", coordinate[1]);
        }

        JSONObject pageParams = new JSONObject();
        pageParams.put("scene", "app:homepage");

        // Both callbacks capture startTime, for duration reporting through Utils.consume and for
        // their log lines.
        final long startTime = System.currentTimeMillis();
        MtopRequestBuilder.createFor("mtop.alsc.eleme.homepagev1.static")
                .setBizType("guide")
                .addParam("latitude", coordinate[0])
                .addParam("longitude", coordinate[1])
                .addParam("sceneCode", "ELEME_HOME_PAGE")
                .addParam("pageParams", pageParams.toJSONString())
                .addParam("_debugInfo_", debugInfo.toJSONString())
                .asAsync()
                .andThen(new MtopFastjsonMapper() {
                    // Runs on the response before the callback and turns the raw body into a
                    // PageEntity. Every entity it returns is marked fromShadow and tagged with the
                    // request geohash.
                    @Override
                    public PageEntity map(MtopResponse response) {
                        Map<String, List<String>> headers = response.getHeaderFields();
                        AppLogger.info("HomePage", LOG_TAG, true,
                                "requestShadow.mapper, from: %s, start: %s, traceId: %s, retCode: %s, retMessage: %s",
                                new Object[]{from, startTime,
                                        headers.get("x-eagleeye-id"),
                                        response.getRetCode(), response.getRetMsg()});
                        String textBody = new String(response.getBytedata(), StandardCharsets.UTF_8);
                        PageEntity entity = PageEntity.newInstance(0);

                        // An empty body, an empty parsed object or a missing data object each
                        // yield a bare entity with code -10 and no textBody. analyzeShadowData
                        // later rejects such an entity as TextBodyEmpty, so it is never published.
                        if (TextUtils.isEmpty(textBody)) {
                            entity.code = -10;
                            entity.fromShadow = true;
                            entity.geoHash = geoHash;
                            return entity;
                        }

                        JSONObject jsonBody = JSON.parseObject(textBody);
                        if (CollectionUtils.isEmpty(jsonBody)) {
                            entity.code = -10;
                            entity.fromShadow = true;
                            entity.geoHash = geoHash;
                            return entity;
                        }

                        JSONObject mtopData = jsonBody.getJSONObject("data");
                        if (CollectionUtils.isEmpty(mtopData)) {
                            entity.code = -10;
                            entity.fromShadow = true;
                            entity.geoHash = geoHash;
                            return entity;
                        }

                        // Only a non-empty data object produces the full entity with code 1, which
                        // keeps the raw text so analyzeShadowData can parse it again.
                        PageEntity newEntity = PageEntity.newInstance(1);
                        newEntity.code = 1;
                        newEntity.fromShadow = true;
                        newEntity.textBody = textBody;
                        newEntity.mtopData = mtopData;
                        newEntity.geoHash = geoHash;
                        // assignTsfm and preprocess run before markShadowFields, so marking works
                        // on tsfmData as those calls leave it.
                        newEntity.assignTsfm();
                        newEntity.preprocess();

                        markShadowFields(newEntity);

                        return newEntity;
                    }
                })
                .execute(new ApiCallback<PageEntity>() {
                    // The mapped entity is analyzed again with the same module checks. The tracker
                    // records the request as successful either way, and the third argument tells
                    // whether the data was complete.
                    @Override
                    public void onSuccess(PageEntity entity) {
                        Pair<String, Boolean> result = analyzeShadowData(entity, "shadowSuccess");
                        AppLogger.info("HomePage", LOG_TAG, true, "requestShadow.onSuccess, %s missing: %s",
                                new Object[]{result.first, result.second});

                        JSONObject logObject = new JSONObject();
                        logObject.put("from", from);
                        logObject.put("start", startTime);
                        logObject.put("module", result.first);
                        logObject.put("missing", result.second);

                        HomePageTracker.reportShadow(
                                true, Utils.consume(startTime), !result.second, "SUCCESS", logObject);

                        // Only complete shadow data replaces the page; a -10 entity, or one still
                        // missing a module, is dropped after reporting.
                        if (!result.second) {
                            ShadowRepository.this.viewModel.getPageLiveData().setValue(entity);
                        }
                    }

                    // Failures are only logged and reported; the page LiveData is left as it was.
                    @Override
                    public void onFailure(Map headers, MtopResponseCode code) {
                        AppLogger.info("HomePage", LOG_TAG, true,
                                "requestShadow.onFailure, start: %s, traceId: %s, retCode: %s, retMessage: %s",
                                new Object[]{startTime,
                                        headers.get("x-eagleeye-id"),
                                        code.getRetCode(), code.getRetMsg()});

                        JSONObject logObject = new JSONObject();
                        logObject.put("from", from);
                        logObject.put("start", startTime);
                        logObject.put("traceId", headers.get("x-eagleeye-id"));
                        logObject.put("retCode", code.getRetCode());
                        logObject.put("retMessage", code.getRetMsg());

                        HomePageTracker.reportShadow(
                                false, Utils.consume(startTime), false, code.getRetCode(), logObject);
                    }
                });

        // This log runs right after the async request is issued, before either callback fires.
        AppLogger.info("HomePage", LOG_TAG, true, "requestShadow, %s,%s: %s",
                new Object[]{coordinate[0], coordinate[1], geoHash});
    }

    // Returns the first missing module (or a reason) and whether a shadow request is needed.
    private static Pair<String, Boolean> analyzeShadowData(PageEntity entity, String from) {
        if (entity == null) {
            return new Pair<>("pageEntityNull", true);
        }

        // An entity carrying the network-error code never leads to a shadow request from analysis.
        if (entity.code == -12) {
            return new Pair<>("NetworkError", false);
        }

        // Starts from a copy of the defaults, which a non-empty remote list replaces; a parse
        // failure is logged and leaves the defaults in place. If the remote text parses to null or
        // an empty array, the check below ends analysis with false, so no shadow is requested.
        List<ModuleConfig> moduleList = new ArrayList<>(defaultModules);
        String unGzip = LwalleUtils.unGzip(HomeConfigManager.getInstance().getShadowModuleList());

        if (!TextUtils.isEmpty(unGzip)) {
            try {
                moduleList = JSON.parseArray(unGzip, ModuleConfig.class);
            } catch (Throwable e) {
                AppLogger.logErrorThrowable("HomePage", LOG_TAG, true, e, String.format("%s, parse shadow config", from));
            }
        }

        if (CollectionUtils.isEmpty(moduleList)) {
            AppLogger.info("HomePage", LOG_TAG, true, "%s, moduleList is empty", new Object[]{from});
            return new Pair<>("ModuleListEmpty", false);
        }

        // From here on, each empty level of the response means the page lacks content and asks for
        // shadow.
        String textBody = entity.textBody;
        if (TextUtils.isEmpty(textBody)) {
            return new Pair<>("TextBodyEmpty", true);
        }

        try {
            JSONObject jsonBody = JSON.parseObject(textBody);
            if (CollectionUtils.isEmpty(jsonBody)) {
                return new Pair<>("JsonBodyEmpty", true);
            }
            JSONObject mtopData = jsonBody.getJSONObject("data");
            if (CollectionUtils.isEmpty(mtopData)) {
                return new Pair<>("MtopDataEmpty", true);
            }
            // Module data sits at data.data, keyed by module code, while the layout sits at
            // data.structure.
            JSONObject magexData = mtopData.getJSONObject("data");
            if (CollectionUtils.isEmpty(magexData)) {
                return new Pair<>("MagexDataEmpty", true);
            }
            // Structure checks need modules keyed by code, so the root array is indexed first.
            JSONObject structure = indexRoot(mtopData.getJSONObject("structure"));
            if (CollectionUtils.isEmpty(structure)) {
                return new Pair<>("StructureEmpty", true);
            }

            // Modules are checked in list order and the first missing one wins, so its code is the
            // one reported.
            for (ModuleConfig config : moduleList) {
                Pair<String, Boolean> result = checkModule(magexData, structure, config);
                if (result.second) {
                    return result;
                }
            }
        } catch (Throwable e) {
            String msg = String.format("%s_AnalyzeData", from);
            AppLogger.logErrorThrowable("HomePage", LOG_TAG, true, e, msg);
            return new Pair<>(msg, false);
        }

        // Success with false means every configured module passed.
        return new Pair<>("Success", false);
    }

    // A module counts as present if it or any of its aliases has data.
    private static Pair<String, Boolean> checkModule(
            JSONObject magexData, JSONObject structure, ModuleConfig config) {
        // When the main code is missing, aliases are tried in order. The first alias with data
        // returns its own code with false. If no alias passes, the main module's result is
        // returned, so the primary code is the one reported.
        Pair<String, Boolean> result = checkModuleData(magexData, structure, config);
        if (!result.second) {
            return result;
        }

        List<ModuleConfig> alias = config.alias;
        if (CollectionUtils.isNotEmpty(alias)) {
            for (ModuleConfig aliasConfig : alias) {
                Pair<String, Boolean> aliasResult = checkModuleData(magexData, structure, aliasConfig);
                if (!aliasResult.second) {
                    return aliasResult;
                }
            }
        }

        return result;
    }

    private static Pair<String, Boolean> checkModuleData(
            JSONObject magexData, JSONObject structureIndex, ModuleConfig config) {
        // Every type needs both a structure root entry and a data entry under the module's code.
        // Types without a case below, such as container, pass on these two checks alone.
        JSONObject structureData = structureIndex.getJSONObject(config.code);
        if (CollectionUtils.isEmpty(structureData)) {
            return new Pair<>(config.code, true);
        }
        JSONObject dataIndex = magexData.getJSONObject(config.code);
        if (CollectionUtils.isEmpty(dataIndex)) {
            return new Pair<>(config.code, true);
        }

        switch (config.type) {
            // A mist module that needs data passes with its own fields. If those are empty, it
            // passes with the fields of the module named by its props.targetDataSource.
            case "mist":
                if (config.needData && CollectionUtils.isEmpty(dataIndex.getJSONObject("fields"))) {
                    if (CollectionUtils.isEmpty(getTargetFields(magexData, dataIndex))) {
                        return new Pair<>(config.code, true);
                    }
                }
                break;
            // A list is inspected further only when the config names child modules. It then needs
            // non-empty fields.items, and each child must be declared under the structure's
            // bizDefine. An item whose bizCode equals the child code must also exist, with fields
            // when the child needs data.
            case "list":
                List<ModuleConfig> children = config.moduleList;
                if (CollectionUtils.isEmpty(children)) {
                    break;
                }
                JSONObject fields = dataIndex.getJSONObject("fields");
                if (CollectionUtils.isEmpty(fields)) {
                    return new Pair<>(config.code, true);
                }
                JSONArray items = fields.getJSONArray("items");
                if (CollectionUtils.isEmpty(items)) {
                    return new Pair<>(config.code, true);
                }

                for (ModuleConfig child : children) {
                    // Reported names join codes with #, for example listCode#childCode.
                    String item = String.format("%s#%s", config.code, child.code);
                    if (CollectionUtils.isEmpty(structureData.getJSONObject("bizDefine").getJSONObject(child.code))) {
                        return new Pair<>(item, true);
                    }
                    for (int it = 0; it < items.size(); it++) {
                        JSONObject itemData = findByBizCode(items, child.code);
                        if (CollectionUtils.isEmpty(itemData)) {
                            return new Pair<>(item, true);
                        }
                        JSONObject itemFields = itemData.getJSONObject("fields");
                        if (child.needData && CollectionUtils.isEmpty(itemFields)) {
                            return new Pair<>(item, true);
                        }
                    }
                }
                break;
            // A tab first gets the same data check as a mist module. Each configured child must
            // then appear among the tab's structure children and in data. Each sub-module must
            // appear among that child's structure children and in data.
            case "tab":
                if (config.needData && CollectionUtils.isEmpty(dataIndex.getJSONObject("fields"))) {
                    if (CollectionUtils.isEmpty(getTargetFields(magexData, dataIndex))) {
                        return new Pair<>(config.code, true);
                    }
                }
                List<ModuleConfig> moduleList = config.moduleList;
                if (CollectionUtils.isEmpty(moduleList)) {
                    break;
                }
                for (ModuleConfig child : moduleList) {
                    String tab = String.format("%s#%s", config.code, child.code);
                    // Tab children are matched by code in the structure's children array, but
                    // their data is looked up at the top level of magexData.
                    JSONArray structureChildren = structureData.getJSONArray("children");
                    JSONObject tabStructure = findByCode(structureChildren, child.code);
                    if (CollectionUtils.isEmpty(tabStructure)) {
                        return new Pair<>(tab, true);
                    }
                    JSONObject tabData = magexData.getJSONObject(child.code);
                    if (CollectionUtils.isEmpty(tabData)) {
                        return new Pair<>(tab, true);
                    }
                    JSONObject tabDataFields = tabData.getJSONObject("fields");
                    if (child.needData && CollectionUtils.isEmpty(tabDataFields)) {
                        if (CollectionUtils.isEmpty(getTargetFields(magexData, tabData))) {
                            return new Pair<>(tab, true);
                        }
                    }

                    // A child without its own module list is finished once its presence and field
                    // checks pass.
                    List<ModuleConfig> subModuleList = child.moduleList;
                    if (CollectionUtils.isEmpty(subModuleList)) {
                        continue;
                    }

                    for (ModuleConfig subModule : subModuleList) {
                        // Sub-module failures are reported with three codes, for example
                        // home_tab_list_container#recommend_tab#shop_list_recommend_magex3.
                        String subTab = String.format("%s#%s#%s", config.code, child.code, subModule.code);
                        JSONObject subTabStructure = findByCode(tabStructure.getJSONArray("children"), subModule.code);
                        if (CollectionUtils.isEmpty(subTabStructure)) {
                            return new Pair<>(subTab, true);
                        }
                        JSONObject subTabData = magexData.getJSONObject(subModule.code);
                        if (CollectionUtils.isEmpty(subTabData)) {
                            return new Pair<>(subTab, true);
                        }
                        // Only mist and list sub-modules that need data get content checks. A mist
                        // sub-module may fall back to target fields, and a list needs non-empty
                        // items; sub-modules of other types pass on presence.
                        if (subModule.needData) {
                            switch (subModule.type) {
                                case "mist":
                                    if (CollectionUtils.isEmpty(subTabData.getJSONObject("fields"))) {
                                        if (CollectionUtils.isEmpty(getTargetFields(magexData, subTabData))) {
                                            return new Pair<>(subTab, true);
                                        }
                                    }
                                    break;
                                case "list":
                                    JSONObject listFields = subTabData.getJSONObject("fields");
                                    if (CollectionUtils.isEmpty(listFields)) {
                                        return new Pair<>(subTab, true);
                                    }
                                    JSONArray listItems = listFields.getJSONArray("items");
                                    if (CollectionUtils.isEmpty(listItems)) {
                                        return new Pair<>(subTab, true);
                                    }
                                    break;
                            }
                        }
                    }
                }
                break;
        }

        // Reaching here means the module is present, which is reported as its own code with false.
        return new Pair<>(config.code, false);
    }

    /**
     * Turns the structure.root array into an object keyed by each module's code, so checks can
     * look modules up directly. With duplicate codes the later entry wins, and a missing root
     * array throws to the caller.
     */
    private static JSONObject indexRoot(JSONObject structure) {
        JSONObject root = new JSONObject();
        JSONArray data = structure.getJSONArray("root");
        for (int i = 0; i < data.size(); i++) {
            JSONObject module = data.getJSONObject(i);
            root.put(module.getString("code"), module);
        }
        return root;
    }

    /**
     * Follows a module's props.targetDataSource to another module in the same data object and
     * returns that module's fields, or null at the first missing step. Example: props
     * {targetDataSource: "b"} with data.b.fields {x:1} returns {x:1}.
     */
    private static JSONObject getTargetFields(JSONObject data, JSONObject moduleData) {
        if (CollectionUtils.isEmpty(data) || CollectionUtils.isEmpty(moduleData)) {
            return null;
        }

        JSONObject dataProps = moduleData.getJSONObject("props");
        if (CollectionUtils.isEmpty(dataProps)) {
            return null;
        }

        String targetDataSource = dataProps.getString("targetDataSource");
        if (TextUtils.isEmpty(targetDataSource)) {
            return null;
        }

        JSONObject targetData = data.getJSONObject(targetDataSource);
        if (CollectionUtils.isEmpty(targetData)) {
            return null;
        }

        return targetData.getJSONObject("fields");
    }

    /**
     * Linear scan that returns the first element whose bizCode equals code, or null.
     * TextUtils.equals treats two nulls as equal, so a null code matches an element without a
     * bizCode.
     */
    private static JSONObject findByBizCode(JSONArray array, String code) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            if (TextUtils.equals(code, jsonObject.getString("bizCode"))) {
                return jsonObject;
            }
        }
        return null;
    }

    /**
     * Same scan keyed on code. A null array, such as a structure entry without children, throws,
     * and analyzeShadowData catches it.
     */
    private static JSONObject findByCode(JSONArray array, String code) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            if (TextUtils.equals(code, jsonObject.getString("code"))) {
                return jsonObject;
            }
        }
        return null;
    }

    /**
     * Tags shadow data in place, and does nothing unless the mark-fields switch is on and the
     * entity has non-empty tsfmData.
     */
    public static void markShadowFields(PageEntity entity) {
        if (!HomeConfigManager.getInstance().isShadowMarkFieldsEnabled()) {
            return;
        }

        if (entity == null) {
            return;
        }

        JSONObject tsfmData = entity.tsfmData;
        if (CollectionUtils.isEmpty(tsfmData)) {
            return;
        }

        try {
            Set<String> keys = tsfmData.keySet();
            for (String key : keys) {
                JSONObject moduleData = tsfmData.getJSONObject(key);
                if (CollectionUtils.isEmpty(moduleData)) {
                    continue;
                }
                JSONObject fields = moduleData.getJSONObject("fields");
                if (CollectionUtils.isEmpty(fields)) {
                    continue;
                }
                // Every module with non-empty fields gets the mark, whether or not it has items.
                fields.put(SHADOW_MARK_KEY, true);

                JSONArray items = fields.getJSONArray("items");
                if (CollectionUtils.isEmpty(items)) {
                    continue;
                }
                // Items are marked only when they have fields, a bizCode and a templateId. The
                // first empty item stops the scan, leaving later items in that module unmarked.
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (CollectionUtils.isEmpty(item)) {
                        break;
                    }
                    JSONObject itemFields = item.getJSONObject("fields");
                    if (CollectionUtils.isNotEmpty(itemFields)
                            && !TextUtils.isEmpty(item.getString("bizCode"))
                            && !TextUtils.isEmpty(item.getString("templateId"))) {
                        itemFields.put(SHADOW_MARK_KEY, true);
                        item.put("fields", itemFields);
                    }
                }

                fields.put("items", items);
                moduleData.put("fields", fields);
            }
        } catch (Throwable t) {
            AppLogger.logErrorThrowable("HomePage", LOG_TAG, t, "markFields for old container.");
        }
    }

    /**
     * One node of the required-module tree, read from the remote JSON list or built for the
     * defaults. type selects the check in checkModuleData, and moduleList holds nested children.
     * alias holds fallbacks, which checkModule uses only for top-level entries.
     */
    public static class ModuleConfig implements Serializable {

        @JSONField(name = "type")
        public String type;
        @JSONField(name = "code")
        public String code;
        /**
         * Makes checkModuleData require content, not just presence, for mist and tab modules and
         * for list children; top-level list checks ignore it.
         */
        @JSONField(name = "needData")
        public boolean needData;
        @JSONField(name = "moduleList")
        public List<ModuleConfig> moduleList;
        @JSONField(name = "alias")
        public List<ModuleConfig> alias;

        /**
         * Lets fastjson create instances when it parses the remote module list.
         */
        public ModuleConfig() {
        }

        public ModuleConfig(String type,
                            String code,
                            boolean needData,
                            List<ModuleConfig> moduleList,
                            List<ModuleConfig> alias) {
            this.type = type;
            this.code = code;
            this.needData = needData;
            this.moduleList = moduleList;
            this.alias = alias;
        }
    }
}
